/*
 * A fluent wrapper over Uri.Builder: it parses an endpoint, appends the caller's parameters, the
 * app's ids and the time, and sets the scheme before buildUrl. Every call changes the same builder
 * and returns it.
 */
package com.fyber.utils;

import android.net.Uri;

import com.fyber.config.AppConfig;

import java.util.Map;

/**
 * The address of a request: an endpoint with the app's and the caller's parameters.
 */
public class UrlBuilder {
	private final Uri.Builder uri;
	private final AppConfig appConfig;

	private UrlBuilder(String url, AppConfig appConfig) {
		this.uri = Uri.parse(url).buildUpon();
		this.appConfig = appConfig;
	}

	public static UrlBuilder newBuilder(String url, AppConfig appConfig) {
		return new UrlBuilder(url, appConfig);
	}

	public UrlBuilder addParameters(Map<String, String> params) {
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// appendQueryParameter encodes keys and values and adds rather than replaces, so a
				// key given twice appears twice.
				uri.appendQueryParameter(e.getKey(), e.getValue());
			}
		}
		return this;
	}

	/** Adds who asks: the app id, the user id and the time. */
	public UrlBuilder prepare() {
		uri.appendQueryParameter("appid", appConfig.getAppId());
		// uid is left out when there is no user id.
		if (appConfig.getUserId() != null) uri.appendQueryParameter("uid", appConfig.getUserId());
		// Whole seconds since the epoch, e.g. 1500000000123 ms gives 1500000000.
		uri.appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		return this;
	}

	public UrlBuilder setSecure(boolean secure) {
		// Overrides whatever scheme the parsed URL had.
		uri.scheme(secure ? "https" : "http");
		return this;
	}

	public String buildUrl() {
		return uri.build().toString();
	}
}
