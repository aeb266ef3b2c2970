/*
 * Drives one notification slot for a single download, identified by the id passed in, through
 * start, progress, failure and install-ready states. The constructor builds three titles from the
 * app name in the ad record, with generic localized titles when no name is found. Each show method
 * first makes sure a PendingIntent exists, then hands text, icon and timestamp to
 * postNotification. That method uses Notification.Builder from API level 16 and the legacy
 * Notification fields below it. Every state posts under the same id, so each update replaces the
 * previous one.
 */
package net.evlara.android.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.lang.reflect.Method;

import net.evlara.android.core.ad.data.app.AppDetail;
import net.evlara.android.core.ad.data.app.AppMeta;
import net.evlara.android.core.ad.model.record.AdRecord;
import net.evlara.android.i18n.LocalizedStrings;
import net.evlara.android.util.StringUtils;
import net.evlara.android.util2.PackageUtils;
import net.evlara.android.util2.WindowUtils;

class TaskNotification {

	private Context context;
	private String progressTitle;
	private String installTitle;
	private String completeTitle;
	private long startTime;
	private PendingIntent contentIntent;
	private PendingIntent installIntent;
	private int notifyId;
	private NotificationManager manager;

	TaskNotification(Context context, AdRecord record, int notifyId) {
		this.context = context.getApplicationContext();
		this.notifyId = notifyId;
		try {
			if (record != null) {
				AppDetail appDetail = record.getAppDetail();
				if (appDetail != null) {
					AppMeta appMeta = appDetail.getAppMeta();
					if (appMeta != null) {
						String downloadingApp = appMeta.getAppName();
						if (downloadingApp != null) {
							// Each localized string is a format pattern with the app name
							// substituted in, giving the downloading, failed and succeeded titles.
							progressTitle = String.format(LocalizedStrings.getDownloadingApp(), downloadingApp);
							completeTitle = String.format(LocalizedStrings.getDownloadAppFailed(), downloadingApp);
							installTitle = String.format(LocalizedStrings.getDownloadSuccessApp(), downloadingApp);

						}
					}
				}
			}
		} catch (Throwable ww) {
		}
		// Fallback titles fill whichever slots the app name could not.
		if (progressTitle == null) {
			progressTitle = LocalizedStrings.getDownloading();
		}
		if (completeTitle == null) {
			completeTitle = LocalizedStrings.getDownloadFailed();
		}
		if (installTitle == null) {
			installTitle = LocalizedStrings.getDownloadSucceeded();
		}
	}

	/**
	 * appContext is only used in the legacy branch; the builder branch uses the stored application
	 * context. The NotificationManager is fetched once and reused.
	 */
	@SuppressWarnings({ "deprecation" })
	private void postNotification(Context appContext, int id, String shortMsg, String title, String longMsg,
			PendingIntent contentIntent, int icon, long when) {
		try {
			if (manager == null) {
				manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			if (Build.VERSION.SDK_INT >= 16) {
				Notification.Builder builder = WindowUtils.getNotificationBuilder(this.context);
				builder.setAutoCancel(true);

				// Only the first post alerts the user, so frequent progress updates to the same id
				// stay silent.
				builder.setOnlyAlertOnce(true);

				if (!StringUtils.isEmpty(shortMsg)) {
					builder.setTicker(shortMsg);
				}

				builder.setWhen(when);

				builder.setSmallIcon(icon);
				builder.setContentTitle(title);
				builder.setContentText(longMsg);
				builder.setContentIntent(contentIntent);

				Notification notification = builder.build();
				manager.notify(id, notification);
			} else {
				Context ctx = appContext.getApplicationContext();

				Notification obj = new Notification();

				obj.flags = Notification.FLAG_AUTO_CANCEL;
				if (!StringUtils.isEmpty(shortMsg)) {
					obj.tickerText = shortMsg;
				}
				obj.when = when;
				obj.icon = icon;
				Class<?> c = Class.forName(Notification.class.getName());
				Method m = c.getMethod("setLatestEventInfo", new Class[] { Context.class, CharSequence.class,
						CharSequence.class, PendingIntent.class });

				m.invoke(obj, new Object[] { ctx, title, longMsg, contentIntent });
				manager.notify(id, obj);

			}
		} catch (Throwable t) {
		}

	}

	/**
	 * Creates the tap intent once, wrapping an empty Intent with notifyId as the request code, and
	 * reuses it for every later state.
	 */
	private boolean ensureContentIntent() {
		try {
			if (this.contentIntent == null) {
				Intent adIntent = new Intent();
				this.contentIntent = PendingIntent.getActivity(this.context, notifyId, adIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			}
			return this.contentIntent != null;
		} catch (Throwable ee) {
		}
		return false;
	}

	/**
	 * Unlike the content intent, the install intent is rebuilt on every call so it always points
	 * at the given file path; an empty path returns false and no notification is posted.
	 */
	private boolean ensureInstallIntent(String filePath) {
		try {
			if (StringUtils.isEmpty(filePath)) {
				return false;
			}
			Intent adIntent = PackageUtils.buildInstallIntent(this.context, filePath);
			this.installIntent = PendingIntent.getActivity(this.context, notifyId, adIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			return this.installIntent != null;
		} catch (Throwable e) {
		}
		return false;
	}

	void showStarted() {
		try {
			if (!ensureContentIntent()) {
				return;
			}
			// startTime is captured here and reused as the timestamp of every progress post; if
			// progress arrives before start, that timestamp is 0.
			startTime = System.currentTimeMillis();
			postNotification(this.context, notifyId, null, progressTitle, LocalizedStrings.getConnectingMessage(),
					contentIntent, 17301633, startTime);
		} catch (Throwable dd) {
		}
	}

	void showProgress(int progress, long speed) {
		try {
			if (!ensureContentIntent()) {
				return;
			}
			StringBuilder builder = new StringBuilder(100);

			// The text reads the finished label, the percentage, then speed divided by 1024 with
			// integer division: progress 42 and speed 204800 show 42% and 200.
			builder.append(LocalizedStrings.getDownloadFinished()).append(progress).append("% . ")
					.append(LocalizedStrings.getDownloadSpeed()).append(speed / 1024).append("");
			postNotification(this.context, notifyId, null, progressTitle, builder.toString(), contentIntent,
					17301633, startTime);
		} catch (Throwable dd) {
		}
	}

	void showComplete(String text) {
		try {
			if (!ensureContentIntent()) {
				return;
			}
			// Failure and install-ready posts are stamped with the current time rather than
			// startTime.
			postNotification(this.context, notifyId, null, completeTitle, text, contentIntent,
					17301634, System.currentTimeMillis());
		} catch (Throwable dd) {
		}
	}

	void showInstall(String apkPath) {
		try {
			if (!ensureInstallIntent(apkPath)) {
				return;
			}
			postNotification(this.context, notifyId, null, installTitle, LocalizedStrings.getClickToInstall(),
					installIntent, 17301634, System.currentTimeMillis());
		} catch (Throwable dd) {
		}
	}
}
