/*
 * Shows a grid of images built from a mixed list: String entries are image file paths decoded from
 * disk, and Integer entries are drawable resource ids. The last entry is drawn as a resource. A
 * tap on any cell goes to iExceptionOnclick along with the position and list size, but long
 * presses are forwarded only for cells other than the last. initKeyTestView separately records,
 * after layout, the tallest view in each row of three.
 */
package com.soldetia.guangxitong.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.xInterface.IExceptionOnclick;

import java.util.ArrayList;

public class ExceptionAdapter extends BaseAdapter {

	private ArrayList<Object> list;
	private Activity context;

	public IExceptionOnclick iExceptionOnclick;

	public ExceptionAdapter(ArrayList<Object> list, Activity context) {
		this.list = list;
		this.context = context;
	}
	public void setiExceptionOnclick(IExceptionOnclick iExceptionOnclick){
		this.iExceptionOnclick = iExceptionOnclick;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself rather than the list element.
	 */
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapterexception, null);
			viewHolder.imgPicture = (ImageView) convertView
					.findViewById(R.id.imgPicture);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final View finalConvertView = convertView;
        // A one-element list is assumed to hold only a resource id; a String there would fail the
        // cast.
        if(list.size()==1){
			viewHolder.imgPicture.setImageResource((Integer) list.get(position));
		}else{
			if(list.get(position) instanceof Integer){
				if(position==list.size()-1){
					viewHolder.imgPicture.setImageResource((Integer) list.get(position));
				}else{
					viewHolder.imgPicture.setImageBitmap(BitmapFactory.decodeFile((String)list.get(position)));
				}
			}else{
				// Non-Integer entries are file paths, decoded to a full bitmap on every bind.
				viewHolder.imgPicture.setImageBitmap(BitmapFactory.decodeFile((String)list.get(position)));
			}
		}
		viewHolder.imgPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setiExceptionOnclick must have been called before any cell is tapped.
				iExceptionOnclick.setOnClickListener(finalConvertView,position,list.size());
			}
		});
		viewHolder.imgPicture.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Long presses on the last cell are ignored, and returning false leaves the press
				// unconsumed, so the click listener can still fire afterwards.
				if(position!=list.size()-1){
					iExceptionOnclick.setOnLongClickListener(finalConvertView,position,list.size());
				}
				return  false;
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView imgPicture;
	}

	public void update(ArrayList<Object> list, Activity context) {
		this.list = list;
		this.context = context;
		this.notifyDataSetChanged();
	}

	public void clear() {
		// Empties the very list passed in by the caller, not a copy.
		list.clear();
		this.notifyDataSetChanged();
	}
	/**
	 * The tallest view height seen so far in the current row of three, shared by all views
	 * measured through initKeyTestView.
	 */
	int height=0;
	/**
	 * Example: indexes 0, 1 and 2 with heights 120, 140 and 130 leave height at 140, and index 3
	 * resets it before measuring. The value is only updated after each view's first layout pass.
	 */
	public void initKeyTestView(final View view, final int index) {
		ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removes this listener, so it runs on the first layout pass only.
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// 每行三个，新的一行开始时重置最大高度
				if(index%3==0){
					height=0;
				}
				if(view.getHeight()>height){
					height = view.getHeight();
				}
			}
		});
	}
}
