/*
 * Handles the navigation bar's back button by logging the current touchpoint and asking the
 * container to go back a step.
 */
package com.obrorio.android.views.webcontainer;

final class NavigationBackListener implements NavigationBarView.NavigationBarListener {

    private WebContainerView webContainer;

    NavigationBackListener(WebContainerView webContainer) {
        this.webContainer = webContainer;
    }

    @Override
    public final void onButtonClicked() {
        this.webContainer.logger.info("Navigation Bar: BACK - touchpoint " + this.webContainer.touchpoint);
        this.webContainer.goBack();
    }
}
