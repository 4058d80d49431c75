/*
 * Fills each row of a RecyclerView with one coupon from a list the caller passes in.
 * onCreateViewHolder inflates the row layout and ViewHolder looks up its child views once, then
 * onBindViewHolder writes the title, image, deadline, amount, note and a status-driven look into
 * them. update swaps the list and clear drops it, and both call notifyDataSetChanged so every row
 * is bound again. Holders are reused, so each view set for one coupon must be set again for the
 * next.
 */
package com.soldetia.guangxitong.adapter;

import android.content.Context;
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

/*
 * 描述：优惠券的adapter
 */
public class YouhuiiquanAdapter extends RecyclerView.Adapter<YouhuiiquanAdapter.ViewHolder> {
    /**
     * Used for inflating rows, loading images with Glide and reading colours; update replaces it.
     */
    Context context;
    /**
     * Stored as given, not copied, so the caller's later edits only show after a notify call such
     * as update; it is null after clear.
     */
    List<YouhuiEntity.DataBean.ListBean> youhuiEntityList;

    public YouhuiiquanAdapter(Context context, List<YouhuiEntity.DataBean.ListBean> youhuiEntityList) {
        this.context = context;
        this.youhuiEntityList = youhuiEntityList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // while leaving the RecyclerView to add the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapteryouhuiquan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(youhuiEntityList.get(position).getCouponName());
        // The image URL is the base picture path with the coupon's type picture appended; Glide
        // loads it in the background into imgtype.
        Glide.with(context).load(baseUrl.picture + youhuiEntityList.get(position).getPictrueCouponType())
                .into(holder.imgtype);

        // Characters 0-3, 5-6, 8-9 and 11-12 of the end time become year, month, day and hour,
        // skipping the separators at 4, 7 and 10. Minutes and anything after are dropped. The
        // string needs at least 13 characters, or substring throws
        // StringIndexOutOfBoundsException.
        holder.tvDate.setText("截止日期:" + youhuiEntityList.get(position).getEndTime().substring(0, 4)
                + "年" + youhuiEntityList.get(position).getEndTime().substring(5, 7)
                + "月" + youhuiEntityList.get(position).getEndTime().substring(8, 10)
                + "日" + youhuiEntityList.get(position).getEndTime().substring(11, 13) + "时");
        // Only type "3" gets the 折 sign; every other value, unknown ones included, is shown as
        // money. A null type throws here because equals is called on it.
        if (youhuiEntityList.get(position).getCouponType().equals("3")) {// 优惠券类型 3:打折
            holder.tvtish.setText("折");
            // A discount value is scaled by 10: 0.85 shows as 8.5, and 0.9 shows as 9.
            holder.tvMoney.setText(Utils.getDouble(youhuiEntityList.get(position).getPreferentialValue() * 10.0));
        } else {
            holder.tvtish.setText("¥");
            // The money value is in fen and shown in yuan, so 1550 shows as ¥15.5 and 50 as ¥0.5.
            holder.tvMoney.setText(Utils.getDouble(youhuiEntityList.get(position).getPreferentialValue() / 100.0));
        }

        // The else branch clears a note left behind when a holder that showed one is reused for a
        // coupon without a note.
        if (!TextUtils.isEmpty(youhuiEntityList.get(position).getRemarks())) {
            holder.tvyouhui.setText(youhuiEntityList.get(position).getRemarks());
        } else {
            holder.tvyouhui.setText("");
        }
        // Status picks the icon, card background and text colour: 0 and 3 are grey with an expired
        // or used icon, 2 is grey with no icon, 1 has normal colours and no icon, and 4 has normal
        // colours with the soon-expiring icon. Any other value matches no case, so the row keeps
        // the look its reused holder last had.
        switch (youhuiEntityList.get(position).getUserCouponStatus()) {
            case 0:// 显示过期图标
                holder.img_state.setVisibility(View.VISIBLE);
                holder.img_state.setImageResource(R.mipmap.ic_guoqi);
                holder.mCardView.setBackgroundResource(R.mipmap.ic_youhuiquanhui);
                holder.tvtish.setTextColor(context.getResources().getColor(R.color.colorcarfont));
                holder.tvMoney.setTextColor(context.getResources().getColor(R.color.colorcarfont));
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.colorcarfont));
                break;
            case 1:// 隐藏过期图标
                holder.img_state.setVisibility(View.GONE);
                holder.mCardView.setBackgroundResource(R.mipmap.ic_youhuiquanceng);
                holder.tvtish.setTextColor(context.getResources().getColor(R.color.coloryouhuiquan));
                holder.tvMoney.setTextColor(context.getResources().getColor(R.color.coloryouhuiquan));
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.coloryouhuiquan));
                break;
            case 2:
                holder.img_state.setVisibility(View.GONE);
                holder.mCardView.setBackgroundResource(R.mipmap.ic_youhuiquanhui);
                holder.tvtish.setTextColor(context.getResources().getColor(R.color.colorcarfont));
                holder.tvMoney.setTextColor(context.getResources().getColor(R.color.colorcarfont));
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.colorcarfont));
                break;
            case 3:// 显示 使用的过的图标
                holder.img_state.setVisibility(View.VISIBLE);
                holder.img_state.setImageResource(R.mipmap.ic_shiyong);
                holder.mCardView.setBackgroundResource(R.mipmap.ic_youhuiquanhui);
                holder.tvtish.setTextColor(context.getResources().getColor(R.color.colorcarfont));
                holder.tvMoney.setTextColor(context.getResources().getColor(R.color.colorcarfont));
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.colorcarfont));
                break;
            case 4:// 显示 快到期的图标
                holder.img_state.setVisibility(View.VISIBLE);
                holder.img_state.setImageResource(R.mipmap.ic_kuaiguoqi);
                holder.mCardView.setBackgroundResource(R.mipmap.ic_youhuiquanceng);
                holder.tvtish.setTextColor(context.getResources().getColor(R.color.coloryouhuiquan));
                holder.tvMoney.setTextColor(context.getResources().getColor(R.color.coloryouhuiquan));
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.coloryouhuiquan));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which is how clear empties the view without creating a
        // new list.
        return youhuiEntityList == null ? 0 : youhuiEntityList.size();
    }

    /**
     * Replaces both the context and the list, then rebinds every row at once rather than animating
     * single changes.
     */
    public void update(Context context, List<YouhuiEntity.DataBean.ListBean> youhuiEntityList) {
        this.context = context;
        this.youhuiEntityList = youhuiEntityList;
        notifyDataSetChanged();
    }

    public void clear() {
        this.youhuiEntityList = null;
        notifyDataSetChanged();
    }

    /**
     * Holds the eight child views found once per inflated row, so binding does not search the view
     * tree again. An id missing from adapteryouhuiquan leaves its field null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mCardView;
        private TextView tvTitle;
        private TextView tvDate;
        private TextView tvyouhui;
        private TextView tvtish;
        private TextView tvMoney;
        private ImageView imgtype;
        private ImageView img_state;

        public ViewHolder(View itemView) {
            super(itemView);
            mCardView = (RelativeLayout) itemView.findViewById(R.id.mCardView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvyouhui = (TextView) itemView.findViewById(R.id.tvyouhui);
            tvtish = (TextView) itemView.findViewById(R.id.tvtish);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            imgtype = (ImageView) itemView.findViewById(R.id.imgtype);
            img_state = (ImageView) itemView.findViewById(R.id.img_state);
        }
    }
}
