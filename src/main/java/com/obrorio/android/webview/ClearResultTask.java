/*
 * Removes one callback's stored result under the engine lock. storeResult schedules this task 4000
 * ms ahead, so replies that no caller reads are dropped.
 */
package com.obrorio.android.webview;

final class ClearResultTask implements Runnable {
	private ScriptFlowEngine engine;
	private String callbackId;

	ClearResultTask(ScriptFlowEngine engine, String callbackId) {
		this.engine = engine;
		this.callbackId = callbackId;
	}

	@Override
	public void run() {
		synchronized (this.engine) {
			this.engine.pendingResults.remove(this.callbackId);
		}
	}
}
