/*
 * Places a list inside another scrolling parent. It measures itself tall enough to lay out every
 * row. On touch it asks the parent not to intercept, and hands the gesture back only when the list
 * is at its top and dragged down, or at its bottom and dragged up. scrollToTop and scrollToBottom
 * find those edges from the first visible position, the number of attached children and the
 * adapter count.
 */
package com.soldetia.guangxitong.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class GListView extends ListView {

    float downY = 0;
    float y = 0;
    /**
     * Never assigned after this, so any nonzero vertical movement passes the threshold checks
     * below.
     */
    float mTouchSlop = 0;

    public GListView(Context context) {
        super(context);
    }

    public GListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //按最大高度测量，让列表完整展开
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
        // bits hold the mode. With AT_MOST the list measures all of its rows instead of clipping
        // them to a scrolling window.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the drag distance independent of the list's own
                // position.
                downY = ev.getRawY();
                y = downY;
                //通知父控件不要拦截touch event
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                y = ev.getRawY();//当前的位置
                // At the top, a downward drag (e.g. downY 500, y 520) releases the gesture to the
                // parent and returns false, so this list stops handling it; an upward drag keeps
                // it.
                if (scrollToTop()) {
                    //防抖操作,
                    if (y - downY > mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    } else if (y - downY < -mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // The same check at the bottom with the direction reversed. When every row is
                // visible the list is at both top and bottom, so a drag in either direction goes
                // to the parent.
                if (scrollToBottom()) {
                    if (y - downY < -mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    } else if (y - downY > mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否滑动到底部
     *
     * @return
     */
    public boolean scrollToBottom() {
        int first = getFirstVisiblePosition();
        int last = getLastVisiblePosition();
        int visibleCoutn = getChildCount();
        int count = getCount();
        // The list is at its end when the first visible position plus the number of attached
        // children equals the adapter count, e.g. first 7 with 3 children out of 10 items.
        if (first + visibleCoutn == count) {
            return true;
        }
        return false;
    }

    /**
     * 是否滑动到顶部
     *
     * @return
     */
    public boolean scrollToTop() {
        int first = getFirstVisiblePosition();
        int last = getLastVisiblePosition();
        int visibleCoutn = getChildCount();
        int count = getCount();
        if (first == 0) {
            return true;
        }
        return false;
    }
}
