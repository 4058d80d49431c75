/*
 * Shows a fare detail dialog using only static state. Builder creates the single instance, which
 * stores the activity, inflates the moneydetail layout and creates the AlertDialog. Callers then
 * fill the shared view through setDialogInfoPositio or PositionButton and call showDialog.
 * dissDialog hides the dialog; destoryDialog dismisses it and clears the view and instance, so the
 * next Builder call starts fresh. Every static method reads fields that Builder sets, so Builder
 * has to come first.
 */
package com.soldetia.guangxitong.view.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.Utils;

import org.xutils.common.util.LogUtil;

/**
 * 金额详情对话框
 */

public class DialogCustom2 {
    public static AlertDialog.Builder builder;
    public static AlertDialog alertDialog;
    public static View view;
    static Activity context;

    public static DialogCustom2 dialogCustom2 = null;

    /**
     * Only the first call builds anything. Later calls with another activity keep the earlier
     * activity and dialog until destoryDialog clears dialogCustom2.
     */
    public static void Builder(Activity c) {
        if (dialogCustom2 == null)
            dialogCustom2 = new DialogCustom2(c);
    }

    public DialogCustom2(Activity context) {
        DialogCustom2.context = context;
        builder = new AlertDialog.Builder(context);
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.moneydetail, null);

        alertDialog = builder.create();
    }

    public static void showDialog() {
        if (alertDialog != null) {
            LogUtil.d("showDialog()");

            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
            // The window's content and size are applied after show(), so AlertDialog's own layout
            // setup during show does not replace the moneydetail view.
            style(view);
        }

    }


    private static void style(View view) {
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.circularwhite);

        // Width is 72% of the display width, e.g. a 1080 px display gives 777 px; the height wraps
        // the content.
        params.width = (int) (wm.getDefaultDisplay().getWidth() * .72);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setContentView(view);

    }


    /*****
     * 隐藏
     */
    public static void dissDialog() {
        if (view != null)
            alertDialog.cancel();
    }

    /****
     * 销毁
     */
    public static void destoryDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            // Clearing both the instance and the view makes the next Builder call inflate a new
            // layout for its activity.
            if (view != null) {
                dialogCustom2 = null;
                view = null;
            }
        }

    }

    public static Button PositionButton(String postiontitle) {
        Button btnok = null;
        if (view != null) {
            btnok = (Button) view.findViewById(R.id.btnok);
            // A null or empty title keeps the button's current text.
            if (!TextUtils.isEmpty(postiontitle)) {
                btnok.setText(postiontitle);
            }

        }
        return btnok;
    }

    /****
     * 设置显示数据
     *
     * @return
     */
    public static Button setDialogInfoPositio(String content, String tvlicheng, Double tvMoeny, String tvTime, Double tvTimeMoney) {
        // Returns the confirm button so the caller can attach its click handling, or null when no
        // view exists.
        Button btnok = null;
        if (view != null) {
            btnok = (Button) view.findViewById(R.id.btnok);
            TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
            TextView tvlichen = (TextView) view.findViewById(R.id.tvlicheng);
            TextView tvlichenMon = (TextView) view.findViewById(R.id.tvLichenMoney);
            TextView tvTimes = (TextView) view.findViewById(R.id.tvTime);
            TextView tvTimeMon = (TextView) view.findViewById(R.id.tvTimeMoney);
            if (!TextUtils.isEmpty(content)) {
                // content is parsed as a number and divided by 100, so "1250" shows 12.5元. A
                // non-numeric string throws NumberFormatException.
                Double aDouble = Double.parseDouble(content) / 100;
                tvContent.setText(aDouble + "元");
            }
            if (!TextUtils.isEmpty(tvlicheng)) {
                tvlichen.setText("里程(" + tvlicheng + "Km)");
            }
            if (tvMoeny != null) {

                // The mileage cost is divided by 100 and formatted by Utils.getDouble; null shows
                // 0元.
                tvlichenMon.setText(Utils.getDouble(tvMoeny / 100) + "元");
            } else {
                tvlichenMon.setText("0"+"元");
            }
            if (tvTime != null) {
                tvTimes.setText("时长" + "(" + tvTime + "分钟)");
            }
            if (tvTimeMoney != null) {
                // The time cost is divided by 100 and printed with Double's default formatting,
                // e.g. 350.0 gives 3.5元; null shows 0元.
                tvTimeMon.setText(tvTimeMoney / 100 + "元");
            } else {
                tvTimeMon.setText("0"+"元");
            }
        }
        return btnok;
    }
}
