/*
 * Builds a toolbar by inflating the gtoolsbar layout into this LinearLayout. The constructor
 * caches the bar background, title, left and right icons and the right-hand text. setTitle and
 * setBackGroundColor return this for chaining. The getters hand out the views so callers can
 * attach click handlers or change them directly.
 */
package com.soldetia.guangxitong.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetia.guangxitong.R;

/**
 * 自定义ToolBar
 */
public class GtoolsBar extends LinearLayout {
    RelativeLayout rlToolbar;

    public GtoolsBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gtoolsbar, this);

        // These lookups depend on the inflation above; without it they would return null.
        rlToolbar = (RelativeLayout) findViewById(R.id.rlToolbar);
        img_left = (ImageView) findViewById(R.id.img_left);
        tv_Title = (TextView) findViewById(R.id.tv_Title);
        imgright = (ImageView) findViewById(R.id.imgright);
        tvGuize = (TextView) findViewById(R.id.tvGuize);
    }

    //    标题
    private TextView tv_Title;
    //    右边箭头
    private ImageView imgright;
    //    左箭头
    private ImageView img_left;
    //    规则
    private TextView tvGuize;

    public GtoolsBar setTitle(String title) {
        tv_Title.setText(title);
        return this;
    }

    public TextView getTitle() {
        return tv_Title;
    }

    public ImageView getRightArray() {
        return imgright;
    }

    public ImageView getLeftArray() {
        return img_left;
    }

    public TextView getrightContent() {
        return tvGuize;
    }

    public GtoolsBar setBackGroundColor(int color) {
        // color is a color resource id, resolved through the resources, not an ARGB value.
        rlToolbar.setBackgroundColor(getResources().getColor(color));
        return this;
    }
}
