/*
 * Fetches system services by name and casts them to their types, querying the context on every
 * call. The context matters for the window manager, which differs between an activity and the
 * application context.
 */
package net.evlara.android.util2;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.view.WindowManager;

public class WindowUtils {

	public static AlarmManager getAlarmManager(Context context) {
		// A null from getSystemService passes through the cast unchanged, so callers must check
		// for it.
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static ActivityManager getActivityManager(Context context) {
		return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
}
