/*
 * Gives every VeldaVex test a fresh backend with app "app1" and offer 1, and sets up the SDK for
 * "user1" on a host activity. Listener callbacks are recorded as strings in heard. await,
 * nextIntent and next let tests wait on work done off the main thread and turn the most recent
 * started intent into a live activity. Each test gets its own backend, which is started before the
 * test and stopped after it.
 */
package com.veldavex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.veldavex.sdk.listeners.OfferWallListener;
import com.veldavex.sdk.listeners.SurveysListener;
import com.veldavex.sdk.sdk.VeldaVexSdkManager;
import com.veldavex.sdk.ui.activity.VeldaVexWallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.veldavex.VeldaVexBackend;

/** The stand-in backend with app "app1" for user "user1", a host activity and the listeners' events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class VeldaVexTestBase {
    protected VeldaVexBackend backend;
    protected Activity host;
    /**
     * Synchronized because callbacks may add to the list from other threads while the test thread
     * reads it.
     */
    protected final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Each callback appends one fixed string, such as "opened" or "credited 5.0 of 10.0", so tests
     * can check order and content by text.
     */
    protected class Heard implements OfferWallListener, SurveysListener {
        public void onInitSuccess() { heard.add("init"); }
        public void onInitFail(String error) { heard.add("fail: " + error); }
        public void onOpened() { heard.add("opened"); }
        public void onAdCredited(double credits, double total) { heard.add("credited " + credits + " of " + total); }
        public void onClosed() { heard.add("closed"); }
    }

    @Before
    public void startBackend() throws Exception {
        backend = VeldaVexBackend.start();
        backend.addApp("app1", "secret1");
        backend.addOffer(1, "Offer one", 100, null, false);
        // The app id and secret must match addApp above for the SDK to be accepted.
        VeldaVexSdk.getInstance().init("app1", "secret1", "user1");
        VeldaVexSdkManager.getInstance().setOfferWallListener(new Heard());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopBackend() {
        // SurveysSdk is a singleton, so it is cleared here so one test's setup does not leak into
        // the next.
        SurveysSdk.getInstance().init(null, null, null);
        backend.stop();
    }

    /** Runs the main looper until cond holds: requests and images load on other threads. */
    protected static void await(BooleanSupplier cond) {
        // Ten seconds in nanoseconds; a condition still false after that fails the test.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!cond.getAsBoolean()) {
            // Idling each round delivers results that other threads posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.nanoTime() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static Intent nextIntent() {
        // peek leaves the intent queued while waiting, and getNext then removes it so the next
        // call sees the one after.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates the activity that was started last, which must be of the given type. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idle once more so work posted during creation, such as the first bind, runs before the
        // caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected VeldaVexWallActivity openWall() {
        // initSdks must run before openOfferWall.
        VeldaVexSdkManager.getInstance().initSdks(host);
        VeldaVexSdkManager.getInstance().openOfferWall(host);
        VeldaVexWallActivity wall = next(VeldaVexWallActivity.class);
        ListView list = wall.findViewById(R.id.offer_list);
        // Offers arrive asynchronously, so this waits until the adapter has at least one row.
        await(() -> list.getAdapter().getCount() > 0);
        return wall;
    }

    /** A row of the activity's list, bound by its adapter as the list would. */
    protected static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.offer_list);
        // Passing a null convertView makes the adapter build a fresh row that is not attached to
        // the list.
        View row = list.getAdapter().getView(position, null, list);
        assertNotNull(row);
        return row;
    }
}
