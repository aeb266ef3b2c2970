/*
 * Applies the container's target height to the offerwall WebView and then clears the stored
 * content URL.
 */
package com.obrorio.android.views.webcontainer;

import android.view.ViewGroup;

final class ResizeContentRunnable implements Runnable {

    private WebContainerView webContainer;

    ResizeContentRunnable(WebContainerView webContainer) {
        this.webContainer = webContainer;
    }

    @Override
    public final void run() {
        ViewGroup.LayoutParams layoutParams = this.webContainer.offerwallContainer.getLayoutParams();
        layoutParams.height = this.webContainer.targetHeight;
        // Reassigning the params makes the view lay itself out again with the new height.
        this.webContainer.offerwallContainer.setLayoutParams(layoutParams);
        WebContainerView.setContentUrl(this.webContainer, null);
    }
}
