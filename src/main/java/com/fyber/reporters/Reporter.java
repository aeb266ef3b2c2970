/*
 * Base for reporters that send a one-off report to a server endpoint. report checks device support
 * and initialises device utilities. It then builds a URL from the subclass's endpoint and config
 * plus params, and lets the subclass decorate it. The request runs on a new background thread, and
 * the subclass's response handler receives the result.
 */
package com.fyber.reporters;

import android.content.Context;
import android.util.Log;

import com.fyber.config.AppConfig;
import com.fyber.network.ReportRequestTask;
import com.fyber.reporters.install.ResponseHandler;
import com.fyber.utils.DeviceUtils;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.fyber.utils.UrlBuilder;
import com.fyber.utils.UrlProvider;

import java.util.Map;

public abstract class Reporter {

	protected final String appId;
	protected Map<String, String> params;
	
	/**
	 * A null or empty app id is rejected with IllegalArgumentException before any field is set.
	 */
	protected Reporter(final String appId) {
		if (StringUtils.nullOrEmpty(appId)) {
			throw new IllegalArgumentException("appId cannot be null nor empty");
		}
		
		this.appId = appId;
	}

	/**
	 * Returns true once the request thread has started, not when the report succeeds; the outcome
	 * reaches only the response handler.
	 */
	public boolean report(final Context context) {
		if (!DeviceUtils.isDeviceSupported()) {
			final String msg = "Only devices running Android API level 10 and above are supported";
			
			if (FyberLogger.isLogging()) {
				FyberLogger.info(getLogTag(), msg);
			} else {
				Log.i(getLogTag(), msg);
			}
			
			return false;
		}
		
		DeviceUtils.init(context);
		
		final AppConfig appConfig = getConfig();
		final UrlBuilder request = UrlBuilder.newBuilder(UrlProvider.getUrl(getEndpoint()), appConfig).addParameters(this.params).prepare();
		
		new Thread(new ReportRequestTask(decorateRequest(request), getResponseHandler())).start();
		
		return true;
	}

	protected abstract AppConfig getConfig();

	protected abstract String getLogTag();

	protected abstract String getEndpoint();

	protected abstract UrlBuilder decorateRequest(UrlBuilder request);

	protected abstract ResponseHandler getResponseHandler();
}
