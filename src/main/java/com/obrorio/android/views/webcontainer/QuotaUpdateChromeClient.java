/*
 * Grows WebView database storage when a page exceeds its quota.
 */
package com.obrorio.android.views.webcontainer;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage.QuotaUpdater;

final class QuotaUpdateChromeClient extends WebChromeClient {

    QuotaUpdateChromeClient(WebContainerView webContainer) {

    }

    /**
     * The new quota depends only on the estimate: an estimated 3,000,000 bytes yields a
     * 6,000,000-byte quota.
     */
    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                              long estimatedDatabaseSize, long totalQuota,
                                              QuotaUpdater quotaUpdater) {
        // grant twice the estimated database size
        quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
    }
}
