/*
 * Holds a database helper, the LocalAd factory and its own Factory, all public and unset here. The
 * nested Factory adds a provider of videos and a viewable delegate factory, and it has no methods.
 */
package com.vungle.publisher.db.model;

import com.vungle.publisher.db.DatabaseHelper;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's LocalVideo: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class LocalVideo {
    public DatabaseHelper databaseHelper;
    public LocalAd.Factory localAdFactory;
    public LocalVideo.Factory localVideoFactory;

    public static class Factory {
        public DatabaseHelper databaseHelper;
        public Provider<LocalVideo> localVideoProvider;
        public LocalViewableDelegate.Factory localViewableDelegateFactory;
    }
}
