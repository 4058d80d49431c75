/*
 * Exercises the order screens against a local backend: the tabbed order list with paging and
 * refresh, the detail screen, cancelling with and without a late fee, and invoicing chosen orders.
 * order() adds orders to the server's store under its lock, orders() logs in and opens the list
 * through the personal centre, and list and row reach into whichever RecyclerView the screen uses.
 * Tests wait with await for rows, counts or dialog titles, then compare what is shown with the
 * store, which setUp resets before each test. Amounts are in cents in the store and in yuan on
 * screen.
 */
package com.soldetia.guangxitong.view.activity.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.soldetia.guangxitong.BackendTest;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.view.activity.mymoney.MyMoneyActivity;
import com.soldetia.guangxitong.view.activity.personInfo.MineActivity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.Store;

import static java.util.Collections.singletonList;
import static com.soldetia.guangxitong.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.soldetia.guangxitong.Screens.next;
import static com.soldetia.guangxitong.Screens.pullDown;
import static com.soldetia.guangxitong.Screens.shown;

/** A10: order list, detail, cancelling, invoices. */
public class A10OrderTest extends BackendTest {
    private static final String ANN = "13800000001";

    @Before
    public void setUp() {
        server.store.reset();
        // Clearing the dialog helper keeps a dialog from an earlier test's activity from being
        // reused.
        DialogCustomUtils.instance = null;
    }

    /** A new order of the user on car carId, the newest one. */
    private static Store.Order order(String phone, int state, long amount, long carId) {
        // The backend reads the same store, so the new order is built and added under its lock.
        synchronized (server.store) {
            Store.Order o = new Store.Order();
            // Ids follow the current count from 1000 up, so each call gets a new id and an order
            // number of "GX" followed by that id.
            o.id = 1000 + server.store.orders.size();
            o.orderNo = "GX" + o.id;
            o.userId = server.store.user(phone).id;
            o.state = state;
            o.consumeAmount = amount;
            o.car = server.store.cars.get(carId);
            o.carNum = o.car.carNum;
            // All three sites point at site 1; callers clear the fields they need to be missing.
            o.takePlaceNetSite = o.besReturnNetSite = o.realReturnNetSite = server.store.sites.get(1);
            // The current time makes this the newest order, which the lists show first.
            o.created = System.currentTimeMillis();
            server.store.orders.add(o);
            return o;
        }
    }

    /** Opens "my orders" from the personal centre as ANN. */
    private static orderListActivity orders() {
        login(RuntimeEnvironment.getApplication(), ANN);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.mMyOrder).performClick();
        return next(mine, orderListActivity.class);
    }

    private static List<String> shownIn(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    private static RecyclerView list(Activity a) {
        View v = a.findViewById(R.id.mNRecyclerView);
        // When the list sits inside the refreshable wrapper mNRecyclerView, the RecyclerView is
        // that wrapper's second child; other screens hold it directly as mRecyclerView.
        return v == null ? (RecyclerView) a.findViewById(R.id.mRecyclerView) : (RecyclerView) ((ViewGroup) v).getChildAt(1);
    }

    private static View row(Activity a, int pos, int id) {
        // Only rows that are laid out have a view holder, so pos must be on screen.
        return list(a).findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void awaitDialog(final String title) {
        await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Unlike a null-checked wait, this one needs an alert to have been shown already.
            return d.isShowing() && ((TextView) d.findViewById(R.id.tv_title)).getText().toString().startsWith(title);
        });
    }

    /** Picks row pos of the first wheel in the picker just opened and confirms. */
    private static void pick(int pos) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) d.findViewById(R.id.wvOptions1)).performItemClick(null, pos, pos);
        d.findViewById(R.id.btnPickerSubmit).performClick();
    }

    @Test
    public void j32_eachTabListsOnlyTheUsersOrdersInThatState_loadingMoreAddsTheNextPage_refreshStartsAgain() {
        // States as the tabs show them: 0 under the first tab, 1 under going, -1 under cancelled,
        // 2 and 3 under finished.
        String booked = order(ANN, 0, 0, 1).orderNo, cancelled = order(ANN, -1, 0, 1).orderNo, newest = null;
        order(ANN, 1, 0, 3);
        // i % 2 alternates 2 and 3, so all 24 land on the finished tab.
        for (int i = 0; i < 24; i++) newest = order(ANN, 2 + i % 2, 100, 1).orderNo; // 25 finished with the seeded one
        // Orders of another user, which must not appear in ANN's tabs.
        order("13800000002", 0, 0, 4);
        order("13800000002", 2, 0, 4);
        orderListActivity l = orders();
        await(() -> singletonList(booked).equals(shownIn(l, R.id.tvTimeorNum)));
        // Rows fill the list's full width.
        assertEquals(list(l).getWidth(), list(l).getChildAt(0).getWidth());
        tap(l, R.id.rbGoing); // after the second of the two first loads, whose reply would else land on this tab
        await(() -> singletonList("桂A10003").equals(shownIn(l, R.id.tvCarNum)));
        l.findViewById(R.id.rbCancell).performClick();
        await(() -> singletonList(cancelled).equals(shownIn(l, R.id.tvTimeorNum)));
        l.findViewById(R.id.rbFinish).performClick();
        String first = newest;
        // The first page holds 20 of the 25 finished orders, newest first.
        await(() -> list(l).getAdapter().getItemCount() == 20 && first.equals(shownIn(l, R.id.tvTimeorNum).get(0)));
        await(() -> {
            // Scrolling to the end asks for the next page, repeated until the last 5 arrive with
            // GX00000110 among them.
            list(l).scrollBy(0, 5000);
            return list(l).getAdapter().getItemCount() == 25 && shownIn(l, R.id.tvTimeorNum).contains("GX00000110");
        });
        // A pull only refreshes from the top of the list, so the list is scrolled back there
        // first.
        list(l).scrollBy(0, -100000); // back to the top, where a pull refreshes
        pullDown(l.findViewById(R.id.mNRecyclerView));
        // After the refresh the list again holds just the first 20 rows.
        await(() -> list(l).getAdapter().getItemCount() == 20 && first.equals(shownIn(l, R.id.tvTimeorNum).get(0)));
    }

    @Test
    public void j32_anOrderWithoutItsCarOrReturnSiteIsListed_itsRowOpensNoMap() {
        Store.Order o = order(ANN, 0, 0, 1);
        // The car and the planned return site are removed, so the row must cope without them.
        o.car = null;
        o.besReturnNetSite = null;
        orderListActivity l = orders();
        await(() -> singletonList(o.orderNo).equals(shownIn(l, R.id.tvTimeorNum)));
        // The missing car name shows as "未知".
        assertEquals(singletonList("未知"), shownIn(l, R.id.tvCarName));
        row(l, 0, R.id.llDetailInfo).performClick();
        // Tapping the row must start no map or other screen.
        assertNull(shadowOf(l).getNextStartedActivity());
    }

    @Test
    public void j32_leavingTheListBeforeItsEmptyReplyArrivesIsQuiet() {
        login(RuntimeEnvironment.getApplication(), ANN);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.mMyOrder).performClick();
        orderListActivity l = Robolectric.buildActivity(orderListActivity.class, shadowOf(mine).getNextStartedActivity())
                .create().start().resume().pause().stop().destroy().get(); // gone before the main looper takes the reply
        // The spinner must still end up closed, with nothing thrown.
        await(() -> !l.loadingProgress.isShowing());
    }

    @Test
    public void j33_detailShowsTheChosenOrdersOwnData_otherSiteFeeInYuan() {
        order(ANN, 2, 1400, 1);
        // 10000 cents, shown in yuan on the detail as "100.0元".
        server.store.order("GX00000110").errorRplaceServAmt = 10000;
        orderListActivity l = orders();
        // The first tab shows its single empty-view entry, since ANN has no booked order here.
        await(() -> shownIn(l, R.id.tvInfo).size() == 1);
        tap(l, R.id.rbFinish); // after the wait for the second of the two first loads
        await(() -> shownIn(l, R.id.tvTimeorNum).size() == 2);
        // Row 1 is GX00000110, the older of the two finished orders.
        row(l, 1, R.id.llDetailInfo).performClick();
        orderDetailActivity d = next(l, orderDetailActivity.class);
        assertEquals("GX00000110", ((TextView) d.findViewById(R.id.clOrderNum).findViewById(R.id.tvContent)).getText().toString());
        assertEquals("桂A10002", text(d, R.id.tvCarNum));
        // The two finished orders total 50 yuan on the invoice screen and the new one is 14, so
        // GX00000110 pays 36.
        assertEquals("¥36.0", text(d, R.id.tvRealPayMoney));
        assertEquals("100.0元", ((TextView) d.findViewById(R.id.clyichang).findViewById(R.id.tvContent)).getText().toString());
    }

    /** Opens the cancel screen from the row of the user's booked order. */
    private static CancelOrderActivity cancelScreen(Store.Order o) {
        orderListActivity l = orders();
        await(() -> singletonList(o.orderNo).equals(shownIn(l, R.id.tvTimeorNum)));
        // Row 0 is the only booked order, and its cancel button opens the screen.
        row(l, 0, R.id.btnCancelOrder).performClick();
        return next(l, CancelOrderActivity.class);
    }

    @Test
    public void j34_cancelWithoutAReasonIsStopped_withAReasonTheOrderIsCancelled() {
        Store.Order o = order(ANN, 0, 0, 1);
        CancelOrderActivity c = cancelScreen(o);
        c.findViewById(R.id.btnCancell).performClick();
        awaitDialog("请选择取消原因");
        // With no reason picked the order stays booked, state 0.
        assertEquals(0, o.state);
        c.findViewById(R.id.tvzeYuanyin).performClick();
        // Row 1 of the reasons wheel.
        pick(1);
        assertEquals("赶时间，换用其他交通方式", text(c, R.id.tvzeYuanyin));
        c.findViewById(R.id.btnCancell).performClick();
        awaitDialog("订单取消成功");
        assertEquals(-1, o.state);
    }

    @Test
    public void lateCancelShowsTheServersFeeRule_confirmingCancelsAndChargesIt() {
        Store.Order o = order(ANN, 0, 0, 1);
        // Two hours back, which puts the cancel past the one-hour limit.
        o.created -= 2 * 3600000L;
        CancelOrderActivity c = cancelScreen(o);
        c.findViewById(R.id.tvzeYuanyin).performClick();
        pick(0);
        c.findViewById(R.id.btnCancell).performClick();
        // The server's fee rule is shown, and nothing is cancelled until the user confirms it.
        awaitDialog("超过1小时取消将收取违约金10元");
        assertEquals(0, o.state);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnok).performClick();
        awaitDialog("订单取消成功");
        assertEquals(-1, o.state);
        // The 10 yuan fee is 1000 cents: 100000 − 1000 = 99000.
        assertEquals(99000, server.store.user(ANN).balance);
    }

    @Test
    public void j35_invoiceOverTwoChosenOrdersReachesTheServerWithTheirTotal_noneChosenIsStopped() {
        Store.Order o = order(ANN, 2, 1400, 1);
        login(RuntimeEnvironment.getApplication(), ANN);
        MyMoneyActivity w = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        w.findViewById(R.id.ciKaiPay).performClick();
        ChargeInvoiceActivity c = next(w, ChargeInvoiceActivity.class);
        // Two finished orders: the new 14-yuan one and GX00000110.
        await(() -> shownIn(c, R.id.tvMoney).size() == 2);
        c.findViewById(R.id.btnNext).performClick();
        awaitDialog("请选择行程订单");
        // With none ticked, nothing is started.
        assertNull(shadowOf(c).getNextStartedActivity());
        row(c, 0, R.id.cbIsCheck).performClick();
        row(c, 1, R.id.cbIsCheck).performClick();
        // 14 + 36 = 50 yuan across 2 orders.
        await(() -> "50".equals(text(c, R.id.tvAllMoney)) && "2".equals(text(c, R.id.tvnum)));
        c.findViewById(R.id.btnNext).performClick();
        InvoiceActivity inv = next(c, InvoiceActivity.class);
        assertEquals("50.0", text(inv, R.id.tvMoney));
        assertEquals("货到付款", text(inv, R.id.tvinfopay));
        inv.findViewById(R.id.cbgongsi).performClick();
        int[] ids = {R.id.etTaitou, R.id.etShibiehao, R.id.etShoujian, R.id.etPhone, R.id.etAddress, R.id.etEmail};
        String[] values = {"广西某公司", "91450100MA5K000000", "张三", "13800000001", "民族大道1号", "a@b.cn"};
        // Field ids and values pair up by index.
        for (int i = 0; i < ids.length; i++) ((TextView) inv.findViewById(ids[i])).setText(values[i]);
        inv.findViewById(R.id.rlAddress).performClick();
        pick(1);
        // Row 1 of the region wheel gives this province, city and district text.
        assertEquals("广东省广州市天河区", text(inv, R.id.tvaddress));
        inv.findViewById(R.id.rlMore).performClick();
        MoreActivity more = next(inv, MoreActivity.class);
        ((TextView) more.findViewById(R.id.et_beizhu)).setText("五月行程");
        ((TextView) more.findViewById(R.id.et_address)).setText("南宁市民族大道1号 0771-1234567");
        ((TextView) more.findViewById(R.id.et_kaihuhang)).setText("工商银行南宁分行 6222020000000000001");
        more.findViewById(R.id.btnSubmit).performClick();
        // The result MoreActivity set is handed to InvoiceActivity by hand, since Robolectric does
        // not deliver activity results on its own.
        shadowOf(inv).receiveResult(shadowOf(inv).getNextStartedActivityForResult().intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        inv.findViewById(R.id.btnSend).performClick();
        awaitDialog("开票成功");
        Map<String, Object> sent = server.store.invoices.get(0);
        // Form values arrive as lists, and the 50 yuan total is sent as 5000.0 cents.
        assertEquals(singletonList("5000.0"), sent.get("receiptMoney"));
        // The picked region and the typed street are joined into one address.
        assertEquals(singletonList("广东省广州市天河区民族大道1号"), sent.get("postAddress"));
        assertEquals(singletonList("a@b.cn"), sent.get("email"));
        assertEquals(singletonList("五月行程"), sent.get("remark"));
        assertEquals(singletonList("南宁市民族大道1号 0771-1234567"), sent.get("companyAddress"));
        assertEquals(singletonList("工商银行南宁分行 6222020000000000001"), sent.get("bankAccount"));
        // Both chosen orders are marked invoiced in the store.
        assertTrue(o.invoiced && server.store.order("GX00000110").invoiced);
        inv.findViewById(R.id.tvshouming).performClick();
        String history = loadedPage(next(inv, BrowerActivity.class));
        assertTrue(history, history.contains("<td>广西某公司</td><td>50.00</td>"));
    }

    @Test
    public void j35_aTickedOrderStaysTickedWhenTheListScrolls() {
        // Eleven new orders plus GX00000110 make twelve rows, more than fit on screen.
        for (int i = 0; i < 11; i++) order(ANN, 2, 100, 1);
        login(RuntimeEnvironment.getApplication(), ANN);
        MyMoneyActivity w = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        w.findViewById(R.id.ciKaiPay).performClick();
        ChargeInvoiceActivity c = next(w, ChargeInvoiceActivity.class);
        await(() -> list(c).getAdapter().getItemCount() == 12);
        row(c, 0, R.id.cbIsCheck).performClick();
        // Scrolling down and back makes the first row's view get bound again, and it must keep its
        // tick and the count of 1.
        list(c).scrollBy(0, 5000);
        list(c).scrollBy(0, -5000);
        await(() -> "1".equals(text(c, R.id.tvnum)) && ((CheckBox) row(c, 0, R.id.cbIsCheck)).isChecked());
    }
}
