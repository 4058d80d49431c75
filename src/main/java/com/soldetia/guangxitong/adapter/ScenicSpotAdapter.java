/*
 * Binds a list of net-site entries into RecyclerView rows showing site name and city. A row click
 * stores the tapped entry as a Serializable extra, sets it as the hosting activity's result, then
 * calls animFade. updata swaps in a new list and clear drops it, both redrawing every row.
 */
package com.soldetia.guangxitong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.entity.NetsiteEntity;

import java.util.ArrayList;

/**
 * Site list of the search screen: name and city of each site. A tapped row goes back to the caller
 * as result code 2 with the site under "listBean", and the search screen closes.
 */
public class ScenicSpotAdapter extends RecyclerView.Adapter<ScenicSpotAdapter.ViewHolder> {

    /**
     * An Activity rather than a plain Context, because the click handler calls setResult on it.
     */
    private Activity context;
    /**
     * May be null after clear or if null was passed in; getItemCount treats null as an empty list.
     */
    private ArrayList<NetsiteEntity.DataBean.SiteListBean.ListBean> list;

    public ScenicSpotAdapter(Activity context, ArrayList<NetsiteEntity.DataBean.SiteListBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_scenicspot, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvSiteName.setText(list.get(position).getSiteName());
        holder.tvSiteCity.setText(list.get(position).getCity());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The entry is read from the current list at click time, using the position
                // captured at bind; putSerializable compiles only because ListBean is
                // Serializable.
                bundle.putSerializable("listBean", list.get(position));
                // setResult must run before the activity finishes, because a result set afterwards
                // does not reach the caller.
                context.setResult(2, new Intent().putExtras(bundle));
                AnimationUtils.animFade(context, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Also replaces the activity, which later clicks will set their result on.
     */
    public void updata(Activity context, ArrayList<NetsiteEntity.DataBean.SiteListBean.ListBean> list) {
        this.context = context;
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Setting the list to null makes getItemCount return 0, which empties the view without
     * allocating a new list.
     */
    public void clear() {
        this.list = null;
        notifyDataSetChanged();
    }

    /**
     * Looks up the two TextViews once per inflated row, so binding only has to set text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSiteName;
        TextView tvSiteCity;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSiteName = (TextView) itemView.findViewById(R.id.tvSiteName);
            tvSiteCity = (TextView) itemView.findViewById(R.id.tvSiteCity);
        }
    }
}
