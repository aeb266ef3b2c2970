/*
 * Links a streaming ad report to a database helper, the extra and play factories and its own
 * Factory. The nested Factory adds the StreamingAd factory and a provider of reports. Every field
 * is public and is left null by this code.
 */
package com.vungle.publisher.db.model;

import com.vungle.publisher.db.DatabaseHelper;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's StreamingAdReport: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class StreamingAdReport {
    public AdReportExtra.Factory adReportExtraFactory;
    public DatabaseHelper databaseHelper;
    public StreamingAdPlay.Factory streamingAdPlayFactory;
    public StreamingAdReport.Factory streamingAdReportFactory;

    public static class Factory {
        public AdReportExtra.Factory adReportExtraFactory;
        public DatabaseHelper databaseHelper;
        public StreamingAd.Factory streamingAdFactory;
        public StreamingAdPlay.Factory streamingAdPlayFactory;
        public Provider<StreamingAdReport> streamingAdReportProvider;
    }
}
