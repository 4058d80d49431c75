/*
 * Every test starts from a re-seeded store with user 1 logged in and an open order created through
 * apiService, and keeps the store's own order object in order. Helpers build the key screen from
 * that order, run the scanner with a typed code and feed its result back, find shown dialogs by
 * title, and drive a return: unlock, add kilometres to the car's odometer, then tap return. The
 * tests then check what the server recorded: order state, lock state, commands, photos, reports,
 * charge, balance, and the record and points pages.
 */
package com.soldetia.guangxitong.view.activity.carInfo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldetia.guangxitong.BackendTest;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.api.apiService;
import com.soldetia.guangxitong.view.activity.mymoney.MyMoneyActivity;
import com.soldetia.guangxitong.view.activity.mymoney.RecordActivity;
import com.soldetia.guangxitong.view.activity.personInfo.IntegralActivity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store;

import static com.soldetia.guangxitong.Screens.next;
import static com.soldetia.guangxitong.Screens.shown;
import static com.soldetia.guangxitong.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A9: car key and scan (J29), return photos (J30), damage report (J31), trip confirm and pay (J28). */
public class A9TripTest extends BackendTest {
    /**
     * These are the four return-photo slots. j30 taps only the first three before trying to
     * confirm.
     */
    private static final int[] SLOTS = {R.id.imgzhenmian, R.id.imgbeimian, R.id.imgzuoce, R.id.imgyouce};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The fields of this object are read after the screens act (scanned, state, photos,
     * consumeAmount), so they reflect the server's later changes.
     */
    private Store.Order order;

    /** User 1 has booked car 1 (take and return at site 1); the app keeps the order as GDMapActivity does. */
    @Before
    public void setUp() {
        server.store.reset();
        // The static instance lives on between tests in the same sandbox, so clearing it makes
        // each test start without one.
        DialogCustomUtils.instance = null;
        login(app, "13800000001");
        apiService.generateOrder(1, 1, 1, "20000", 5000, "2030-01-01 09:00:00", 1, 1, "2030-01-01 12:00:00", new Handler());
        // The booking request completes off the test thread, so the test polls until the store
        // holds user 1's open order.
        await(() -> server.store.openOrder(1) != null);
        order = server.store.openOrder(1);
        // The order number, the OBD order number and the car id go into the same preference keys
        // the screens read them from.
        UtilSP.savaData(app, "orderNo", order.orderNo);
        UtilSP.savaData(app, "ObdOrderNo", order.obdOrderNo);
        UtilSP.savaLongData(app, "carid", order.car.id);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * The key screen gets the plate and device code as extras, so each call builds a new screen
     * for the same order.
     */
    private MyKeyActivity key() {
        Bundle b = new Bundle();
        b.putString("carNum", order.carNum);
        b.putString("deviceCode", order.car.deviceCode);
        return Robolectric.buildActivity(MyKeyActivity.class, new Intent().putExtras(b)).setup().get();
    }

    /**
     * The positions used here are 0 for return, 2 for scan and 3 for opening the door.
     */
    private static void menu(MyKeyActivity k, int pos) {
        ((ViewGroup) k.findViewById(R.id.id_menulayout)).getChildAt(pos).performClick();
    }

    /** Taps 扫码, types the code into the scanner and hands its result back. */
    private static void scan(MyKeyActivity k, String code) {
        menu(k, 2);
        Intent req = shadowOf(k).getNextStartedActivity();
        CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, req).setup().get();
        ((EditText) c.findViewById(android.R.id.edit)).setText(code);
        c.findViewById(android.R.id.button1).performClick();
        // The scanner's result code and intent go back to the key screen as the reply to its own
        // request.
        shadowOf(k).receiveResult(req, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    /** The shown dialog with this title. */
    private static Dialog dialog(String title) {
        // A one-element array lets the lambda store its find. Each poll scans every shown dialog,
        // and the last matching one wins.
        Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView t = d.findViewById(R.id.tv_title);
                if (d.isShowing() && t != null && title.equals(t.getText().toString())) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void press(String title, int button) {
        dialog(title).findViewById(button).performClick();
    }

    /**
     * After a good scan, the first dialog is confirmed and the damage prompt is declined; the door
     * is then opened and the success dialog is closed.
     */
    private static void scanAndUnlock(MyKeyActivity k, String code) {
        scan(k, code);
        press("看看车辆有无异常！", R.id.btnok);
        press("若车辆有损，请及时申报!", R.id.btncancel);
        menu(k, 3);
        press("立即开门!", R.id.btnok);
        press("开门成功！", R.id.btncancel);
    }

    /** Unlocks, drives km and taps 还车 on a fresh key screen: the return-photo screen opens. */
    private ChargeCarActivity returned(double km) {
        scanAndUnlock(key(), order.carNum);
        // The odometer is changed under the store's lock, since the server reads the same store.
        synchronized (server.store) {
            order.car.odometer += km;
        }
        MyKeyActivity k = key();
        menu(k, 0);
        // The wait needs both conditions: the server has marked the car returned, and the key
        // screen has started its next screen.
        await(() -> order.carReturned && shadowOf(k).peekNextStartedActivity() != null);
        return next(k, ChargeCarActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void j29_theBookedCarsCodeVerifiesAndUnlocks_otherOrNoCodeIsRefused() {
        MyKeyActivity k = key();
        menu(k, 3);
        // Opening before any scan is refused. An empty code fails to parse, and another car's
        // plate is rejected as not matching, so scanned stays false through all three.
        dialog("未扫码:请先扫码");
        scan(k, "");
        dialog("解析二维码失败");
        scan(k, "桂A10002");
        dialog("二维码与预约车辆不符");
        assertFalse(order.scanned);
        scanAndUnlock(k, order.carNum);
        assertEquals(1, order.state);
        assertFalse(order.car.locked);
        // The server logs the unlock as one command holding the plate and order number.
        assertTrue(server.store.commands.contains("unlock " + order.carNum + " " + order.orderNo));
    }

    @Test
    public void j28_pickerShowsA1550FenCouponAs15_5() {
        synchronized (server.store) {
            server.store.coupons.get(2).preferentialValue = 1550; // 立减15元, here ¥15.5
        }
        YouhuiActivity y = Robolectric.buildActivity(YouhuiActivity.class, new Intent().putExtra("consumeAmount", "3000")).setup().get();
        // Polls until some shown tvMoney reads 15.5, so the 1550 fen appear as yuan with the
        // fraction kept.
        await(() -> shown(y.getWindow().getDecorView(), R.id.tvMoney).contains("15.5"));
    }

    @Test
    public void j30_returnUploadsTheFourPhotos_aMissingOneStopsIt() throws InterruptedException {
        ChargeCarActivity c = returned(0);
        for (int i = 0; i < 3; i++) tap(c, SLOTS[i]);
        // With a slot still empty, confirming only brings the warning dialog, and the server
        // receives no photos.
        tap(c, R.id.btnOK);
        dialog("请按要求拍摄车辆照片\n否则将无法还车！");
        assertTrue(order.photos.isEmpty());
        tap(c, SLOTS[3]);
        tap(c, R.id.btnOK);
        press("上传成功！", R.id.btnok);
        assertEquals(4, order.photos.size());
        next(c, CarInfoConfirm.class);
    }

    @Test
    public void j31_damageReportWithTextAndPhotoReachesTheServer_emptyOneIsStopped() {
        MyKeyActivity k = key();
        scan(k, order.carNum);
        press("看看车辆有无异常！", R.id.btnok);
        // Unlike scanAndUnlock, this accepts the damage prompt, which opens the report screen.
        press("若车辆有损，请及时申报!", R.id.btnok);
        ExceptionCarActivity e = next(k, ExceptionCarActivity.class);
        // Confirming an empty report gives only a toast.
        e.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请对您遇到的问题详细描述！", ShadowToast.getTextOfLatestToast());
        ((GridView) e.findViewById(R.id.mGridView)).getChildAt(0).findViewById(R.id.imgPicture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        e.findViewById(R.id.cbCarsun).performClick();
        ((EditText) e.findViewById(R.id.etExInfo)).setText("左前门划痕");
        e.findViewById(R.id.btnConfirm).performClick();
        press("申报成功", R.id.btnok);
        assertEquals(1, server.store.reports.size());
        Map<String, Object> r = server.store.reports.get(0);
        // The checked box's label and the typed text reach the server joined by a comma.
        assertEquals("车身损伤,左前门划痕", r.get("declareDesc"));
        assertEquals(order.orderNo, r.get("orderNo"));
        assertEquals(1, ((List<?>) r.get("photos")).size());
        assertTrue(e.isFinishing());
    }

    @Test
    public void j28_showsTheServersCost_couponLowersIt_rightTradePasswordPaysTheShownTotalAndEndsTheTrip() throws InterruptedException {
        ChargeCarActivity c = returned(30);
        for (int slot : SLOTS) tap(c, slot);
        tap(c, R.id.btnOK);
        press("上传成功！", R.id.btnok);
        CarInfoConfirm p = next(c, CarInfoConfirm.class);
        // Driving 30 km yields a server cost of 3000 fen, which the screen shows as ¥30 together
        // with the order number.
        await(() -> "¥30".equals(text(p, R.id.tvZongjiPrice)) && order.orderNo.equals(text(p, R.id.tv_orderNum)));
        assertEquals(3000, order.consumeAmount);

        p.findViewById(R.id.rl_Youhuiquan).performClick();
        Intent req = shadowOf(p).getNextStartedActivity();
        YouhuiActivity y = Robolectric.buildActivity(YouhuiActivity.class, req).setup().get();
        ArrayList<View> rows = new ArrayList<>();
        await(() -> {
            // Each poll appends to rows, so the list may hold repeats, and only the first is used.
            y.getWindow().getDecorView().findViewsWithText(rows, "满20减10元", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });
        ArrayList<View> discount = new ArrayList<>();
        y.getWindow().getDecorView().findViewsWithText(discount, "租车8折券", View.FIND_VIEWS_WITH_TEXT);
        // The other seeded coupon's text must not be listed for this amount.
        assertTrue(discount.isEmpty());
        ((View) rows.get(0).getParent()).performClick();
        assertTrue(y.isFinishing());
        shadowOf(p).receiveResult(req, shadowOf(y).getResultCode(), shadowOf(y).getResultIntent());
        // 3000 fen less the 10-yuan coupon gives ¥20.0; with a coupon applied the total shows one
        // decimal.
        assertEquals("¥20.0", text(p, R.id.tvZongjiPrice));

        pay(p, "111111");
        dialog("支付密码错误");
        // A wrong password leaves the order in state 1, the in-use state set by unlocking.
        assertEquals(1, order.state);
        pay(p, "123456");
        dialog("还车成功！");
        // With the right password the order closes and the charge becomes the 2000 fen after the
        // coupon, which is exactly what leaves the balance.
        assertNull(server.store.openOrder(1));
        assertEquals(2000, order.consumeAmount);
        assertEquals(100000 - 2000, server.store.user("13800000001").balance);
        MyMoneyActivity wallet = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        wallet.findViewById(R.id.cijiaoyi).performClick();
        String records = loadedPage(next(wallet, RecordActivity.class));
        // The wallet record shows the 20.00 yuan payment and 980.00 yuan left, which is 98000 fen.
        assertTrue(records, records.contains("<td>行程支付</td><td>-20.00</td><td>980.00</td>"));
        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        ((GtoolsBar) points.findViewById(R.id.mGtoolsBar)).getrightContent().performClick();
        String earned = loadedPage(next(points, BrowerActivity.class));
        assertTrue(earned, earned.contains("<td>行程" + order.orderNo + "</td><td>+20</td><td>140</td>"));
    }

    /**
     * Tapping return opens the password popup, and each digit is pressed through the first view
     * whose text contains it.
     */
    private void pay(CarInfoConfirm p, String pwd) {
        p.findViewById(R.id.btnHuanche).performClick();
        PopupWindow w = shadowOf(app).getLatestPopupWindow();
        for (char ch : pwd.toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            w.getContentView().findViewsWithText(keys, String.valueOf(ch), View.FIND_VIEWS_WITH_TEXT);
            keys.get(0).performClick();
        }
    }
}
