/*
 * Runs after an app install for the package named by url. It loads the AdTask that CompletionTask
 * saved under that package name, records the ad item with the scheduler and app records, deletes
 * the downloaded file, optionally launches the app, schedules an install tip, and replaces or
 * cancels the download notification. It then clears the notification group, starts experience
 * tracking for openable timed tasks and removes the stored task. With no saved task, the cache
 * flag alone triggers a default install tip. Each stage catches its own errors so later stages
 * still run.
 */
package net.evlara.android.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import net.evlara.android.AdManager;
import net.evlara.android.core.ad.data.task.AdTask;
import net.evlara.android.core.ad.data.task.AdTaskStore;
import net.evlara.android.core.ad.data.task.TaskExtra;
import net.evlara.android.core.ad.model.record.AdItem;
import net.evlara.android.task.schedule.AdKeyResolver;
import net.evlara.android.task.schedule.TaskRecord;
import net.evlara.android.task.schedule.TaskScheduler;
import net.evlara.android.sdk.ad.apps.db.AdInfoStore;
import net.evlara.android.sdk.ad.apps.db.AdInfoModel;
import net.evlara.android.dialog.AppUtils;
import net.evlara.android.dialog.ExpModel;
import net.evlara.android.core.ad.offer.usage.ExpStore;
import net.evlara.android.core.ad.offer.work.task.BaseTask;
import net.evlara.android.i18n.LocalizedStrings;
import net.evlara.android.codec.Md5Util;
import net.evlara.android.util.StringUtils;
import net.evlara.android.os.cache.store.CacheStore;
import net.evlara.android.util2.DensityHelper;
import net.evlara.android.util2.IntentLauncher;
import net.evlara.android.util2.MainThreadHandler;
import net.evlara.android.util2.WindowUtils;

public class InstallTask extends BaseTask {

	private String url;
	Context appContext;
	private int serial;
	private static int cnt = 0;

	public InstallTask(String url) {
		cnt++;
		serial = cnt;
		try {
			// The url is normalized once here; it serves as the package name for every store
			// lookup, cache key and launch below.
			this.url = StringUtils.normalize(url);
		} catch (Throwable e) {
		}
	}

	private void startDefaultInstall() {
		scheduleInstallDelayed(LocalizedStrings.getInstallExpired(), 0);
	}

	private void scheduleInstall(String url) {
		scheduleInstallDelayed(url, 3000);
	}

	/**
	 * Posts an InstallRunnable on the main thread after delayed milliseconds; an empty string
	 * posts nothing. The margin is the screen density times 0.9, truncated: a density of 2.0 gives
	 * 1.
	 */
	private void scheduleInstallDelayed(String url, int delayed) {
		try {
			if (StringUtils.isEmpty(url)) {
				return;
			}
			int margin = 0;
			try {
				margin = (int) (DensityHelper.getInstance(appContext).getDensity() * 0.9);
			} catch (Throwable cc) {
			}
			MainThreadHandler handler = MainThreadHandler.getInstance();
			handler.postDelayed(new InstallRunnable(this, url, margin), delayed);
		} catch (Throwable t) {
		}
	}

	@Override
	public void execute(Context context) {
		try {
			long start = System.currentTimeMillis();
			if (this.url == null) {
				return;
			}
			if (context == null) {
				return;
			}
			appContext = context.getApplicationContext();
			if (appContext == null) {
				return;
			}
			AdTaskStore adTaskStore = AdTaskStore.getInstance(appContext);
			AdTask adTask = adTaskStore.getTask(appContext, this.url, ExtraFactory.getInstance());
			if (adTask == null) {
				// The flag key is the MD5 of this package name, the same key CompletionTask wrote
				// "1" under.
				String installed = CacheStore.getValue(appContext, Md5Util.getStringMd5(this.url + ""), "0");
				if ("1".equals(installed)) {
					startDefaultInstall();
				}
				return;
			}
			boolean valid = true;
			boolean expired = false;
			boolean showTip = true;
			try {
				AdInfoStore adInfoStore = AdInfoStore.getInstance(appContext);
				AdInfoModel info = adInfoStore.getByKey(adTask.getKey());

				// An AdInfoStore entry with both getIsr and getEsr equal to 1 marks the task
				// expired and suppresses the install tip; no entry marks it invalid. If the lookup
				// throws, the task counts as valid and unexpired.
				if (info != null) {
					if (info.getIsr() == 1) {
						if (info.getEsr() == 1) {
							expired = true;
							showTip = false;
						}
					}
				} else {
					valid = false;
				}
			} catch (Exception dd) {
			}

			try {
				AdItem item = adTask.getItem();
				if (item != null && item.isValid()) {
					long createTime = System.currentTimeMillis();
					String key = AdKeyResolver.resolveKey(appContext, item, 3);
					// The scheduler record expires 21,600,000 ms (six hours) after creation and
					// carries the package name as its data.
					TaskRecord record = new TaskRecord(createTime, key, 3, 21600000L + createTime);
					record.data = adTask.getKey();
					TaskScheduler.submitTaskAsync(context, record);
					if (valid) {
						AppUtils.recordItem(context, adTask.getKey(), item);
						if (!expired && adTask.getTimeLimit() > 0) {
							AppUtils.recordKey(appContext, adTask.getKey(), key);
						}
					}
				}
			} catch (Throwable dd) {
				// A failure while recording the item ends execute here, skipping file deletion,
				// notifications and removal of the stored task.
				return;
			}
			try {
				if (adTask.getFilePath() != null) {
					File temp = new File(adTask.getFilePath());
					if (temp.exists()) {
						temp.delete();
					}
				}
			} catch (Throwable dd) {
			}
			try {
				if (adTask.isAutoLaunch()) {
					IntentLauncher.launchApp(appContext, this.url);
				}
			} catch (Throwable dd) {
			}
			try {
				// The install URL is posted with a 3000 ms delay, and only when the info check
				// left showTip set.
				if (adTask.getInstallUrl() != null && showTip) {
					scheduleInstall(adTask.getInstallUrl());
				}
			} catch (Throwable dd) {
			}
			long btime = System.currentTimeMillis();
			InstallExtra installExtra = null;
			try {
				TaskExtra extra = adTask.getExtra();
				if (extra != null && extra instanceof InstallExtra) {
					installExtra = (InstallExtra) extra;
				}
			} catch (Throwable rr) {
			}
			// Without an InstallExtra the id stays 0, so the notice or cancel targets notification
			// id 0.
			int ntId = 0;
			if (installExtra != null) {
				ntId = installExtra.getNotifyId();
			}
			try {
				// The installed notice reuses the download notification's id and so replaces it;
				// when the notice is turned off, that notification is cancelled instead.
				if (AdManager.isInstallationSuccessTipsDisplayOnNotification()) {
					DownloadNotifier.showInstalledNotice(appContext, ntId, this.url);
				} else {
					NotificationManager mnf = WindowUtils.getNotificationManager(context);
					mnf.cancel(ntId);
				}
			} catch (Throwable dd) {
			}
			long etime = System.currentTimeMillis();

			int ntId2 = 0;
			if (installExtra != null) {
				ntId2 = installExtra.getGroupId();
			}
			try {
				TaskProvider.getInstance(appContext).removeGroup(ntId2);
				TaskProvider.getInstance(appContext).cancelGroup(ntId2);
			} catch (Throwable dd) {
			}
			try {
				if (adTask.isOpenable()) {
					String lchUrl = adTask.getLaunchUri();
					if (lchUrl != null) {
						IntentLauncher.startUriActivity(appContext, lchUrl, 0);
					} else {
						IntentLauncher.launchApp(appContext, this.url);
					}
					// Experience tracking only starts for valid, unexpired tasks with a positive
					// time limit, the same condition used for recordKey above.
					if (valid && !expired && adTask.getTimeLimit() > 0) {
						ExpModel expModel = new ExpModel();
						expModel.setPackageName(adTask.getKey());
						expModel.setAppName(adTask.getAppName());
						expModel.setInstalledTime(System.currentTimeMillis());
						expModel.setExpTime(adTask.getTimeLimit());
						expModel.setExpNotEnoughTips(adTask.getNotEnoughTips());
						expModel.setRunningStatus(0);
						ExpStore.save(appContext, expModel);
					}
				}
			} catch (Throwable dd) {
			}
			boolean ret = false;
			try {
				// The stored task is removed last, after every stage above has had its chance to
				// read it.
				ret = AdTaskStore.getInstance(appContext).removeTask(this.url);
			} catch (Throwable dd) {
			}
			if (!ret) {
			}
		} catch (Throwable t) {
		}
	}
}
