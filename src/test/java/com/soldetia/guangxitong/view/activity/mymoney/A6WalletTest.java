/*
 * Walks through the wallet screens: balance, deposit, deposit rules, records, bank card and
 * coupons. Each screen is opened from the one before it, the way the user would. setUp gives user
 * ANN a balance of 12345 and fbb of 19950, and the screens show these as yuan amounts. Coupon
 * tests change coupons in the server store under its lock and read the values the list shows
 * through Screens.shown.
 */
package com.soldetia.guangxitong.view.activity.mymoney;

import android.app.Activity;
import android.widget.TextView;

import com.soldetia.guangxitong.BackendTest;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.view.activity.personInfo.MineActivity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;
import com.soldetia.guangxitong.view.custom.GtoolsBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.soldetia.guangxitong.Screens.next;
import static com.soldetia.guangxitong.Screens.pullDown;
import static com.soldetia.guangxitong.Screens.shown;

/** A6: wallet, deposit, funds records, coupons. */
public class A6WalletTest extends BackendTest {
    private static final String ANN = "13800000001";

    @Before
    public void setUp() {
        server.store.reset();
        DialogCustomUtils.instance = null;
        // Amounts are stored in hundredths. 12345 is shown as "¥123.45", and 19950 is shown as
        // "¥199.5" with the trailing zero dropped.
        server.store.user(ANN).balance = 12345;
        server.store.user(ANN).fbb = 19950;
    }

    /** Opens the wallet from the personal centre and waits for the balance and user info calls. */
    private static MyMoneyActivity wallet() {
        login(RuntimeEnvironment.getApplication(), ANN);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.mMyMoney).performClick();
        MyMoneyActivity w = next(mine, MyMoneyActivity.class);
        // The wallet is ready when the balance text has arrived and the loading dialog has closed.
        await(() -> "¥123.45".equals(text(w, R.id.tvMoney)) && !ShadowDialog.getLatestDialog().isShowing());
        return w;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static DepositActivity deposit() {
        MyMoneyActivity w = wallet();
        w.findViewById(R.id.mdeposit).performClick();
        return next(w, DepositActivity.class);
    }

    @Test
    public void j21_walletShowsBalanceAndDepositFromTheServer() {
        assertEquals("¥199.5", text(deposit(), R.id.tvyajin));
    }

    @Test
    public void j22_depositRulesLinkOpensTheRulesPage() {
        DepositActivity d = deposit();
        d.findViewById(R.id.tvGuize).performClick();
        BrowerActivity rules = next(d, BrowerActivity.class);
        // The rules page loads the showContent doc with typeNo 18. Its HTML must carry the rules
        // title and the store's text for doc "18".
        assertEquals(server.store.base + "/api/doc/docManagement/showContent?typeNo=18&typeName=押金规则", loadedUrl(rules));
        String page = loadedPage(rules);
        assertTrue(page, page.contains("<title>押金规则</title>") && page.contains(server.store.docs.get("18")[1]));
    }

    @Test
    public void j23_recordsPageLoadsTheUsersRecords() {
        MyMoneyActivity w = wallet();
        w.findViewById(R.id.cijiaoyi).performClick();
        RecordActivity r = next(w, RecordActivity.class);
        assertEquals("交易记录", ((GtoolsBar) r.findViewById(R.id.mGtoolsBar)).getTitle().getText().toString());
        // The records URL carries userId=1, the id ANN gets in the store.
        assertEquals(server.store.base + "/api/acct/transactRecord?userId=1", loadedUrl(r));
    }

    @Test
    public void bankCardLinkOpensTheCardListOnlyWithABoundCard() {
        MyMoneyActivity w = wallet();
        w.findViewById(R.id.mbankCard).performClick();
        next(w, BankListCardActivity.class);
        // A fresh wallet reads the card flag again, so without a bound card the same link opens
        // AddBankCardActivity.
        server.store.user(ANN).hasBindBankCard = false;
        w = wallet();
        w.findViewById(R.id.mbankCard).performClick();
        next(w, AddBankCardActivity.class);
    }

    @Test
    public void j24_eachTabListsOnlyItsCoupons_emptyTabShowsTheEmptyView() {
        synchronized (server.store) { // an 8.5折 coupon, one of ¥15.5, and a used one without remarks
            // A preferentialValue of 0.85 is shown as "8.5" with the "折" unit, while 1550, read
            // like the other hundredths amounts, is shown as "15.5".
            server.store.coupons.get(1).preferentialValue = 0.85;
            server.store.coupons.get(2).preferentialValue = 1550;
            server.store.coupons.get(3).remarks = null;
        }
        MyMoneyActivity w = wallet();
        w.findViewById(R.id.myouhuiquan).performClick();
        YouhuiQuanActivity y = next(w, YouhuiQuanActivity.class);
        await(() -> asList("满20减10元", "租车8折券", "立减15元").equals(shown(y.getWindow().getDecorView(), R.id.tvTitle)));
        assertEquals(asList("10", "8.5", "15.5"), shown(y.getWindow().getDecorView(), R.id.tvMoney));
        assertEquals("折", shown(y.getWindow().getDecorView(), R.id.tvtish).get(1));
        y.findViewById(R.id.rbYishiyong).performClick();
        await(() -> singletonList("立减5元").equals(shown(y.getWindow().getDecorView(), R.id.tvTitle)));
        // A coupon with null remarks shows an empty tvyouhui instead of failing.
        assertEquals(singletonList(""), shown(y.getWindow().getDecorView(), R.id.tvyouhui));
        y.findViewById(R.id.rbYiguoqi).performClick();
        await(() -> singletonList("立减20元").equals(shown(y.getWindow().getDecorView(), R.id.tvTitle)));
        synchronized (server.store) {
            // After the available coupons are removed, a pull-down refresh must replace the list
            // with the empty view and no rows.
            server.store.coupons.removeIf(c -> c.userCouponStatus == 0);
        }
        pullDown(y.findViewById(R.id.mNRecyclerView));
        await(() -> singletonList("抱歉，您暂无可用优惠券").equals(shown(y.getWindow().getDecorView(), R.id.tvInfo))
                && shown(y.getWindow().getDecorView(), R.id.tvTitle).isEmpty());
    }

    @Test
    public void j24_leavingTheListWhileItLoadsThenOpeningItAgainListsTheCoupons() {
        login(RuntimeEnvironment.getApplication(), ANN);
        synchronized (server.store) { // the first list's reply comes after it is gone
            // The second screen is opened after the lock is released, and it must still list all
            // three coupons.
            Robolectric.buildActivity(YouhuiQuanActivity.class).setup().pause().stop().destroy();
        }
        YouhuiQuanActivity y = Robolectric.buildActivity(YouhuiQuanActivity.class).setup().get();
        await(() -> shown(y.getWindow().getDecorView(), R.id.tvTitle).size() == 3);
    }
}
