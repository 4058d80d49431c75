/*
 * Adapter over a constant array of five titles with no changing data. The position serves directly
 * as the array index and as the item id, so reordering titles changes which id each row reports.
 */
package com.soldetia.guangxitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldetia.guangxitong.R;

/**
 * Home list of recommended pages; row i opens BrowerActivity with state "i" (0 hotel, 1 guide,
 * 2 food, 3 chat, 4 shopping).
 */
public class TuiguangAdapter extends BaseAdapter {
    private static final String[] titles = {"酒店", "攻略", "美食", "有聊", "购物"};
    Context context;

    public TuiguangAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the title string; a position outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are and only their text is reset, so every row must
        // come from adapter_tuiguang and contain a tvTitle.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tuiguang, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(titles[position]);
        return convertView;
    }
}
