/*
 * Builds a row like Cell, inflated from cellimg_custom, with a left image and a numeric badge in
 * place of an amount. The constructor caches the title, content, arrow and image views and creates
 * one badge view, which getqBagde later binds to the content text. Setters return this for
 * chaining. The content and arrow visibility setters hide their view on true and show it on false.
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

import q.rorbin.badgeview.QBadgeView;

public class CellImg extends FrameLayout {
    RelativeLayout rlOnclick;
    TextView tvTitle;
    TextView tvContent;
    ImageView ig_arrayright;
    QBadgeView qBadgeView;

    public CellImg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cellimg_custom, this);

        rlOnclick = (RelativeLayout) findViewById(R.id.rlOnclick);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        ig_arrayright = (ImageView) findViewById(R.id.ig_arrayright);

        // Created once per cell and left unattached until getqBagde binds it to the content view.
        qBadgeView = new QBadgeView(context);

        imgPic= (ImageView) findViewById(R.id.imgPic);
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public CellImg setCellTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * 设置内容
     *
     * @param content
     * @return
     */
    public CellImg setCellContent(String content) {
        tvContent.setText(content);
        return this;
    }

    /**
     * tvContent 设置颜色
     * @param color
     * @return
     */
    public CellImg setCellContentTextColor(int color){
        // Unlike Cell.setCellContentColor, color is applied directly here, so it must be a
        // resolved ARGB value rather than a resource id.
        tvContent.setTextColor(color);
        return this;
    }


    /****
     * 设置红点
     */
    public QBadgeView getqBagde(int num){
        // Each call binds the same badge to tvContent again and sets its number; the badge is
        // returned so callers can tune it further.
        qBadgeView.bindTarget(tvContent).setBadgeNumber(num).getBadgePadding(true);
        return qBadgeView;
    }

    /**
     * 设置可见性
     *
     * @param isShow
     * @return
     */
    public CellImg setCellContentVisiblity(boolean isShow) {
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
    public CellImg setCellArrayRightVisiblity(boolean isShow) {
        if (isShow) {
            ig_arrayright.setVisibility(View.GONE);
        } else {
            ig_arrayright.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Filled in the constructor from R.id.imgPic and handed out by getleftArray.
     */
    ImageView imgPic;

    public ImageView getleftArray() {
        return imgPic;
    }
}
