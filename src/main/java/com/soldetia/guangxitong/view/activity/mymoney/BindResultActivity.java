/*
 * Shows an HTML string from the content extra in an embedded web view and copies the page title
 * into the toolbar. The launcher puts the string on the intent, and initView loads it with
 * JavaScript enabled. The back key steps through the web history before it leaves the screen.
 */
package com.soldetia.guangxitong.view.activity.mymoney;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.view.custom.BrowserLayout;
import com.soldetia.guangxitong.view.custom.GtoolsBar;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description:绑定银行卡结果
 */

public class BindResultActivity extends BaseActivity {
    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.mBrowserLayout)
    private BrowserLayout mBrowserLayout;

    /**
     * content is loaded as the page body itself, so it must be HTML markup and not an address.
     */
    public static void startBindResultActivity(Activity activity, String content) {
        activity.startActivity(new Intent(activity, BindResultActivity.class).putExtra("content", content));
        AnimationUtils.animzoom(activity, 1);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_bind_result;
    }

    @Override
    protected void initView() {
        mBrowserLayout.getWebView().getSettings().setJavaScriptEnabled(true);
        // utf-8 is the fallback encoding for pages that do not declare one.
        mBrowserLayout.getWebView().getSettings().setDefaultTextEncodingName("utf-8");
        // The extra is the HTML body; it comes with no address of its own to serve as base URL.
        mBrowserLayout.getWebView().loadDataWithBaseURL(null, getIntent().getStringExtra("content"), "text/html", "UTF-8", null);
        // Each title the page reports replaces the toolbar title; the error callback does nothing.
        mBrowserLayout.setWebViewTitle(new BrowserLayout.webTitleOnListener() {
            @Override
            public void webTitle(String title) {
                mGtoolsBar.setTitle(title);
            }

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
        // Unlike the back key, the toolbar's back arrow leaves the screen at once without stepping
        // through the web history.
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(BindResultActivity.this, 1);
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the web history first and closes the screen only when no page
        // remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserLayout.canGoBack()) {
            mBrowserLayout.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
