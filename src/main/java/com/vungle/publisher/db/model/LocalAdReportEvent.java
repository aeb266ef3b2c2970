/*
 * Pairs each LocalAdReportEvent with a database helper, the play factory and its own Factory. The
 * Factory holds a helper and a provider of events, and it has no methods.
 */
package com.vungle.publisher.db.model;

import com.vungle.publisher.db.DatabaseHelper;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's LocalAdReportEvent: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class LocalAdReportEvent {
    public DatabaseHelper databaseHelper;
    public LocalAdPlay.Factory localAdPlayFactory;
    public LocalAdReportEvent.Factory localAdReportEventFactory;

    public static class Factory {
        public DatabaseHelper databaseHelper;
        /**
         * Each get on this provider yields an event object, which may be fresh or shared depending
         * on its binding.
         */
        public Provider<LocalAdReportEvent> localAdReportEventProvider;
    }
}
