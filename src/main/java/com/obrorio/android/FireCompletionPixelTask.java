/*
 * Captures a callbacks owner and a URL; when the task runs, the owner's tracker fires the
 * completion pixel for that URL.
 */
package com.obrorio.android;

/**
 * Defers fireCompletionPixel for the URL to whoever runs this task.
 */
final class FireCompletionPixelTask implements Runnable {

	private ActivityTracker.TrackerCallbacks owner;
	private String url;

	FireCompletionPixelTask(ActivityTracker.TrackerCallbacks owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		owner.tracker.fireCompletionPixel(url);
	}
}
