/*
 * Runs on the main looper after fire posts it. It invokes the reflected wrapper show method with
 * the adapter and its stored activity; reflection errors, including those thrown by show, are
 * logged and swallowed.
 */
package com.obrorio.android.hyprmx;

import java.lang.reflect.InvocationTargetException;

final class ShowRunnable implements Runnable {

	private HyprMxAdapter adapter;

	ShowRunnable(HyprMxAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		try {
			adapter.showMethod.invoke(adapter.wrapper, adapter, adapter.activity);
		} catch (IllegalAccessException e) {
			adapter.logger.error(e.getMessage());
			adapter.logger.logException(e);
		} catch (InvocationTargetException e) {
			adapter.logger.error(e.getMessage());
			adapter.logger.logException(e);
		}
	}
}
