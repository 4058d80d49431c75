/*
 * Shows a confirm/cancel dialog built on the dialogview layout, reached through getIntance, which
 * keeps one shared instance tied to one activity. The constructor inflates the view, finds the
 * title, message and two buttons, and creates the AlertDialog. showDialog and showDialog2 fill
 * those views, wire the buttons, show the dialog and size its window. They differ only in which
 * listener the buttons call: showDialog uses iDialogOnclick and showDialog2 uses iDialogOnclick2,
 * so the matching setter must be called before each show. destroyDialog dismisses the dialog and
 * clears the shared instance.
 */
package com.soldetia.guangxitong.view.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;

/**
 * 自定义对话框
 */

public class DialogCustomUtils {

    public  AlertDialog.Builder builder;
    public  AlertDialog  alertDialog=null;
    View  view;
    Activity context;
    public DialogCustomUtils(Activity context) {
        this.context=context;
        builder = new AlertDialog.Builder(context);
        view= LayoutInflater.from(context).inflate(R.layout.dialogview,null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        btncancel = (Button) view.findViewById(R.id.btncancel);
        btnok = (Button) view.findViewById(R.id.btnok);
        alertDialog = builder.create();
    }

    public TextView tv_title, tvContent;
    public Button btncancel, btnok;

    /**
     * Each listener works once: after either button calls it, the listener is set to null, so a
     * dialog shown again needs its listener set again.
     */
    public IDialogOnclick iDialogOnclick,iDialogOnclick2;

    public void setiDialogOnclick(IDialogOnclick i) {
        this.iDialogOnclick = i;
    }
    public void setiDialogOnclick2(IDialogOnclick i) {
        this.iDialogOnclick2 = i;
    }
    /**
     * The shared instance. It is built anew when another Activity asks for it.
     */
    public static DialogCustomUtils instance;
    public static DialogCustomUtils getIntance(Activity context) {
        // Activities are compared by reference. The same activity gets the existing dialog back;
        // any other activity replaces the instance, and the old dialog is no longer reachable
        // through it.
        if (instance == null || instance.context != context) {
            instance = new DialogCustomUtils(context);
        }
        return instance;
    }

    /**
     * isShow true makes the cancel button GONE and false shows it. A null or empty content hides
     * the message and colours the title with colorcarfont; otherwise the message is shown and the
     * title uses color333333. An empty postiontitle keeps the confirm button's current text.
     */
    public void showDialog(String title, String content, String cancel, String postiontitle,boolean isShow) {
        if (isShow){
            btncancel.setVisibility(View.GONE);
        }else{
            btncancel.setVisibility(View.VISIBLE);
        }

        tv_title.setText(title);
        btncancel.setText(cancel);
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
            tv_title.setTextColor(context.getResources().getColor(R.color.colorcarfont));
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
            tv_title.setTextColor(context.getResources().getColor(R.color.color333333));
        }

        if (!TextUtils.isEmpty(postiontitle)) {
            btnok.setText(postiontitle);
        }
        // Both click listeners are replaced on every call, so only the latest wiring applies. The
        // dialog is cancelled before the callback runs.
        btnok.setOnClickListener(new View.OnClickListener() {//点击确认

            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                if (iDialogOnclick != null) {
                    iDialogOnclick.setPositiveButton();
                    iDialogOnclick = null;
                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {//点击取消
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                if (iDialogOnclick != null) {
                    iDialogOnclick.setNegativeButton();
                    iDialogOnclick = null;
                }
            }
        });
        // A call made while the dialog is already showing only refreshes the texts and the style,
        // without a second show.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        // The view is set as window content after show, so AlertDialog's layout setup does not
        // replace it; this runs on every call.
        style(view);

    }

    /**
     * Works like showDialog but sends both buttons to iDialogOnclick2, so one shared dialog can
     * serve two separate callbacks.
     */
    public void showDialog2(String title, String content, String cancel, String postiontitle,boolean isShow) {
        if (isShow){
            btncancel.setVisibility(View.GONE);
        }else{
            btncancel.setVisibility(View.VISIBLE);
        }

        tv_title.setText(title);
        btncancel.setText(cancel);
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
            tv_title.setTextColor(context.getResources().getColor(R.color.colorcarfont));
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
            tv_title.setTextColor(context.getResources().getColor(R.color.color333333));
        }

        if (!TextUtils.isEmpty(postiontitle)) {
            btnok.setText(postiontitle);
        }
        btnok.setOnClickListener(new View.OnClickListener() {//点击确认

            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                if (iDialogOnclick2 != null) {
                    iDialogOnclick2.setPositiveButton();
                    iDialogOnclick2 = null;
                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {//点击取消
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                if (iDialogOnclick2 != null) {
                    iDialogOnclick2.setNegativeButton();
                    iDialogOnclick2 = null;
                }
            }
        });
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        style(view);

    }








    private void style(View view) {
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.circularwhite);

        // Both sizes are fixed fractions of the display, whatever the content length; on a 1080 x
        // 1920 display the window is 777 x 422 px.
        params.width = (int) (wm.getDefaultDisplay().getWidth() * .72);
        params.height = (int) (wm.getDefaultDisplay().getHeight() * .22);
        window.setAttributes(params);
        window.setContentView(view);

    }
     /*****
     * 销毁
     */

    public void destroyDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();//销毁
            // Clearing the static instance makes the next getIntance call build a new dialog.
            instance = null;
        }
    }

    public void setCanceledOnTouchOutside(boolean istouch) {

        // Valid any time after construction; the setting stays on this AlertDialog across shows.
        alertDialog.setCanceledOnTouchOutside(istouch);
    }



}
