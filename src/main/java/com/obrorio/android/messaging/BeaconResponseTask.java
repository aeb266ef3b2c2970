/*
 * Turns one beacon result into the next step on the service's task queue. A last_id answer stores
 * the new id and restarts the beacon. A signal answer either restarts the beacon or queues a
 * message-store download. Anything else restarts the beacon. It runs as a task posted by
 * onBeaconResponse, so it reads and writes the service's config and signalMessageId on that queue.
 */
package com.obrorio.android.messaging;

import java.util.ArrayList;

import com.obrorio.android.support.TaskQueue;

final class BeaconResponseTask implements Runnable {
	private Long lastId;
	private Long messageId;
	private String s;
	private MessageService service;

	BeaconResponseTask(MessageService service, Long lastId, Long messageId, String s) {
		this.service = service;
		this.lastId = lastId;
		this.messageId = messageId;
		this.s = s;
	}

	@Override
	public void run() {
		this.service.logger.logValue("beacon response lastId", this.lastId);
		this.service.logger.logValue("messageId", this.messageId);
		this.service.logger.logValue("s", this.s);
		if (this.lastId != null) {
			this.service.config.setLastId(this.lastId);
			this.service.scheduleBeacon(true);
		} else if (this.s != null) {
			// A signalled id no greater than the stored last id needs no download. For example, a
			// stored 40 and a signal of 38 only restart the beacon; a null messageId always goes
			// on to download.
			if (this.messageId != null && this.messageId <= this.service.config.getLastId()) {
				this.service.scheduleBeacon(true);
			} else {
				MessageState.MessageStore mst = this.service.config.getMsgStores();
				String s = this.s;
				// The delay is looked up in the delayed_download_secs map, keyed by s. A positive
				// value gives a uniform random start in [0, delay), so 10 gives anything below 10
				// seconds; a missing, zero or negative value starts at once.
				Integer delay = mst.store.getChildStore("delayed_download_secs", "{}").getInteger(s, null);
				Double delaySecs = delay == null ? null : delay.doubleValue();
				double initialDelaySecs;
				if (delaySecs != null && delaySecs > 0.0D) {
					initialDelaySecs = Math.random() * delaySecs;
					this.service.logger.debug("delayed download schedule");
					this.service.logger.verbose("delaySecs=" + String.valueOf(initialDelaySecs));
				} else {
					initialDelaySecs = 0.0D;
				}

				this.service.logger.debug("schedule msgstore");
				this.service.logger.logValue("ackIds", null);
				this.service.logger.logValue("initialDelaySecs", Double.valueOf(initialDelaySecs));
				this.service.logger.logValue("signalMessageId", this.messageId);
				// MsgStoreTask reads this value when it starts the download, and passes null ack
				// ids for a signal-triggered run.
				this.service.signalMessageId = this.messageId;
				TaskQueue.getInstance().post(new MsgStoreTask(this.service, (ArrayList) null, initialDelaySecs));
			}
		} else {
			this.service.logger.warn("unexpected result is received from beacon, reschedule");
			this.service.scheduleBeacon(true);
		}
	}
}
