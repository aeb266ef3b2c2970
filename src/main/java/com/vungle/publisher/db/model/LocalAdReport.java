/*
 * Links a local ad report to its helpers: the database helper, the extra and play factories, and
 * its own Factory. The nested Factory adds the LocalAd factory and a provider of reports, and it
 * has no methods.
 */
package com.vungle.publisher.db.model;

import com.vungle.publisher.db.DatabaseHelper;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's LocalAdReport: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class LocalAdReport {
    public AdReportExtra.Factory adReportExtraFactory;
    public DatabaseHelper databaseHelper;
    public LocalAdPlay.Factory localAdPlayFactory;
    public LocalAdReport.Factory localAdReportFactory;

    public static class Factory {
        public AdReportExtra.Factory adReportExtraFactory;
        public DatabaseHelper databaseHelper;
        public LocalAd.Factory localAdFactory;
        public LocalAdPlay.Factory localAdPlayFactory;
        /**
         * The javax.inject Provider gives a LocalAdReport on each get call; whether that is a new
         * object or a shared one depends on the binding.
         */
        public Provider<LocalAdReport> localAdReportProvider;
    }
}
