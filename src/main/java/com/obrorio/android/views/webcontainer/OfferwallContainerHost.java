package com.obrorio.android.views.webcontainer;

import com.obrorio.android.logging.ObrorioLogger;

/**
 * A host page's hooks into a web container: reload after an error and tp:// links.
 */
final class OfferwallContainerHost {
    final ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);
    final WebContainerView webContainer;

    OfferwallContainerHost(WebContainerView webContainer) {
        this.webContainer = webContainer;
    }

    static void retryLoad(OfferwallContainerHost host, WebContainerView view) {
        host.logger.debug("retry");
        view.loadPage(view.url, view.title);
    }

    static void handleTpUrl(OfferwallContainerHost host, String url) {
        host.logger.debug("tp url " + url);
        if (url.startsWith("tp://close")) {
            WebContainerView.closeView(host.webContainer);
        }
    }
}
