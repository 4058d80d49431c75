/*
 * Places menu items, built from the icon and text arrays, evenly on a circle inside a square view,
 * with any other child centred. The items list is how measuring, layout and the click setup tell
 * the items apart from children inflated from the layout file. Taps on an item pass its position
 * and icon to the listener.
 */
package com.soldetia.guangxitong.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆形菜单: the menu items (an icon over a text) sit evenly on a circle, the first at the top,
 * going clockwise; a tap reports the item's position. A child given in the layout file sits in
 * the centre and reports itemCenterClick.
 */
public class CircleMenuLayout extends ViewGroup {

    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos, ImageView iv);

        void itemCenterClick(View view);
    }

    private OnMenuItemClickListener listener;
    private final List<View> items = new ArrayList<>();

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * texts needs at least as many entries as icons; each call appends items instead of replacing
     * earlier ones.
     */
    public void setMenuItemIconsAndTexts(int[] icons, String[] texts) {
        for (int i = 0; i < icons.length; i++) {
            final int pos = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            final ImageView iv = new ImageView(getContext());
            iv.setImageResource(icons[i]);
            item.addView(iv);
            TextView tv = new TextView(getContext());
            tv.setText(texts[i]);
            tv.setTextColor(0xFF333333);
            item.addView(tv);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // pos is the array index fixed when the item was built; iv lets the
                        // listener change that item's icon.
                        listener.itemClick(v, pos, iv);
                    }
                }
            });
            items.add(item);
            addView(item);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        listener = l;
        // Only children present at this call get the centre listener, so call this after
        // inflation.
        for (int i = 0; i < getChildCount(); i++) {
            if (!items.contains(getChildAt(i))) {
                getChildAt(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.itemCenterClick(v);
                    }
                });
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The view is square: the width, cut to the height unless the height is unbounded. For
        // example, 300 wide by exactly 240 tall gives 240 by 240, and children may then be at most
        // 80 on each side.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
        int childSpec = MeasureSpec.makeMeasureSpec(size / 3, MeasureSpec.AT_MOST);
        measureChildren(childSpec, childSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float radius = (r - l) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            float x = radius, y = radius;
            int index = items.indexOf(child);
            if (index >= 0) {
                // -90 degrees points straight up because y grows downward; with four items the
                // angles are -90, 0, 90 and 180, that is top, right, bottom, left.
                double angle = Math.toRadians(-90 + 360.0 * index / items.size());
                // Pulling each item in by half its larger side keeps it inside the square; with
                // radius 120 and an 80 by 60 item, its centre sits 80 from the middle.
                float distance = radius - Math.max(w, h) / 2f;
                x += distance * Math.cos(angle);
                y += distance * Math.sin(angle);
            }
            child.layout((int) (x - w / 2f), (int) (y - h / 2f), (int) (x + w / 2f), (int) (y + h / 2f));
        }
    }
}
