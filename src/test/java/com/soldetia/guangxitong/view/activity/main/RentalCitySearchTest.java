/*
 * Exercises the rental page (PageActivity) together with its city picker (CityActivity) and site
 * search (SearchActivity). The tests log a user in, create the home screen and wait for its order
 * query before they act. Screens opened for a result are built by hand from the intent home
 * started, and their result code and intent are handed back through receiveResult, because
 * Robolectric does not link the two activities itself. List rows exist only after an explicit
 * measure and layout, so the lay helper runs before any row is read. Static state on PageActivity
 * and DialogCustomUtils is reset before each test.
 */
package com.soldetia.guangxitong.view.activity.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.soldetia.guangxitong.BackendTest;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.entity.NetsiteEntity;
import com.soldetia.guangxitong.view.activity.gaode.GDMapActivity;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.soldetia.guangxitong.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A2: rental page (J3), city choice (J4), site search (J5). */
public class RentalCitySearchTest extends BackendTest {
    @Before
    public void setUp() {
        server.store.reset();
        // The DialogCustomUtils instance and PageActivity.mCity are static, so values left from an
        // earlier test would carry over without this reset.
        DialogCustomUtils.instance = null;
        PageActivity.mCity = "";
    }

    /** Home for a logged-in user without an order; location allowed once home has asked. */
    private static PageActivity home() {
        return homeController().get();
    }

    private static ActivityController<PageActivity> homeController() {
        login(RuntimeEnvironment.getApplication(), "13800000002");
        ActivityController<PageActivity> c = Robolectric.buildActivity(PageActivity.class).setup();
        // This takes the intent home started during setup off the queue, so later
        // getNextStartedActivity calls see only what the test's own clicks start.
        shadowOf(c.get()).getNextStartedActivity();
        // Location is granted only after home has already asked, matching the doc comment's
        // "allowed once home has asked".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Home is ready once its order query has stored -1 in userOrderstate, the value this
        // order-less user ends up with.
        await(() -> UtilSP.getIntData(c.get(), "userOrderstate", 0) == -1);
        return c;
    }

    /** Picks day (0 = today) at hh:00 in the picker the time field opens; returns "yyyy-MM-dd HH:mm". */
    private static String pickTime(Activity home, int field, int day, int hour) {
        home.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ListView) picker.findViewById(R.id.wvDate)).setItemChecked(day, true);
        ((ListView) picker.findViewById(R.id.wvHour)).setItemChecked(hour, true);
        ((ListView) picker.findViewById(R.id.wvMinute)).setItemChecked(0, true);
        // The picker is read by index. Date row `day` counts from today, hour row `hour` gives the
        // hour, and minute row 0 gives minute 00.
        picker.findViewById(R.id.btnDateOk).performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, day);
        // The expected text is rebuilt the same way. For example, day 1 and hour 9 give tomorrow's
        // date followed by " 09:00".
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()) + String.format(" %02d:00", hour);
    }

    private static SearchActivity search(Intent intent) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The list is filled asynchronously, so the helper waits until the adapter has at least
        // one site.
        await(() -> rows(search).getAdapter().getItemCount() > 0);
        return search;
    }

    private static RecyclerView rows(SearchActivity search) {
        // The RecyclerView is the second child (index 1) of the mNRecyclerView container.
        return (RecyclerView) ((ViewGroup) search.findViewById(R.id.mNRecyclerView)).getChildAt(1);
    }

    /** Searches the keyword and waits for the list to show n sites. */
    private static void find(SearchActivity search, String keyword, int n) {
        ((EditText) search.findViewById(R.id.etsearch)).setText(keyword);
        search.findViewById(R.id.tvserch).performClick();
        // The helper waits for the exact count n, not just any change, so an earlier non-empty
        // list does not satisfy the wait.
        await(() -> rows(search).getAdapter().getItemCount() == n);
    }

    /** Site row i. */
    private static View row(SearchActivity search, int i) {
        lay(rows(search));
        // Without the layout done just before, no view holder exists yet and
        // findViewHolderForAdapterPosition would return null.
        return rows(search).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Lays the list out (the paused looper runs no frames) so its rows exist. */
    private static void lay(View list) {
        // The sizes are fixed and EXACTLY at 720×1280, large enough to lay out every row these
        // lists hold.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvSiteName)).getText().toString();
    }

    /** Taps the site field, finds the keyword in the search screen that opens, picks the one site. */
    private static void pickSite(PageActivity home, int field, String keyword) {
        tap(home, field);
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), open.intent.getComponent().getClassName());
        SearchActivity search = search(open.intent);
        find(search, keyword, 1);
        row(search, 0).performClick();
        // Passing the search screen's result back to home stands in for the system returning to
        // it, and this fills the tapped field.
        shadowOf(home).receiveResult(open.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void takeAndReturnTimesSitesAndSeatsOpenMapWithThem() {
        PageActivity home = home();
        String take = pickTime(home, R.id.tvquche, 1, 9);
        String back = pickTime(home, R.id.tvhuanche, 2, 18);
        pickSite(home, R.id.tvFrom, "民族");
        pickSite(home, R.id.tvTo, "会展");
        // Clicking rbQi leads to the seat count of 7 checked below, while the return site chosen
        // before it is kept.
        home.findViewById(R.id.rbQi).performClick();
        assertEquals("会展中心站", ((TextView) home.findViewById(R.id.tvTo)).getText().toString());
        tap(home, R.id.btnSend);
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(GDMapActivity.class.getName(), map.getComponent().getClassName());
        Bundle extras = map.getExtras();
        assertEquals(7, extras.getInt("seat"));
        assertEquals(take, extras.getString("tvquche"));
        assertEquals(back, extras.getString("tvhuanche"));
        // The sites travel as AMapLocation parcelables. Satellites carries 1 for the take site and
        // 2 for the return site, and the other fields carry the site's address and coordinates.
        AMapLocation from = extras.getParcelable("AMapLocaiton"), to = extras.getParcelable("AMapLocaiton2");
        assertEquals("民族大道站", from.getAddress());
        assertEquals(1, from.getSatellites());
        assertEquals(22.8170, from.getLatitude(), 1e-9);
        assertEquals("会展中心站", to.getAddress());
        assertEquals(2, to.getSatellites());
        assertEquals(108.3800, to.getLongitude(), 1e-9);
    }

    /** The user's answer to the screen's open permission prompt, as the system hands it back. */
    private static void answer(Activity a, int result) {
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        // The permission request appears as an activity started for a result. Its names extra
        // gives how many results the reply must carry.
        String[] names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, result);
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void locationDeniedAtStartIsAskedForOnSendAndGrantingItOpensMap() {
        login(RuntimeEnvironment.getApplication(), "13800000002");
        PageActivity home = Robolectric.buildActivity(PageActivity.class).setup().get();
        // The permission prompt opened at start is answered with a denial before the order query
        // finishes.
        answer(home, PackageManager.PERMISSION_DENIED);
        await(() -> UtilSP.getIntData(home, "userOrderstate", 0) == -1);
        pickTime(home, R.id.tvquche, 1, 9);
        pickTime(home, R.id.tvhuanche, 2, 18);
        pickSite(home, R.id.tvFrom, "民族");
        pickSite(home, R.id.tvTo, "会展");
        tap(home, R.id.btnSend);
        // The shadow application grants the permission before the GRANTED answer is delivered, so
        // the app's permission state agrees with the reply.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        answer(home, PackageManager.PERMISSION_GRANTED);
        assertEquals(GDMapActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returnTimeBeforeTakeTimeIsRefused() {
        PageActivity home = home();
        // The take time is two days ahead and the return time one day ahead, so the return time
        // comes first. Home must show its message dialog and start nothing.
        pickTime(home, R.id.tvquche, 2, 9);
        pickTime(home, R.id.tvhuanche, 1, 9);
        tap(home, R.id.btnSend);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("还车时间应大于取车时间!", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void twoServerCitiesListedClosedOneRefusedOpenPickReachesHomeTitle_rentalDialogsStayOnHome() {
        synchronized (server.store) {
            // The clear removes the entries at indices 3 and 4 first, so the following remove(1)
            // still hits the original index 1. Three cities are dropped in total.
            server.store.cities.subList(3, 5).clear();
            server.store.cities.remove(1);
        }
        ActivityController<PageActivity> homeController = homeController();
        PageActivity home = homeController.get();
        home.findViewById(R.id.tv_Title).performClick();
        // Home is paused while CityActivity is in front and resumed after the result is delivered,
        // as the system would do.
        homeController.pause();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        CityActivity city = Robolectric.buildActivity(CityActivity.class, open.intent).setup().get();
        ListView list = city.findViewById(R.id.listview_all_city);
        // The list is ready once it holds six rows, after the server's city reply.
        await(() -> list.getCount() == 6);
        lay(list);
        assertEquals("柳州", ((TextView) list.getChildAt(3)).getText().toString());
        assertEquals("南宁", ((TextView) list.getChildAt(5)).getText().toString());
        // A city that is not open shows a message dialog and keeps the picker open; an open city
        // finishes the picker with a result.
        list.getChildAt(3).performClick();
        assertEquals("当前城市尚未开通服务！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
        assertFalse(city.isFinishing());
        list.getChildAt(5).performClick();
        assertTrue(city.isFinishing());
        shadowOf(home).receiveResult(open.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        homeController.resume();
        assertEquals("南宁", ((TextView) home.findViewById(R.id.tv_Title)).getText().toString());
        assertEquals("南宁", PageActivity.mCity);
        tap(home, R.id.btnSend);
        List<Context> owners = new ArrayList<>(); // of the shown dialogs that ask for the take time
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(R.id.tv_title);
            // Only dialogs that are still showing and carry the take-time prompt title are
            // counted.
            if (!d.isShowing() || title == null || !"请选择取车时间".equals(title.getText().toString())) continue;
            Context owner = d.getContext();
            while (!(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            owners.add(owner);
        }
        // Exactly one such dialog must show, and home must own it, not the finished city picker.
        assertEquals(Collections.singletonList(home), owners);
    }

    @Test
    public void nearbySitesThenHotLabelAndKeywordFindOnlyMatchesAndPickGoesBack() {
        // The saved coordinates are the position from which the search screen lists nearby sites
        // before any keyword is typed.
        UtilSP.savaData(RuntimeEnvironment.getApplication(), "latitude", "22.8120");
        UtilSP.savaData(RuntimeEnvironment.getApplication(), "longitude", "108.3800");
        SearchActivity search = search(new Intent());
        assertEquals(3, rows(search).getAdapter().getItemCount());
        assertEquals("会展中心站", name(row(search, 0)));
        GridView labels = search.findViewById(R.id.mGridView);
        lay(labels);
        // The third hot label (index 2) filters the list down to two sites.
        labels.getChildAt(2).findViewById(R.id.tvTitle).performClick();
        await(() -> rows(search).getAdapter().getItemCount() == 2);
        assertEquals("南宁东站", name(row(search, 0)));
        assertEquals("桂林站", name(row(search, 1)));
        find(search, "中心", 1);
        View site = row(search, 0);
        assertEquals("会展中心站", name(site));
        site.performClick();
        assertTrue(search.isFinishing());
        // Picking a site finishes search with result code 2 and puts the site bean in the
        // "listBean" extra.
        assertEquals(2, shadowOf(search).getResultCode());
        assertEquals("会展中心站", ((NetsiteEntity.DataBean.SiteListBean.ListBean) shadowOf(search).getResultIntent()
                .getSerializableExtra("listBean")).getSiteName());
    }
}
