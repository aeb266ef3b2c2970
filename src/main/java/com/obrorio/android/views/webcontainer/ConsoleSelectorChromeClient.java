/*
 * Sends WebView console output that arrives through the older three-argument callback to the
 * container's trace log, with a selector prefix.
 */
package com.obrorio.android.views.webcontainer;

import android.webkit.WebChromeClient;

final class ConsoleSelectorChromeClient extends WebChromeClient {

    private WebContainerView webContainer;

    ConsoleSelectorChromeClient(WebContainerView webContainer) {
        this.webContainer = webContainer;
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // A missing source is logged as the text null.
        if (sourceID == null) {
            sourceID = "null";
        }
        this.webContainer.logger.trace("selector - JS: " + message + " at " + lineNumber + ", " + sourceID);
    }
}
