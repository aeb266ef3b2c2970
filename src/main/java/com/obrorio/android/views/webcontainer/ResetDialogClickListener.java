/*
 * Handles a dialog's button clicks by routing the choice to the active WebView or to its client,
 * and clears the container's dialog-showing flag afterwards.
 */
package com.obrorio.android.views.webcontainer;

import android.content.DialogInterface;

final class ResetDialogClickListener implements DialogInterface.OnClickListener {

    private WebContainerView webContainer;
    private BaseWebViewClient handler;

    ResetDialogClickListener(WebContainerView webContainer, BaseWebViewClient handler) {
        this.webContainer = webContainer;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case -2:
                this.handler.onErrorRetry();
                break;
            // -1 is BUTTON_POSITIVE; loading about:blank and then reloading blanks the popup if
            // one is open, otherwise the offerwall.
            case -1:
                this.webContainer.navigationBar.reset();
                if (this.webContainer.popupWebView != null) {
                    this.webContainer.popupWebView.loadUrl("about:blank");
                    this.webContainer.popupWebView.reload();
                } else {
                    this.webContainer.offerwallContainer.loadUrl("about:blank");
                    this.webContainer.offerwallContainer.reload();
                }
                break;
        }
        // Runs for every button, including values with no case, such as the neutral button.
        WebContainerView.setDialogShowing(this.webContainer, false);
    }
}
