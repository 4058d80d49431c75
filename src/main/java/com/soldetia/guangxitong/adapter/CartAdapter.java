/*
 * Binds a list of vehicle entries into RecyclerView rows, one adapter_cart layout per entry. Each
 * row shows the displacement, model name, photo, a type icon and a formatted distance. Row clicks
 * go to a single static callback shared by every instance. That callback must be registered
 * through setCartItemOnclick before rows are bound, or those rows get no listener. updata swaps in
 * a new list and context, and clear drops the list so the adapter reports zero rows.
 */
package com.soldetia.guangxitong.adapter;

import android.content.Context;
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
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.Utils.baseUrl;
import com.soldetia.guangxitong.entity.CarInfoEntity;
import com.soldetia.guangxitong.xInterface.ItemOnclick;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
    Context context;
    ArrayList<CarInfoEntity.DataBean> dataBeanArrayList;
    /**
     * Static, so it is shared by every CartAdapter and kept until replaced; a callback set later
     * reaches only rows bound afterwards.
     */
    public static ItemOnclick cartItemOnclicks;
    public  CartAdapter(Context context,ArrayList<CarInfoEntity.DataBean> dataBeanArrayList){
      this.context = context;
      this.dataBeanArrayList= dataBeanArrayList;
    }
    public static void setCartItemOnclick(ItemOnclick cartItemOnclick){
        cartItemOnclicks = cartItemOnclick;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.adapter_cart, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Visibility is set in both branches because holders are reused, and a row hidden earlier
        // must be shown again; GONE also removes its space from the layout.
        if(!TextUtils.isEmpty(dataBeanArrayList.get(position).getSweptVolume())){
            holder.tvsweptVolume.setVisibility(View.VISIBLE);
            holder.tvsweptVolume.setText(dataBeanArrayList.get(position).getSweptVolume());
        }else{
            holder.tvsweptVolume.setVisibility(View.GONE);
        }
        // An empty model name shows "未知" instead of leaving the previous row's text in a reused
        // holder.
        if(!TextUtils.isEmpty(dataBeanArrayList.get(position).getModelName())){
            holder.tv_xinghao.setText(dataBeanArrayList.get(position).getModelName());
        }else{
            holder.tv_xinghao.setText("未知");
        }
        if(!TextUtils.isEmpty(dataBeanArrayList.get(position).getModelPhoto())){
            // The image URL is baseUrl.picture followed by the entry's photo path, and ic_cartou
            // is shown if the load fails.
            Glide.with(context).load(baseUrl.picture + dataBeanArrayList.get(position).getModelPhoto())
                    .error(R.mipmap.ic_cartou)
                    .into(holder.img_pic);
        }
        if(!TextUtils.isEmpty(dataBeanArrayList.get(position).getType())){
            // Type "1" shows ic_you, while "2" or an empty type shows ic_dian; any other value
            // sets no image here.
            switch (dataBeanArrayList.get(position).getType()){
                case "1":
                    holder.img_state.setImageResource(R.mipmap.ic_you);
                break;
                case "2":
                    holder.img_state.setImageResource(R.mipmap.ic_dian);
                    break;
            }
        }else{
            holder.img_state.setImageResource(R.mipmap.ic_dian);
        }
        // Distance is an integer count of metres, and parseInt throws on anything else. For
        // example, "850" shows "850m" and "1000" shows "1000m", because the test is strictly
        // greater. "2345" becomes 2.345, which is formatted by getDouble2. "15600" gives 15.6 >
        // 10, so integer division shows "15Km".
        if(!TextUtils.isEmpty(dataBeanArrayList.get(position).getDistance())){
            if(Integer.parseInt(dataBeanArrayList.get(position).getDistance())>1000){
                if(Double.valueOf(dataBeanArrayList.get(position).getDistance())/1000>10){
                    holder.tv_Distance.setText(Integer.valueOf(dataBeanArrayList.get(position).getDistance())/1000+"Km");
                }else{
                    holder.tv_Distance.setText(Utils.getDouble2(Double.valueOf(dataBeanArrayList.get(position).getDistance())/1000)+"Km");
                }
            }else{
                holder.tv_Distance.setText(Integer.parseInt(dataBeanArrayList.get(position).getDistance())+"m");
            }
        }else{
            // An empty distance shows "0米", unlike the "m" suffix used above.
            holder.tv_Distance.setText("0米");
        }
        // The position is captured at bind time and passed with the row's clickable layout to the
        // shared callback.
        if(cartItemOnclicks!=null){
            holder.rl_onclick.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    cartItemOnclicks.ItemOnclick(holder.rl_onclick,position);
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items before it are added
        // or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which is what clear relies on.
        return dataBeanArrayList == null ?0:dataBeanArrayList.size();
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds every row.
     */
    public void updata(Context context, ArrayList<CarInfoEntity.DataBean> dataBeanArrayList){
        this.context = context;
        this.dataBeanArrayList = dataBeanArrayList;
        this.notifyDataSetChanged();
    }
    public void  clear(){
        // The list is dropped, not emptied, so the caller's list keeps its contents.
        dataBeanArrayList = null;
        this.notifyDataSetChanged();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView  img_pic;
        TextView tvsweptVolume;//附近车辆的排量
        ImageView img_state;//状态
        TextView tv_xinghao;//车型
        TextView tv_Distance;//距离
        LinearLayout rl_onclick;
        public ViewHolder(View convertView) {
            super(convertView);
            img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            tvsweptVolume = (TextView) convertView.findViewById(R.id.tvsweptVolume);
            img_state = (ImageView) convertView.findViewById(R.id.img_state);
            tv_xinghao = (TextView) convertView.findViewById(R.id.tv_xinghao);
            tv_Distance = (TextView) convertView.findViewById(R.id.tv_Distance);
            rl_onclick = (LinearLayout) convertView.findViewById(R.id.rl_onclick);
        }
    }
}
