package com.obrorio.android;

import com.obrorio.android.videocache.VideoManager;

/**
 * Holds the asset name and callback so that fireEndcapPixel runs later, on whichever thread runs
 * this task.
 */
final class SubscribeTask implements Runnable {

	private ActivityTracker.TrackerCallbacks owner;
	private String assetName;
	private VideoManager.JsonCallback listener;

	SubscribeTask(ActivityTracker.TrackerCallbacks owner, String assetName, VideoManager.JsonCallback listener) {
		this.owner = owner;
		this.assetName = assetName;
		this.listener = listener;
	}

	@Override
	public final void run() {
		owner.tracker.fireEndcapPixel(assetName, listener);
	}
}
