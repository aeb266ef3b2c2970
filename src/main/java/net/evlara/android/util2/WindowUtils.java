package net.evlara.android.util2;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class WindowUtils {

	public static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** From Android 8 a notification shows only in a channel: the SDK's notices share one, named after the app. */
	public static Notification.Builder getNotificationBuilder(Context context) {
		if (Build.VERSION.SDK_INT < 26) {
			return new Notification.Builder(context);
		}
		getNotificationManager(context).createNotificationChannel(new NotificationChannel("evlara",
				context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_LOW));
		return new Notification.Builder(context, "evlara");
	}

	public static ActivityManager getActivityManager(Context context) {
		return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
}
