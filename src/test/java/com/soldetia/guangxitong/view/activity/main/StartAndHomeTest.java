/*
 * Covers app start (splash and guide) and the home screen's startup work: the location fix, the
 * banner, the update check, the stored open order, and leaving with the back key. The amap.*
 * system properties supply the location fix these tests expect. The tests that set them clear them
 * and revoke the location permission in finally blocks, so later tests start without a fix or a
 * grant. Each home() call builds a fresh PageActivity, which repeats its server calls.
 */
package com.soldetia.guangxitong.view.activity.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldetia.guangxitong.BackendTest;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.baseUrl;
import com.soldetia.guangxitong.api.apiService;
import com.soldetia.guangxitong.view.activity.initSplash.SplashActivity;
import com.soldetia.guangxitong.view.activity.initSplash.guangGaoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Store;
import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: start (J1) and home (J2). */
public class StartAndHomeTest extends BackendTest {
    private static String next(Activity a) {
        // getNextStartedActivity returns null when nothing was started, so this helper throws in
        // that case instead of returning a name.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static PageActivity home() {
        return Robolectric.buildActivity(PageActivity.class).setup().get();
    }

    @Test
    public void firstStartShowsGuideWhoseLastImageJoinsHomeLaterStartsGoHome() {
        // The first start goes to the guide, while the second SplashActivity at the end of the
        // test goes straight to home.
        assertEquals(guangGaoActivity.class.getName(), next(Robolectric.setupActivity(SplashActivity.class)));
        guangGaoActivity guide = Robolectric.setupActivity(guangGaoActivity.class);
        BGABanner banner = guide.findViewById(R.id.mBGABanner);
        View join = guide.findViewById(R.id.imgJion);
        // The join button shows only on the last image (index 3) and hides again when the banner
        // moves back to index 2.
        banner.setCurrentItem(3);
        assertEquals(View.VISIBLE, join.getVisibility());
        banner.setCurrentItem(2);
        assertEquals(View.GONE, join.getVisibility());
        banner.setCurrentItem(3);
        join.performClick();
        assertEquals(PageActivity.class.getName(), next(guide));
        assertEquals(PageActivity.class.getName(), next(Robolectric.setupActivity(SplashActivity.class)));
    }

    @Test
    public void cityTitleComesFromTheFixWhenLocationIsAllowedAtStart() {
        // mIAMapLoaction is static, so clearing it makes this home register as the first one.
        PageActivity.mIAMapLoaction = null; // a fresh process: no rental page has registered yet
        System.setProperty("amap.latitude", "22.817");
        System.setProperty("amap.longitude", "108.366");
        System.setProperty("amap.city", "南宁市");
        System.setProperty("amap.address", "南宁市青秀区民族大道100号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        try {
            final PageActivity home = home();
            await(() -> "南宁市".equals(((TextView) home.findViewById(R.id.tv_Title)).getText().toString()));
            assertEquals("南宁市", PageActivity.mCity);
            assertEquals("南宁市青秀区民族大道100号", ((TextView) home.findViewById(R.id.tvFrom)).getText().toString());
        } finally {
            System.clearProperty("amap.latitude");
            System.clearProperty("amap.longitude");
            System.clearProperty("amap.city");
            System.clearProperty("amap.address");
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Test
    public void aClosedHomeStopsLocating() {
        // Without amap.latitude every fix fails, so home keeps retrying during the following 5
        // seconds of idle time.
        System.clearProperty("amap.latitude"); // the phone can't locate: fixes fail
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<PageActivity> home = Robolectric.buildActivity(PageActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        home.pause().stop().destroy();
        // A good fix becomes available only after home is destroyed. An empty "latitude" value
        // afterwards shows that no attempt was still running.
        System.setProperty("amap.latitude", "22.817");
        System.setProperty("amap.longitude", "108.366");
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals("", UtilSP.getStringData(RuntimeEnvironment.getApplication(), "latitude", ""));
        } finally {
            System.clearProperty("amap.latitude");
            System.clearProperty("amap.longitude");
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Test
    public void bannerHoldsServerSlidesAndBundledImageWhenServerFails() {
        final BGABanner banner = home().findViewById(R.id.mBGABanner);
        // The banner holds one item per store slide, and its tips come from each slide's
        // "headline".
        await(() -> banner.getItemCount() == server.store.slides.size());
        assertEquals(server.store.slides.get(1).get("headline"), banner.getTips().get(1));
        String slider = baseUrl.getSlider;
        // baseUrl.getSlider is static, so it is pointed at an unknown path for the second home and
        // restored in finally.
        baseUrl.getSlider = baseUrl.baseUrl + "/no/such/call";
        try {
            final BGABanner fallback = home().findViewById(R.id.mBGABanner);
            await(() -> fallback.getItemCount() == 1);
            // When the slider call fails, the banner falls back to the single bundled image
            // R.mipmap.banner.
            assertEquals(R.mipmap.banner, shadowOf(fallback.getItemImageView(0).getDrawable()).getCreatedFromResId());
        } finally {
            baseUrl.getSlider = slider;
        }
    }

    @Test
    public void updateDialogOnlyWhenServerVersionIsAboveAppVersion() throws Exception {
        final BGABanner banner = home().findViewById(R.id.mBGABanner);
        await(() -> banner.getItemCount() == 2);
        // The wait for slides is not enough, so the test sleeps and then drains the main looper so
        // the version reply is handled before checking that no dialog appeared.
        Thread.sleep(500); // the version reply comes along with the slides
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A server versionId of 2 makes the next home show the upgrade dialog, while 1 showed
        // none. The value is reset in finally because the store object is shared.
        server.store.versionId = 2;
        try {
            home();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            server.store.versionId = 1;
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本升级", shadowOf(dialog).getTitle());
    }

    @Test
    public void storesUsersOpenOrder_aLaterFixKeepsItsTakeSite() {
        server.store.reset();
        login(RuntimeEnvironment.getApplication(), "13800000001");
        apiService.generateOrder(1, 1, 1, "20000", 5000, "2030-01-01 09:00:00", 1, 2, "2030-01-01 12:00:00", new Handler());
        // generateOrder runs asynchronously, so the test waits until the store has an open order
        // for user 1.
        await(() -> server.store.openOrder(1) != null);
        final Store.Order order = server.store.openOrder(1);
        PageActivity home = home();
        // Home saves the order's number, state and car id in preferences and labels the send
        // button with the state text.
        await(() -> order.orderNo.equals(UtilSP.getStringData(home, "orderNo", "")));
        assertEquals(order.state, UtilSP.getIntData(home, "userOrderstate", -2));
        assertEquals(order.car.id, (long) UtilSP.getLongData(home, "carid", 0L));
        assertEquals("预约中", ((Button) home.findViewById(R.id.btnSend)).getText().toString());
        System.setProperty("amap.latitude", "22.9");
        System.setProperty("amap.longitude", "108.4");
        System.setProperty("amap.address", "南宁市西乡塘区大学路1号");
        try {
            // Calling the permission callback directly with request code 1 makes home locate
            // again, and the new latitude "22.9" shows that the fix was handled.
            home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
            await(() -> "22.9".equals(UtilSP.getStringData(home, "latitude", "")));
        } finally {
            System.clearProperty("amap.latitude");
            System.clearProperty("amap.longitude");
            System.clearProperty("amap.address");
        }
        // Even after the new fix, the from-field keeps the open order's take site name instead of
        // the new address.
        assertEquals(order.takePlaceNetSite.siteName, ((TextView) home.findViewById(R.id.tvFrom)).getText().toString());
    }

    @Test
    public void backAsksThenExits() {
        PageActivity home = home();
        // The first back press only opens the confirm dialog, and its OK button finishes home.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnok).performClick();
        assertTrue(home.isFinishing());
    }
}
