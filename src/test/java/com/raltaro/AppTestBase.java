/*
 * Base for the Robolectric tests. Before each test it starts the shared NewsServer on first use,
 * resets its failure status and nulls static caches by reflection. Helpers run the main looper
 * until a condition holds, start the activity another one asked for, and read the app's last
 * toast.
 */
package com.raltaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltaro.config.Preferences;
import com.raltaro.db.DatabaseHelper;
import com.raltaro.g.ToastUtil;
import com.raltaro.news.DataManager;
import com.raltaro.stubs.NewsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: one stand-in news server for the whole run (ApiConstants reads its address
 * once), and each test starting with the static state of a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static NewsServer server;

    @Before
    public void startServerAndReset() throws Exception {
        // The server starts only once. Its base URL is published as the raltaro.server system
        // property before any app code runs in the first test, and later tests reuse both.
        if (server == null) {
            server = NewsServer.start(0);
            System.setProperty("raltaro.server", server.baseUrl());
        }
        // Status 0 leaves the server answering normally. Tests that set 500 rely on this reset so
        // the failure does not reach the next test.
        server.setFailStatus(0);
        // These field names must exist exactly as written, or getDeclaredField throws
        // NoSuchFieldException and every test fails in setup.
        setStatic(DataManager.class, "dbHelper", null);
        setStatic(DatabaseHelper.class, "instance", null);
        OpenHelperManager.setHelper(null);
        setStatic(Preferences.class, "colorPrefs", null);
        setStatic(ToastUtil.class, "toast", null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // setAccessible allows writing private fields, and the null target works because the
        // fields are static.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void idleUntil(BooleanSupplier done) {
        // The 15 s deadline is in real time because network answers come from real threads. idle
        // runs whatever they posted, and the 10 ms sleep keeps the loop from spinning.
        long deadline = System.currentTimeMillis() + 15000;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets virtual time run (animations, flings) until the condition holds. */
    protected static void settle(BooleanSupplier done) {
        idleUntil(() -> {
            // Each round also advances virtual time by 100 ms, so delayed posts and animations
            // move on under the same real-time deadline.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Starts, as Android would, the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or when a different class was started.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("did not start " + type.getSimpleName() + ": " + intent);
        }
        // setup runs the whole lifecycle up to resumed and visible, with the intent that was
        // received.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the app's last toast (its own layout), or null. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // ShadowToast gives the latest toast shown in this test. The text is read from the
        // TextView with the id toast inside it.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast)).getText().toString();
    }
}
