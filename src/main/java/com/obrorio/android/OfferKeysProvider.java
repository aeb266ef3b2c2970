/*
 * Answers UrlBuilder's request for loaded video ids by reading sdk.pixelTracker's available ids at
 * call time.
 */
package com.obrorio.android;

import com.obrorio.android.storage.UrlBuilder;

import java.util.Set;

final class OfferKeysProvider implements UrlBuilder.LoadedVideos {
    private ObrorioSdk sdk;

    OfferKeysProvider(ObrorioSdk parent) {
        sdk = parent;
    }

    @Override
    public final Set getLoadedVideoIds() {
        return sdk.pixelTracker.getAvailableOids();
    }
}
