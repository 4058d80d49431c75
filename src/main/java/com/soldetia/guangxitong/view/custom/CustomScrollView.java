/*
 * Turns the vertical scroll offset into a translucency value and reports it to a listener. The
 * listener is kept in a static field, so the one set through setOnTranslucent is shared by every
 * instance.
 */
package com.soldetia.guangxitong.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.soldetia.guangxitong.xInterface.IonTranslucent;

/**
 * 自定义ScroLLview
 */
public class CustomScrollView extends ScrollView {
    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static IonTranslucent mionTranslucent;

    public static void setOnTranslucent(IonTranslucent onTranslucent) {
        mionTranslucent = onTranslucent;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        float heightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
        float scrollY = getScrollY();
        // alpha falls from 1 at the top to 0 once the view has scrolled a third of the screen
        // height. For example, on an 1800 px screen a 300 px scroll gives 1 - 300/600 = 0.5.
        float alpha = 1 - scrollY / (heightPixels / 3);
        if (mionTranslucent != null) {

            // Reported value: alpha above 0.5 gives 0.5, alpha in (0, 0.5] gives 1 - alpha, and
            // alpha at or below 0 gives 1. In the 300 px example alpha is exactly 0.5, so 1 - 0.5
            // = 0.5 is reported.
            if (alpha > 0) {
                if (alpha > 0.5) {
                    mionTranslucent.onTranslucent(0.5f);
                } else {
                    float abs = Math.abs(1 - alpha);
                    mionTranslucent.onTranslucent(abs);
                }

            }else {
                mionTranslucent.onTranslucent(1);
            }

        }
    }
}
