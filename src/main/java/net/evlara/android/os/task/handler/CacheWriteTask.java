/*
 * Registers one URL under a key with UrlCacheManager, optionally prefixed with the sign prefix and
 * URL token. It then answers with a success result carrying the current CacheInfo details.
 */
package net.evlara.android.os.task.handler;

import net.evlara.android.core.framework.service.config.RuntimeConfig;
import net.evlara.android.core.framework.service.task.base.BaseTask;
import net.evlara.android.core.framework.service.task.base.ServiceContainer;
import net.evlara.android.core.framework.service.task.base.TaskContext;
import net.evlara.android.util.JsonUtil;
import net.evlara.android.util.StringUtils;
import net.evlara.android.os.tracking.cache.CacheInfo;
import net.evlara.android.os.tracking.cache.UrlCacheManager;

import org.json.JSONObject;

public final class CacheWriteTask extends BaseTask {

	@Override
	protected JSONObject execute(TaskContext c, ServiceContainer serviceContainer,
                           JSONObject params) {
		try {
			String key = JsonUtil.optString(params, "key", null);
			// 需要缓存的url
			String cacheUrl = JsonUtil.optString(params, "url", null);
			// 是否给url加前缀
			int isMd5url = JsonUtil.optInt(params, "sign", 0);
			// Only a sign value of exactly 1 adds the prefix. For example, url "a.png" becomes the
			// sign prefix, then RuntimeConfig's URL token, then "a.png".
			if (isMd5url == 1) {
				cacheUrl = StringUtils.getSignPrefix() + RuntimeConfig.getUrlToken() + cacheUrl;
			}
			UrlCacheManager.getInstance().addUrl(cacheUrl, key);

		} catch (Throwable e) {

		}

		// Runs whether or not registration failed, since the block above swallows every Throwable,
		// so the reply is built even when nothing was cached.
		try {
			JSONObject json = this.buildResult(0);
			JSONObject data = new JSONObject();
			data.put("info",
					CacheInfo.getInstance(c.getContext()).getInfo());
			json.put("data", data);
			return json;
		} catch (Throwable t) {

		}
		// Reached only when building the reply throws.
		return null;

	}
}
