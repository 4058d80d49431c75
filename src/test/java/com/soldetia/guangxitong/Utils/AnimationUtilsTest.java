/*
 * Checks that AnimationUtils.animPushup, given a plain activity and 1, finishes the activity and
 * queues the push-up enter and exit animations, reading both back through Robolectric's activity
 * shadow.
 */
package com.soldetia.guangxitong.Utils;

import android.app.Activity;

import com.soldetia.guangxitong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnimationUtilsTest {
    @Test
    public void pushUpFinishesAndSetsTheTransition() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AnimationUtils.animPushup(activity, 1);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.push_up_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_up_out, shadow.getPendingTransitionExitAnimationResourceId());
    }
}
