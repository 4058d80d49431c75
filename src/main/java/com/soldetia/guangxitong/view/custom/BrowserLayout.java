/*
 * Wraps a WebView under a thin horizontal progress bar and forwards its page events. When a page
 * starts, the WebViewClient shows the bar and a loading dialog that is created on first use; when
 * the page finishes, it hides both. The WebChromeClient feeds load progress into the bar and
 * passes titles to the listener. Callers load pages, go back and add JavaScript objects through
 * this wrapper, and call ondestory when the screen closes.
 */
package com.soldetia.guangxitong.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 网页容器: a thin progress bar over a WebView. Pages open inside the WebView with JavaScript on;
 * a loading dialog shows while a page loads, and the page title and load errors go to the
 * listener given in setWebViewTitle.
 */
public class BrowserLayout extends LinearLayout {

    /**
     * Callbacks for the host screen; each call is skipped while no listener has been set.
     */
    public interface webTitleOnListener {
        void webTitle(String title);

        void errorWeb();
    }

    private final ProgressBar progressBar;
    private final WebView webView;
    private webTitleOnListener listener;
    /**
     * Stays null until the first page starts, then is kept for later pages; dismissDialog checks
     * for null.
     */
    private LoadingProgress loadingProgress;

    public BrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The bar is 3dp tall: at density 2.0 it is (int) (3 * 2.0) = 6 pixels.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Height 0 with weight 1 gives the WebView all the height the bar leaves.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(VISIBLE);
                if (loadingProgress == null) {
                    loadingProgress = LoadingProgress.createDialog(getContext());
                }
                loadingProgress.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(GONE);
                // Dismisses the dialog only if it is showing, so a finish with no matching start
                // does nothing.
                dismissDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // An error only reaches the listener; the bar and the dialog are left for
                // onPageFinished to hide.
                if (listener != null) {
                    listener.errorWeb();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100, which matches the bar's max of 100.
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    listener.webTitle(title);
                }
            }
        });
    }

    public void setWebViewTitle(webTitleOnListener listener) {
        this.listener = listener;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }

    public void addJavascriptInterface(Object object, String name) {
        // Page JavaScript reaches the object under the given name once the next page loads.
        webView.addJavascriptInterface(object, name);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void dismissDialog() {
        if (loadingProgress != null && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
    }

    /** Frees the WebView when the screen closes. */
    public void ondestory() {
        // Dismisses the dialog first, then detaches the WebView before destroying it; no page can
        // be loaded after this.
        dismissDialog();
        removeView(webView);
        webView.destroy();
    }
}
