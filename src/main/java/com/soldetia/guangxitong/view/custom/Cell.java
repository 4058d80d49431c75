/*
 * Builds a row widget by inflating the cell_custom layout into this FrameLayout and caching its
 * title, content, amount and arrow views, then lets callers fill and toggle them. Most setters
 * return this so calls can be chained, but setCellMoney returns nothing and ends a chain. The
 * content and arrow visibility setters hide their view on true and show it on false, while the
 * amount setter shows its view on true.
 */
package com.soldetia.guangxitong.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetia.guangxitong.R;

/**
 * 继承布局
 */
public class Cell extends FrameLayout {
    RelativeLayout rlOnclick;
    TextView tvTitle;
    TextView tvContent;
    TextView tvMoney;
    ImageView ig_arrayright;

    public Cell(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views to the cell. The findViewById
        // calls below search those children, so they must run after inflation or the fields stay
        // null.
        LayoutInflater.from(context).inflate(R.layout.cell_custom, this);

        rlOnclick = (RelativeLayout) findViewById(R.id.rlOnclick);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        ig_arrayright = (ImageView) findViewById(R.id.ig_arrayright);
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public Cell setCellTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * 设置内容
     *
     * @param content
     * @return
     */
    public Cell setCellContent(String content) {
        tvContent.setText(content);
        return this;
    }

    /**
     * 设置Content的颜色
     * @param color
     * @return
     */
    public  Cell  setCellContentColor(int color){
        // color is a color resource id, not a packed ARGB value; it is resolved through the
        // resources before it is applied.
        tvContent.setTextColor(getResources().getColor(color));
        return this;

    }
    /**
     * 返回控件
     */

    public TextView getCellContentText(){
        return tvContent;
    }
    /**
     * 设置可见性
     *
     * @param isShow
     * @return
     */
    public Cell setCellContentVisiblity(boolean isShow) {
        // true maps to GONE, so passing true hides the content and also removes its space from the
        // layout.
        if (isShow) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置箭头的显示隐藏 true 隐藏 false显示
     *
     * @param isShow
     * @return
     */
    public Cell setCellArrayRightVisiblity(boolean isShow) {
        if (isShow) {
            ig_arrayright.setVisibility(View.GONE);
        } else {
            ig_arrayright.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置价格
     *
     * @param money
     */

    public void setCellMoney(String money) {
        // Returns void, unlike the other setters, so it cannot be chained.
        tvMoney.setText(money);
    }

    /**
     * 设置金额的显示隐藏
     *
     * @param isShow
     * @return
     */
    public Cell setCellMoneyVisiblity(boolean isShow) {
        // Here true shows the amount and false makes it GONE.
        if (isShow) {
            tvMoney.setVisibility(View.VISIBLE);
        } else {
            tvMoney.setVisibility(View.GONE);
        }
        return this;
    }
}
