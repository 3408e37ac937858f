/*
 * Shared test helper with static state: one SupplierStub per test JVM, the temporary outbox file
 * it writes to, and the emulated network. Tests call start or supplier first. supplier resets the
 * stub's data and outbox on every call, because failing, data and some tests change them and the
 * stub outlives a single test. await drives the main looper until a condition holds, and online
 * switches the Wi-Fi state the app sees.
 */
package com.garrilia.montyrubber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import supplier.SupplierStub;

/** The host's part in the tests: the supplier stand-in the app is pointed at, and the network. */
public class Host {

    static SupplierStub stub;
    static Path outbox;

    /** the stand-in, started once, with its own data file again */
    public static SupplierStub supplier() throws IOException {
        // Created only once, so later calls reuse the same server and port and the supplier.host
        // property stays valid for every test in the run.
        if (stub == null) {
            outbox = Files.createTempFile("outbox", ".txt");
            stub = new SupplierStub(0, Paths.get("stubs/supplier"), outbox);
            // Holds the local base URL with the stub's port; tests compare the app's image URLs
            // against this property.
            System.setProperty("supplier.host", "http://127.0.0.1:" + stub.port() + "/");
        }
        // Reset on every call so that a file set by data or failing doesn't carry into the next
        // test.
        stub.data = Paths.get("stubs/supplier/data.txt").toAbsolutePath();
        stub.outbox = outbox;
        return stub;
    }

    /**
     * The app's start as a test needs it: the stand-in with its own data, the device on line, and
     * each screen's AsyncTask run in the thread that starts it, so that its result is posted when
     * the screen has started.
     */
    public static void start() throws IOException {
        supplier();
        online(true);
        // The executor override is static state; a test may replace it after calling start, and
        // the next start restores Runnable::run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** lets the main looper run until done holds, for five seconds at the most */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once.
        // Each round sleeps 50 ms of real time for background threads and advances the paused main
        // looper by 50 ms, so 100 rounds give about five seconds. On timeout it returns without
        // failing, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** the stand-in failing: every call answers an HTTP error, as it has no data file */
    public static void failing() throws IOException {
        supplier().data = Paths.get("stubs/supplier/missing.txt").toAbsolutePath();
    }

    /** the last toast once that screen has started */
    public static String toastOf(Class<? extends Activity> screen) {
        Robolectric.buildActivity(screen).setup();
        return ShadowToast.getTextOfLatestToast();
    }

    /** points the stand-in at rows of its own, as a data file */
    public static void data(String rows) throws IOException {
        Path file = Files.createTempFile("data", ".txt");
        Files.write(file, rows.getBytes("UTF-8"));
        supplier().data = file;
    }

    /** the device on line through Wi-Fi, or off line */
    public static void online(boolean on) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED;
        // Only Wi-Fi follows on; mobile is always reported with state DISCONNECTED, so the
        // connection the app sees is the Wi-Fi one.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true,
                    type == ConnectivityManager.TYPE_WIFI ? state : NetworkInfo.State.DISCONNECTED));
        }
    }
}
