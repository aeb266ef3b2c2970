/*
 * Handles one batch from the message store on the queue thread. It logs each message, stores the
 * batch's last id, posts a NewMessageTask for every message that has a data object, and collects
 * the ids of messages flagged should_ack. With nothing to acknowledge it restarts the beacon.
 * Otherwise it queues a MsgStoreTask carrying the ack ids with no delay, so polling resumes only
 * after a download that carries the acknowledgements.
 */
package com.obrorio.android.messaging;

import java.util.ArrayList;

import com.obrorio.android.support.TaskQueue;

import org.json.JSONException;
import org.json.JSONObject;

final class MsgStoreResponseTask implements Runnable {
	private JSONObject[] messages;
	private long lastId;
	private MessageService service;

	MsgStoreResponseTask(MessageService service, JSONObject[] messages, long lastId) {
		this.service = service;
		this.messages = messages;
		this.lastId = lastId;
	}

	@Override
	public void run() {
		this.service.logger.debug("msgstore response");
		JSONObject[] msgs = this.messages;
		int count = msgs.length;

		int i;
		JSONObject msg;
		for (i = 0; i < count; ++i) {
			msg = msgs[i];
			this.service.logger.logValue("msg[]", msg);
		}

		this.service.logger.logValue("lastId", Long.valueOf(this.lastId));
		// The last id is stored before any message is dispatched, so any beacon or download
		// started after this reads the new id.
		this.service.config.setLastId(Long.valueOf(this.lastId));
		ArrayList ackIds = new ArrayList();
		msgs = this.messages;
		count = msgs.length;

		for (i = 0; i < count; ++i) {
			msg = msgs[i];
			JSONObject msgData = null;
			Long msgId = null;

			try {
				// An id is acknowledged only when its message also yields a data object. A message
				// with should_ack true but no parsable data is therefore neither delivered nor
				// acknowledged, and a failure reading id skips the message too.
				if (msg.has("should_ack") && msg.getBoolean("should_ack")) {
					msgId = Long.valueOf(msg.getLong("id"));
				}

				msgData = msg.getJSONObject("data");
			} catch (JSONException e) {
				this.service.logger.error("unable to parse message");
				this.service.logger.logError(e);
			}

			if (msgData != null) {
				if (msgId != null) {
					ackIds.add(msgId);
					this.service.logger.verbose("to ack: " + String.valueOf(msgId));
				}

				TaskQueue.getInstance().post(new NewMessageTask(this.service, msgData));
			}
		}

		if (ackIds.size() == 0) {
			// An empty batch, or one with no should_ack messages, goes straight back to polling.
			service.scheduleBeacon(false);
		} else {
			this.service.logger.debug("schedule msgstore");
			this.service.logger.logValue("ackIds", ackIds);
			this.service.logger.logValue("initialDelaySecs", Double.valueOf(0.0D));
			this.service.logger.logValue("signalMessageId", this.service.signalMessageId);
			this.service.signalMessageId = this.service.signalMessageId;
			TaskQueue.getInstance().post(new MsgStoreTask(this.service, ackIds, 0.0D));
		}
	}
}
