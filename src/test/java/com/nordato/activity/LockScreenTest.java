/*
 * Drives the lock screen activity and its service under Robolectric, using the login and home
 * helpers inherited from HomeScreens. Each test seeds the shared preferences the screens read,
 * such as "points_left" and the "MyScrnLock" flags, then opens a screen or sends a broadcast. It
 * then checks the views, the preferences written back and what the backend reports. Screen-off
 * handling runs on the main looper, so each broadcast is followed by an idle before the
 * started-activity queue is read.
 */
package com.nordato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The lock screen and the service that raises it when the screen goes off. */
public class LockScreenTest extends HomeScreens {

    /**
     * Robolectric's application; the started-activity and started-service queues checked below are
     * read from its shadow.
     */
    static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void lockScreenShowsThePointsAndTheSwitchUnlocks() throws Exception {
        loggedInUser();
        backend.credit(email, 3.5);
        // The cached 2.0 differs from the credited 3.5, so the first assertion shows the label is
        // filled from preferences and the later wait shows a server refresh replaced it.
        loginPrefs().edit().putString("points_left", "2.0").commit();
        LockScreenActivity lock = open(LockScreenActivity.class).get();
        assertEquals("2.0", lock.pointsLabel.getText().toString());
        assertFalse(lock.timeLabel.getText().toString().isEmpty());
        // waitFor polls, so this passes only once the background fetch has stored the credited
        // balance.
        waitFor(() -> "3.5".equals(loginPrefs().getString("points_left", "")));

        // Flipping the switch must finish the activity and record the unlock; afterwards the
        // server reports 0.01 under lckscreen_points for this single unlock.
        lock.lockSwitch.performClick();
        assertTrue(lock.isFinishing());
        waitFor(() -> "true".equals(loginPrefs().getString("LockPointsStatus", "")));
        assertEquals("0.01", JsonUtil.getJsonString(ApiClient.fetchTotalPoints(app(), header(), ""), "lckscreen_points"));
    }

    // ---- rules

    @Test
    public void screenOffRaisesTheLockScreenUnlessItIsShowing() {
        // Only create() is run, so the screen-off broadcast is handled by whatever the service
        // sets up there; destroy() at the end undoes it.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcast delivery is queued on the main looper; without this idle no activity would
        // have been started yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockScreenActivity.class.getName(), shadowOf(application()).getNextStartedActivity().getComponent().getClassName());

        // With "lockrunning" set, the lock screen counts as already showing, so a second
        // screen-off must start nothing.
        app().getSharedPreferences("MyScrnLock", 0).edit().putBoolean("lockrunning", true).commit();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(application()).getNextStartedActivity());
        service.destroy();
    }

    @Test
    public void backIsIgnoredAndTheHomeIconOpensTheLogin() {
        loggedInUser();
        LockScreenActivity lock = open(LockScreenActivity.class).get();
        // Back is swallowed and the activity stays up.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        lock.homeIcon.performClick();
        assertEquals(MainActivity.class.getName(), started(lock).getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void switchedOnLockScreenIsRestartedWithTheOverview() {
        loggedInUser();
        // "applock" set before the page opens marks the lock screen as switched on, so the
        // overview must show the switch on and start the service again.
        app().getSharedPreferences("MyScrnLock", 0).edit().putBoolean("applock", true).commit();
        OverviewFragment page = openHome(R.string.drawer_overview);
        assertTrue(page.lockSwitch.isChecked());
        boolean started = false;
        // The whole queue is drained because the home page may start other services too; any
        // matching entry counts.
        for (Intent i; (i = shadowOf(application()).getNextStartedService()) != null; ) {
            started |= new ComponentName(app(), LockScreenService.class).equals(i.getComponent());
        }
        assertTrue(started);
    }
}
