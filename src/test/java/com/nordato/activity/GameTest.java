/*
 * Base for the game tests. Before each test every media source reports a 100 ms length with no
 * preparation delay, and the server clock is fixed at a start instant. player makes a logged-in
 * user with a balance and a level. openGames and play open the home screen and a game, and the
 * rest read balances and run the main looper or its clock.
 */
package com.nordato.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;

/** What the game tests share: a player at a level with a balance, the home screen on the games page. */
public abstract class GameTest extends AppTest {
    protected HomePageActivity home;
    private ActivityController<HomePageActivity> screen;
    protected Instant now = Instant.parse("2024-05-01T12:00:00Z");

    @Before
    public void soundsAndServerTime() {
        // MediaInfo(100, 0) gives any data source a 100 ms duration and zero preparation delay, so
        // game sounds can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
        backend.clock = Clock.fixed(now, ZoneOffset.UTC);
    }

    /** Moves the server's clock. */
    protected void later(Duration step) {
        now = now.plus(step);
        // The server clock stays fixed between calls; later(Duration.ofMinutes(5)) moves it
        // exactly five minutes past its last value.
        backend.clock = Clock.fixed(now, ZoneOffset.UTC);
    }

    /** A logged-in player with the balance and level that the dashboard would have stored. */
    protected void player(double points, int level) {
        loggedInUser();
        // Credits only a positive amount; 0 or less leaves the new user's starting balance.
        if (points > 0) {
            backend.credit(email, points);
        }
        String user = ApiClient.getUserProfile(app(), loginPrefs().getString("Authorization", ""));
        // Copied from the profile reply into login_check as strings.
        loginPrefs().edit().putString("points_left", JsonUtil.getJsonString(user, "points_left"))
                .putString("user_id", JsonUtil.getJsonString(user, "user_id")).commit();
        app().getSharedPreferences("LEVEL_VALUE", Context.MODE_PRIVATE).edit().putInt("levelvalue", level).commit();
    }

    /**
     * The home screen opened on the drawer's GAMES CENTER row. A screen opened before goes to the
     * background, as on a device, so its game stops the timers and popups it keeps while shown.
     */
    protected GameCenterFragment openGames() {
        if (screen != null) {
            screen.pause().stop();
        }
        // The open_fragment extra "1" opens home on the games center page.
        screen = Robolectric.buildActivity(HomePageActivity.class, new Intent().putExtra("open_fragment", "1")).setup();
        home = screen.get();
        idle();
        return page();
    }

    /** Opens a game from the games center by its icon. */
    protected <T extends Fragment> T play(int icon) {
        openGames();
        home.findViewById(icon).performClick();
        idle();
        return page();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T page() {
        // An unchecked cast: a wrong T fails with a ClassCastException where the result is used.
        return (T) home.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app's clock forward (timers, delayed posts, animations). */
    protected static void wait(Duration step) {
        // idleFor advances the looper's clock by the step and runs everything that is due by then.
        shadowOf(Looper.getMainLooper()).idleFor(step);
    }

    /** The balance in the action bar's points item. */
    protected double menuPoints() {
        // Parsed from the action bar title's text; a title that is not a number throws
        // NumberFormatException.
        return Double.parseDouble(((TextView) home.getWindow().getDecorView().findViewById(R.id.action_title)).getText().toString());
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The player's balance as the server keeps it. */
    protected double serverPoints() {
        return Double.parseDouble(JsonUtil.getJsonString(ApiClient.getUserProfile(app(), loginPrefs().getString("Authorization", "")), "points_left"));
    }
}
