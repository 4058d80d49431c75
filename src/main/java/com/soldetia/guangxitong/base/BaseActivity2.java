package com.soldetia.guangxitong.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.jph.takephoto.app.TakePhotoActivity;
import com.soldetia.guangxitong.Utils.AppManager;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;

import org.xutils.x;

/**
 * BaseActivity for the photo screens: the same steps, over TakePhoto's activity.
 */
public abstract class BaseActivity2 extends TakePhotoActivity {
    protected DialogCustomUtils dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(getContentId());
        x.view().inject(this);
        dialog = new DialogCustomUtils(this);
        if (statusColor() != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, statusColor()));
        }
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

    protected abstract int statusColor();
}
