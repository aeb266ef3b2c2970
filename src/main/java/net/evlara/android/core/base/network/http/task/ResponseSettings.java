/*
 * The outcome of one HTTP request: running state, status code and message, headers, lengths and
 * body text.
 */
package net.evlara.android.core.base.network.http.task;

import java.util.List;
import java.util.Map;

/**
 * The outcome of one BaseHttpTask run.
 */
public class ResponseSettings {

	private boolean running;
	private int responseCode;
	private String responseMessage;
	private Map<String, List<String>> headers;
	private int contentLength;
	private int dataLength;
	private String body;

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public void setHeaders(Map<String, List<String>> headers) {
		this.headers = headers;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/** The body, or null when there was none or it was empty. */
	public String getContent() {
		// An empty body is treated like a missing one. For example, "" returns null.
		return body == null || body.length() == 0 ? null : body;
	}

	public boolean isSuccess() {
		// Only 200 to 299 count as success. For example, 204 is a success, while 304 and the
		// default 0 are not.
		return responseCode >= 200 && responseCode < 300;
	}
}
