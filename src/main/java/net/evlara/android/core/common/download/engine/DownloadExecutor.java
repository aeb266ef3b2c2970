/*
 * Hands a Runnable to the shared executor from ExecutorProvider and discards any Exception from
 * submission.
 */
package net.evlara.android.core.common.download.engine;

import net.evlara.android.device.info.ExecutorProvider;

public class DownloadExecutor {
	public static void execute(Runnable runnable) {
		try {
			ExecutorProvider.getExecutor().execute(runnable);
		}catch(Exception e) {
		}
	}
}
