/*
 * Schedules, cancels and caches the repeating alarm that starts AdService. scheduleInit hands
 * AlarmInitTask to TaskExecutor. scheduleRepeating arms the same alarm after a delay the caller
 * gives and also starts a one-shot Timer task. cancelAlarm resets the stored run time and cancels
 * the alarm. Every path goes through getAlarmIntent, whose PendingIntent and request code are
 * cached in static fields, so a cancel refers to the intent used when scheduling.
 */
package net.evlara.android.os.points.alert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

import net.evlara.android.AdService;
import net.evlara.android.util.StringUtils;
import net.evlara.android.util2.WindowUtils;
import net.evlara.android.core.TaskExecutor;
import net.evlara.android.core.device.AppIdProvider;
import net.evlara.android.os.AlarmIntentFiller;

public class PointsAlarm {

	/**
	 * Built once on first use; it stays null if building fails, so the next call tries again.
	 */
	private static PendingIntent alarmIntent;

	private static int cachedRequestCode = -1;

	public static void scheduleInit(Context context) {
		Runnable target = new AlarmInitTask(context);
		TaskExecutor.execute(target);
	}

	public static void scheduleRepeating(Context context, long timeoutMillis) {
		// A zero or negative delay schedules nothing.
		if(timeoutMillis <= 0){
			return;
		}
		try {
			Context applicationContext = context.getApplicationContext();

			AlarmManager alarmManager = WindowUtils.getAlarmManager(applicationContext);

			long triggerAtMillis = System.currentTimeMillis() + timeoutMillis;

			alarmManager.setInexactRepeating(AlarmManager.RTC, triggerAtMillis, 60 * 1000,
					getAlarmIntent(applicationContext));

			Timer timer = new Timer();
			// Each call creates a new Timer with its own thread, and the AlarmDelayTask runs once
			// after the same delay as the first alarm.
			timer.schedule(new AlarmDelayTask(applicationContext), timeoutMillis);

		} catch (Throwable t) {
		}
	}

	public static void cancelAlarm(Context ctx) {
		try {
			Context applicationContext = ctx.getApplicationContext();
			PollTimeStore.clearLastRunTime(ctx);

			AlarmManager alarmManager = WindowUtils.getAlarmManager(applicationContext);
			alarmManager.cancel(getAlarmIntent(applicationContext));
		} catch (Throwable t) {
		}
	}

	public static void cancelIfExpired(Context ctx) {
		try {
			// Cancels only when PollTimeStore reports more than 15 minutes since the stored run
			// time, including when that time was reset to 0.
			if (PollTimeStore.isPollDue(ctx)) {
				cancelAlarm(ctx);
			}
		} catch (Throwable t) {
		}
	}

	static PendingIntent getAlarmIntent(Context context) {

		if (alarmIntent == null) {
			try {
				Context applicationContext = context.getApplicationContext();
				AlarmIntentFiller alarmFiller = new AlarmIntentFiller();
				Intent serviceIntent = new Intent(context, AdService.class);

				alarmFiller.fill(serviceIntent);

				// The same request code and service intent give the same PendingIntent on every
				// lookup, which AlarmManager.cancel needs in order to match the scheduled alarm.
				PointsAlarm.alarmIntent = PendingIntent.getService(applicationContext,
						getRequestCode(applicationContext), serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			} catch (Throwable t) {
			}
		}
		return alarmIntent;
	}

	// request code derived from the app's identity, with a fixed fallback
	private static int getRequestCode(Context context) {
		if (-1 == cachedRequestCode) {
			try {
				String appKey = AppIdProvider.getAppKey(context);
				String channel = AppIdProvider.getChannelId(context);
				int version = AppIdProvider.getVersionCode(context);
				String hash = StringUtils.hash(appKey + channel + version);
				// Keeps at most the last nine characters so the parsed number fits in an int; if
				// they are not all digits, parseInt throws and the cached value stays -1.
				if (hash.length() > 9) {
					hash = hash.substring(hash.length() - 9, hash.length());
				}
				cachedRequestCode = Integer.parseInt(hash);
				// For example, a hash ending in 000000123 gives 123 - 5 = 118.
				cachedRequestCode -= 5;
			} catch (Exception e) {
			}
			// This also covers a parsed value of exactly 4, since 4 - 5 gives -1.
			if (-1 == cachedRequestCode) {
				cachedRequestCode = 115029712;
			}
		}
		return cachedRequestCode;
	}

}
