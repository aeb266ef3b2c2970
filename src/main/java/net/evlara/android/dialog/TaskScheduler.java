/*
 * Names the three ExpService actions. schedule sets an inexact repeating RTC alarm that starts
 * ExpService with the check action about every 60000 ms, with the first run one minute from now.
 */
package net.evlara.android.dialog;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import net.evlara.android.ExpService;
import net.evlara.android.util2.WindowUtils;

/**
 * The actions of ExpService, and the alarm that makes it check the timed apps every minute.
 */
public class TaskScheduler {

	public static String getCheckAction() {
		return "net.evlara.android.EXP_CHECK";
	}

	public static String getScheduleAction() {
		return "net.evlara.android.EXP_SCHEDULE";
	}

	public static String getRunAction() {
		return "net.evlara.android.EXP_RUN";
	}

	public static void schedule(Application app) {
		Intent intent = new Intent(app, ExpService.class).setAction(getCheckAction());
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call, and
		// an alarm set with an equal PendingIntent replaces the earlier one instead of adding a
		// second.
		PendingIntent pi = PendingIntent.getService(app, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// RTC does not wake the device, so a check comes due only while it is awake; the inexact
		// interval lets the system batch it with other alarms.
		WindowUtils.getAlarmManager(app).setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + 60000, 60000, pi);
	}
}
