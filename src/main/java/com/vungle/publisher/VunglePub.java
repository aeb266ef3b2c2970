/*
 * Keeps one shared instance, created when the class loads. Its init and clearEventListeners calls
 * return at once and leave the context and app ID unread.
 */
package com.vungle.publisher;

import android.content.Context;

/**
 * Stand-in for the Vungle ad service, which is not rebuilt. The app starts it and clears its
 * event listeners but never registers a listener or plays an ad, so there is nothing to do.
 */
public class VunglePub {
    private static final VunglePub instance = new VunglePub();

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
    }

    public void clearEventListeners() {
    }
}
