/*
 * Replaces any running beacon or download with a new downloader from createDownloader and
 * registers the service for its callbacks. It then starts the download with the given ack ids, the
 * delay, the stored last id and signalMessageId.
 */
package com.obrorio.android.messaging;

import java.util.ArrayList;

final class MsgStoreTask implements Runnable {
	private ArrayList ackIds;
	private double delaySecs;
	private MessageService service;

	MsgStoreTask(MessageService service, ArrayList ackIds, double delaySecs) {
		this.service = service;
		this.ackIds = ackIds;
		this.delaySecs = delaySecs;
	}

	@Override
	public void run() {
		service.stopTasks();
		service.downloader = service.createDownloader();
		service.downloader.addListener(service);
		service.downloader.download(this.ackIds, this.delaySecs, service.config.getLastId().longValue(), service.signalMessageId);
	}
}
