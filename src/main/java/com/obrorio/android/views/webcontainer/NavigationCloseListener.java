/*
 * Handles the navigation bar's close button by logging the click and closing the container through
 * its static close helper.
 */
package com.obrorio.android.views.webcontainer;

final class NavigationCloseListener implements NavigationBarView.NavigationBarListener {

    private WebContainerView webContainer;

    NavigationCloseListener(WebContainerView webContainer) {
        this.webContainer = webContainer;
    }

    @Override
    public final void onButtonClicked() {
        this.webContainer.logger.info("Navigation Bar: CLOSE");
        WebContainerView.closeView(this.webContainer);
    }
}
