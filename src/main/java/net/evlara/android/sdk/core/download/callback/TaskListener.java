/*
 * Receives each state change of one download task, plus progress updates while it runs.
 */
package net.evlara.android.sdk.core.download.callback;

import net.evlara.android.core.common.download.task.DownloadTask;

/**
 * Events of one download as DownloadController's states report them.
 */
public interface TaskListener {

	void onPending(DownloadTask task);

	void onResume(DownloadTask task);

	void onCheckFile(DownloadTask task);

	void onVerified(DownloadTask task);

	void onError(DownloadTask task);

	void onFailed(DownloadTask task);

	/**
	 * Progress carries percent, speed, total size and bytes read so far; this interface does not
	 * fix their units.
	 */
	void onProgress(DownloadTask task, int percent, long speed, long total, long read);
}
