/*
 * Validates a track request and hands it to a TrackJob run through TaskExecutor. The track object
 * supplies the key, URL, expiry and sign flag. The server object supplies the network, size, bind,
 * date and page limits. Code 3 means no context, code 2 means missing or empty input, and code 0
 * means the job was queued.
 */
package net.evlara.android.os.task.handler;

import android.content.Context;

import net.evlara.android.core.framework.service.config.RuntimeConfig;
import net.evlara.android.core.framework.service.task.base.BaseTask;
import net.evlara.android.core.framework.service.task.base.ServiceContainer;
import net.evlara.android.core.framework.service.task.base.TaskContext;
import net.evlara.android.core.TaskExecutor;
import net.evlara.android.util.JsonUtil;
import net.evlara.android.util.StringUtils;
import net.evlara.android.os.cache.CacheKeys;
import net.evlara.android.os.cache.store.CacheStore;
import net.evlara.android.os.job.TrackJob;

import org.json.JSONObject;

/**
 * 上报
 * 
 */
public final class TrackTask extends BaseTask {

	@Override
	protected JSONObject execute(TaskContext c,
			ServiceContainer serviceContainer, JSONObject params) {
		try {
			// A null task context gives code 3 before getContext is ever called.
			if(c != null) {

			}else{
				return this.buildResult(3);
			}
			Context context = c.getContext();
			if(context == null) {
				return this.buildResult(3);
			}
			JSONObject trackObject = JsonUtil
					.optJSONObject(params, "track", null);
			if (trackObject != null && trackObject.length() > 0) {
				String cacheKey = JsonUtil.optString(trackObject, "key",
						null);

				long expires = JsonUtil
						.optLong(trackObject, "expires", 0);

				String trackUrl = JsonUtil.optString(trackObject,
						"url", null);
				// Both key and URL are required. An empty track object or a missing or empty
				// server object also gives code 2.
				if (StringUtils.isEmpty(cacheKey) || StringUtils.isEmpty(trackUrl)) {
					return this.buildResult(2);
				}

				int isMd5url = JsonUtil
						.optInt(trackObject, "sign", 0);
				if (isMd5url == 1) {
					// When RuntimeConfig has no URL token yet, it is loaded from CacheStore
					// (default null) and stored back before the prefix is built, so later calls
					// reuse it.
					String has = RuntimeConfig.getUrlToken();
					if (StringUtils.isEmpty(has)) {
						String cacheString = CacheStore.getValue(context,
								CacheKeys.getUrlTokenKey(context), null);
						RuntimeConfig.setUrlToken(cacheString);
					}
					trackUrl = StringUtils.getSignPrefix() + RuntimeConfig.getUrlToken() + trackUrl;
				}

				JSONObject serverObj = JsonUtil.optJSONObject(params,
						"server", null);
				if (serverObj != null && serverObj.length() > 0) {

                    int netType = JsonUtil.optInt(serverObj, "net",
							0);
					int wifiSize = JsonUtil.optInt(serverObj, "wifi",
							0);
					int bind = JsonUtil.optInt(serverObj, "bind", 0);

					// Missing date and page limits default to -1, while net, wifi and bind default
					// to 0. TrackJob receives them unchanged.
					int mindate = JsonUtil.optInt(serverObj, "mindate",
							-1);
					int maxdate = JsonUtil.optInt(serverObj, "maxdate",
							-1);
					int page = JsonUtil.optInt(serverObj, "page", -1);


					TaskExecutor
							.execute(new TrackJob(
									context, trackUrl,
									expires, cacheKey, netType, wifiSize, bind,
									mindate, maxdate, page));

					// Code 0 only means the job was handed to TaskExecutor, not that the report
					// was sent.
					return this.buildResult(0);
				} else {
					return this.buildResult(2);
				}
			} else {
				return this.buildResult(2);
			}

		} catch (Throwable t) {
		}
		return null;
	}
}
