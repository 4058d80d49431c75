package com.soldetia.guangxitong;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the screen tests: follow a started screen, tap like a finger, read shown texts. */
public final class Screens {
    private Screens() {
    }

    /** Builds the screen that `from` started last; it must be of the given type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Checking the class name first makes a wrong screen fail with both names shown. With no
        // started screen, i is null.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** Taps an @Event view as a person does: xUtils drops a click within 300 ms (wall clock) of the last one. */
    public static void tap(Activity a, int id) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        a.findViewById(id).performClick();
        // Runs the work the click posted, so its effects are visible to the caller.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap on the middle of v: the touch goes to whichever view takes it there. */
    public static void tap(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // Centre of v in window coordinates. Dispatching from the root means the touch goes to
        // whatever view wins the hit test there, which may be a view lying over v.
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, making this a short press.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses and releases a hardware key on the screen. */
    public static void press(Activity a, int keyCode) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A slow finger pull down across v, as for pull to refresh. */
    public static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        // From y = 50 there are ten moves 40 px apart, 100 ms apart, reaching y = 450 at 1000 ms;
        // the up follows at 2000 ms. The looper is not idled afterwards.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, 50 + 40 * i, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 450, 0));
    }

    /** The texts of the shown TextViews with this id under root, in layout order. */
    public static List<String> shown(View root, int id) {
        List<String> out = new ArrayList<>();
        // The cast assumes every view with this id is a TextView. isShown also requires every
        // ancestor to be visible.
        if (root.getId() == id && root.isShown()) out.add(((TextView) root).getText().toString());
        // Depth-first, parent before children, which gives layout order.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(shown(((ViewGroup) root).getChildAt(i), id));
        return out;
    }
}
