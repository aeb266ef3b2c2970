/*
 * A singleton ListenerSupport whose notifyClosed passes the callback id to every registered
 * listener.
 */
package net.evlara.android.listener;

import android.content.Context;
import android.webkit.ValueCallback;

import net.evlara.android.sdk.common.listener.ListenerSupport;

/**
 * Tells the listeners of a browser that it was closed; each receives the browser's callback id.
 */
public class ListenerRegistry extends ListenerSupport {

	private static final ListenerRegistry INSTANCE = new ListenerRegistry();

	public static ListenerRegistry getInstance() {
		return INSTANCE;
	}

	@SuppressWarnings("unchecked")
	public void notifyClosed(Context context, int callbackId) {
		// Each listener is cast to ValueCallback<Integer>. A listener of another type throws
		// ClassCastException, which is swallowed like any other listener failure, so one bad
		// listener never stops the rest.
		for (Object l : getListeners()) {
			try {
				((ValueCallback<Integer>) l).onReceiveValue(callbackId);
			} catch (Throwable t) {
			}
		}
	}
}
