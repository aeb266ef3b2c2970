/*
 * Handles the navigation bar's reload button by clearing the offerwall WebView cache and then
 * reloading the container's stored URL and title.
 */
package com.obrorio.android.views.webcontainer;

final class NavigationReloadListener implements NavigationBarView.NavigationBarListener {

    private WebContainerView webContainer;

    NavigationReloadListener(WebContainerView webContainer) {
        this.webContainer = webContainer;
    }

    @Override
    public final void onButtonClicked() {
        this.webContainer.logger.info("Navigation Bar: RELOAD");
        // Passing true removes disk-cached files as well as memory-cached ones.
        this.webContainer.offerwallContainer.clearCache(true);
        this.webContainer.loadPage(this.webContainer.url, this.webContainer.title);
    }
}
