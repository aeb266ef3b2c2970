/*
 * Captures the owner, the URL and the JSON callback. When run, it calls fireEndcapPixel on the
 * owner's tracker with the URL and passes the callback along unchanged.
 */
package com.obrorio.android;

import com.obrorio.android.videocache.VideoManager;

/**
 * Holds the URL and callback so that fireEndcapPixel runs later, on whichever thread runs
 * this task.
 */
final class FireEndcapPixelTask implements Runnable {

	private ActivityTracker.TrackerCallbacks owner;
	private String url;
	private VideoManager.JsonCallback listener;

	FireEndcapPixelTask(ActivityTracker.TrackerCallbacks owner, String url, VideoManager.JsonCallback listener) {
		this.owner = owner;
		this.url = url;
		this.listener = listener;
	}

	@Override
	public final void run() {
		owner.tracker.fireEndcapPixel(url, listener);
	}
}
