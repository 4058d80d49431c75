/*
 * Base for screens built on TakePhotoActivity. onCreate lets TakePhotoActivity set up first, then
 * runs BaseActivity.setUp for stack, layout, injection and status bar, then initView, initDate and
 * initListeter.
 */
package com.soldetia.guangxitong.base;

import android.os.Bundle;

import com.jph.takephoto.app.TakePhotoActivity;
import com.soldetia.guangxitong.Utils.AppManager;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;

/**
 * BaseActivity for the photo screens: the same steps (BaseActivity.setUp), over TakePhoto's activity.
 */
public abstract class BaseActivity2 extends TakePhotoActivity {
    /**
     * Created by setUp for this screen and ready before initView runs.
     */
    protected DialogCustomUtils dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = BaseActivity.setUp(this, getContentId(), statusColor());
        initView();
        initDate();
        initListeter();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().finishActivity(this);
        super.onDestroy();
    }

    protected abstract int getContentId();

    protected abstract void initView();

    protected abstract void initDate();

    protected abstract void initListeter();

    /**
     * Abstract here, unlike BaseActivity's default, so every photo screen must declare it;
     * returning 0 still keeps the theme's colour.
     */
    protected abstract int statusColor();
}
