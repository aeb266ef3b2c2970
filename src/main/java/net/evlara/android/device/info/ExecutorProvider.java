/*
 * Lazily builds one BaseThreadPool whose threads come from a NamedThreadFactory with normal
 * priority and the name evlara, and returns that same pool to every caller.
 */
package net.evlara.android.device.info;

import net.evlara.android.thread.pool.BaseThreadPool;
import net.evlara.android.thread.pool.NamedThreadFactory;

/**
 * The SDK's one background pool.
 */
public class ExecutorProvider {

	private static BaseThreadPool pool;

	/**
	 * synchronized, so two threads making the first call cannot each create a pool.
	 */
	public static synchronized BaseThreadPool getExecutor() {
		if (pool == null) {
			pool = new BaseThreadPool() {
				@Override
				protected NamedThreadFactory createThreadFactory() {
					return new NamedThreadFactory(Thread.NORM_PRIORITY, "evlara");
				}
			};
		}
		return pool;
	}
}
