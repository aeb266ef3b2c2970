/*
 * Runs on the main thread and calls the ready WebView's get_current_flow_android with the callback
 * id; JsBridge offers getInputParams and onResult for that same id. Without a ready WebView, it
 * stores a null result so the waiting caller wakes at once.
 */
package com.obrorio.android.webview;

final class CurrentFlowTask implements Runnable {
	private ScriptFlowEngine engine;
	private String callbackId;

	CurrentFlowTask(ScriptFlowEngine engine, String callbackId) {
		this.engine = engine;
		this.callbackId = callbackId;
	}

	@Override
	public void run() {
		synchronized (this.engine) {
			if (this.engine.readyWebView != null) {
				String tocall = String.format("javascript:%s(\"%s\")", "get_current_flow_android", this.callbackId);
				this.engine.logger.logValue("tocall", tocall);
				this.engine.readyWebView.loadUrl(tocall);
			} else {
				this.engine.logger.debug("webview is not ready");
				this.engine.storeResult(this.callbackId, null);
			}
		}
	}
}
