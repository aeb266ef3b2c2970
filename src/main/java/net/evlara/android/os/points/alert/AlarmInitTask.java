/*
 * Records the current time as the last run in PollTimeStore, then sets an inexact repeating RTC
 * alarm that first fires one minute from now and repeats every minute with PointsAlarm's shared
 * PendingIntent; any failure is swallowed.
 */
package net.evlara.android.os.points.alert;

import android.app.AlarmManager;
import android.content.Context;

import net.evlara.android.util2.WindowUtils;

final class AlarmInitTask implements Runnable {

	final Context context;

	AlarmInitTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			Context applicationContext = context.getApplicationContext();

			PollTimeStore.saveLastRunTime(applicationContext);

			AlarmManager alarmManager = WindowUtils.getAlarmManager(applicationContext);
			long triggerAtMillis = System.currentTimeMillis() + 60 * 1000;

			alarmManager.setInexactRepeating(AlarmManager.RTC, triggerAtMillis, 60 * 1000,
					PointsAlarm.getAlarmIntent(applicationContext));

		} catch (Throwable t) {
		}
	}

}
