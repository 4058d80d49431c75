/*
 * A bottom popup that offers camera, gallery and cancel choices. The constructor inflates the
 * layout and builds a full-width, focusable PopupWindow. It wires each button to call the matching
 * IpopupWindow method and dismiss the popup. showPopupWindow dims the Activity window to 0.4
 * alpha, and the dismiss listener restores it to 1. getInstance keeps one shared instance bound to
 * the first Activity passed in until destoryPopupWindow clears it. setPopupWindowOnclick must be
 * called before any button is tapped.
 */
package com.soldetia.guangxitong.view.custom;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.soldetia.guangxitong.R;

/**
 * PopuWindowUtils
 * 图库、相机、取消弹出框
 */
public class PopuWindowUtils {
    View view = null;
    public PopupWindow popupWindow = null;
    /**
     * A single shared instance, created by getInstance and cleared by destoryPopupWindow.
     */
    public static PopuWindowUtils instance = null;
    Activity context;
    /**
     * Every button handler calls this listener without a null check, so it has to be set through
     * setPopupWindowOnclick before the popup is shown.
     */
    public IpopupWindow ipopupWindow;

    /**
     * IpopupWindow
     * 接口
     */
    public interface IpopupWindow {
        void cameraOnclick();

        void galleryOnclick();

        void cancellOnclick();
    }

    public void setPopupWindowOnclick(IpopupWindow ip) {
        ipopupWindow = ip;
    }

    public PopuWindowUtils(Activity context) {
        this.context = context;
        //拿到popwindow
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow, null);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Focusable, so the popup receives key events such as back while it is shown.
        popupWindow.setFocusable(true);


        Button tvCamera = (Button) view.findViewById(R.id.tvCamera);//拍照
        Button tvGallery = (Button) view.findViewById(R.id.tvGallery);//图库
        Button tvCancel = (Button) view.findViewById(R.id.tvCancel);//取消

        tvCamera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback runs first. The dismiss that follows triggers the listener, which
                // restores the window alpha.
                ipopupWindow.cameraOnclick();
                popupWindow.dismiss();
            }
        });

        tvGallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ipopupWindow.galleryOnclick();
                popupWindow.dismiss();
            }
        });

        tvCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the other two buttons, this one dismisses before calling its callback.
                popupWindow.dismiss();
                ipopupWindow.cancellOnclick();
            }
        });

        // 弹出框消失时恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Only the Activity from the first call is used. Later calls return the existing popup
     * whatever Activity they pass, until destoryPopupWindow resets the instance.
     */
    public static PopuWindowUtils getInstance(Activity context) {
        if (instance == null) {
            instance = new PopuWindowUtils(context);
        }

        return instance;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // This changes the alpha of the whole Activity window. For example, 0.4 dims it while the
        // popup is up, and 1 makes it opaque again.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * 显示弹出框
     */
    public void showPopupWindow() {
        //设置背景色
        backgroundAlpha(0.4f);

        // The dimming above still runs on every call, while this guard keeps an already-visible
        // popup from being shown a second time.
        if (!popupWindow.isShowing()) {
            // The popup is anchored to the screen bottom with no offset.
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * 隐藏弹出框
     */
    public void dissPopupWindow() {
        // Dismissing fires the dismiss listener, which brings the background alpha back to 1.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 释放单例及视图
     */
    public void destoryPopupWindow() {
        // After this call, the next getInstance builds a new popup for the Activity passed to
        // it.
        instance = null;
        view = null;
    }


}
