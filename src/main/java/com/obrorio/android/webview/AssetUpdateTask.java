/*
 * Rebuilds the script WebView when the event handler asset changes. It reads the asset bytes and
 * returns early if they equal the bytes already held; otherwise it stores them and builds a new
 * WebView on the main thread. When the asset is absent, the previously held bytes, if any, are
 * loaded again.
 */
package com.obrorio.android.webview;

import android.os.Looper;

import com.obrorio.android.support.TaskQueue;

import java.util.Arrays;

final class AssetUpdateTask implements Runnable {
	private ScriptFlowEngine engine;

	AssetUpdateTask(ScriptFlowEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		byte[] bytes = engine.assetsManager.getAssetBytes("event_handler_js");
		this.engine.logger.debug("on asset updated");
		if (bytes != null) {
			if (Arrays.equals(bytes, this.engine.scriptBytes)) {
				this.engine.logger.debug("Same brain, skip");
				return;
			}

			this.engine.scriptBytes = bytes;
		}

		synchronized (this.engine) {
			if (this.engine.scriptBytes != null) {
				TaskQueue.getInstance().checkThread();
				// WebView objects are built on the main looper: inline when the task already runs
				// there, otherwise through mainHandler.
				if (Looper.getMainLooper() == Looper.myLooper()) {
					this.engine.initWebView();
				} else {
					this.engine.mainHandler.post(new Runnable() {
						public void run() {
							AssetUpdateTask.this.engine.initWebView();
						}
					});
				}
			}
		}
	}
}
