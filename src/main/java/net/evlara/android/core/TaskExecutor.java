/*
 * Hands a command to the executor from ExecutorProvider and silently drops any exception thrown
 * while submitting it.
 */
package net.evlara.android.core;

import net.evlara.android.device.info.ExecutorProvider;

public class TaskExecutor {

	public static void execute(Runnable command) {
		try {
			ExecutorProvider.getExecutor().execute(command);
		} catch (Exception e) {
		}
	}
}
