/*
 * Builds the report URL, opens it with a default GET and maps the result onto the handler, where
 * only status 200 counts as success.
 */
package com.fyber.network;

import com.fyber.reporters.install.ResponseHandler;
import com.fyber.utils.UrlBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one report and tells its handler how it went.
 */
public class ReportRequestTask implements Runnable {
	private final UrlBuilder request;
	private final ResponseHandler handler;

	public ReportRequestTask(UrlBuilder request, ResponseHandler handler) {
		this.request = request;
		this.handler = handler;
	}

	@Override
	public void run() {
		int code;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(request.buildUrl()).openConnection();
			code = conn.getResponseCode();
			conn.disconnect();
		} catch (IOException e) {
			// An IO failure, such as no network or a URL that cannot be parsed, is reported as
			// code 0, so the handler still gets an answer.
			code = 0;
		}
		if (code == 200) {
			handler.onSuccess();
		} else {
			// Any other code, e.g. 404 or 500, goes to onFailure unchanged.
			handler.onFailure(code);
		}
	}
}
