/*
 * Handles the navigation bar's up button: with a popup WebView open it resets the view, otherwise
 * it navigates the container up.
 */
package com.obrorio.android.views.webcontainer;

final class NavigationUpListener implements NavigationBarView.NavigationBarListener {

    private WebContainerView webContainer;

    NavigationUpListener(WebContainerView webContainer) {
        this.webContainer = webContainer;
    }

    @Override
    public final void onButtonClicked() {
        this.webContainer.logger.info("Navigation Bar: UP");
        if (this.webContainer.popupWebView != null) {
            this.webContainer.resetView();
        } else {
            this.webContainer.navigateUp();
        }
    }
}
