/*
 * Blocking GET and POST helpers that build a RequestConfig, run it through GzipHttpRequest and
 * return the response body as a string. Both share one flow: return content if there is any, give
 * up on a failed response, and retry once when the host resolves to a 127.x address and retries
 * are allowed. Otherwise they queue an AppInfoRequest on AsyncRunner and return null. Only the GET
 * path uses a tag, through which RequestCache tracks and cancels tasks.
 */
package net.evlara.android.request.http;

import android.content.Context;

import java.util.Map;

import net.evlara.android.core.ConfigDefaults;
import net.evlara.android.network.HttpUtils;
import net.evlara.android.core.base.network.http.request.RequestInfo;
import net.evlara.android.core.base.network.http.task.BaseHttpTask;
import net.evlara.android.core.base.network.http.task.RequestConfig;
import net.evlara.android.runner.AsyncRunner;
import net.evlara.android.util.StringUtils;

public class HttpRequestHelper {

	public static String requestGet(Context context, String url) {
		return requestWithParams(context, url, null, "UTF-8", null, null);
	}

	/**
	 * Runs the same path as requestGet and differs only in passing the caller's RequestInfo on to
	 * the follow-up step.
	 */
	public static String requestGetAsync(Context context, String url, RequestInfo info) {
		return requestWithParams(context, url, null, "UTF-8", null, info);
	}

	public static String requestWithParams(Context context, String url, String requestTag, String encoding, Map params, RequestInfo info) {
		try {
			// A non-empty tag first cancels the task RequestCache holds for that tag, then the new
			// task takes its slot, so only the newest request per tag is tracked.
			if (!StringUtils.isEmpty(requestTag)) {
				RequestCache.cancel(requestTag);
			}
			RequestConfig config = new RequestConfig();
			config.setUrl(url);
			config.setMethod("GET");
			config.setParams(params);
			config.setEncoding(encoding);
			BaseHttpTask task = new GzipHttpRequest(context, config);
			if (!StringUtils.isEmpty(requestTag)) {
				RequestCache.store(requestTag, task);
			}
			task.execute();
			if (task.getResponse().getContent() != null) {
				return task.getResponse().getContent();
			}
			if (!task.getResponse().isSuccess()) {
				return null;
			}
			// Retry once when the host resolves to a loopback address
			String ip = HttpUtils.resolveHostIps(config.getUrl());
			if ((!StringUtils.isEmpty(ip)) && (ip.trim().startsWith("127.")) && (task.getConfig().isRetryAllowed())) {
				task.execute();
				if (task.getResponse().getContent() != null) {
					return task.getResponse().getContent();
				}
			}
			RequestInfo requestInfo = info;
			// Without caller info, a fresh RequestInfo with the ConfigDefaults config is used, and
			// its enabled flag decides whether the follow-up runs.
			if (requestInfo == null) {
				requestInfo = new RequestInfo();
				requestInfo.setConfig(ConfigDefaults.getConfig());
			}
			if (!requestInfo.isEnabled()) {
				return null;
			}
			// The follow-up is queued on AsyncRunner, and this method returns null without waiting
			// for it.
			AsyncRunner.run(new AppInfoRequest(context, config, task.getResponse(), requestInfo));
			return null;
		} catch (Throwable localThrowable) {
		}
		return null;
	}

	public static String postBytesAsync(Context context, String url, byte[] body, Map params, RequestInfo info) {
		return postWithBody(context, url, null, body, "UTF-8", params, info);
	}

	/**
	 * By position, paramString1 is the URL, paramMap the headers, paramArrayOfByte the body,
	 * paramString2 the encoding, paramMap1 the params and paramInfo the follow-up info. There is
	 * no tag, so POSTs never pass through RequestCache.
	 */
	public static String postWithBody(Context paramContext, String paramString1, Map paramMap, byte[] paramArrayOfByte, String paramString2, Map paramMap1, RequestInfo paramInfo) {
		try {
			RequestConfig localHttpConfig = new RequestConfig();
			localHttpConfig.setUrl(paramString1);
			localHttpConfig.setMethod("POST");
			localHttpConfig.setParams(paramMap1);
			localHttpConfig.setEncoding(paramString2);
			localHttpConfig.setBody(paramArrayOfByte);
			localHttpConfig.setHeaders(paramMap);
			BaseHttpTask localBaseHttpTask = new GzipHttpRequest(paramContext, localHttpConfig);
			localBaseHttpTask.execute();
			if (localBaseHttpTask.getResponse().getContent() != null) {
				return localBaseHttpTask.getResponse().getContent();
			}
			if (!localBaseHttpTask.getResponse().isSuccess()) {
				return null;
			}
			// Retry once when the host resolves to a loopback address
			String str = HttpUtils.resolveHostIps(localHttpConfig.getUrl());
			if (!StringUtils.isEmpty(str) && (str.trim().startsWith("127.")) && (localBaseHttpTask.getConfig().isRetryAllowed())) {
				localBaseHttpTask.execute();
				if (localBaseHttpTask.getResponse().getContent() != null) {
					return localBaseHttpTask.getResponse().getContent();
				}
			}
			RequestInfo localObject = paramInfo;
			if (localObject == null) {
				localObject = new RequestInfo();
				localObject.setConfig(ConfigDefaults.getConfig());
			}
			if (!localObject.isEnabled()) {
				return null;
			}
			AsyncRunner.run(new AppInfoRequest(paramContext, localHttpConfig, localBaseHttpTask.getResponse(), localObject));
			return null;
		} catch (Throwable localThrowable) {
			return null;
		}
	}
}
