/*
 * Forwards JavaScript console output from a WebView to the hosting container's logger at debug
 * level.
 */
package com.obrorio.android.views.webcontainer;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

final class ConsoleLogChromeClient extends WebChromeClient  {

    private OfferwallContainerHost container;

    ConsoleLogChromeClient(OfferwallContainerHost container) {
        this.container = container;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The logged line shows the message, then the line number, then the source; returning true
        // marks the message as handled, so WebView skips its own default console logging.
        container.logger.debug(String.format("%s @ %d: %s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId()));
        return true;
    }
}
