/*
 * Holds listeners in registration order and lets subclasses take a snapshot to notify them.
 */
package net.evlara.android.sdk.common.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of listeners that subclasses notify.
 */
public class ListenerSupport {

	private final List listeners = new ArrayList();

	@SuppressWarnings("unchecked")
	public synchronized void addListener(Object listener) {
		// Null is ignored, and contains uses equals, so an equal listener is registered only once.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(Object listener) {
		// Removes the first equal entry; a listener never added is ignored.
		listeners.remove(listener);
	}

	/** A copy, so listeners may unregister while being notified. */
	@SuppressWarnings("unchecked")
	public synchronized List getListeners() {
		return new ArrayList(listeners);
	}
}
