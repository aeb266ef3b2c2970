/*
 * Passes a runnable straight to TaskExecutor.execute and does no work of its own.
 */
package net.evlara.android.runner;

import net.evlara.android.core.TaskExecutor;

public class AsyncRunner {

	public static void run(Runnable runnable) {
		TaskExecutor.execute(runnable);
	}
}
