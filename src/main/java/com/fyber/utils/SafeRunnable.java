/*
 * Subclasses put their work in safeRun; run catches only RuntimeException, so an Error still
 * propagates.
 */
package com.fyber.utils;

/**
 * A task whose failure is logged instead of ending the thread that runs it.
 */
public abstract class SafeRunnable implements Runnable {

	public abstract void safeRun();

	@Override
	public void run() {
		try {
			safeRun();
		} catch (RuntimeException e) {
			FyberLogger.warn("SafeRunnable", "task failed: " + e);
		}
	}
}
