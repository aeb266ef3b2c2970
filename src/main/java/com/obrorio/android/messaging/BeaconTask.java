/*
 * Replaces any running beacon or download with a fresh beacon. The beacon resumes from the stored
 * last id, polls every ping_freq_secs (default 30), and passes skipFirstPing to start.
 */
package com.obrorio.android.messaging;

final class BeaconTask implements Runnable {
	private boolean skipFirstPing;
	private MessageService service;

	BeaconTask(MessageService service, boolean skipFirstPing) {
		this.service = service;
		this.skipFirstPing = skipFirstPing;
	}

	@Override
	public void run() {
		service.stopTasks();

		service.beacon = service.createBeacon();
		service.beacon.setListener(service);
		service.beacon.start(service.config.getLastId().longValue(), service.config.getBeacons().store.getInteger("ping_freq_secs", 30), this.skipFirstPing);
	}
}
