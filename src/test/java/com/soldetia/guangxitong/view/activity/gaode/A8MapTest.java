/*
 * Each test re-seeds the store and places the phone through the amap.* system properties; tests
 * that clear the latitude to lose the fix set it back afterwards. Helpers turn seeded sites into
 * AMapLocations, open the car search with a take site and a return site, wait for the free-car
 * list and lay it out, book the first car, and find dialogs by title prefix or detect the loading
 * spinner. The tests check the booked order and balance, the low-balance and under-review dialogs,
 * the discover map and food page, and the navigation endpoints.
 */
package com.soldetia.guangxitong.view.activity.gaode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.soldetia.guangxitong.BackendTest;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.view.activity.main.PageActivity;
import com.soldetia.guangxitong.view.activity.mymoney.RechargeActivity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;
import com.soldetia.guangxitong.view.custom.LoadingProgress;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Store;

import static com.soldetia.guangxitong.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A8: map and booking (J6), discover (J7), navigation (J8). The phone stands at 22.8180,108.3650. */
public class A8MapTest extends BackendTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server.store.reset();
        System.setProperty("amap.latitude", "22.8180");
        System.setProperty("amap.longitude", "108.3650");
        System.setProperty("amap.city", "南宁");
    }

    private static AMapLocation site(int id) {
        Store.Site s = server.store.sites.get(id);
        // The site's coordinates are parsed from its strings, and the site id travels in the
        // satellites field.
        AMapLocation l = new AMapLocation("");
        l.setLatitude(Double.parseDouble(s.siteLatitude));
        l.setLongitude(Double.parseDouble(s.siteLongitude));
        l.setSatellites(id);
        l.setCity(s.city);
        l.setAddress(s.siteName);
        return l;
    }

    /** The car search as RetalCartFragment opens it: 5 seats, take at site 1, return at site 2. */
    private static GDMapActivity map() {
        Bundle b = new Bundle();
        b.putInt("seat", 5);
        b.putString("tvquche", "2030-01-01 09:00");
        b.putString("tvhuanche", "2030-01-01 12:00");
        // The keys are spelled exactly as the search screen reads them.
        b.putParcelable("AMapLocaiton", site(1));
        b.putParcelable("AMapLocaiton2", site(2));
        return Robolectric.buildActivity(GDMapActivity.class, new Intent().putExtras(b)).setup().get();
    }

    /** Waits until the free-car list holds `cars` rows; returns row 0. */
    private static View firstCar(GDMapActivity a, int cars) {
        RecyclerView list = a.findViewById(R.id.mGListView);
        await(() -> list.getAdapter().getItemCount() == cars);
        // A RecyclerView creates no rows until it is measured and laid out. Without the forced
        // 800x800 layout, the view holder for position 0 would be null.
        int spec = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 800, 800);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Opens the first of the offered cars and taps "book"; returns its number. */
    private static String book(GDMapActivity a, int cars) {
        firstCar(a, cars).findViewById(R.id.rl_onclick).performClick();
        a.findViewById(R.id.btnYuyue).performClick();
        return ((TextView) a.findViewById(R.id.tv_Carname)).getText().toString();
    }

    private static Dialog dialogTitled(String prefix) {
        // Only the latest dialog is checked. Until one with a title exists, the lookup throws, and
        // await retries.
        await(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString().startsWith(prefix));
        return ShadowDialog.getLatestDialog();
    }

    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Whether a screen's loading spinner is up. */
    private static boolean spinning() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof LoadingProgress && d.isShowing()) return true;
        return false;
    }

    @Test
    public void bookingAFreeCarOrdersItOnTheServerAndNoLongerOffersIt() {
        login(app, "13800000001");
        GDMapActivity a = map();
        String carNum = book(a, 2);
        // 09:00 to 12:00 is 180 minutes at 0.30 yuan, plus the 1.5 km from site 1 to site 2 at 1 yuan.
        assertEquals("55元", ((TextView) a.findViewById(R.id.tv_YujiMoney)).getText().toString());
        // The estimate asserted above sums to 54 + 1.5 = 55.5 yuan and is shown as 55元, so the
        // fraction is dropped. The success dialog then confirms that the server took the booking.
        dialogTitled("预约成功");
        Store.Order order = server.store.openOrder(1);
        assertEquals(carNum, order.carNum);
        // The seeded balance of 100000 less the 25000 pledge leaves 75000.
        assertEquals(25000, order.cashPledge);
        assertEquals(2, order.besReturnNetSite.id);
        assertEquals(75000, server.store.user("13800000001").balance);
        // The same user now sees the booked car; another user no longer gets it offered.
        System.clearProperty("amap.latitude"); // the phone can't locate (a fresh start: no fix yet)
        // The static fix is cleared so the new screen cannot reuse the one from the first screen.
        GDMapActivity.mapLocation3 = null;
        GDMapActivity again = map();
        await(() -> carNum.equals(((TextView) again.findViewById(R.id.tv_CarNamey)).getText().toString()));
        tap(again, R.id.btnNav); // no route without the phone's fix
        assertNull(shadowOf(again).getNextStartedActivity());
        System.setProperty("amap.latitude", "22.8180");
        // The preference is reset so user 3 does not inherit user 1's order state.
        UtilSP.savaIntData(app, "userOrderstate", -1);
        login(app, "13800000003");
        TextView model = firstCar(map(), 1).findViewById(R.id.tv_xinghao);
        // The single row offered to user 3 must show a different model from the booked car.
        assertNotEquals(order.car.modelName, model.getText().toString());
    }

    @Test
    public void tooLowBalanceGets90004DialogThatOffersRecharge() {
        synchronized (server.store) {
            // 10000 is below the 25000 pledge charged in the booking test.
            server.store.user("13800000001").balance = 10000;
        }
        login(app, "13800000001");
        GDMapActivity a = map();
        book(a, 2);
        Dialog d = dialogTitled("您的余额不足");
        Button ok = d.findViewById(R.id.btnok);
        assertEquals("去充值", ok.getText().toString());
        ok.performClick();
        assertEquals(RechargeActivity.class.getName(), next(a));
        // After the refusal, no order exists for user 1.
        assertNull(server.store.openOrder(1));
    }

    @Test
    public void userUnderReviewGetsTheNoticeWithoutALoadingSpinner() {
        login(app, "13800000003");
        GDMapActivity a = map();
        // Waiting for the list and for its spinner to stop first means the final check sees only
        // what booking itself showed.
        firstCar(a, 2);
        await(() -> !spinning());
        book(a, 2);
        dialogTitled("您的实名认证正在审核中");
        assertFalse(spinning());
    }

    @Test
    public void discoverShowsTheUserOnTheMapAndTheMenuOpensThePages() throws Exception {
        AMapLocation here = site(1);
        Bundle b = new Bundle();
        b.putParcelable("mAMapLocation", here);
        GDFindActtivity f = Robolectric.buildActivity(GDFindActtivity.class, new Intent().putExtras(b)).setup().get();
        MapView mapView = f.findViewById(R.id.mMapView);
        // The map shows exactly one marker, placed at the passed location.
        assertEquals(1, mapView.getMap().markers.size());
        assertEquals(here.getLatitude(), mapView.getMap().markers.get(0).getPosition().latitude, 1e-9);
        System.clearProperty("amap.latitude"); // the phone can't locate now: reposition's spinner still goes
        // Three seconds of looper time let the screen's startup work settle before reposition is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        f.findViewById(R.id.imgReposition).performClick();
        // Even with no fix the spinner comes up, and three seconds later it is gone.
        assertTrue(spinning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(spinning());
        System.setProperty("amap.latitude", "22.8180");
        ViewGroup menu = f.findViewById(R.id.right_sector_menu);
        menu.getChildAt(0).performClick();
        Thread.sleep(400); // the menu ignores a tap that follows the last one within 300 ms
        menu.getChildAt(2).performClick();
        Intent food = shadowOf(f).getNextStartedActivity();
        assertEquals(BrowerActivity.class.getName(), food.getComponent().getClassName());
        // The food entry opens the browser screen with state "2".
        assertEquals("2", food.getStringExtra("state"));
        login(app, "13800000001"); // home's fix and city, as the food page asks for them
        UtilSP.savaData(app, "latitude", "22.8180");
        UtilSP.savaData(app, "longitude", "108.3650");
        PageActivity.mCity = "南宁";
        String page = loadedPage(Robolectric.buildActivity(BrowerActivity.class, food).setup().get());
        int first = page.indexOf("老友粉"), second = page.indexOf("柠檬鸭"), third = page.indexOf("中山路夜市");
        // The page must list these three items in this order and must not contain the fourth.
        assertTrue(page, 0 < first && first < second && second < third && !page.contains("桂林米粉"));
        String orderNo = null;
        // This finds user 1's lite order for the first item; if there are several, the last match
        // wins.
        for (Store.LiteOrder o : server.store.liteOrders) if (o.userId == 1 && o.item.name.equals("老友粉")) orderNo = o.orderNo;
        // The pay link on the page carries the price 15.00, that order's number and the user's
        // phone.
        assertTrue(page, page.contains("local_obj.editPayPwd(location.href,'15.00','" + orderNo + "','13800000001')"));
    }

    @Test
    public void goHereOnTheSiteMarkerNavigatesFromThePhoneToTheSite() {
        login(app, "13800000001");
        GDMapActivity a = map();
        // The wait ensures the screen has taken the phone's fix before the marker is tapped.
        await(() -> GDMapActivity.mapLocation3 != null);
        MapView mapView = a.findViewById(R.id.mMapView);
        // Tapping the map view's first child and then the navigation row starts GDNaviActivity.
        mapView.getChildAt(0).performClick();
        a.findViewById(R.id.llNavi).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(GDNaviActivity.class.getName(), intent.getComponent().getClassName());
        // Setting up the navigation screen hands its endpoints to the AMapNavi singleton: the
        // start is the phone's position and the end is the site's coordinates.
        Robolectric.buildActivity(GDNaviActivity.class, intent).setup();
        NaviLatLng from = AMapNavi.getInstance(app).getFrom().get(0), to = AMapNavi.getInstance(app).getTo().get(0);
        assertEquals(22.8180, from.getLatitude(), 1e-9);
        assertEquals(108.3650, from.getLongitude(), 1e-9);
        assertEquals(22.8170, to.getLatitude(), 1e-9);
        assertEquals(108.3660, to.getLongitude(), 1e-9);
    }
}
