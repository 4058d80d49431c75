/*
 * Walks the app from its launcher screen to the home screen by building each screen that the
 * previous one started, resolving every intent to a concrete class in start(). Once home is up, it
 * waits for the banner to hold one item per seeded slide and for the first slide's image to load,
 * then draws the whole window into a bitmap and saves it.
 */
package com.soldetia.guangxitong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.soldetia.guangxitong.view.activity.initSplash.guangGaoActivity;
import com.soldetia.guangxitong.view.activity.main.PageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app (see README): the backend stand-in (BackendTest), then the manifest's launcher, going
 * on as a user does (the guide's join button) until home shows the server's slides, and draws home
 * to target/app.png. Not a test: surefire runs it only when named (-Dtest=RunApp).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp extends BackendTest {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is rewritten to carry the component it resolves to, because start()
        // reads the class name from the intent's component.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(launcher.setComponent(launcher.resolveActivity(context.getPackageManager())));
        // Each pass builds whatever the current screen started, so a screen that starts nothing
        // ends the run with an exception in start().
        while (!(activity instanceof PageActivity)) {
            // Only the guide screen needs a tap before it starts the next one; any other screen
            // must already have started its successor by the time setup() returns.
            if (activity instanceof guangGaoActivity) {
                ((BGABanner) activity.findViewById(R.id.mBGABanner)).setCurrentItem(3);
                activity.findViewById(R.id.imgJion).performClick();
            }
            activity = start(shadowOf(activity).getNextStartedActivity());
        }
        final BGABanner banner = activity.findViewById(R.id.mBGABanner);
        // The banner fills from the server's reply, so the run polls until its item count equals
        // the number of seeded slides.
        await(() -> banner.getItemCount() == server.store.slides.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Slide images load after the items exist, so this is a separate wait for the first image
        // view to get a drawable.
        await(() -> banner.getItemImageView(0).getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out decor size; under the qualifiers that screen is 360x640 dp
        // at xhdpi, which is 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/app.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
