/*
 * Receives offers picked in the navigation bar and loads them where the user currently is: inside
 * the popup WebView when one exists, or else through the container's openUrl, using the context
 * captured at construction.
 */
package com.obrorio.android.views.webcontainer;

import android.content.Context;

final class OfferLinkListener implements NavigationBarView.NavigationBarOfferwallCallback {

    private WebContainerView webContainer;
    private Context context;

    OfferLinkListener(WebContainerView webContainer, Context context) {
        this.webContainer = webContainer;
        this.context = context;
    }

    @Override
    public final void onOfferSelected(String url) {
        this.webContainer.logger.trace("Navigation Bar: OFFER: " + url);
        if (this.webContainer.popupWebView != null) {
            this.webContainer.popupWebView.loadUrl(url);
        } else {
            this.webContainer.openUrl(this.context, url);
        }
    }
}
