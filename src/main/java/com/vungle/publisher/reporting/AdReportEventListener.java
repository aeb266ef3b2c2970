/*
 * Holds in public fields the ad report factory, an AdReportManager, the service reporting handler,
 * the logged-exception factory and the report sender; its Factory holds one listener instance.
 * Nothing here calls any of them.
 */
package com.vungle.publisher.reporting;

import com.vungle.publisher.ReportSender;
import com.vungle.publisher.db.model.AdReport;
import com.vungle.publisher.db.model.LoggedException;

/**
 * Stand-in for the Vungle SDK's AdReportEventListener: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class AdReportEventListener {
    public AdReport.Factory adReportFactory;
    public AdReportManager adReportManager;
    public AdServiceReportingHandler adServiceReportingHandler;
    public LoggedException.Factory loggedExceptionFactory;
    public ReportSender reportSender;

    public static class Factory {
        public AdReportEventListener adReportEventListener;
    }
}
