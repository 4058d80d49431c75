package com.soldetia.guangxitong.view.activity.initSplash;

import android.app.Activity;
import android.os.Bundle;

import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.view.activity.main.PageActivity;

/**
 * Launcher: the first run opens the guide, which stores "isFirst"; later runs go straight home.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default false sends a fresh install to the guide; the guide sets the flag true.
        if (UtilSP.getBooleanData(this, "isFirst", false)) {
            PageActivity.startPageActivity(this);
        } else {
            guangGaoActivity.joinguangGaoActivity(this);
        }
    }
}
