/*
 * Finishes a completed download. It resolves the downloaded file's path, and when the TaskProvider
 * knows an ad record for the task it saves an AdTask carrying the app metadata, the file path and
 * the notification ids. It also writes a flag keyed by the MD5 of the package name. It then calls
 * InstallMonitor.update and hands the file to PackageUtils.startInstall. InstallTask.execute later
 * reads both the saved task and the flag back by package name. Every step swallows its own
 * failures, so run never throws.
 */
package net.evlara.android.notify;

import java.io.File;

import net.evlara.android.core.ad.data.app.AppDetail;
import net.evlara.android.core.ad.data.app.AppMeta;
import net.evlara.android.core.ad.data.task.AdTask;
import net.evlara.android.core.ad.data.task.AdTaskStore;
import net.evlara.android.core.ad.model.record.AdItem;
import net.evlara.android.core.ad.model.record.AdRecord;
import net.evlara.android.codec.Md5Util;
import net.evlara.android.core.common.download.task.DownloadTask;
import net.evlara.android.os.cache.store.CacheStore;
import net.evlara.android.util2.FileUtils;
import net.evlara.android.util2.PackageUtils;

class CompletionTask implements Runnable {

	private final TaskProvider taskManager;
	private final DownloadTask task;

	public CompletionTask(TaskProvider taskManager, DownloadTask task) {
		this.taskManager = taskManager;
		this.task = task;
	}

	/**
	 * Returns the absolute path of an existing file, or null when the file is null, missing, or
	 * any call throws. Files whose path contains the app's private files directory get a
	 * FileUtils.chmod call first; other paths are returned untouched.
	 */
	private String resolveCachedPath(File file) {
		try {
			if (file == null || !file.exists()) {
				return null;
			}
			if (file.getAbsolutePath().contains(taskManager.getContext().getFilesDir().getAbsolutePath())) {
				FileUtils.chmod(file, "");
			}
			return file.getAbsolutePath();
		} catch (Throwable e) {
			return null;
		}
	}

	private void cleanUp() {
		InstallMonitor.update(taskManager.getContext());
	}

	/**
	 * Nothing is saved unless the record reaches a non-null package name through AppDetail and
	 * AppMeta; that name becomes the task key.
	 */
	private void recordDownload(String absolutePath, AdRecord record, DownloadTask downloadTask) {
		if (record != null) {
			try {
				AppDetail appDetail = record.getAppDetail();
				if (appDetail == null) {
					return;
				}
				AppMeta appMeta = appDetail.getAppMeta();
				if (appMeta == null) {
					return;
				}
				String appKey = appMeta.getPackageName();
				if (appKey == null) {
					return;
				}

				AdItem item = record.getItem();
				AdTask adTask = new AdTask(appKey, ExtraFactory.getInstance());
				if (item != null && item.isValid()) {
					adTask.setItem(item);
				}
				adTask.setTitle(record.getTitle());
				adTask.setNotEnoughTips(record.getNotEnoughTips());
				adTask.setStartTime(System.currentTimeMillis());
				adTask.setSignin(record.getSignin());
				// This second setTitle call replaces the record title set above with the AppMeta
				// app name.
				adTask.setTitle(appMeta.getAppName());
				adTask.setAppName(record.getAppName());
				adTask.setTimeLimit(record.getTimeLimit());
				try {
					adTask.setLaunchUri(record.getLaunchUri());
				} catch (Throwable ww) {
				}

				if (absolutePath != null) {
					try {
						adTask.setFilePath(absolutePath);
					} catch (Throwable w) {
					}
				}

				// The notify id is keyOf(downloadTask), the same id DownloadNotifier gives this
				// task's TaskNotification, so InstallTask can later replace or cancel that
				// notification; the group id is what InstallTask passes to
				// TaskProvider.removeGroup and cancelGroup.
				try {
					int id = DownloadNotifier.keyOf(downloadTask);
					int notifyGroupId = taskManager.findNotifyId(downloadTask);
					InstallExtra exInfo = new InstallExtra();
					exInfo.setNotifyId(id);
					exInfo.setGroupId(notifyGroupId);
					adTask.setExtra(exInfo);
				} catch (Throwable w) {
				}

				try {
					AdTaskStore.getInstance(taskManager.getContext()).saveTask(taskManager.getContext(), adTask);
					// InstallTask.execute looks this "1" flag up under the same MD5 key when it
					// finds no saved task.
					CacheStore.putValue(taskManager.getContext(), Md5Util.getStringMd5(appKey + ""), "1", 1800000L);
				} catch (Throwable t) {
				}

			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Starts installation of the downloaded file through PackageUtils.startInstall; a null file or
	 * any failure is swallowed.
	 */
	private void removeFile(File downloadFile) {
		try {
			PackageUtils.startInstall(taskManager.getContext(), downloadFile.getPath());
		} catch (Throwable e) {
		}
	}

	@Override
	public void run() {
		// The path is resolved before recording so the saved task can carry it;
		// InstallMonitor.update and the install start run whether or not a record was found.
		try {
			String absolutePath = resolveCachedPath(task.getFile());
			AdRecord record = taskManager.findRecord(task);
			if (record != null) {
				recordDownload(absolutePath, record, task);
			}
			cleanUp();
			removeFile(task.getFile());
		} catch (Throwable t) {
		}
	}
}
