/*
 * Tells the user that an earn-points order completed, through a toast, a status-bar notification
 * or both, as the PointsManager switches allow. notifyEarnPoints looks up the app's launcher
 * activity only when one of the two outputs is enabled, and both paths reuse that result. The
 * toast path posts a ToastTask to the main thread when this app's package owns the top task.
 * Otherwise it queues a ToastMessage with ToastManager. Errors are swallowed, so a failure in an
 * early step silently skips everything after it.
 */
package net.evlara.android.os.points.alert;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Random;

import net.evlara.android.core.ad.client.toast.ToastManager;
import net.evlara.android.core.ad.client.toast.ToastMessage;
import net.evlara.android.i18n.LocalizedStrings;
import net.evlara.android.util2.DensityHelper;
import net.evlara.android.util2.MainThreadHandler;
import net.evlara.android.util2.PackageUtils;
import net.evlara.android.util2.ShortcutInfo;
import net.evlara.android.util2.WindowUtils;
import net.evlara.android.os.EarnPointsOrderInfo;
import net.evlara.android.os.PointsManager;
import net.evlara.android.os.PointsReceiver;

public class PointsNotifier {

	public static void notifyEarnPoints(Context context, EarnPointsOrderInfo orderInfo) {
		if (orderInfo == null) {
			return;
		}
		try {
			ShortcutInfo shortcutInfo = null;

			if (PointsManager.isEnableEarnPointsToastTips()) {
				if (shortcutInfo == null) {
					shortcutInfo = PackageUtils.getLauncherActivity(context, context.getPackageName());
				}

				// app in foreground: show the toast directly, otherwise hand it to the toast manager
				ActivityManager activityManager = WindowUtils.getActivityManager(context);
				// Treats the first entry from getRunningTasks as the front task; if the list is
				// empty, get(0) throws and the outer catch skips both the toast and the
				// notification.
				if(activityManager.getRunningTasks(Integer.MAX_VALUE).get(0).topActivity.getPackageName().equals(context.getPackageName())){
					showToast(context, orderInfo, shortcutInfo);
				}else{

					ToastManager mgr = ToastManager.getInstance(context);
		        	ToastMessage msg = new ToastMessage();
					msg.setOrderId(orderInfo.getOrderID());
					msg.setMessage(orderInfo.getMessage());
		        	mgr.show(msg);
				}
			}

			if (PointsManager.isEnableEarnPointsNotification()) {
				if (shortcutInfo == null) {
					shortcutInfo = PackageUtils.getLauncherActivity(context, context.getPackageName());
				}
				postNotification(context, orderInfo, shortcutInfo);
			}
		} catch (Throwable t) {
		}
	}

	private static void postNotification(Context context, EarnPointsOrderInfo orderInfo, ShortcutInfo shortcutInfo) {
		try {
			String message = orderInfo.getMessage();

			int notifyId = 0;
			// Using the order id's hashCode as both the notification id and the request code means
			// a repeated order id replaces its earlier notification instead of adding a second
			// one.
			String orderId = orderInfo.getOrderID();
			if (orderId != null) {
				notifyId = orderId.hashCode();
			} else {
				// Without an order id, a time-seeded random id is used, so each such call posts a
				// separate notification.
				notifyId = new Random(System.currentTimeMillis()).nextInt();
			}

			NotificationManager notificationManager = WindowUtils.getNotificationManager(context);
			// Tapping the notification broadcasts PointsReceiver's view-points action.
			Intent notificationIntent = new Intent(PointsReceiver.getActionName_ViewPoints(context));
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			Notification.Builder builder = WindowUtils.getNotificationBuilder(context);
			builder.setAutoCancel(true);
			builder.setWhen(System.currentTimeMillis());
			builder.setTicker(LocalizedStrings.getInstallSucceeded());

			// shortcutInfo must be non-null; a null value throws here and the notification is
			// dropped.
			builder.setSmallIcon(shortcutInfo.getIconResId());
			builder.setContentTitle(shortcutInfo.getLabel() + LocalizedStrings.getGentleHint());
			builder.setContentText(LocalizedStrings.getInstallSucceeded());
			builder.setContentIntent(pendingIntent);
			notificationManager.notify(notifyId, builder.build());
		} catch (Throwable t) {
		}
	}

	private static void showToast(Context context, EarnPointsOrderInfo orderInfo, ShortcutInfo shortcutInfo) {
		try {
			String message = orderInfo.getMessage();
			if (message == null) {
				return;
			}

			int yOffset = 0;
			try {
				DensityHelper densityHelper = DensityHelper.getInstance(context);
				// Places the toast at 80% of the screen width, for example 576 for a
				// 720-pixel-wide screen; the offset stays 0 if DensityHelper fails.
				yOffset = (int) (densityHelper.getScreenWidth() * 0.8);
			} catch (Throwable t) {
			}
			Runnable task = new ToastTask(context, message, 3500, yOffset);
			// The task is posted so that TipToast is built on the main thread, whatever thread
			// called notifyEarnPoints.
			MainThreadHandler.getInstance().post(task);
		} catch (Throwable t) {
		}
	}

}
