package com.obrorio.android.views.webcontainer;

import android.webkit.WebView;

final class TpSchemeWebViewClient extends BaseWebViewClient {

    private OfferwallContainerHost container;

    TpSchemeWebViewClient(OfferwallContainerHost container, WebContainerView webContainer) {
        super(webContainer);
        this.container = container;
    }

    @Override
    protected final void onErrorRetry() {
        OfferwallContainerHost.handleTpUrl(this.container, "tp://close");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tp://")) {
            // The prefix check is case-sensitive and runs before trimming, so only trailing
            // whitespace is removed here.
            OfferwallContainerHost.handleTpUrl(this.container, url.trim());
            return true;
        } else {
            return false;
        }
    }
}
