/*
 * Receives one download's lifecycle events: prepare, start, progress, then complete, error or
 * cancel. onRetry receives only the retry count, not the task.
 */
package net.evlara.android.core.base.download.listener;

import net.evlara.android.core.common.download.task.DownloadTask;

public interface DownloadListener {

	void onRetry(int retryCount);

	void onPrepare(DownloadTask task);

	void onStart(DownloadTask task);

	void onProgress(DownloadTask task, long length, long downSize, int progress, long speed);

	void onComplete(DownloadTask task);

	void onError(DownloadTask task);

	void onCancel(DownloadTask task);
}
