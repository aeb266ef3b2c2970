/*
 * A process-wide counter of holders, synchronized so that acquire, release and isLocked all see
 * one value.
 */
package net.evlara.android.base.core.refresh.state.lock;

/**
 * Counts the wall package updates in progress.
 */
public class RefreshLock {

	private static final RefreshLock INSTANCE = new RefreshLock();

	private int count;

	public static RefreshLock getInstance() {
		return INSTANCE;
	}

	public synchronized void acquire() {
		count++;
	}

	public synchronized void release() {
		// Extra releases stop at zero instead of going negative.
		if (count > 0) {
			count--;
		}
	}

	public synchronized boolean isLocked() {
		return count > 0;
	}
}
