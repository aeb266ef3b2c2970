/*
 * A singleton per application context that ties the SDK's start-up work to the host app.
 * onAppLaunch runs the points alarm, follow-up task, package update and config page steps on the
 * calling thread, then queues the stat report and event upload on TaskExecutor. The custom user id
 * lives in the evlara_app preferences. showOffersWall builds the wall request url and launches
 * AdBrowser with a BrowserConfig.
 */
package net.evlara.android.os;

import android.content.Context;
import android.content.Intent;

import net.evlara.android.AdBrowser;
import net.evlara.android.core.TaskExecutor;
import net.evlara.android.core.ad.client.request.RequestSender;
import net.evlara.android.core.ads.engine.config.BrowserConfig;
import net.evlara.android.os.cache.CacheUpdater;
import net.evlara.android.os.points.alert.PointsAlarm;
import net.evlara.android.os.settings.ServerUrls;
import net.evlara.android.os.tracking.stat.StatUrlBuilder;
import net.evlara.android.os.webview.WebLoaderManager;
import net.evlara.android.storage2.EventUploader;
import net.evlara.android.storage2.HttpClientUtil;
import net.evlara.android.task.schedule.TaskScheduler;

/**
 * The offer wall: start-up work, the app's user id, and opening the wall.
 */
public class OffersManager {

	private static OffersManager instance;

	private final Context context;

	private OffersManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized OffersManager getInstance(Context context) {
		// one per application
		if (instance == null || instance.context != context.getApplicationContext()) {
			// A call with a different application context replaces the instance.
			instance = new OffersManager(context);
		}
		return instance;
	}

	/**
	 * Starts the points poll, runs the pending follow-up tasks, checks for a newer offline wall
	 * package, loads the service's config page, and in the background reports the launch and
	 * uploads stored events.
	 */
	public void onAppLaunch() {
		// These four calls run on the caller's thread in this order, before the background part is
		// queued.
		PointsAlarm.scheduleInit(context);
		TaskScheduler.startSync(context);
		CacheUpdater.scheduleUpdate(context);
		WebLoaderManager.loadWebView(context);
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// The network work stays off the caller's thread; a null stat url skips the report
				// but not the event upload.
				String statUrl = StatUrlBuilder.buildStatUrl(context, null);
				if (statUrl != null) {
					HttpClientUtil.get(context, statUrl);
				}
				EventUploader.uploadEvents(context);
			}
		});
	}

	public void setCustomUserId(String userId) {
		// commit writes synchronously. A null userId is stored as a removal, so getCustomUserId
		// returns null again.
		context.getSharedPreferences("evlara_app", Context.MODE_PRIVATE).edit().putString("customUserId", userId).commit();
	}

	public String getCustomUserId() {
		return context.getSharedPreferences("evlara_app", Context.MODE_PRIVATE).getString("customUserId", null);
	}

	/** Opens the wall page in AdBrowser with its title bar, navigation bar and close button. */
	public void showOffersWall() {
		// RequestSender.send runs on the caller's thread, and its result becomes the page url that
		// AdBrowser loads.
		String url = RequestSender.send(context, ServerUrls.getOfferWallUrl(), null, 580);
		// The flags are combined with bitwise OR, so both the title bar and the navigation bar are
		// on.
		BrowserConfig config = new BrowserConfig(url, BrowserConfig.FLAG_TITLE | BrowserConfig.FLAG_NAVIGATION, 3);
		Intent intent = new Intent(context, AdBrowser.class);
		intent.putExtra("aca5522945c72310f9f22b333c68f2b3", config);
		// NEW_TASK is required because context is the application context and not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
