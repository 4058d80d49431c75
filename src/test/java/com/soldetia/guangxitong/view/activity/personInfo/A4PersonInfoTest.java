/*
 * Checks the personal centre and the screens it opens, namely profile, real-name check, points and
 * credit authorisation, against a local backend. mine() logs in, builds the centre and waits until
 * its label reflects the server's reply; open taps a view and takes the activity it starts. Photo
 * slots go through pick, which checks where the chooser sits and picks camera or gallery, and
 * through photo, which then waits for the upload to land in the store. The centre's controller is
 * kept in a field so a test can pause and resume it.
 */
package com.soldetia.guangxitong.view.activity.personInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.soldetia.guangxitong.BackendTest;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.view.activity.zhima.ZhimaActivity;
import com.soldetia.guangxitong.view.activity.zhima.ZhimaShouquanActivity;
import com.soldetia.guangxitong.view.custom.BrowserLayout;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;
import com.soldetia.guangxitong.view.custom.PopuWindowUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;

import backend.Store;

import static com.soldetia.guangxitong.Screens.tap;
import static com.soldetia.guangxitong.Screens.next;
import static com.soldetia.guangxitong.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A4: personal centre, profile, real-name check, points, Zhima credit. */
public class A4PersonInfoTest extends BackendTest {
    private static final String ANN = "13800000001", BOB = "13800000002";
    /**
     * Kept so j16 can pause and resume the centre after authorising.
     */
    private ActivityController<MineActivity> mine;

    @Before
    public void setUp() {
        server.store.reset();
        DialogCustomUtils.instance = null;
        // The photo chooser's shared instance is cleared too, since pick reads it.
        PopuWindowUtils.instance = null;
    }

    /** Opens the centre as the given user and waits for the server's reply to show. */
    private MineActivity mine(String phone, String label) {
        login(RuntimeEnvironment.getApplication(), phone);
        final MineActivity m = (mine = Robolectric.buildActivity(MineActivity.class).setup()).get();
        // The centre has its data once the authentication label shows the expected text: a masked
        // phone for a checked user, "未实名" for one not checked.
        await(() -> label.equals(text(m, R.id.mAuthentication)));
        return m;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String cell(Activity a, int id) {
        // Rows built from the custom cell keep their value in a tvContent child.
        return ((TextView) a.findViewById(id).findViewById(R.id.tvContent)).getText().toString();
    }

    private static <T extends Activity> T open(Activity from, int view, Class<T> type) {
        from.findViewById(view).performClick();
        return next(from, type);
    }

    /** Taps a photo view and picks camera or gallery in the chooser. */
    private static void pick(Activity a, int view, int source) {
        tap(a, view);
        // The placement comes from the layout parameters of the pop-up's root window.
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) PopuWindowUtils.instance.popupWindow.getContentView().getRootView().getLayoutParams();
        assertEquals("0,0", at.x + "," + at.y); // flush with the bottom edge
        PopuWindowUtils.instance.popupWindow.getContentView().findViewById(source).performClick();
    }

    /** Fills one slot of the real-name screen and waits for the upload to end. */
    private static void photo(final AuthenticaActivity a, int view, int source, final int files) {
        pick(a, view, source);
        // An upload has ended when the store holds the expected number of files and the spinner is
        // gone.
        await(() -> server.store.files.size() == files && !a.loadingProgress.isShowing());
    }

    private static void awaitDialog(final String title) {
        await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Matches the whole title, not just its start.
            return d != null && d.isShowing() && title.equals(((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        });
    }

    @Test
    public void j12_centreShowsTheUsersDataFromTheServer() {
        MineActivity m = mine(ANN, "138****0001");
        assertEquals("已授权", cell(m, R.id.mZhima));
        // BOB is neither authorised nor checked.
        assertEquals("未授权", cell(mine(BOB, "未实名"), R.id.mZhima));
    }

    @Test
    public void j13_cameraPhotoBecomesTheAvatarOnTheServer_aFailedUploadClosesTheSpinner() throws IOException {
        final PersonInfoActivity p = open(mine(ANN, "138****0001"), R.id.imgPicture, PersonInfoActivity.class);
        assertEquals("张三", cell(p, R.id.clName));
        pick(p, R.id.imgPicture, R.id.tvCamera);
        awaitDialog("修改成功");
        String head = server.store.user(ANN).headImage;
        // The new avatar is a path starting with "/f" that names a file held in the store.
        assertTrue(head.startsWith("/f") && server.store.files.containsKey(head));

        File empty = File.createTempFile("empty", ".jpg", p.getCacheDir()); // a photo that came back empty
        // An empty file handed straight to the photo callback makes the upload fail.
        p.takeSuccess(new TResult(new TImage(empty.getPath())));
        awaitDialog("上传失败");
        // The spinner must close after the failure dialog too.
        await(() -> !p.loadingProgress.isShowing());
    }

    @Test
    public void j14_realNameCheckNamesTheFirstMissingPhotoThenIsApproved() {
        synchronized (server.store) {
            // The new user is marked as authorised directly in the store before the check.
            server.store.user(registerUser("13900000009", "abc123")).hasAuthAliZhiMa = true;
        }
        AuthenticaActivity a = open(mine("13900000009", "未实名"), R.id.mAuthentication, AuthenticaActivity.class);
        ((EditText) a.findViewById(R.id.etName)).setText("王五");
        ((EditText) a.findViewById(R.id.etID)).setText("45010219900101123X");
        // Counting starts from the files the store already holds, and each photo adds one.
        int n = server.store.files.size();
        photo(a, R.id.imgZhenmian, R.id.tvCamera, ++n);
        photo(a, R.id.imgFanmian, R.id.tvCamera, ++n);
        photo(a, R.id.imgJiashifan, R.id.tvGallery, ++n);
        tap(a, R.id.btnSend);
        // With three photos in, the send names the slot still missing.
        awaitDialog("请拍摄驾驶证正面照片");
        photo(a, R.id.imgJiashizheng, R.id.tvGallery, ++n);
        tap(a, R.id.btnSend);
        await(a::isFinishing);
        Store.User u = server.store.user("13900000009");
        // The submission leaves audit state 1 and stores the typed name.
        assertEquals(1, u.auditState);
        assertEquals("王五", u.userName);
    }

    @Test
    public void j15_pointsComeFromTheServer() {
        final IntegralActivity i = open(mine(ANN, "138****0001"), R.id.mintegral, IntegralActivity.class);
        await(() -> "120".equals(text(i, R.id.tv_Money)));
    }

    @Test
    public void j16_zhimaAuthorisationOpensThePageAndAuthorisesTheUser() {
        ZhimaActivity z = open(mine(BOB, "未实名"), R.id.mZhima, ZhimaActivity.class);
        assertEquals(BOB, text(z, R.id.etPhone));
        z.findViewById(R.id.btnCommit).performClick();
        await(() -> shadowOf(z).peekNextStartedActivity() != null);
        ZhimaShouquanActivity s = next(z, ZhimaShouquanActivity.class);
        BrowserLayout b = s.findViewById(R.id.mBrowserLayout);
        // userId=2 is BOB's id.
        assertEquals(server.store.base + "/zhima/auth?userId=2", shadowOf(b.getWebView()).getLastLoadedUrl());
        shadowOf(b.getWebView()).pushEntryToHistory(server.store.base + "/zhima/auth?userId=2"); // the page, then one opened from it
        shadowOf(b.getWebView()).pushEntryToHistory(server.store.base + "/api/doc/docManagement/aboutus");
        // Back with two pages in history goes back one page in the web view instead of closing the
        // screen.
        press(s, KeyEvent.KEYCODE_BACK);
        assertEquals(1, shadowOf(b.getWebView()).getGoBackInvocations());
        assertFalse(s.isFinishing());
        mine.pause().resume();
        // After the pause and resume the centre must show authorised, read again from the server.
        await(() -> "已授权".equals(cell(mine.get(), R.id.mZhima)));
    }
}
