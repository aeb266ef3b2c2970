package net.evlara.android.sdk.core.download.callback;

import net.evlara.android.b.b.g.task.DownloadTask;

public interface StatusCallback {

	boolean isFileValid(DownloadTask task);

	boolean shouldCheckLength(DownloadTask task);
}
