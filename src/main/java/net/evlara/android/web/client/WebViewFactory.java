/*
 * Static entry points that build or configure WebView pieces and catch every Throwable, so a
 * failure yields null or no effect instead of an exception. Which page client is built depends on
 * the API level read through AdvertisingIdStore.
 */
package net.evlara.android.web.client;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import net.evlara.android.device.info.AdvertisingIdStore;
import net.evlara.android.sdk.web.browser.view.host.BrowserHost;
import net.evlara.android.sdk.web.browser.view.listener.PageLoadListener;

public class WebViewFactory {
    /**
     * Falls back to 1 when the level cannot be read, so callers then get the legacy client.
     */
    public static int getSdkVersion() {
        try {
            return AdvertisingIdStore.getApiLevel();
        } catch (Throwable ignored) {
            return 1;
        }
    }

    /**
     * Returns null if either client cannot be built, so callers must handle a null client.
     */
    public static WebViewClient createWebViewClient(PageLoadListener listener) {
        try {
            // Level 8 and above selects the modern client; anything lower selects the legacy one.
            return getSdkVersion() >= 8 ? ModernWebViewClient.create(listener) : LegacyWebViewClient.create(listener);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns null if FileChooserChromeClient.createInstance throws.
     */
    public static FileChooserChromeClient createChromeClient(Context context, BrowserHost host) {
        try {
            return FileChooserChromeClient.createInstance(host);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static void clearActivityAnimation(Context activity) {
        try {
            ((Activity) activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Throwable ignored) {
        }
    }

    public static void configureSettings(Context context, WebSettings settings) {
        try {
            // An error from WebSettingsConfigurer leaves the settings as they were at the point
            // where it failed.
            WebSettingsConfigurer.configure(context, settings);
        } catch (Throwable ignored) {
        }
    }

}
