package com.soldetia.guangxitong.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.soldetia.guangxitong.Utils.AppManager;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;

import org.xutils.x;

/**
 * Base of the screens: sets the layout from getContentId, injects the @ViewInject fields and @Event
 * methods, colours the status bar, keeps the screen on the AppManager stack, then runs initView,
 * initDate and initListeter in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected DialogCustomUtils dialog;
    protected Bundle getsavedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for subclasses, since initView and the later steps get no Bundle.
        getsavedInstanceState = savedInstanceState;
        // The layout is set and fields injected here, before initView reads them.
        dialog = setUp(this, getContentId(), statusColor());
        initView();
        initDate();
        initListeter();
    }

    @Override
    protected void onDestroy() {
        // Leaves the AppManager stack before super.onDestroy.
        AppManager.getInstance().finishActivity(this);
        super.onDestroy();
    }

    /**
     * The steps both base activities take before initView: stack, layout, injection, status bar. Returns the
     * screen's dialog.
     */
    static DialogCustomUtils setUp(AppCompatActivity activity, int contentId, int statusColor) {
        // Pushed first, so the screen is on the stack before its layout exists.
        AppManager.getInstance().addActivity(activity);
        activity.setContentView(contentId);
        // Injection looks views up in the content view, so it must come after setContentView.
        x.view().inject(activity);
        // 0 keeps the theme's status bar colour.
        if (statusColor != 0) {
            systemBarStatus(activity, statusColor);
        }
        return new DialogCustomUtils(activity);
    }

    /**
     * Colours the status bar with the given colour resource.
     */
    protected void systemBarStatus(int colorId) {
        systemBarStatus(this, colorId);
    }

    private static void systemBarStatus(AppCompatActivity activity, int colorId) {
        // setStatusBarColor exists only from API 21. Older devices keep the theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorId));
        }
    }

    protected abstract int getContentId();

    protected abstract void initView();

    protected abstract void initDate();

    protected abstract void initListeter();

    /**
     * The status bar colour resource, or 0 to keep the theme's.
     */
    protected int statusColor() {
        return 0;
    }
}
