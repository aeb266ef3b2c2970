/*
 * Holds a database helper and its own Factory. The Factory keeps a helper and a provider of
 * StreamingAdReportEvent objects, and no method here uses them.
 */
package com.vungle.publisher.db.model;

import com.vungle.publisher.db.DatabaseHelper;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's StreamingAdReportEvent: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class StreamingAdReportEvent {
    public DatabaseHelper databaseHelper;
    public StreamingAdReportEvent.Factory streamingAdReportEventFactory;

    public static class Factory {
        public DatabaseHelper databaseHelper;
        public Provider<StreamingAdReportEvent> streamingAdReportEventProvider;
    }
}
