/*
 * Base for the screen tests. Before each test it starts a TestBackend, grants the app's runtime
 * permissions and stores an Android id in both settings tables; after each test it stops the
 * backend. Helpers read the login_check preferences, create a registered and logged-in user, poll
 * the main looper until a condition holds, and open activities fully set up.
 */
package com.nordato.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.nordato.api.ApiClient;
import com.nordato.api.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stub.backend.Backend;

/** What the app's screen tests share: the backend stand-in, a logged-in user, waiting for the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static int users;
    protected Backend backend;
    protected String email, password = "secret1";

    @Before
    public void startBackend() throws Exception {
        backend = TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A device's Android id, which the home page's device check reads (through Settings.System,
        // which Android hands on to Settings.Secure and Robolectric doesn't).
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41d07be865");
        Settings.System.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41d07be865");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected SharedPreferences loginPrefs() {
        return app().getSharedPreferences("login_check", Context.MODE_PRIVATE);
    }

    /** Registers a new user with the server and stores its login as MainActivity does after a login. */
    protected void loggedInUser() {
        email = "player" + (++users) + "@example.com";
        // Basic auth is Base64 of "email:password", with NO_WRAP so that no line break ends the
        // header.
        String header = "Basic " + Base64.encodeToString((email + ":" + password).getBytes(), Base64.NO_WRAP);
        ApiClient.registerUser(app(), header, "player", email, password, password, "", "yes");
        // commit writes synchronously, so an activity opened next already sees the stored login.
        loginPrefs().edit().putString("Authorization", header).putString("email", email)
                .putString("points_left", "0").putBoolean("isAlreadyLogin", true).commit();
    }

    /** Runs the main looper, letting background requests finish, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds with 25 ms sleeps, about 10 seconds of sleeping, before it gives up.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /** The activity that the given one started last, or null. */
    protected static Intent started(Activity activity) {
        // peek leaves the intent in place, so it can be read more than once.
        return shadowOf(activity).peekNextStartedActivity();
    }

    protected static <T extends Activity> ActivityController<T> open(Class<T> type) {
        // setup drives the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(type).setup();
    }
}
