package net.evlara.android.device.info;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自定义命名线程池的工厂类
 */
public class NamedThreadFactory implements ThreadFactory {

	protected static final AtomicInteger poolCount = new AtomicInteger(1);

	protected final AtomicInteger threadCount = new AtomicInteger(1);

	protected final ThreadGroup group;

	protected final String namePrefix;

	protected final int priority;

	public NamedThreadFactory(int priority, String poolName) {
		this.priority = priority;
		final SecurityManager securityManager = System.getSecurityManager();
		group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
		if (poolName == null || "".equals(poolName.trim())) {
			poolName = "common";
		}
		// poolCount is shared by all factories, so each gets its own number, e.g.
		// "pool-common-1-thread-1".
		namePrefix = "pool-" + poolName + "-" + poolCount.getAndIncrement() + "-thread-";
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread t;
		try {
			t = new Thread(group, r, namePrefix + threadCount.getAndIncrement(), 0);
		} catch (Exception e) {
			// Returns null instead of throwing when the thread cannot be created.
			return null;
		}
		try {
			// Threads are always non-daemon; a rejected priority is ignored and the thread is
			// still returned.
			if (t.isDaemon()) {
				t.setDaemon(false);
			}
			t.setPriority(priority);
		} catch (Exception e) {
		}
		return t;
	}
}
