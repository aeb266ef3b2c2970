/*
 * reset must run before initApp in each test. It calls service() first, so the host properties are
 * set before the SDK is built; it then ends the old TaskQueue and nulls the static instances, so
 * initApp builds a new SDK. The other helpers read and write private SDK fields by reflection.
 * waitFor is the shared poll loop that runs the main looper while background threads work.
 */
package com.obrorio.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obrorio.android.support.TaskQueue;
import com.obrorio.android.views.DeferredViewBridge;
import com.obrorio.android.webview.ScriptFlowEngine;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stub.obrorio.OfferService;

/**
 * Starts the offer service stand-in once (the SDK reads its host settings once), gives each test
 * a fresh SDK and task queue, and waits for the SDK's background work while running the main
 * looper.
 */
public final class SdkTestSupport {
    /**
     * Shared by every test in the JVM and never stopped here; its requests and acks lists are what
     * tests inspect.
     */
    private static OfferService service;

    public static OfferService service() throws Exception {
        if (service == null) {
            service = new OfferService();
            // Config and static hosts both point at the one service.
            System.setProperty("obrorio.config.base", service.base());
            System.setProperty("obrorio.static.base", service.base());
        }
        return service;
    }

    /** Ends the previous test's task queue thread and forgets its SDK. */
    public static void reset() throws Exception {
        service();
        TaskQueue old = TaskQueue.getInstance();
        // notifyAll needs the queue's monitor; it wakes the queue thread if it waits there, so the
        // thread can see stopped and end.
        synchronized (old) {
            set(TaskQueue.class, old, "stopped", true);
            old.notifyAll();
        }
        set(TaskQueue.class, null, "instance", null);
        set(DeferredViewBridge.class, null, "instance", null);
        set(Obrorio.class, null, "sdk", null);
        // Clearing the logs limits requested() and serviceAcks() to this test's traffic.
        service.requests.clear();
        service.acks.clear();
    }

    /** initApp as the app calls it; returns the SDK once its task queue runs. */
    public static ObrorioSdk initApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Obrorio.initApp(activity, "YOUR_OBRORIO_APP_KEY");
        // initApp leaves the new instance in the static sdk field.
        ObrorioSdk sdk = (ObrorioSdk) get(Obrorio.class, null, "sdk");
        // A non-null thread field marks the new queue as started.
        waitFor(() -> get(TaskQueue.class, TaskQueue.getInstance(), "thread") != null);
        return sdk;
    }

    /** The SDK's reward records, which hold the flows once a config has been applied (null before). */
    public static com.obrorio.android.reward.RewardRecords rewardRecords(ObrorioSdk sdk) {
        // dataStore holds a RewardManager, whose records field is read.
        return (com.obrorio.android.reward.RewardRecords) get(com.obrorio.android.reward.RewardManager.class,
                get(ObrorioSdk.class, sdk, "dataStore"), "records");
    }

    public static ScriptFlowEngine brain(ObrorioSdk sdk) {
        return sdk.brain;
    }

    /**
     * Matches by prefix, so a caller can ignore query strings it does not care about.
     */
    public static boolean requested(String prefix) throws Exception {
        for (String request : service().requests) {
            if (request.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static java.util.List<String> serviceAcks() {
        return service.acks;
    }

    public static void waitFor(BooleanSupplier condition) {
        // Background work gets 15 seconds. Each round idles the main looper so posted main-thread
        // work runs, checks the condition, then sleeps 20 ms for other threads.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and falls through to the timeout failure.
                break;
            }
        }
        fail("timed out");
    }

    /**
     * owner is null for static fields; reflection failures become AssertionError, so callers
     * inside lambdas need not declare them.
     */
    static Object get(Class type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Class type, Object owner, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
