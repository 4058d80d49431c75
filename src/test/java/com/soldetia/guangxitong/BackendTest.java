package com.soldetia.guangxitong;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.view.custom.BrowserLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: one backend stand-in per Robolectric sandbox (class loader), which
 * Utils/baseUrl points at. Its state lives on across tests; call server.store.reset() to re-seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static BackendServer server;

    static {
        // Port 0 lets the system pick a free port; getPort() gives the one actually bound, and
        // both properties are built from it.
        if (server == null) server = BackendServer.start(0);
        System.setProperty("guangxitong.baseUrl", "http://127.0.0.1:" + server.getPort());
        // The second base URL is the same server under the /lite-app path.
        System.setProperty("guangxitong.baseUrl2", "http://127.0.0.1:" + server.getPort() + "/lite-app");
    }

    /** xUtils drops an @Event click within 300 ms (wall clock) of the last one, so a test's first tap waits that out. */
    @Before
    public void letLastTapPass() throws InterruptedException {
        // 310 ms is the 300 ms window plus a 10 ms margin. It must be a real sleep because the
        // window is measured in wall-clock time, not looper time.
        Thread.sleep(310);
    }

    /** Runs the main looper, its clock 20 ms on at a time, until cond holds; fails after about 10 s. */
    protected static void await(Callable<Boolean> cond) {
        Throwable last = null;
        // 500 rounds of 20 ms is the 10 s limit. Each round moves the looper clock and also sleeps
        // for real, so work off the main thread gets time to finish.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (Boolean.TRUE.equals(cond.call())) return;
            } catch (Exception e) {
                // A throwing condition counts as not yet met. The last exception becomes the cause
                // of the final failure.
                last = e;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met within 10 s", last);
    }

    /** The address that the screen's web view (its BrowserLayout) loaded last. */
    protected static String loadedUrl(Activity a) {
        return shadowOf(((BrowserLayout) a.findViewById(R.id.mBrowserLayout)).getWebView()).getLastLoadedUrl();
    }

    /** That page, fetched from the stand-in (Robolectric's web view fetches nothing). */
    protected static String loadedPage(Activity a) {
        // toASCIIString percent-encodes non-ASCII characters in the address so URL accepts it.
        try (InputStream in = new URL(URI.create(loadedUrl(a)).toASCIIString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Creates a new (unverified) user directly in the stand-in's store; returns the phone. */
    protected static String registerUser(String phone, String password) {
        // Holds the store's lock, as every other write to the store in these tests does.
        synchronized (server.store) {
            server.store.addUser(phone, password);
        }
        return phone;
    }

    /** Stores the user's fields in preferences as loginActivity does after a login. */
    protected static void login(Context ctx, String phone) {
        Store.User u = server.store.user(phone);
        // fail throws, so u is never null below this line.
        if (u == null) fail("no user " + phone);
        UtilSP.savaLongData(ctx, "userid", u.id);
        UtilSP.savaData(ctx, "loginName", u.loginName);
        UtilSP.savaIntData(ctx, "auditState", u.auditState);
        UtilSP.savaBooleanData(ctx, "isPayPwd", u.hasPayPassword);
        UtilSP.savaData(ctx, "UserType", u.userType);
        UtilSP.savaBooleanData(ctx, "hasAuthAliZhiMa", u.hasAuthAliZhiMa);
    }
}
