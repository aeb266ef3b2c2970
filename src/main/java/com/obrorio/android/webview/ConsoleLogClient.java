/*
 * Sends JavaScript console output from the engine's WebView to its logger. Messages starting with
 * "I " go to info with that prefix removed. Messages under two characters are logged as too short,
 * and all others go to debug. A null source id is shown as "null", and returning true marks each
 * message as handled.
 */
package com.obrorio.android.webview;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

final class ConsoleLogClient extends WebChromeClient {
	private ScriptFlowEngine engine;

	ConsoleLogClient(ScriptFlowEngine engine) {
		this.engine = engine;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage cm) {
		String sourceId = cm.sourceId() == null ? "null" : cm.sourceId();
		if (cm.message().length() < 2) {
			this.engine.logger.debug("message too short JS: " + cm.message() + " at " + cm.lineNumber() + ", " + sourceId);
		} else if (cm.message().substring(0, 2).equals("I ")) {
			this.engine.logger.info("JS: " + cm.message().substring(2) + " at " + cm.lineNumber() + ", " + sourceId);
		} else {
			this.engine.logger.debug("JS: " + cm.message() + " at " + cm.lineNumber() + ", " + sourceId);
		}

		return true;
	}
}
