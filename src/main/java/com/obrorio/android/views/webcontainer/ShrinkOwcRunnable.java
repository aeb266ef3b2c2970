/*
 * Logs the stored and reported content heights of the offerwall WebView, then animates the
 * container to the stored height converted to pixels.
 */
package com.obrorio.android.views.webcontainer;

final class ShrinkOwcRunnable implements Runnable {

    private WebContainerView webContainer;

    ShrinkOwcRunnable(WebContainerView webContainer) {
        this.webContainer = webContainer;
    }

    @Override
    public final void run() {
        this.webContainer.logger.trace("issue18726doShrinkOwcRunnable");
        this.webContainer.logger.logValue("owcCorrectContentHeight", this.webContainer.contentHeight);
        this.webContainer.logger.logValue("offerwallContainer.getContentHeight", this.webContainer.offerwallContainer.getContentHeight());
        // The stored height is scaled by screen density and truncated, so 300 at density 2.75
        // gives 825.
        int density = (int) (this.webContainer.contentHeight * this.webContainer.getContext().getResources().getDisplayMetrics().density);
        WebContainerView.animateHeight(this.webContainer, density, 1000);
    }
}
