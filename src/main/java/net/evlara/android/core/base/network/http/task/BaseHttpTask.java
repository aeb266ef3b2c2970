/*
 * Base for one HTTP request. The subclass performs execute and cancel. Each task owns a single
 * ResponseSettings, created with the task and returned by getResponse, which execute fills and
 * handleError overwrites.
 */
package net.evlara.android.core.base.network.http.task;

import android.content.Context;

/**
 * One HTTP request: execute() fills the response, an error sets its code.
 */
public abstract class BaseHttpTask {

	protected Context context;
	protected RequestConfig config;
	protected ResponseSettings response = new ResponseSettings();

	public BaseHttpTask(Context context, RequestConfig config) {
		this.context = context;
		this.config = config;
	}

	public abstract void execute();

	public abstract void cancel();

	/**
	 * Records only the code and drops the body, so getContent returns null afterwards. The
	 * exception is not stored.
	 */
	protected void handleError(int code, Exception e) {
		response.setResponseCode(code);
		response.setBody(null);
	}

	public ResponseSettings getResponse() {
		return response;
	}

	public RequestConfig getConfig() {
		return config;
	}
}
