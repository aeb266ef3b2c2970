/*
 * Holds public references to a database helper, its own Factory and the LocalAdReportEvent
 * factory. Nothing shown assigns or reads them, so each stays null until set.
 */
package com.vungle.publisher.db.model;

import com.vungle.publisher.db.DatabaseHelper;

/**
 * Stand-in for the Vungle SDK's LocalAdPlay: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class LocalAdPlay {
    public DatabaseHelper databaseHelper;
    public LocalAdPlay.Factory localAdPlayFactory;
    public LocalAdReportEvent.Factory localAdReportEventFactory;

    public static class Factory {
    }
}
