/*
 * Registers a comma-separated list of URLs under one key with UrlListCache, optionally prefixing
 * each entry. It replies with result code 0 unless building that reply throws.
 */
package net.evlara.android.os.task.handler;

import net.evlara.android.core.framework.service.config.RuntimeConfig;
import net.evlara.android.core.framework.service.task.base.BaseTask;
import net.evlara.android.core.framework.service.task.base.ServiceContainer;
import net.evlara.android.core.framework.service.task.base.TaskContext;
import net.evlara.android.util.JsonUtil;
import net.evlara.android.util.StringUtils;
import net.evlara.android.os.UrlListCache;

import org.json.JSONObject;

public final class MultiUrlCacheTask extends BaseTask {

    @Override
    protected JSONObject execute(TaskContext c, ServiceContainer serviceContainer,
            JSONObject params) {
        try {
            String cacheKey = JsonUtil.optString(params, "key", null);

            // 需要缓存的url，以逗号分隔
            String cacheUrl = JsonUtil.optString(params, "urls", null);
            int isMd5url = JsonUtil.optInt(params, "sign", 0);
            if (isMd5url == 1) {
                StringBuilder sb = new StringBuilder();
                // Each entry is prefixed separately and the entries are rejoined with commas, with
                // no trailing comma. For example, "a,b" becomes prefix+token+"a", then ",", then
                // prefix+token+"b". Entries are not trimmed, so spaces after commas stay in the
                // URL, and trailing empty entries are dropped by split.
                String[] urls = cacheUrl.split(",");
                for (int i = 0; i < urls.length; i++) {
                    cacheUrl = urls[i];
                    sb.append(StringUtils.getSignPrefix() + RuntimeConfig.getUrlToken()).append(cacheUrl);
                    if (i != urls.length - 1) {
                        sb.append(",");
                    }

                }
                cacheUrl = sb.toString();
            }
            // Any failure up to here, including a missing urls value when sign is 1, is swallowed
            // and the reply below is still sent.
            UrlListCache.getInstance().addUrls(cacheUrl, cacheKey);
        } catch (Throwable e) {
        }
        try {
            return this.buildResult(0);
        } catch (Throwable t) {
        }
        return null;
    }
}
