/*
 * Drives the offer WebView. Page start and finish events update the navigation bar's loading
 * indicator and state before the base client runs. Navigation requests are routed by URL prefix:
 * custom tp and tpshr URLs are handled in place, http and https pages load normally, and other
 * schemes go to an external app through a VIEW intent. A retry after a load error acts only when a
 * popup WebView exists.
 */
package com.obrorio.android.views.webcontainer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.obrorio.android.storage.UrlBuilder;

final class ContainerWebViewClient extends BaseWebViewClient {

    private WebContainerView webContainer;

    /**
     * The second container goes to the base client; the first one serves the callbacks below.
     */
    ContainerWebViewClient(WebContainerView webContainer, WebContainerView baseContainer) {
        super(baseContainer);
        this.webContainer = webContainer;
    }

    @Override
    protected final void onErrorRetry() {
        if (this.webContainer.popupWebView != null) {
            this.webContainer.resetView();
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        this.webContainer.navigationBar.hideLoading();
        this.webContainer.navigationBar.setLoadingState(NavigationBarView.ContainerType.E_OFFER_CONTAINER, NavigationBarView.LoadingState.E_LOADING_FINISHED, url);
        super.onPageFinished(webView, url);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        this.webContainer.navigationBar.showLoading();
        this.webContainer.navigationBar.setLoadingState(NavigationBarView.ContainerType.E_OFFER_CONTAINER, NavigationBarView.LoadingState.E_LOADING_STARTED, url);
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        this.webContainer.logger.trace("shouldOverrideUrlLoading");
        this.webContainer.logger.trace("url: " + url);
        if (url.startsWith("tp://navbar_js/")) {
            this.webContainer.navigationBar.navigateToUrl(UrlBuilder.QueryUrl.decode(url.substring(15)));
            return true;
        }
        if (url.startsWith("tp://close")) {
            WebContainerView.closeView(this.webContainer);
            return true;
        }
        if (url.startsWith("tpshr")) {
            String urlWithParams = url.substring(8);
            this.webContainer.resetView();
            WebContainerView.shareUrl(webView.getContext(), urlWithParams);
            return true;
        }
        // Also matches https; returning false lets the WebView load the page itself.
        if (url.startsWith("http")) {
            return false;
        }
        // strip the "tpbow" prefix and hand the rest to an external app
        if (url.startsWith("tpbow")) {
            url = url.substring(5);
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failure to find a handling app is only logged, and true is still returned, so the
        // WebView never tries to load the unsupported scheme itself.
        try {
            this.webContainer.getContext().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            this.webContainer.logger.logException(e);
            return true;
        }
    }
}
