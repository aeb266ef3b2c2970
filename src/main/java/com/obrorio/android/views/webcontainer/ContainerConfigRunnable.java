/*
 * Pushes the container's stored configuration into the offerwall page by running a JavaScript call
 * through loadUrl, while holding the container's monitor.
 */
package com.obrorio.android.views.webcontainer;

final class ContainerConfigRunnable implements Runnable {

    private ContainerConfigHolder owner;

    ContainerConfigRunnable(ContainerConfigHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String selector;
        synchronized (this.owner.webContainer) {
            // The config text is wrapped as a one-element array literal, so {"a":1} becomes
            // javascript:set_container_config(JSON.stringify([{"a":1}])).
            selector = String.format("javascript:set_container_config(JSON.stringify(%s))", new StringBuilder("[").append(this.owner.webContainer.containerConfig).append("]").toString());
            this.owner.webContainer.logger.trace("selector - : " + selector);
            this.owner.webContainer.offerwallContainer.loadUrl(selector);
        }
    }
}
