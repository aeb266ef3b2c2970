package net.evlara.android.b.b.g.key;

import net.evlara.android.b.b.g.task.DownloadTask;

public abstract class KeyFactory {

	public abstract String buildKey(DownloadTask task, String extension);
}
