package com.obrorio.android.views.webcontainer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base web view client that reports resource load errors to its container.
 */
@SuppressWarnings("deprecation")
abstract class BaseWebViewClient extends WebViewClient {
    private WebContainerView webContainer;
    public BaseWebViewClient(WebContainerView webContainer) {
        this.webContainer = webContainer;
    }
    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        // Every load error passes this client to retryLoad. The error code, description and
        // failing URL are ignored.
        webContainer.retryLoad(this);
    }
    protected abstract void onErrorRetry();
}
