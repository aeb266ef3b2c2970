/*
 * Ties a local archive to the archive entry, local ad and logged exception factories, a viewable
 * delegate and a database helper. The nested Factory holds a provider of archives and a delegate
 * factory, and no method uses any of them.
 */
package com.vungle.publisher.db.model;

import com.vungle.publisher.db.DatabaseHelper;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's LocalArchive: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class LocalArchive {
    public ArchiveEntry.Factory archiveEntryFactory;
    public DatabaseHelper databaseHelper;
    public LocalAd.Factory localAdFactory;
    public LocalArchive.Factory localArchiveFactory;
    public LocalViewableDelegate localViewableDelegate;
    public LoggedException.Factory loggedExceptionFactory;

    public static class Factory {
        public DatabaseHelper databaseHelper;
        /**
         * Each get yields a LocalArchive, which may be fresh or shared according to the binding.
         */
        public Provider<LocalArchive> localArchiveProvider;
        public LocalViewableDelegate.Factory localViewableDelegateFactory;
    }
}
