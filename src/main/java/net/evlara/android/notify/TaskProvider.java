/*
 * Keeps one instance per application context. download checks the task, claims a slot in records
 * under the notification id, and sets the target file under files/evlara/apk. It then hands a
 * DownloadController to DownloadExecutor, with this object as both the listener and the status
 * callback. Controller callbacks pass progress to DownloadNotifier. A failure notifies and frees
 * the slot. A finished or already-present apk has its package name read from the archive before
 * CompletionTask runs. records is the shared state, and every access to it holds the map's lock.
 */
package net.evlara.android.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.URLUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.evlara.android.core.common.download.task.DownloadTask;
import net.evlara.android.core.ad.model.record.AdRecord;
import net.evlara.android.core.common.download.engine.DownloadController;
import net.evlara.android.core.common.download.engine.DownloadExecutor;
import net.evlara.android.sdk.core.download.callback.StatusCallback;
import net.evlara.android.sdk.core.download.callback.TaskListener;
import net.evlara.android.util2.WindowUtils;

/**
 * The apk downloads started from the wall. Each runs through a DownloadController; its progress
 * goes to DownloadNotifier, and a finished apk to CompletionTask.
 */
public class TaskProvider implements TaskListener, StatusCallback {

	private static TaskProvider instance;

	private final Context context;
	private final DownloadNotifier notifier;
	/** Downloads in progress or waiting for their install, by notification group id. */
	private final Map<Integer, AdRecord> records = new HashMap<Integer, AdRecord>();

	private TaskProvider(Context context) {
		this.context = context.getApplicationContext();
		this.notifier = new DownloadNotifier(this.context, this);
	}

	public static synchronized TaskProvider getInstance(Context context) {
		// one per application
		if (instance == null || instance.context != context.getApplicationContext()) {
			// A call with a different application context replaces the instance, along with its
			// records.
			instance = new TaskProvider(context);
		}
		return instance;
	}

	Context getContext() {
		return context;
	}

	/** Starts downloading url into the app's files, unless it is being downloaded already. */
	public void download(String url, String contentDisposition, String mimetype, long contentLength) {
		DownloadTask task = new DownloadTask(url, null, contentLength);
		// Validity is checked before records is touched, so an invalid url claims no slot.
		if (!task.isValid()) {
			return;
		}
		// The guessed name only labels the AdRecord, with a trailing .apk removed; for example,
		// game.apk becomes game.
		String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
		// The check and the put share one lock, so two calls for the same key cannot both start a
		// download.
		synchronized (records) {
			if (records.containsKey(findNotifyId(task))) {
				return;
			}
			records.put(findNotifyId(task), new AdRecord(fileName.replaceFirst("\\.apk$", "")));
		}
		// Files are named by the task key rather than by the guessed name.
		task.setFile(new File(new File(context.getFilesDir(), "evlara/apk"), task.getKey() + ".apk"));
		// onPrepare runs on the caller's thread, before the download is handed to the executor.
		notifier.onPrepare(task);
		DownloadExecutor.execute(new DownloadController(context, task, this, this));
	}

	AdRecord findRecord(DownloadTask task) {
		synchronized (records) {
			return records.get(findNotifyId(task));
		}
	}

	int findNotifyId(DownloadTask task) {
		// records and the notifications use this same key, so a map key and a notification group
		// id are the same number.
		return DownloadNotifier.keyOf(task);
	}

	void removeGroup(int groupId) {
		synchronized (records) {
			records.remove(groupId);
		}
	}

	void cancelGroup(int groupId) {
		NotificationManager manager = WindowUtils.getNotificationManager(context);
		// Cancels by id with no tag, so only a notification posted under groupId with a null tag
		// is removed.
		manager.cancel(groupId);
	}

	@Override
	public void onPending(DownloadTask task) {
		// A pending download and a resumed one both show the started state.
		notifier.onStart(task);
	}

	@Override
	public void onResume(DownloadTask task) {
		notifier.onStart(task);
	}

	@Override
	public void onProgress(DownloadTask task, int percent, long speed, long total, long read) {
		// The argument order differs between the two interfaces: total and read move ahead of
		// percent and speed.
		notifier.onProgress(task, total, read, percent, speed);
	}

	/** A freshly downloaded apk. */
	@Override
	public void onCheckFile(DownloadTask task) {
		finished(task);
	}

	/** An apk that was downloaded before. */
	@Override
	public void onVerified(DownloadTask task) {
		finished(task);
	}

	@Override
	public void onError(DownloadTask task) {
		failed(task);
	}

	@Override
	public void onFailed(DownloadTask task) {
		failed(task);
	}

	private void failed(DownloadTask task) {
		notifier.onError(task);
		// Freeing the slot lets the same download be started again.
		removeGroup(findNotifyId(task));
	}

	private void finished(DownloadTask task) {
		AdRecord record = findRecord(task);
		// Reads the package name from the apk file itself; this is null if the file is not a
		// parseable archive, and the record then keeps its package name unset.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(task.getFile().getPath(), 0);
		// The record is null when no slot exists for this key, for example after a failure has
		// freed it.
		if (record != null && info != null) {
			record.getAppDetail().getAppMeta().setPackageName(info.packageName);
		}
		notifier.onComplete(task);
		// CompletionTask runs synchronously on the callback's thread, after the notifier has shown
		// completion.
		new CompletionTask(this, task).run();
	}

	@Override
	public boolean isFileValid(DownloadTask task) {
		// Any non-empty file counts as valid.
		return task.getFile() != null && task.getFile().length() > 0;
	}

	@Override
	public boolean shouldCheckLength(DownloadTask task) {
		return false;
	}
}
