/*
 * Shows the trade-password popup over a bare activity, presses its keys by their labels, and logs
 * every callback into calls. The test checks that nothing reaches the caller until the sixth
 * digit, that the delete key drops the last digit, and that the popup closes once the password is
 * handed over.
 */
package com.soldetia.guangxitong.Utils.key;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TradePwdPopUtilsTest {
    /**
     * The callbacks write into this list in order: the password itself, or the marker "forget" or
     * "cancel" for the other two.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void theSixthDigitHandsThePasswordToTheCaller() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TradePwdPopUtils pop = new TradePwdPopUtils();
        pop.setCallBackTradePwd(new TradePwdPopUtils.CallBackTradePwd() {
            @Override
            public void callBaceTradePwd(String pwd) {
                calls.add(pwd);
            }

            @Override
            public void callFromAtoB() {
                calls.add("forget");
            }

            @Override
            public void cancell() {
                calls.add("cancel");
            }
        });
        pop.showPopWindow(activity, activity, activity.findViewById(android.R.id.content));
        // The popup is read back as the application's latest popup window.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Trace: 1, 2 and 9 are typed, the delete key removes the 9, and then 3, 4 and 5 follow,
        // leaving the five digits 12345 with no callback yet.
        for (String key : new String[]{"1", "2", "9", "删除", "3", "4", "5"}) {
            press(window, key);
        }
        assertTrue(calls.isEmpty());
        // The sixth digit completes 123456, which must be the only callback, and the window must
        // close.
        press(window, "6");
        assertEquals(asList("123456"), calls);
        assertFalse(window.isShowing());
    }

    private static void press(PopupWindow window, String key) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text that contains the key, ignoring case, so the loop
        // below keeps only a view whose whole label equals it.
        window.getContentView().findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (key.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + key);
    }
}
