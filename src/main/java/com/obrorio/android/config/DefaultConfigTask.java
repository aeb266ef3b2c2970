/*
 * Builds the built-in default layer used when no saved state is ready or restoring it fails. The
 * layer holds a TTL of 60, a URL description for the default_config download, and a retry policy
 * for downloads. It is stored as DEFAULT_CONFIG, which marks that scope for the next flush, and
 * then the merged config is rebuilt.
 */
package com.obrorio.android.config;

import com.obrorio.android.download.RetryPolicy;

import org.json.JSONException;
import org.json.JSONObject;

final class DefaultConfigTask implements Runnable {
    private ConfigManager manager;

    DefaultConfigTask(ConfigManager configManager) {
        this.manager = configManager;
    }

    @Override
    public final void run() {
        // Clears the startup marker so the manager knows no startup task is pending.
        this.manager.scheduled = null;
        ConfigManager.getScheduler().checkThread();
        this.manager.log.debug("populate default(init) config");
        try {
            UrlConfig urlConfig = new UrlConfig(null);
            urlConfig.setUrl(ConfigManager.defaultUrl);
            urlConfig.setUrlInfo(UrlConfig.UrlInfo.System);
            urlConfig.setUrlInfo(UrlConfig.UrlInfo.DeviceIds);
            urlConfig.setUrlInfo(UrlConfig.UrlInfo.User);
            urlConfig.setUrlInfo(UrlConfig.UrlInfo.App);
            // Retry settings: coefficient 2.0, initial delay 10, max count -1, max delay 30 and
            // timeout 10. They are embedded as JSON through getPath().
            RetryPolicy retryPolicy = new RetryPolicy(null);
            retryPolicy.setRetryCoefficient(Double.valueOf(2.0d));
            retryPolicy.resetInitialDelay(10.0d);
            retryPolicy.setMaxCount(-1);
            retryPolicy.setMaxDelay(30);
            retryPolicy.setTimeout(10);
            ConfigManager.Scope scope = ConfigManager.Scope.DEFAULT_CONFIG;
            // getPath() on both helpers supplies JSON text, and the result has the keys
            // "ttl_default_config", "urls" and "download".
            JSONObject jSONObject = new JSONObject("{\"" + scope.getTtlKey() + "\" : 60, \"urls\" : {" + "               \"default_config\" : " + urlConfig.getPath() + "}, \"download\" : " + retryPolicy.getPath() + "}");
            this.manager.storeScope(scope, jSONObject);
            this.manager.log.logValue("initial config", this.manager.scopes[scope.getPriority()]);
            this.manager.regenerateMerged();
        } catch (JSONException e) {
            this.manager.log.logError(e);
        }
    }
}
