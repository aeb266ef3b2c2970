package net.evlara.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import net.evlara.android.core.ad.data.task.AdTask;
import net.evlara.android.core.ad.data.task.AdTaskStore;
import net.evlara.android.core.ads.widget.CloseButton;
import net.evlara.android.core.ads.widget.NavigationBar;
import net.evlara.android.core.ads.widget.TitleBar;
import net.evlara.android.core.device.AppIdProvider;
import net.evlara.android.notify.ExtraFactory;
import net.evlara.android.notify.InstallExtra;
import net.evlara.android.notify.TaskProvider;
import net.evlara.android.os.AlarmIntentFiller;
import net.evlara.android.os.OffersBrowserConfig;
import net.evlara.android.os.OffersManager;
import net.evlara.android.os.settings.ConfigValues;
import net.evlara.android.sdk.ads.app.install.PackageChangeReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.evlara.EvlaraOfferService;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EvlaraTest {

	private static final byte[] APK = new byte[300000];

	static {
		new java.util.Random(1).nextBytes(APK);
	}

	private EvlaraOfferService service;
	private Application app;

	@Before
	public void setUp() throws Exception {
		service = new EvlaraOfferService("app1", "secret1", APK);
		System.setProperty("evlara.server", service.base());
		app = RuntimeEnvironment.getApplication();
		// FileProvider keeps each authority's files root for the process; a device's root never
		// changes, but each test here gets a files folder of its own.
		java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((java.util.Map<?, ?>) roots.get(null)).clear();
	}

	@After
	public void tearDown() {
		service.stop();
	}

	@Test
	public void aDownloadStartsOverWhenTheServerIgnoresTheRange() throws Exception {
		byte[] apk = new byte[5000];
		new java.util.Random(2).nextBytes(apk);
		com.sun.net.httpserver.HttpServer plain = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			ex.getResponseBody().write(apk);
			ex.close();
		});
		plain.start();
		try {
			File part = new File(app.getFilesDir(), "game.apk.part");
			java.nio.file.Files.write(part.toPath(), Arrays.copyOf(apk, 1000));
			net.evlara.android.core.common.download.engine.FileDownloader d = new net.evlara.android.core.common.download.engine.FileDownloader(
					app, "http://127.0.0.1:" + plain.getAddress().getPort() + "/game.apk", part, 1000);
			assertEquals(0, d.download());
			assertTrue(Arrays.equals(apk, java.nio.file.Files.readAllBytes(part.toPath())));
		} finally {
			plain.stop(0);
		}
	}

	@Test
	public void initStoresCredentialsAndRegistersThePackageReceiver() {
		AdManager.getInstance(app).init(" app1 ", "secret1");

		assertEquals("app1", AppIdProvider.getAppId(app));
		assertEquals("secret1", AppIdProvider.getAppSecret(app));
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.game"));
		assertTrue(shadowOf(app).getReceiversForIntent(added).stream().anyMatch(r -> r instanceof PackageChangeReceiver));
	}

	@Test
	public void appLaunchSchedulesThePointsPollThroughAdService() {
		AppIdProvider.setCredentials(app, "app1", "secret1");
		OffersManager.getInstance(app).onAppLaunch();

		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
		Intent fired = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(AdService.class.getName(), fired.getComponent().getClassName());
		assertEquals(60000, shadowOf(alarms).peekNextScheduledAlarm().interval);
	}

	@Test
	public void customUserIdReachesTheStatReport() {
		AppIdProvider.setCredentials(app, "app1", "secret1");
		OffersManager.getInstance(app).setCustomUserId("user-7");
		OffersManager.getInstance(app).onAppLaunch();

		waitFor(() -> !service.reports().isEmpty());
		String[] fields = service.reports().get(0).split("&", -1);
		assertEquals("9", fields[0]);
		assertEquals("user-7", fields[8]);
	}

	@Test
	public void offerWallOpensWithTitleNavigationAndCloseButtonAndHiddenPoints() {
		AppIdProvider.setCredentials(app, "app1", "secret1");
		OffersManager.getInstance(app).setCustomUserId("user-7");
		OffersManager.getInstance(app).showOffersWall();
		OffersBrowserConfig.setPointsLayoutVisibility(false);

		AdBrowser browser = openWall();
		TitleBar title = (TitleBar) browser.findViewById(2);
		assertNotNull(browser.findViewById(4));
		assertTrue(browser.closeButton.isShown());
		assertEquals(1, visibleTexts(title));
		String url = shadowOf((WebView) browser.findViewById(3)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(service.base() + "/wall?appid=app1&uid=user-7&"));
		OffersBrowserConfig.setPointsLayoutVisibility(true);
		assertEquals(2, visibleTexts(title));
	}

	@Test
	public void navigationBarGoesBackAndForwardAndCloseButtonFinishes() {
		AppIdProvider.setCredentials(app, "app1", "secret1");
		OffersManager.getInstance(app).showOffersWall();
		AdBrowser browser = openWall();
		WebView web = (WebView) browser.findViewById(3);
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		String wall = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).pushEntryToHistory(wall);
		browser.loadUrl(service.base() + "/wall2");
		shadowOf(web).pushEntryToHistory(service.base() + "/wall2");
		shadowOf(Looper.getMainLooper()).idle();
		NavigationBar nav = (NavigationBar) browser.findViewById(4);

		assertTrue(button(nav, "Back").isEnabled());
		assertFalse(button(nav, "Forward").isEnabled());
		button(nav, "Back").performClick();
		assertEquals(wall, web.getUrl());
		button(nav, "Forward").performClick();
		assertEquals(service.base() + "/wall2", web.getUrl());
		browser.closeButton.performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void packageAddedRunsTheInstallTaskThroughAdService() throws Exception {
		AdTask task = new AdTask("com.game", ExtraFactory.getInstance());
		InstallExtra extra = new InstallExtra();
		extra.setNotifyId(77);
		task.setExtra(extra);
		AdTaskStore.getInstance(app).saveTask(app, task);
		installLauncher("com.game");

		new AdReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.game")));
		runService(shadowOf(app).getNextStartedService());

		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(77);
		assertShown(n);
		assertEquals("com.game", shadowOf(app).getNextStartedActivity().getPackage());
		assertEquals(null, AdTaskStore.getInstance(app).getTask(app, "com.game", ExtraFactory.getInstance()));
	}

	@Test
	public void pointsPollShowsTheEarnedPointsToastAndNotification() throws Exception {
		AppIdProvider.setCredentials(app, "app1", "secret1");
		installLauncher(app.getPackageName());
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app.getPackageName(), "Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
		service.earn("order-1", "You earned 100 points");

		Intent alarm = new Intent(app, AdService.class);
		new AlarmIntentFiller().fill(alarm);
		runService(alarm);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("You earned 100 points", ShadowToast.getTextOfLatestToast());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertShown(shadowOf(nm).getNotification("order-1".hashCode()));
	}

	@Test
	public void apkDownloadShowsProgressThenOffersTheInstall() throws Exception {
		String url = service.base() + "/apk/game.apk";
		TaskProvider.getInstance(app).download(url, null, "application/vnd.android.package-archive", APK.length);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty()
				&& shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString().contains("%"));
		assertEquals(17301633, shadowOf(nm).getAllNotifications().get(0).getSmallIcon().getResId());
		assertShown(shadowOf(nm).getAllNotifications().get(0));
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		File apk = new File(app.getFilesDir(), "evlara/apk/" + new net.evlara.android.core.common.download.task.DownloadTask(url).getKey() + ".apk");
		assertEquals(APK.length, apk.length());
		// The installer gets the file through the app's provider: a file:// address would not leave the app.
		assertEquals("content", install[0].getData().getScheme());
		assertEquals(APK.length, app.getContentResolver().openInputStream(install[0].getData()).readAllBytes().length);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Click to install", shadowOf(n).getContentText().toString());
	}

	@Test
	public void pointsPollStopsTheAlarmFifteenMinutesAfterLaunch() throws Exception {
		AppIdProvider.setCredentials(app, "app1", "secret1");
		OffersManager.getInstance(app).onAppLaunch();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
		Intent poll = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();

		runService(poll);
		assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
		// the launch was 16 minutes ago
		app.getSharedPreferences(ConfigValues.getOffersConfigKey(), 0).edit()
				.putLong(ConfigValues.getSdkVersion(), System.currentTimeMillis() - 16 * 60000).commit();
		runService(poll);
		assertEquals(null, shadowOf(alarms).peekNextScheduledAlarm());
	}

	@Test
	public void apkDownloadResumesAnOldPartFileWhereItStopped() throws Exception {
		String url = service.base() + "/apk/game.apk";
		File apk = new File(app.getFilesDir(), "evlara/apk/" + new net.evlara.android.core.common.download.task.DownloadTask(url).getKey() + ".apk");
		File part = new File(apk.getPath() + ".ymtf");
		part.getParentFile().mkdirs();
		java.nio.file.Files.write(part.toPath(), Arrays.copyOf(APK, 200000));
		part.setLastModified(System.currentTimeMillis() - 60000);

		TaskProvider.getInstance(app).download(url, null, null, APK.length);

		waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
		assertTrue(Arrays.equals(APK, java.nio.file.Files.readAllBytes(apk.toPath())));
		assertTrue(service.requests().toString(), service.requests().contains("GET /apk/game.apk range=bytes=200000-"));
	}

	private AdBrowser openWall() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(AdBrowser.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return Robolectric.buildActivity(AdBrowser.class, intent).setup().get();
	}

	private static int visibleTexts(TitleBar bar) {
		int n = 0;
		for (int i = 0; i < bar.getChildCount(); i++) {
			View v = bar.getChildAt(i);
			n += !(v instanceof Button) && v instanceof TextView && v.getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}

	private static Button button(NavigationBar bar, String text) {
		for (int i = 0; i < bar.getChildCount(); i++) {
			Button b = (Button) bar.getChildAt(i);
			if (text.contentEquals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError(text);
	}

	/** Android 8 and later show a notification only in a channel that the app has made. */
	private void assertShown(Notification n) {
		assertNotNull(n.getChannelId());
		assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(n.getChannelId()));
	}

	private void installLauncher(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = packageName;
		activity.name = packageName + ".Main";
		activity.applicationInfo = new android.content.pm.ApplicationInfo();
		activity.applicationInfo.icon = android.R.drawable.star_on;
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = activity;
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, ri);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(launch).setPackage(packageName), ri);
	}

	private void runService(Intent intent) throws Exception {
		AdService service = Robolectric.buildService(AdService.class, intent).create().get();
		Method handle = AdService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(service, intent);
	}

	private static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
