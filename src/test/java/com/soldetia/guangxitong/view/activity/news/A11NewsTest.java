/*
 * Checks the message centre and three simple screens. news() logs a user in and reaches
 * NewsActivity through the personal centre; j36 then switches the feed tabs and compares the
 * titles shown in each list, opens an activity item in the browser screen and checks that a user
 * with no messages gets the empty view. j37 starts each simple screen through its static starter
 * from a bare host activity, checks its title and checks that its back button finishes it.
 */
package com.soldetia.guangxitong.view.activity.news;

import android.app.Activity;

import com.soldetia.guangxitong.BackendTest;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.view.activity.chargingpile.ComingsoonActivity;
import com.soldetia.guangxitong.view.activity.personInfo.MineActivity;
import com.soldetia.guangxitong.view.activity.qidai.QidaiActivity;
import com.soldetia.guangxitong.view.activity.recommend.HotelActivity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;
import com.soldetia.guangxitong.view.custom.GtoolsBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.soldetia.guangxitong.Screens.next;
import static com.soldetia.guangxitong.Screens.shown;
import static com.soldetia.guangxitong.Screens.tap;

/** A11: the message centre and the simple screens. */
public class A11NewsTest extends BackendTest {
    @Before
    public void setUp() {
        server.store.reset();
        // Clearing the dialog helper stops a dialog tied to an earlier test's activity from being
        // reused.
        DialogCustomUtils.instance = null;
    }

    /** Opens the message centre from the personal centre as the given user. */
    private static NewsActivity news(String phone) {
        login(RuntimeEnvironment.getApplication(), phone);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.mNewInfo).performClick();
        return next(mine, NewsActivity.class);
    }

    @Test
    public void j36_eachFeedShowsItsOwnItems_emptyFeedShowsTheEmptyView() {
        NewsActivity n = news("13800000001");
        // The system feed is the tab shown first, with both notices in this order.
        await(() -> asList("系统升级公告", "还车须知").equals(shown(n.getWindow().getDecorView(), R.id.tvTitle)));
        n.findViewById(R.id.rbactivenews).performClick();
        // Switching to activities must also empty the system titles, so one tab's items never stay
        // under another.
        await(() -> singletonList("新用户注册送优惠券").equals(shown(n.getWindow().getDecorView(), R.id.tv_NewTitle))
                && shown(n.getWindow().getDecorView(), R.id.tvTitle).isEmpty());
        n.findViewById(R.id.llActive).performClick();
        // The page built for the item must carry its title, its body and its image path.
        String act = loadedPage(next(n, BrowerActivity.class));
        assertTrue(act, act.contains("<title>新用户注册送优惠券</title>") && act.contains("活动期间注册即送满20减10元优惠券。")
                && act.contains("/news.png"));
        n.findViewById(R.id.rbMynews).performClick();
        await(() -> asList("优惠券到账", "欢迎使用广西通").equals(shown(n.getWindow().getDecorView(), R.id.tvTitle)));

        // The second user has no messages of its own, so its list holds only the empty view.
        NewsActivity empty = news("13800000002");
        tap(empty, R.id.rbMynews); // after the first load's reply, which would else land on this tab
        await(() -> singletonList("抱歉，暂无消息").equals(shown(empty.getWindow().getDecorView(), R.id.tvInfo)));
    }

    @Test
    public void j37_simpleScreensShowTheirTitleAndCloseOnBack() {
        Activity host = Robolectric.setupActivity(Activity.class);
        HotelActivity.startHotelActivity(host, "hotel");
        Activity hotel = next(host, HotelActivity.class);
        QidaiActivity.startQidaiActivity(host, "");
        Activity qidai = next(host, QidaiActivity.class);
        ComingsoonActivity.startComingsoonActivity(host);
        Activity soon = next(host, ComingsoonActivity.class);
        // The hotel screen is checked by its image being shown rather than by a title.
        assertTrue(hotel.findViewById(R.id.imgContent).isShown());
        assertEquals("敬请期待", title(qidai));
        assertEquals("充电桩", title(soon));
        for (Activity a : asList(hotel, qidai, soon)) {
            // The toolbar's left image acts as back on all three screens.
            tap(a.findViewById(R.id.img_left));
            assertTrue(a.getClass().getSimpleName(), a.isFinishing());
        }
    }

    private static String title(Activity a) {
        // Reads the title from the custom toolbar the screens share.
        return ((GtoolsBar) a.findViewById(R.id.mGtoolsBar)).getTitle().getText().toString();
    }
}
