/*
 * Builds a BrowserView that loads an ad configuration page, and acts as both its event listener
 * and its browser callback. The constructor builds the config URL from the ad type, model 0 and
 * the default locale's country. It then wraps this object in a WebRequestAdapter and a BrowserHost
 * and registers the view with the shared RequestDispatcher. The callback methods forward URL
 * loads, posts and history clearing to that view, and send posted tasks to the main thread.
 * clearCacheFlag drops the cached loader in WebLoaderManager, so the next load builds a new one.
 */
package net.evlara.android.os.webview;

import android.content.Context;

import java.util.Locale;

import net.evlara.android.core.ad.browser.view.BrowserView;
import net.evlara.android.core.ad.browser.view.callback.BrowserCallback;
import net.evlara.android.sdk.web.browser.view.host.BrowserHost;
import net.evlara.android.core.ad.web.WebAdResponse;
import net.evlara.android.core.ad.web.adapter.browser.WebEventListener;
import net.evlara.android.core.ad.web.adapter.browser.WebRequestAdapter;
import net.evlara.android.core.ad.web.config.WebRequestConfig;
import net.evlara.android.core.ad.web.dispatch.RequestDispatcher;
import net.evlara.android.util2.MainThreadHandler;
import net.evlara.android.os.settings.ServerUrls;

public class WebAdLoader implements WebEventListener, BrowserCallback{

    private BrowserView webView;

    private WebRequestConfig config;

    public WebAdLoader(Context context) {
        config = new WebRequestConfig(3, 580);
        config.setMode(1);
        // For example, with a default locale country of US the URL ends in
        // ?type=33&model=0&lang=us.
        String url = ServerUrls.getConfigUrl() + "?type=" + getAdType() + "&model="
                + 0;
        if (Locale.getDefault().getCountry() != null) {
            url += "&lang=" + Locale.getDefault().getCountry().toLowerCase();
        }
        config.setUrl(url);

        WebRequestAdapter adapter = new WebRequestAdapter(context, this, config);
        BrowserHost host = new BrowserHost();
        host.setPriority(1);
        host.setAdapter(adapter);
        host.setListener(this);

        webView = new BrowserView(context, host);
        // Each new loader registers its own view, which takes the place of the released
        // loader's view.
        RequestDispatcher.getInstance().register(webView);
    }

    private static int getAdType(){
        return 33;
    }

    @Override
    public WebAdResponse getAdResponse() {
        return null;
    }

    @Override
    public boolean onOverscroll(int x, int y, float delta) {
        return false;
    }

    @Override
    public boolean postTask(Runnable task) {
        try {
            MainThreadHandler mainHandler = MainThreadHandler.getInstance();
            // Returns whatever the main handler reports for the post; an exception gives false.
            return mainHandler.post(task);
        } catch (Throwable e) {
        }
        return false;
    }


    @Override
    public boolean postUrl(String url, byte[] data) {
        try {
            // Returns true only when both the view and the URL are non-null and the call does not
            // throw.
            if (webView != null && url != null) {
                webView.postUrl(url, data);
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Loads the URL fixed at construction; unlike loadUrl, it reports no result and does not check
     * the view for null.
     */
    public void loadConfigUrl() {
        try {
            String url = config.getUrl();
            webView.loadUrl(url);
        } catch (Throwable t) {
        }
    }

    @Override
    public boolean loadUrl(String url) {
        try {
            if (webView != null && url != null) {
                // Same pattern as postUrl: true only for a non-null view and URL with no
                // exception.
                webView.loadUrl(url);
                return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    @Override
    public boolean clearCacheFlag() {
        // Only drops WebLoaderManager's reference without touching this view, and always reports
        // true.
        WebLoaderManager.release();
        return true;
    }

    @Override
    public boolean clearHistory() {
        try {
            if (webView != null) {
                // Returns false when there is no view or clearing throws.
                webView.clearHistory();
                return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

}
