/*
 * Shows a list of strings as grid cells and forwards a tap on a cell's title to one static
 * listener, along with the cell's position. Any non-null list can be swapped in with updata, and
 * clear leaves the grid with no cells.
 */
package com.soldetia.guangxitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.xInterface.IGridSpotOnListeter;

import java.util.ArrayList;

public class GridSpotAdapter extends BaseAdapter {

   ArrayList<String> list;
   Context context;
   /**
    * Static and shared by every GridSpotAdapter; it must be set before any cell is tapped.
    */
   public static IGridSpotOnListeter iGridSpotOnListeter;
   public  GridSpotAdapter(Context context,ArrayList<String> list){
       this.context = context;
       this.list = list;
   }
    public static void setiGridSpotOnListeter(IGridSpotOnListeter i){
       iGridSpotOnListeter =i;
    }
    @Override
    public int getCount() {
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so each bind costs a
        // full inflation.
        final ViewHolder viewHolder = new ViewHolder();
        View view= LayoutInflater.from(context).inflate(R.layout.adaptergridview,null);
        viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        viewHolder.tvTitle.setText(list.get(position));
        viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              iGridSpotOnListeter.OnGridSpotOnListeter(viewHolder.tvTitle,position);
            }
        });
        return view;
    }

    public void updata(Context context, ArrayList<String> list, TextView tvbg){
        this.context = context;
        this.list = list;
        this.notifyDataSetChanged();
    }
    public void  clear(){
        // A null list makes getCount report zero cells.
        this.list = null;
        this.notifyDataSetChanged();
    }
    class ViewHolder{
        TextView tvTitle;
    }
}
