package com.soldetia.guangxitong.base;

import android.app.Application;

import org.xutils.x;

/**
 * The app's Application: initialises xUtils (HTTP, view injection) for every screen.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any xUtils call, including BaseActivity's view injection.
        x.Ext.init(this);
    }
}
