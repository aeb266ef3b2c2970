/*
 * Holds one WebContainerView reference, so a posted ContainerConfigRunnable can find the container
 * to give its config to.
 */
package com.obrorio.android.views.webcontainer;

/**
 * Names the container whose page receives the container config.
 */
final class ContainerConfigHolder {
    final WebContainerView webContainer;

    ContainerConfigHolder(WebContainerView webContainer) {
        this.webContainer = webContainer;
    }
}
