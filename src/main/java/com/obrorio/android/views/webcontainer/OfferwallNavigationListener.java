/*
 * Handles the navigation bar's offerwall request by hiding the container, then loading the
 * requested URL into its defaultWebView.
 */
package com.obrorio.android.views.webcontainer;

final class OfferwallNavigationListener implements NavigationBar.NavigationBarOfferwallCallback {
    private WebContainerView container;
    
    OfferwallNavigationListener(WebContainerView container) {
        this.container = container;
    }

    @Override
    public void navigateToOfferwall(String url) {
        container.logger.debug("Navigation Bar: OFFERWALL: " + url);
        container.hide();
        container.defaultWebView.loadUrl(url);
    }

}
