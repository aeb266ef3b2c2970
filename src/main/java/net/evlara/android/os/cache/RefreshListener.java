/*
 * A single RefreshCallback that starts a cache update on each refresh signal. Cancel does nothing.
 */
package net.evlara.android.os.cache;

import android.content.Context;

import net.evlara.android.base.core.refresh.state.lock.RefreshCallback;

public class RefreshListener implements RefreshCallback {
	private Context appContext; // 上下文
	static RefreshListener instance;

	/**
	 * Only the context from the first call builds the instance. Later contexts are ignored, and
	 * the instance keeps the application context.
	 */
	public static RefreshListener getInstance(Context context) {
		synchronized (RefreshListener.class) {
			if (instance == null) {
				instance = new RefreshListener(context);
			}
		}

		return instance;
	}

	private RefreshListener(Context context) {
		appContext = context.getApplicationContext();
	}

	@Override
	public void onRefresh() {
		CacheUpdater.startUpdate(appContext);
	}

	@Override
	public void onCancel() {
	}
}
