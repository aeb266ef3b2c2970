/*
 * Drives the app's receivers and services directly, then checks what the server and the
 * preferences hold. Each test builds its state with loggedInUser, installed and the package and
 * activity shadows. It then runs the receiver or service by hand: intent services through
 * handleIntent, other services through create and startCommand, so the work finishes inside the
 * test. The rules group covers a removal during an update, the foreground and root conditions for
 * cheat tools, and the Android id check.
 */
package com.nordato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.device.DatabaseHelper;
import com.nordato.device.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Collections;

/** The receivers and services that run beside the screens: uninstall, reconnect, app run, cheat tools, device check. */
public class BackgroundJobsTest extends HomeScreens {

    /**
     * Static so that the static helpers below can reach the application without an instance.
     */
    static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next service that the app asked to start with the given class, skipping others. */
    static Intent startedService(Class<?> type) {
        // Each getNextStartedService call removes one intent; intents that don't match are
        // discarded, and running out throws.
        for (Intent i; (i = shadowOf(application()).getNextStartedService()) != null; ) {
            if (new ComponentName(application(), type).equals(i.getComponent())) return i;
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Records an install of a campaign as the offer list does and returns its install id. */
    String installed(int campaign, String pkg) {
        // The server's JSON reply gives the install id, which is kept in login_check under the
        // package name, the key that the removal and run tests expect to be deleted.
        String id = JsonUtil.getJsonString(ApiClient.recordAppInstall(app(), header(), String.valueOf(campaign),
                "device1", "", "US", "maker", "model"), "id");
        loginPrefs().edit().putString(pkg, id).commit();
        return id;
    }

    String installStatus() {
        // Status of the first entry in the install history that the server returns.
        return JsonUtil.parseStringArray(ApiClient.fetchAppInstallHistory(app(), header(), "1", "10", ""), "status")[0];
    }

    static void installPackage(String name) {
        // A minimal PackageInfo whose applicationInfo carries the same name, so the shadow package
        // manager lists the package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        shadowOf(application().getPackageManager()).installPackage(info);
    }

    @Test
    public void removedPackageIsReportedAsUninstalled() throws Exception {
        loggedInUser();
        installed(1, "org.example.wordpuzzle");
        // Robolectric keeps the manifest filter's action but not its data scheme, so the broadcast
        // is handed to the manifest's receiver as the system would.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.wordpuzzle"));
        // From the matched list, only the app's own receiver is called; other receivers for this
        // intent are left alone.
        for (BroadcastReceiver receiver : shadowOf(application()).getReceiversForIntent(removed)) {
            if (receiver instanceof HighRetentionPackageRemovedBroadcastReceiver) receiver.onReceive(app(), removed);
        }
        // Building the service with the intent the receiver started and calling handleIntent runs
        // the removal synchronously.
        Robolectric.buildIntentService(HighRetentionRemoveIntentService.class,
                startedService(HighRetentionRemoveIntentService.class)).handleIntent();
        assertEquals("UNINSTALLED", installStatus());
        assertFalse(loginPrefs().contains("org.example.wordpuzzle"));
    }

    @Test
    public void reconnectingSendsTheQueuedPower() throws Exception {
        loggedInUser();
        // The user starts with 5 points, and one power record for user u1 is queued in the local
        // database before the connection broadcast.
        backend.credit(email, 5);
        loginPrefs().edit().putString("user_id", "u1").commit();
        DatabaseHelper queue = new DatabaseHelper(app());
        queue.insertPower(new PowerRecord("u1", "1"));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast, whose receiver asks for ConnectionSendDataToServer, which
        // is run next.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildIntentService(ConnectionSendDataToServer.class,
                startedService(ConnectionSendDataToServer.class)).handleIntent();
        // The 5 credited points minus the queued power of 1 leave 4.0 on the server, and the queue
        // count for u1 falls to 0.
        assertEquals("4.0", JsonUtil.getJsonString(ApiClient.fetchPointsLockScreen(app(), header(), ""), "points_left"));
        assertEquals("0", queue.queryPowerCount(new PowerRecord("u1", null)));
    }

    @Test
    public void foregroundTrackedAppIsReportedAsRun() throws Exception {
        loggedInUser();
        String id = installed(2, "org.example.runner");
        // The same install id goes under AppInstallRes and installed_apps_data before the service
        // runs.
        app().getSharedPreferences("AppInstallRes", 0).edit().putString("InstalledId", id).commit();
        app().getSharedPreferences("installed_apps_data", 0).edit().putString("org.example.runner", id).commit();
        long now = System.currentTimeMillis();
        // Daily usage for the package, first seen 60 s ago and last used 1 s ago, makes it look
        // recently in the foreground.
        shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("org.example.runner")
                        .setFirstTimeStamp(now - 60000).setLastTimeStamp(now - 1000).setLastTimeUsed(now - 1000).build());
        openHome(R.string.drawer_overview);
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(PackageRunDetectService.class, startedService(PackageRunDetectService.class)).create().startCommand(0, 1);
        drain();
        assertEquals("DONE", installStatus());
        assertFalse(loginPrefs().contains("org.example.runner"));
        assertEquals(app().getString(R.string.app_done_info), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cheatToolOnARootedDeviceDuringTheTapGameDisablesPayment() throws Exception {
        loggedInUser();
        // A foreground process with test-keys tags, from cheatTool; the fragmentopn preference
        // marks the tap game as open.
        cheatTool(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        app().getSharedPreferences("fragmentopn", 0).edit().putString("open", "OPEN").commit();
        openHome(R.string.drawer_overview);
        Robolectric.buildService(GamePakageService.class, startedService(GamePakageService.class)).create().startCommand(0, 1);
        drain();
        // The ban shows up as the isbot_ban message in the server's games reply.
        assertEquals("This account is blocked from the game.", JsonUtil.getJsonString(ApiClient.fetchGames(app(), header(), ""), "isbot_ban"));
    }

    @Test
    public void idChangerAppMakesTheDeviceCheckRefuseTheDevice() throws Exception {
        loggedInUser();
        // Installing this package alone is enough for the profile page's device check to show the
        // compatibility refusal, which cannot be cancelled.
        installPackage("com.liamw.root.androididchanger");
        openHome(R.string.drawer_my_profile);
        drain();
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.compatiblity_message), shadowOf(refusal).getMessage().toString().trim());
        assertFalse(shadowOf(refusal).isCancelable());
    }

    void cheatTool(int importance) {
        // Sets the build tags to test-keys, installs the package and reports a single running
        // process for it, with pid 4242 and the given importance.
        ShadowBuild.setTags("test-keys");
        installPackage("com.gotleep.gameguardian");
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                "com.gotleep.gameguardian", 4242, new String[]{"com.gotleep.gameguardian"});
        process.importance = importance;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    // ---- rules

    @Test
    public void packageRemovedForAnUpdateIsNotReported() throws Exception {
        loggedInUser();
        installed(1, "org.example.wordpuzzle");
        // Here the service gets the removal intent directly, with EXTRA_REPLACING set as for an
        // update, so the status stays INSTALLING and the key stays.
        Robolectric.buildIntentService(HighRetentionRemoveIntentService.class, new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:org.example.wordpuzzle")).putExtra(Intent.EXTRA_REPLACING, true)).handleIntent();
        assertEquals("INSTALLING", installStatus());
        assertTrue(loginPrefs().contains("org.example.wordpuzzle"));
    }

    @Test
    public void cheatToolCountsOnlyInTheForegroundOfARootedDevice() {
        GamePakageService service = Robolectric.buildService(GamePakageService.class).create().get();
        // The test points the service's context field at the service itself before calling
        // detectBlockedApps directly.
        service.context = service;
        cheatTool(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        // A background process gives false; the same tool in the foreground gives true.
        assertFalse(service.detectBlockedApps());
        cheatTool(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        assertTrue(service.detectBlockedApps());
        // blockedAppFound is cleared before the release-keys check, which must give false although
        // the tool is still in the foreground.
        service.blockedAppFound = false;
        ShadowBuild.setTags("release-keys");
        assertFalse(service.detectBlockedApps());
    }

    @Test
    public void deviceCheckPassesACleanDeviceAndRefusesAnOddAndroidId() throws Exception {
        loggedInUser();
        openHome(R.string.drawer_my_profile);
        drain();
        // With the Android id set in AppTest, the check shows no dialog and records com.nordato in
        // installed_apps.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(loginPrefs().getStringSet("installed_apps", Collections.<String>emptySet()).contains("com.nordato"));
        // Only the letter case changes, to upper case, yet the check then shows the rooted
        // message.
        Settings.System.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "3F2A9C41D07BE865");
        openHome(R.string.drawer_my_profile);
        drain();
        assertEquals(app().getString(R.string.rooted_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().trim());
    }

    @Test
    public void notificationScreenShowsItsTextAndClearsTheNotification() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 0 on channel points is posted first, so the screen has one to clear.
        manager.notify(0, new Notification.Builder(app(), "points").setSmallIcon(R.drawable.icon).build());
        NotificationActivity2 screen = Robolectric.buildActivity(NotificationActivity2.class,
                new Intent().putExtra("title", "Points").putExtra("text", "You got 5 points.")).setup().get();
        // The title and text extras are what the screen shows, and notification 0 is gone once it
        // is set up.
        assertEquals("Points", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("You got 5 points.", ((TextView) screen.findViewById(R.id.text)).getText().toString());
        assertNull(shadowOf(manager).getNotification(0));
    }
}
