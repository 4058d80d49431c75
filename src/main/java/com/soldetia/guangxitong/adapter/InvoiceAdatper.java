/*
 * Binds a list of order beans to invoice rows. Each row shows car model, plate, amount, pickup
 * time, pickup and return sites, and a checkbox. The adapter keeps the caller's list object
 * itself, so checkbox toggles, clearCheckbox and AllXuanze write the ischeck flag straight into
 * that list. onBindViewHolder reads the flag back to set each box. Each toggle passes the whole
 * list and the row position to the IInvoiceCallback from setiInvoiceCallback, which must be set
 * before the first toggle. update swaps in a new list and clear drops it, and both redraw every
 * row.
 */
package com.soldetia.guangxitong.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.entity.OrderListEntity;
import com.soldetia.guangxitong.xInterface.IInvoiceCallback;

import java.util.ArrayList;

public class InvoiceAdatper extends RecyclerView.Adapter<InvoiceAdatper.ViewHolder> {
    /**
     * Set by the constructor and update(), and null after clear(). getItemCount treats null as
     * zero rows, so no bind runs while it is null.
     */
    private ArrayList<OrderListEntity.DataBean.ListBean> listBeen=null;
     Context context;
    IInvoiceCallback iInvoiceCallback;
    public InvoiceAdatper(Activity context, ArrayList<OrderListEntity.DataBean.ListBean> listBeen) {
        this.context=context;
        this.listBeen=listBeen;
    }

    /**
     * Must be called before any checkbox change reaches the listener in onBindViewHolder, because
     * that listener calls the callback without a null check.
     */
    public void setiInvoiceCallback(IInvoiceCallback i) {
        this.iInvoiceCallback=i;
    }

    @Override
    public InvoiceAdatper.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_invoice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final InvoiceAdatper.ViewHolder holder, final int position) {
        // Falls back to "未知" when the car object is missing or its model name is empty, so each
        // bind writes this view.
        if(listBeen.get(position).getCar()!=null && !TextUtils.isEmpty(listBeen.get(position).getCar().getModelName())){
            holder.tvCarName.setText(listBeen.get(position).getCar().getModelName());
        }else {
            holder.tvCarName.setText("未知");
        }

        if(!TextUtils.isEmpty(listBeen.get(position).getCarNum())){
            holder.tvCarNum.setText(listBeen.get(position).getCarNum());
        }else {
            holder.tvCarNum.setText("未知");
        }

        holder.tvMoney.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(listBeen.get(position).getConsumeAmount())){
            // The amount string is divided by 100 before display: "12345" gives 123.45 and shows
            // "¥123.45", while "1000" gives 10.0 and shows "¥10.0". A non-numeric string makes
            // parseDouble throw NumberFormatException.
            double a=Double.parseDouble(listBeen.get(position).getConsumeAmount())/100;
            holder.tvMoney.setText("¥"+a);
        }else {
            holder.tvMoney.setText("¥"+"0");
        }

        // With no pickup time the row shows "未知", so a recycled row shows no other order's time.
        if(!TextUtils.isEmpty(listBeen.get(position).getBesTakeTime())){
            holder.tvTakCarTime.setText(listBeen.get(position).getBesTakeTime());

        }else {
            holder.tvTakCarTime.setText("未知");
        }


        // "未知" is shown when the site object is null or its name is empty.
        if(listBeen.get(position).getTakePlaceNetSite()!=null){
            if(!TextUtils.isEmpty(listBeen.get(position).getTakePlaceNetSite().getSiteName())){
                holder.tvFrom.setText(listBeen.get(position).getTakePlaceNetSite().getSiteName());
            }else {
                holder.tvFrom.setText("未知");
            }
        }else {
            holder.tvFrom.setText("未知");
        }

        if(listBeen.get(position).getBesReturnNetSite()!=null){
            if(!TextUtils.isEmpty(listBeen.get(position).getBesReturnNetSite().getSiteName())){
                holder.tvTo.setText(listBeen.get(position).getBesReturnNetSite().getSiteName());
            }else {
                holder.tvTo.setText("未知");
            }
        }else {
            holder.tvTo.setText("未知");
        }

        if(listBeen.get(position).getCar()!=null){
            if(!TextUtils.isEmpty(listBeen.get(position).getCar().getModelName())){
                holder.tvCarName.setText(listBeen.get(position).getCar().getModelName());
            }
        }


        // The listener captures this bind's holder and position. It stores the new state in the
        // bean before calling the callback, so the list the callback receives already holds the
        // changed flag.
        holder.cbIsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    listBeen.get(position).setIscheck(true);
                    holder.cbIsCheck.setChecked(listBeen.get(position).ischeck());

                }else {
                    listBeen.get(position).setIscheck(false);
                    holder.cbIsCheck.setChecked(listBeen.get(position).ischeck());
                }
                iInvoiceCallback.Invoice(listBeen,position);
            }
        });
        // Sets the box from the bean after this position's listener is attached, so on a recycled
        // holder a change fires this listener, not the one left by the previous bind.
        holder.cbIsCheck.setChecked(listBeen.get(position).ischeck());
    }

    @Override
    public int getItemCount() {
      // Zero rows after clear() or when constructed with a null list.
      return listBeen==null ? 0:listBeen.size();
    }


    /**
     * Replaces the list reference and the context outright; nothing from the previous list is kept
     * or merged.
     */
    public void update(Activity context, ArrayList<OrderListEntity.DataBean.ListBean> listBeen) {
        this.context=context;
        this.listBeen=listBeen;
        notifyDataSetChanged();
    }

    public void clear() {
        this.listBeen=null;
        notifyDataSetChanged();
    }

    /**
     * Sets every bean's flag to false, then redraws. On rebind each box is set from its flag,
     * which also runs the attached listener for any box that changes.
     */
    public void clearCheckbox() {
        if(listBeen!=null){
            for (int i = 0; i < listBeen.size(); i++) {
                listBeen.get(i).setIscheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The counterpart of clearCheckbox: it marks every bean checked and redraws, so each bound box
     * turns on from its flag.
     */
    public void AllXuanze(){
        if(listBeen!=null){
            for (int i = 0; i < listBeen.size(); i++) {
                listBeen.get(i).setIscheck(true);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Looks up the seven row views once per inflated row, so that binding only sets their
     * contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        CheckBox cbIsCheck;
        TextView tvCarName;
        TextView tvCarNum;
        TextView tvTakCarTime;
        TextView tvFrom;
        TextView tvTo;
        TextView tvMoney;
        public ViewHolder(View itemView) {
            super(itemView);
            cbIsCheck= (CheckBox) itemView.findViewById(R.id.cbIsCheck);
            tvCarName= (TextView) itemView.findViewById(R.id.tvCarName);
            tvCarNum= (TextView) itemView.findViewById(R.id.tvCarNum);
            tvTakCarTime= (TextView) itemView.findViewById(R.id.tvTakCarTime);
            tvFrom= (TextView) itemView.findViewById(R.id.tvFrom);
            tvTo= (TextView) itemView.findViewById(R.id.tvTo);
            tvMoney= (TextView) itemView.findViewById(R.id.tvMoney);

        }
    }
}
