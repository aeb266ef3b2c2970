/*
 * Turns download lifecycle callbacks into status notifications, and also posts the notice shown
 * after an app install. The start, progress, completion and error callbacks each return early
 * unless AdManager enables download tips. They then fetch one TaskNotification per task name,
 * created on first use with keyOf(task) as its notification id and cached for the life of this
 * listener. Completion swaps in an install prompt for the downloaded file, and errors pick a
 * message from network and storage state. showInstalledNotice reuses a stored id, so the installed
 * notice replaces the download notification.
 */
package net.evlara.android.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.HashMap;

import net.evlara.android.AdManager;
import net.evlara.android.core.ad.model.record.AdRecord;
import net.evlara.android.i18n.LocalizedStrings;
import net.evlara.android.core.base.download.listener.DownloadListener;
import net.evlara.android.core.common.download.task.DownloadTask;
import net.evlara.android.network.NetworkUtils;
import net.evlara.android.util2.IntentLauncher;
import net.evlara.android.util2.PackageUtils;
import net.evlara.android.util2.WindowUtils;
import net.evlara.android.util2.StorageUtils;

class DownloadNotifier implements DownloadListener {
	private Context context;
	private TaskProvider provider;
	/**
	 * Maps task name to its TaskNotification; nothing in this class removes entries.
	 */
	private HashMap notifiers;

	DownloadNotifier(Context context, TaskProvider taskManager) {
		this.notifiers = new HashMap();
		// Only the application context is kept, so the listener does not hold on to whatever
		// context created it.
		this.context = context.getApplicationContext();
		this.provider = taskManager;
	}

	@Override
	public void onRetry(int retryCount) {
	}

	@Override
	public void onPrepare(DownloadTask task) {
	}

	@Override
	public void onProgress(DownloadTask task, long length, long downSize, int progress, long speed) {
		try {
			boolean isShowProgress = AdManager.isDownloadTipsDisplayOnNotification();
			if (!isShowProgress) {
				return;
			}
			TaskNotification notifier = notifierFor(task);
			if (notifier == null) {
				return;
			}
			notifier.showProgress(progress, speed);
		} catch (Throwable t) {
		}
	}

	@Override
	public void onStart(DownloadTask task) {
		try {
			boolean isShowProgress = AdManager.isDownloadTipsDisplayOnNotification();
			if (!isShowProgress) {
				return;
			}
			TaskNotification notifier = notifierFor(task);
			if (notifier == null) {
				return;
			}
			notifier.showStarted();
		} catch (Throwable t) {
		}
	}

	@Override
	public void onComplete(DownloadTask task) {
		try {
			boolean isShowProgress = AdManager.isDownloadTipsDisplayOnNotification();
			if (!isShowProgress) {
				return;
			}
			TaskNotification notifier = notifierFor(task);
			if (notifier == null) {
				return;
			}
			// Only an existing file gets the install prompt; otherwise the last progress
			// notification stays as it was.
			if (task.getFile() == null || task.getFile().getPath() == null) {
				return;
			}
			if (!task.getFile().exists()) {
				return;
			}
			String apkPath = task.getFile().getPath();
			notifier.showInstall(apkPath);
		} catch (Throwable t) {
		}
	}

	@Override
	public void onError(DownloadTask task) {
		try {
			boolean isShowProgress = AdManager.isDownloadTipsDisplayOnNotification();
			if (!isShowProgress) {
				return;
			}
			TaskNotification notifier = notifierFor(task);
			if (notifier == null) {
				return;
			}
			// Error text is chosen in order: no network, then too little free space for the
			// download, else a generic check-network message.
			boolean isNetAvaiable = NetworkUtils.isNetworkAvailable(context);
			if (!isNetAvaiable) {
				notifier.showComplete(LocalizedStrings.getNoServerConnection());
			} else {
				long length = task.getLength();
				// An unknown or zero length falls back to checking for 10 * 1024 * 1024 =
				// 10,485,760 bytes of free space.
				if (length <= 0) {
					length = (10 * 1024 * 1024);
				}
				boolean hasSpace = StorageUtils.hasFreeSpace(context, length);
				if (!hasSpace) {
					notifier.showComplete(LocalizedStrings.getInsufficientStorage());
				} else {
					notifier.showComplete(LocalizedStrings.getCheckNetworkSettings());
				}
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public void onCancel(DownloadTask task) {
	}

	/**
	 * Returns null, and so suppresses any notification, when the provider, task, task name or ad
	 * record is missing. The record is looked up before the cache check, so a task whose record
	 * has gone gets no further updates even if a notifier is cached.
	 */
	private TaskNotification notifierFor(DownloadTask task) {
		try {
			if (provider == null) {
				return null;
			}
			if (task == null) {
				return null;
			}
			String key = task.getName();
			if (key == null) {
				return null;
			}
			AdRecord app = provider.findRecord(task);
			if (app == null) {
				return null;
			}

			if (notifiers.containsKey(key)) {
				return (TaskNotification) notifiers.get(key);
			}

			TaskNotification notify = new TaskNotification(context, app, keyOf(task));
			notifiers.put(key, notify);
			return notify;
		} catch (Throwable dd) {
			return null;
		}
	}

	/**
	 * Notification id for a task: the hash code of its key, or 0 for a null task. CompletionTask
	 * stores the same value in InstallExtra so the id can be found again after installation.
	 */
	public static int keyOf(DownloadTask task) {
		if (task != null) {
			return task.getKey().hashCode();
		}
		return 0;
	}

	/**
	 * filePath here is the package name InstallTask passes in; it feeds both the launch intent and
	 * the label lookup. Using notifyId as both the request code and the notification id makes this
	 * notice replace the task's download notification.
	 */
	public static void showInstalledNotice(Context context, int notifyId, String filePath) {
		try {
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, IntentLauncher.getLaunchIntent(context, filePath),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification.Builder builder = null;
			Notification notification = null;
			// The localized hint stays as the title only when the installed package's launcher
			// label cannot be read.
			String lableName = LocalizedStrings.getInstallStatusHint();
			try {
				lableName = PackageUtils.getLauncherActivity(context, filePath).getLabel();
			} catch (Throwable w) {
			}
			// Fallback small icon, replaced by this app's own launcher icon when that can be
			// resolved.
			int smallIcon = 17301620;
			try {
				smallIcon = PackageUtils.getLauncherActivity(context, context.getPackageName()).getIconResId();
			} catch (Throwable w) {
			}

			try {
				if (Build.VERSION.SDK_INT >= 16) {
					builder = WindowUtils.getNotificationBuilder(context);

					builder.setAutoCancel(true);

					builder.setWhen(System.currentTimeMillis());
					builder.setTicker(LocalizedStrings.getInstallSucceeded());

					builder.setSmallIcon(smallIcon);
					builder.setContentTitle(lableName);
					builder.setContentText(LocalizedStrings.getInstallSucceeded());
					builder.setContentIntent(contentIntent);

					notification = builder.build();
				} else {
					notification = new Notification();

					notification.flags = Notification.FLAG_AUTO_CANCEL;

					notification.when = System.currentTimeMillis();
					notification.tickerText = LocalizedStrings.getInstallSucceeded();
					notification.icon = smallIcon;
					// setLatestEventInfo is reached through reflection because newer SDKs no
					// longer declare it; this branch only runs below API level 16.
					Class<?> c = Class.forName(Notification.class.getName());
					Method m = c.getMethod("setLatestEventInfo", new Class[] { Context.class, CharSequence.class,
							CharSequence.class, PendingIntent.class });

					m.invoke(notification, new Object[] { context, lableName, LocalizedStrings.getInstallSucceeded(),
							contentIntent });
				}
				manager.notify(notifyId, notification);

			} catch (Throwable rr) {
			}
		} catch (Throwable t) {
		}
	}

}
