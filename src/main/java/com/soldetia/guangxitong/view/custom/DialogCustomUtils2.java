/*
 * Shows a confirm/cancel dialog on the same dialogview layout as DialogCustomUtils, but keeps its
 * own static instance separate from that class's. getIntance reuses the instance for the same
 * activity. The caller sets the listener with setiDialogOnclick, then showDialog fills the texts,
 * wires both buttons to that listener, shows the dialog and sizes its window. destroyDialog
 * dismisses the dialog and clears the instance.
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

public class DialogCustomUtils2 {

    public  AlertDialog.Builder builder;
    public  AlertDialog  alertDialog=null;
    View  view;
    Activity context;
    public DialogCustomUtils2(Activity context) {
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
     * Works once: either button clears it after calling it, so it has to be set again before the
     * next show.
     */
    public IDialogOnclick iDialogOnclick;

    public void setiDialogOnclick(IDialogOnclick i) {
        this.iDialogOnclick = i;
    }
    public static DialogCustomUtils2 instance;
    /**
     * The instance is built anew when another Activity asks for it.
     */
    public static DialogCustomUtils2 getIntance(Activity context) {
        // Activities are compared by reference; a different activity gets a new instance, and the
        // old dialog is not dismissed here.
        if (instance == null || instance.context != context) {
            instance = new DialogCustomUtils2(context);
        }
        return instance;
    }

    /**
     * isShow true hides the cancel button. An empty content hides the message and switches the
     * title to colorcarfont, otherwise to color333333. An empty postiontitle keeps the confirm
     * button's text.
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
        btnok.setOnClickListener(new View.OnClickListener() {//点击确认

            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the listener is called.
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
        // A call made while the dialog is already showing only refreshes the texts and the style.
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

        // Sized the same way as DialogCustomUtils: 72% of display width by 22% of display height,
        // e.g. 777 x 422 px on 1080 x 1920.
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
            // The next getIntance call will build a new dialog.
            instance = null;
        }
    }

    public void setCanceledOnTouchOutside(boolean istouch) {

        alertDialog.setCanceledOnTouchOutside(istouch);
    }



}
