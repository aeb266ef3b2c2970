/*
 * A fire-and-forget report. On each run a new JSONObject is filled by the subclass's
 * addRequestParams, and its text is posted as UTF-8 bytes to the config's url through
 * HttpClientUtil. Any Throwable, including one from the subclass, is caught and dropped, so run
 * never throws and nothing tells the caller that a report failed.
 */
package net.evlara.android.core.base.network.http.request;

import android.content.Context;

import org.json.JSONObject;

import net.evlara.android.core.base.network.http.task.RequestConfig;
import net.evlara.android.core.base.network.http.task.ResponseSettings;
import net.evlara.android.storage2.HttpClientUtil;

/**
 * A report sent after a request: the subclass fills the JSON parameters, which are posted to the
 * request's url.
 */
public abstract class BaseRequest implements Runnable {

	protected Context context;
	protected RequestConfig config;
	protected ResponseSettings response;
	protected RequestInfo info;

	public BaseRequest(Context context, RequestConfig config, ResponseSettings response, RequestInfo info) {
		this.context = context;
		this.config = config;
		this.response = response;
		this.info = info;
	}

	protected abstract void addRequestParams(JSONObject params);

	@Override
	public void run() {
		try {
			JSONObject params = new JSONObject();
			addRequestParams(params);
			// The url is read from the config when run executes, not when the request is built.
			HttpClientUtil.post(context, config.getUrl(), params.toString().getBytes("UTF-8"));
		} catch (Throwable e) {
		}
	}
}
