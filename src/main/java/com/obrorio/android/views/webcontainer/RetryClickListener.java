/*
 * Retries loading when its view is clicked, passing both the host and the host's web container to
 * the host's static retry helper.
 */
package com.obrorio.android.views.webcontainer;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    private OfferwallContainerHost container;

    RetryClickListener(OfferwallContainerHost container) {
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        OfferwallContainerHost.retryLoad(this.container, this.container.webContainer);
    }
}
