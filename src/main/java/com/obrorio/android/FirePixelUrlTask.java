/*
 * Captures an owner and a URL; run calls firePixelUrl on the owner's tracker, on whichever thread
 * executes the task.
 */
package com.obrorio.android;

/**
 * Defers firePixelUrl for the URL to whoever runs this task.
 */
final class FirePixelUrlTask implements Runnable {

	private ActivityTracker.TrackerCallbacks owner;
	private String url;

	FirePixelUrlTask(ActivityTracker.TrackerCallbacks owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		owner.tracker.firePixelUrl(url);
	}
}
