/*
 * Base for building a string key for a download task from the task and a file extension.
 */
package net.evlara.android.core.common.download.key;

import net.evlara.android.core.common.download.task.DownloadTask;

public abstract class KeyFactory {

	public abstract String buildKey(DownloadTask task, String extension);
}
