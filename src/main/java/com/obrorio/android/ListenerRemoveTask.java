package com.obrorio.android;

/**
 * Defers firePixelUrl for the asset name to whoever runs this task.
 */
final class ListenerRemoveTask implements Runnable {

	private ActivityTracker.TrackerCallbacks owner;
	private String assetName;

	ListenerRemoveTask(ActivityTracker.TrackerCallbacks owner, String assetName) {
		this.owner = owner;
		this.assetName = assetName;
	}

	@Override
	public final void run() {
		owner.tracker.firePixelUrl(assetName);
	}
}
