/*
 * Shows a web page inside BrowserLayout, loading the "content" extra as its URL; ZhimaActivity
 * supplies the string returned by its authorization request. JavaScript is enabled, a
 * WebAppInterface is exposed to page scripts as local_obj, the toolbar title follows the page
 * title, the back key walks through page history first, and onDestroy hands cleanup to the browser
 * layout.
 */
package com.soldetia.guangxitong.view.activity.zhima;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.view.custom.BrowserLayout;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.xInterface.WebAppInterface;

import org.xutils.view.annotation.ViewInject;

public class ZhimaShouquanActivity extends BaseActivity {

    @ViewInject(R.id.mBrowserLayout)
    private BrowserLayout mBrowserLayout;
    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;


    public static void startZhimaShouquanActivity(Activity activity, String content) {
        activity.startActivity(new Intent(activity, ZhimaShouquanActivity.class).putExtra("content", content));
        // The zoom animation is applied on the calling activity right after the start request.
        AnimationUtils.animzoom(activity, 1);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_zhima_shouquan;
    }

    @Override
    protected void initView() {
        // Enabled before loadUrl so scripts on the first page can run.
        mBrowserLayout.getWebView().getSettings().setJavaScriptEnabled(true);
        mBrowserLayout.loadUrl(getIntent().getStringExtra("content"));
        // Page scripts reach this object under the name local_obj.
        mBrowserLayout.addJavascriptInterface(new WebAppInterface(this), "local_obj");
        mBrowserLayout.setWebViewTitle(new BrowserLayout.webTitleOnListener() {
            @Override
            public void webTitle(String title) {
                mGtoolsBar.setTitle(title);
            }

            // A failed load triggers no action on this screen.
            @Override
            public void errorWeb() {

            }
        });
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(ZhimaShouquanActivity.this, 1);
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is one, and only then closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserLayout.canGoBack()) {
            mBrowserLayout.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(), so the browser layout's own cleanup is the last step.
        mBrowserLayout.ondestory();
    }
}
