/*
 * Enables DOM storage and an application cache with no size limit, stored in the app's cache
 * directory; if any setter throws, the remaining settings are skipped and the error is ignored.
 */
package net.evlara.android.web.client;

import android.content.Context;
import android.webkit.WebSettings;

class WebSettingsConfigurer {
    static void configure(Context context, WebSettings settings) {
        try {
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
            settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        } catch (Throwable ignored) {
        }
    }
}
