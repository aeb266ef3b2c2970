/*
 * Lets the download code ask whether a finished file is valid and whether its length should be
 * checked.
 */
package net.evlara.android.sdk.core.download.callback;

import net.evlara.android.core.common.download.task.DownloadTask;

public interface StatusCallback {

	boolean isFileValid(DownloadTask task);

	boolean shouldCheckLength(DownloadTask task);
}
