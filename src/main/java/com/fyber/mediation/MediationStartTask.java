/*
 * A Runnable that calls MediationCoordinator's static methods in order: first it passes the loaded
 * configs to the activity, then it reports the adapter list.
 */
package com.fyber.mediation;

import android.app.Activity;

/**
 * Loads the mediation configs and tells the host activity about them and the adapters.
 */
final class MediationStartTask implements Runnable {
	final MediationCoordinator coordinator;
	final Activity activity;

	MediationStartTask(MediationCoordinator coordinator, Activity activity) {
		this.coordinator = coordinator;
		this.activity = activity;
	}

	@Override
	public void run() {
		// The configs are loaded and delivered before the adapter list, so by the time the list
		// step runs the activity has already received them.
		MediationCoordinator.notifyAdaptersConfig(activity, MediationCoordinator.loadConfigs());
		MediationCoordinator.notifyAdaptersList(coordinator, activity);
	}
}
