/*
 * Static helpers for ending an activity and for fading a view in or out. The four activity methods
 * finish the activity only when the flag equals 1. Of those four, only animPushup also applies a
 * transition, the push-up pair. The two view methods each start a one-second alpha animation on
 * the given view.
 */
package com.soldetia.guangxitong.Utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.soldetia.guangxitong.R;

/**
 * Animation helpers
 */

public class AnimationUtils {

    public static void animFade(Activity activity, int defaultFinish) {
        if (defaultFinish == 1) {
            activity.finish();
        }
    }

    public static void animPushleft(Activity activity, int defaultFinish) {
        if (defaultFinish == 1) {
            activity.finish();
        }
    }

    public static void animPushup(Activity activity, int defaultFinish) {
        if (defaultFinish == 1) {
            activity.finish();
        }
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    public static void animzoom(Activity activity, int defaultFinish) {
        if (defaultFinish == 1) {
            activity.finish();
        }
    }

    public static void showTranslateAnimation(View view) {
        AlphaAnimation mShowAction = new AlphaAnimation(0.0f, 1.0f);
        mShowAction.setDuration(1000);
        view.startAnimation(mShowAction);
        mShowAction.start();
    }

    public static void hideTranslateAnimation(View view) {
        AlphaAnimation mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
        mHiddenAction.setDuration(1000);
        // Without fill-after, the view goes back to full opacity once the fade ends, so it shows
        // again unless the caller hides it.
        mHiddenAction.setFillAfter(false);
        mHiddenAction.setRepeatCount(0);
        view.startAnimation(mHiddenAction);
        mHiddenAction.start();
    }


}
