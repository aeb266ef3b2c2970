/*
 * Refreshes web content when the navigation bar asks for it, reloading the container's webView
 * when one exists and otherwise its defaultWebView.
 */
package com.obrorio.android.views.webcontainer;

final class NavigationRefreshListener implements NavigationBar.NavigationBarListener {
    private WebContainerView container;
    
    NavigationRefreshListener(WebContainerView container) {
        this.container = container;
    }
    
    @Override
    public void onRefresh() {
        container.logger.verbose("Navigation Bar: REFRESH");
        if (container.webView != null) {
            container.webView.reload();
        } else {
            container.defaultWebView.reload();
        }
    }
}
