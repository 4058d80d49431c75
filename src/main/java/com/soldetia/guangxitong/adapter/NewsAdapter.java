/*
 * Shows one of three feeds in a shared row layout, chosen by state. State 1 shows system news and
 * state 2 shows activities, both read from list1; state 3 shows messages from list2. getItemCount
 * counts list2 for state 3 and list1 otherwise, so the list matching state sets how many rows
 * bind. Each bind switches between the llSystemNews and llActive blocks, and tapping an activity
 * row opens BrowerActivity with that row's bean. update replaces the context, state and both lists
 * together, and clear drops both lists; each then redraws all rows.
 */
package com.soldetia.guangxitong.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.baseUrl;
import com.soldetia.guangxitong.entity.MyNewEntity;
import com.soldetia.guangxitong.entity.NewsShowEntity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHodler> {

    Context context;
    ArrayList<NewsShowEntity.DataBean.ListBean> list1;
    ArrayList<MyNewEntity.DataBean.ListBean> list2;
    /**
     * Set by the constructor and by update(). Under 0 no case matches, so rows get a count from
     * list1 but nothing is bound.
     */
    int state=0;

    public NewsAdapter(Context context, int state, ArrayList<NewsShowEntity.DataBean.ListBean> list1, ArrayList<MyNewEntity.DataBean.ListBean> list2) {
        this.context=context;
        this.state=state;
        this.list1=list1;
        this.list2=list2;

    }

    @Override
    public NewsAdapter.ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adpater_news, parent, false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(NewsAdapter.ViewHodler holder, final int position) {
        // Every case sets both block visibilities because a recycled holder may last have shown
        // the other block.
        switch (state){
            case 1:
                holder.llSystemNews.setVisibility(View.VISIBLE);
                holder.llActive.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(list1.get(position).getName())){
                    holder.tvTitle.setText(list1.get(position).getName());
                }
                if(!TextUtils.isEmpty(list1.get(position).getContent())){
                    holder.tvContent.setText(list1.get(position).getContent());
                }
                if(!TextUtils.isEmpty(list1.get(position).getCreateDate())){
                    // Cuts the last three characters off the date string, so "10:20:30" becomes
                    // "10:20". A string shorter than three characters would make substring throw
                    // StringIndexOutOfBoundsException.
                    holder.tvTime.setText(list1.get(position).getCreateDate().substring(0, list1.get(position).getCreateDate().length() - 3));
                }
                break;


            case 2:
                holder.llSystemNews.setVisibility(View.GONE);
                holder.llActive.setVisibility(View.VISIBLE);
                // The image address is baseUrl.picture joined directly with the bean's picture
                // path. If loading fails, Glide shows ic_bigcar in its place.
                Glide.with(context)
                        .load(baseUrl.picture+list1.get(position).getActivityPic())
                        .error(R.mipmap.ic_bigcar)
                        .into(holder.imgActive);
                if(!TextUtils.isEmpty(list1.get(position).getName())){
                    holder.tv_NewTitle.setText(list1.get(position).getName());
                }

                if(!TextUtils.isEmpty(list1.get(position).getContent())){
                    String s=list1.get(position).getContent();
                    String s2="nasdfasdf 了是\nadlf;asdjf;l";
                    holder.tvNewContent.setText(s);
                    LogUtil.d(s);
                    LogUtil.d(s2);
                }
                if(!TextUtils.isEmpty(list1.get(position).getCreateDate())){
                    holder.tv_NewTime.setText(list1.get(position).getCreateDate().substring(0, list1.get(position).getCreateDate().length() - 3));
                }
                // Each bind sets a new listener, which replaces the one from this holder's earlier
                // bind. The listener captures this bind's final position.
                holder.llActive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent carries "state" set to "act" and the row's bean under
                        // "activeNews". putSerializable requires that bean to be Serializable.
                        Intent intent = new Intent(context, BrowerActivity.class).putExtra("state", "act");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("activeNews", list1.get(position));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                break;

            case 3:
                holder.llSystemNews.setVisibility(View.VISIBLE);
                holder.llActive.setVisibility(View.GONE);
                // list2 is read by the same position, which stays in range because state 3 takes
                // its row count from list2.
                if(!TextUtils.isEmpty(list2.get(position).getMsgTitle())){
                    holder.tvTitle.setText(list2.get(position).getMsgTitle());
                }
                if(!TextUtils.isEmpty(list2.get(position).getMsgContent())){
                    holder.tvContent.setText(list2.get(position).getMsgContent());
                }
                if(!TextUtils.isEmpty(list2.get(position).getCreateDate())){
                    holder.tvTime.setText(list2.get(position).getCreateDate().substring(0, list2.get(position).getCreateDate().length() - 3));
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // With state 3 and list2 null this returns 0 even when list1 has items. With state 1 or 2
        // only list1's size counts.
        int count=0;
        if(state==3){
            count=list2==null ?0:list2.size();
        } else {
            count=list1==null ?0:list1.size();
        }

        return count;
    }

    /**
     * Changes the feed and its lists, and redraws the rows.
     */
    public void update(Context context, int state, ArrayList<NewsShowEntity.DataBean.ListBean> list1, ArrayList<MyNewEntity.DataBean.ListBean> list2) {
        this.context=context;
        this.state=state;
        this.list1=list1;
        this.list2=list2;
        notifyDataSetChanged();
    }

    /**
     * After this, getItemCount returns 0 for any state until update supplies lists again.
     */
    public void clear() {
        this.list2=null;
        this.list1=null;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of both blocks, looked up once per inflated row. Which block shows is
     * decided per bind by state.
     */
    class ViewHodler extends RecyclerView.ViewHolder{

         LinearLayout llSystemNews;
         TextView tvTitle;
         TextView tvContent;
         TextView tvTime;
         LinearLayout llActive;
         ImageView imgActive;
         TextView tv_NewTitle;
         TextView tvNewContent;
         TextView tv_NewTime;
         TextView tvDetail;

        public ViewHodler(View itemView) {
            super(itemView);
            llSystemNews= (LinearLayout) itemView.findViewById(R.id.llSystemNews);
            tvTitle= (TextView) itemView.findViewById(R.id.tvTitle);
            tvContent= (TextView) itemView.findViewById(R.id.tvContent);
            tvTime= (TextView) itemView.findViewById(R.id.tvTime);
            llActive= (LinearLayout) itemView.findViewById(R.id.llActive);
            imgActive= (ImageView) itemView.findViewById(R.id.imgActive);
            tv_NewTitle= (TextView) itemView.findViewById(R.id.tv_NewTitle);
            tvNewContent= (TextView) itemView.findViewById(R.id.tvNewContent);
            tv_NewTime= (TextView) itemView.findViewById(R.id.tv_NewTime);
            tvDetail= (TextView) itemView.findViewById(R.id.tvDetail);

        }
    }
}
