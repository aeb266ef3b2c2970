package com.obrorio.android;

/**
 * Defers fireCompletionPixel for the asset name to whoever runs this task.
 */
final class ListenerAddTask implements Runnable {

	private ActivityTracker.TrackerCallbacks owner;
	private String assetName;

	ListenerAddTask(ActivityTracker.TrackerCallbacks owner, String assetName) {
		this.owner = owner;
		this.assetName = assetName;
	}

	@Override
	public final void run() {
		owner.tracker.fireCompletionPixel(assetName);
	}
}
