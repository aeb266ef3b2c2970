/*
 * download turns a url into a DownloadTask, points the task at a file in the FileCache named by
 * CacheKeyFactory's key, and hands a DownloadController to DownloadExecutor. One inner Listener
 * serves every download as both its TaskListener and its StatusCallback, and forwards each engine
 * event to an abstract hook. A subclass therefore only decides what each stage means, and whether
 * a finished file passes verify and the length check.
 */
package net.evlara.android.base.common.download;

import android.content.Context;

import net.evlara.android.core.common.download.cache.FileCache;
import net.evlara.android.core.common.download.key.CacheKeyFactory;
import net.evlara.android.core.common.download.task.DownloadTask;
import net.evlara.android.core.common.download.engine.DownloadController;
import net.evlara.android.core.common.download.engine.DownloadExecutor;
import net.evlara.android.sdk.core.download.callback.StatusCallback;
import net.evlara.android.sdk.core.download.callback.TaskListener;

/**
 * Downloads a file into a FileCache and reports each step to the subclass's hooks.
 */
public abstract class BaseCacheManager {

	protected final Context context;
	protected final FileCache fileCache;
	/**
	 * Shared by all downloads; the task argument tells which download an event belongs to.
	 */
	private final Listener listener = new Listener();

	public BaseCacheManager(Context context, FileCache fileCache) {
		this.context = context.getApplicationContext();
		this.fileCache = fileCache;
	}

	/** Starts downloading url; false when it can't be started. */
	public boolean download(String url) {
		DownloadTask task = new DownloadTask(url);
		// A null cache, as FileCacheFactory returns on error, or a task that rejects its url ends
		// the call with false and queues nothing.
		if (!task.isValid() || fileCache == null) {
			return false;
		}
		task.setFile(fileCache.fileFor(CacheKeyFactory.getInstance().buildKey(task, null)));
		DownloadExecutor.execute(new DownloadController(context, task, listener, listener));
		return true;
	}

	protected abstract void onCancelled(DownloadTask item);

	protected abstract void onStart(DownloadTask item);

	protected abstract void onResume(DownloadTask item);

	protected abstract void onProgress(DownloadTask item, long downloaded, long total, int percent, long bytesPerSecond);

	public abstract boolean verify(DownloadTask item);

	/** A file downloaded now. */
	protected abstract void onDownloaded(DownloadTask item);

	protected abstract void onFailed(DownloadTask item);

	/** A file downloaded before. */
	protected abstract void onFinished(DownloadTask item);

	public abstract boolean shouldCheckLength(DownloadTask item);

	private class Listener implements TaskListener, StatusCallback {

		@Override
		public void onPending(DownloadTask task) {
			// A pending task is reported as started.
			onStart(task);
		}

		@Override
		public void onResume(DownloadTask task) {
			BaseCacheManager.this.onResume(task);
		}

		@Override
		public void onProgress(DownloadTask task, int percent, long speed, long total, long read) {
			// The engine's order (percent, speed, total, read) is rearranged into the hook's order
			// (read, total, percent, speed).
			BaseCacheManager.this.onProgress(task, read, total, percent, speed);
		}

		@Override
		public void onCheckFile(DownloadTask task) {
			// The check-file stage maps to onDownloaded, while onVerified below maps to
			// onFinished.
			onDownloaded(task);
		}

		@Override
		public void onVerified(DownloadTask task) {
			onFinished(task);
		}

		@Override
		public void onError(DownloadTask task) {
			// Both an error and a failure end in the same onFailed hook.
			BaseCacheManager.this.onFailed(task);
		}

		@Override
		public void onFailed(DownloadTask task) {
			BaseCacheManager.this.onFailed(task);
		}

		@Override
		public boolean isFileValid(DownloadTask task) {
			// The engine's validity and length questions are answered by the subclass's verify and
			// shouldCheckLength.
			return verify(task);
		}

		@Override
		public boolean shouldCheckLength(DownloadTask task) {
			return BaseCacheManager.this.shouldCheckLength(task);
		}
	}
}
