package com.obrorio.android.webview;

/**
 * Runs on the main thread and calls the ready WebView's on_state_change_android with the callback
 * id. Without a ready WebView, it stores a null result so fireStateChange wakes at once and
 * returns null.
 */
final class StateChangeTask implements Runnable {
	private ScriptFlowEngine engine;
	private String callbackId;

	StateChangeTask(ScriptFlowEngine engine, String callbackId) {
		this.engine = engine;
		this.callbackId = callbackId;
	}

	@Override
	public void run() {
		synchronized (this.engine) {
			if (this.engine.readyWebView != null) {
				String tocall = String.format("javascript:%s(\"%s\")", "on_state_change_android", this.callbackId);
				this.engine.logger.logValue("tocall", tocall);
				this.engine.readyWebView.loadUrl(tocall);
			} else {
				this.engine.storeResult(this.callbackId, null);
			}
		}
	}
}
