/*
 * Holds in public fields what report handling uses: factories for ad, local-ad and streaming-ad
 * reports and for logged exceptions, an event bus, the protocol gateway and SDK state. It has no
 * methods.
 */
package com.vungle.publisher.reporting;

import com.vungle.publisher.db.model.AdReport;
import com.vungle.publisher.db.model.LocalAdReport;
import com.vungle.publisher.db.model.LoggedException;
import com.vungle.publisher.db.model.StreamingAdReport;
import com.vungle.publisher.env.SdkState;
import com.vungle.publisher.event.EventBus;
import com.vungle.publisher.protocol.ProtocolHttpGateway;

/**
 * Stand-in for the Vungle SDK's AdReportManager: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class AdReportManager {
    public AdReport.Factory adReportFactory;
    public EventBus eventBus;
    public LocalAdReport.Factory localAdReportFactory;
    public LoggedException.Factory loggedExceptionFactory;
    public ProtocolHttpGateway protocolHttpGateway;
    /**
     * This is com.vungle.publisher.env.SdkState, unrelated to com.weltaren.SdkState and its static
     * show and init state.
     */
    public SdkState sdkState;
    public StreamingAdReport.Factory streamingAdReportFactory;
}
