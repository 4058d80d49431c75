/*
 * Bridge object whose @JavascriptInterface methods let script in a WebView drive the hosting
 * Activity. Script can close the page with a fade, optionally opening the authentication screen
 * first, or launch login for a result. It can also fill BrowerActivity's static payment fields and
 * show its password popup. The bridge methods rely on the Activity passed to a constructor, so the
 * no-argument constructor leaves them without one.
 */
package com.soldetia.guangxitong.xInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.view.activity.login.loginActivity;
import com.soldetia.guangxitong.view.activity.personInfo.AuthenticaActivity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;

import org.xutils.common.util.LogUtil;

public class WebAppInterface {
    Activity context;

    private String TAG = null;
    private Handler mHandler;

    public WebAppInterface() {
    }

    public WebAppInterface(Activity context) {
        this.context = context;
    }

    public WebAppInterface(Activity context, String TAG) {
        this.context = context;
        setTAG(TAG);
    }

    public WebAppInterface(Activity context, String TAG, Handler handler) {
        this.context = context;
        setTAG(TAG);
        this.mHandler = handler;
    }

    /**
     * To get TAGs.
     *
     * @return TAG.
     */
    public String getTAG() {
        return TAG;
    }

    /**
     * To set TAG.
     *
     * @param TAG
     */
    public void setTAG(String TAG) {
        this.TAG = TAG;
    }


    @JavascriptInterface
    public void Finish(String state) {
        LogUtil.d("state" + state);
        // Only state "1" opens the authentication screen before the fade; any other value, null
        // included, only fades, and "1".equals never throws on null.
        if ("1".equals(state)) {
            AuthenticaActivity.startAuthenticaActivity(context);
            AnimationUtils.animFade(context, 1);
        }else{
            AnimationUtils.animFade(context, 1);
        }
    }

    public String failurl = "";


    @JavascriptInterface
    public void userLogin(String url) {
        // The url argument is not used; the result comes back to this Activity under request code
        // 1 with the extra state set to "h5".
        context.startActivityForResult(new Intent(context, loginActivity.class).putExtra("state", "h5"), 1);
    }

    private int one = 0;

    @JavascriptInterface
    public void editPayPwd(final String url, final String allPrice, final String orderNo, final String phone) {
        // Bridge calls arrive off the UI thread, so the static fields are written and the popup
        // shown on the main looper, with the fields set before the popup opens.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BrowerActivity.url = url;
                BrowerActivity.allPrice = allPrice;
                BrowerActivity.orderNo = orderNo;
                BrowerActivity.phone = phone;
                BrowerActivity.pop.showPopWindow(context, context, BrowerActivity.ll_activity_pay_pwd_key);
            }
        });
    }
}
