/*
 * Holds a database helper, the StreamingAd factory and its own Factory. The Factory keeps a helper
 * and a provider of videos, and it has no methods.
 */
package com.vungle.publisher.db.model;

import com.vungle.publisher.db.DatabaseHelper;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's StreamingVideo: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class StreamingVideo {
    public DatabaseHelper databaseHelper;
    public StreamingAd.Factory streamingAdFactory;
    public StreamingVideo.Factory streamingVideoFactory;

    public static class Factory {
        public DatabaseHelper databaseHelper;
        public Provider<StreamingVideo> streamingVideoProvider;
    }
}
