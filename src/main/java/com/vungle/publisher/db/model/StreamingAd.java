/*
 * Holds a database helper and its own Factory. The Factory gathers an event bus, the event
 * tracking and streaming video factories and a provider of StreamingAd, but it has no methods that
 * would combine them.
 */
package com.vungle.publisher.db.model;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.event.EventBus;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's StreamingAd: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class StreamingAd {
    public DatabaseHelper databaseHelper;
    public StreamingAd.Factory streamingAdFactory;

    public static class Factory {
        public DatabaseHelper databaseHelper;
        public EventBus eventBus;
        public EventTracking.Factory eventTrackingFactory;
        public Provider<StreamingAd> streamingAdProvider;
        public StreamingVideo.Factory streamingVideoFactory;
    }
}
