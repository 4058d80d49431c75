/*
 * Shows the user's coupons as cards and hands the tapped one back to the activity that hosts the
 * list. onBindViewHolder fills the coupon name, a type image loaded by Glide from baseUrl.picture
 * plus the entity's path, the end date, and the value converted to yuan, and picks a badge image
 * from the coupon status code. A tap puts PreferentialValue and couponid into an Intent, sets it
 * as the activity's result with code 2 and finishes the activity. The result reaches a caller only
 * if that activity was started with startActivityForResult.
 */
package com.soldetia.guangxitong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.Utils.baseUrl;
import com.soldetia.guangxitong.entity.YouhuiEntity;

import java.util.List;

public class YouhuiiAdapter extends RecyclerView.Adapter<YouhuiiAdapter.ViewHolder> {

    Activity context;
    List<YouhuiEntity.DataBean.ListBean> youhuiEntityList;

    public YouhuiiAdapter(Activity context, List<YouhuiEntity.DataBean.ListBean> youhuiEntityList) {
        this.context = context;
        this.youhuiEntityList = youhuiEntityList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapteryouhuiquan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // An empty name sets "" so a recycled card doesn't keep another coupon's title.
        if (!TextUtils.isEmpty(youhuiEntityList.get(position).getCouponName())) {
            holder.tvTitle.setText(youhuiEntityList.get(position).getCouponName());
        } else {
            holder.tvTitle.setText("");
        }
        // The image path is appended to baseUrl.picture; Glide.with(context) ties the load to the
        // activity's lifecycle.
        Glide.with(context).load(baseUrl.picture + youhuiEntityList.get(position).getPictrueCouponType()).into(holder.imgtype);

        // Only null is checked, so an empty end time still shows the "截止日期:" prefix with nothing
        // after it.
        if (youhuiEntityList.get(position).getEndTime() != null) {
            holder.tvDate.setText("截止日期:" + youhuiEntityList.get(position).getEndTime());
        } else {
            holder.tvDate.setText("");
        }

        // String.valueOf of a number is never empty, so this block runs for every row and tvMoney
        // and tvyouhui are always set.
        if (!TextUtils.isEmpty(String.valueOf(youhuiEntityList.get(position).getPreferentialValue()))) {
            // The value is in fen and shown in yuan: 1550 shows as 15.5 and 99 as 0.99.
            holder.tvMoney.setText(Utils.getDouble(youhuiEntityList.get(position).getPreferentialValue() / 100.0));
            if (!TextUtils.isEmpty(youhuiEntityList.get(position).getCouponName())) {
                holder.tvyouhui.setText(youhuiEntityList.get(position).getCouponName());
            } else {
                holder.tvyouhui.setText("");
            }
        }

        // Codes 1 and 2 hide the badge, and 0, 3 and 4 each show a different badge image; any
        // other code leaves img_state as the last bind left it.
        switch (youhuiEntityList.get(position).getUserCouponStatus()) {
            case 0:
                holder.img_state.setVisibility(View.VISIBLE);
                holder.img_state.setImageResource(R.mipmap.ic_guoqi);
                break;
            case 1:
                holder.img_state.setVisibility(View.GONE);
                break;
            case 2:
                holder.img_state.setVisibility(View.GONE);
                break;
            case 3:
                holder.img_state.setVisibility(View.VISIBLE);
                holder.img_state.setImageResource(R.mipmap.ic_shiyong);
                break;
            case 4:
                holder.img_state.setVisibility(View.VISIBLE);
                holder.img_state.setImageResource(R.mipmap.ic_kuaiguoqi);
                break;
        }

        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The value is passed as stored, in fen, not the yuan figure shown on the card.
                intent.putExtra("PreferentialValue", youhuiEntityList.get(position).getPreferentialValue());
                intent.putExtra("couponid", youhuiEntityList.get(position).getCouponId());
                // Result code 2 is what the receiving screen checks for; finish() closes the list
                // right after, so only one coupon can be picked per visit.
                context.setResult(2, intent);
                context.finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which is how clear() empties the view.
        return youhuiEntityList == null ? 0 : youhuiEntityList.size();
    }

    public void update(Activity context, List<YouhuiEntity.DataBean.ListBean> youhuiEntityList) {
        this.context = context;
        this.youhuiEntityList = youhuiEntityList;
        notifyDataSetChanged();
    }

    public void clear() {
        // Drops only this adapter's reference; the caller's list is left untouched.
        youhuiEntityList = null;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mCardView;
        private TextView tvTitle, tvDate, tvyouhui, tvMoney;
        private ImageView imgtype, img_state;
        public ViewHolder(View itemView) {
            super(itemView);
            mCardView = (RelativeLayout) itemView.findViewById(R.id.mCardView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvyouhui = (TextView) itemView.findViewById(R.id.tvyouhui);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            imgtype = (ImageView) itemView.findViewById(R.id.imgtype);
            img_state = (ImageView) itemView.findViewById(R.id.img_state);
        }
    }
}
