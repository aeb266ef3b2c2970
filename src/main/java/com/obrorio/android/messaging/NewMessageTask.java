/*
 * Delivers one message's data object to every registered MessageDispatcher, in order of
 * registration, while holding the service monitor. Each dispatcher reads the type from the data's
 * own header and passes its body to the matching handlers.
 */
package com.obrorio.android.messaging;

import java.util.Iterator;

import org.json.JSONObject;

final class NewMessageTask implements Runnable {
	private JSONObject message;
	private MessageService service;

	NewMessageTask(MessageService service, JSONObject message) {
		this.service = service;
		this.message = message;
	}

	@Override
	public void run() {
		this.service.logger.debug("new message");
		this.service.logger.logValue("data", this.message);
		synchronized (this.service) {
			final Iterator iterator = this.service.listeners.iterator();

			while (iterator.hasNext()) {
				final MessageService.MessageDispatcher msgDispatcher =
					(MessageService.MessageDispatcher) iterator.next();
				msgDispatcher.dispatch(this.message);
			}
		}
	}
}
