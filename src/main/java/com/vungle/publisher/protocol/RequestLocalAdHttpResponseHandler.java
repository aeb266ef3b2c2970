/*
 * Gathers the collaborators a local ad response handler would use. These are the ad manager,
 * reporting handler, event bus, log entry delete delegate, exception and response factories, the
 * gateway, an executor and SDK state. There are no methods, and every field is public and left
 * null here.
 */
package com.vungle.publisher.protocol;

import com.vungle.publisher.ad.AdManager;
import com.vungle.publisher.async.ScheduledPriorityExecutor;
import com.vungle.publisher.db.model.LoggedException;
import com.vungle.publisher.env.SdkState;
import com.vungle.publisher.event.EventBus;
import com.vungle.publisher.protocol.message.RequestLocalAdResponse;
import com.vungle.publisher.reporting.AdServiceReportingHandler;
import dagger.Lazy;

/**
 * Stand-in for the Vungle SDK's RequestLocalAdHttpResponseHandler: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class RequestLocalAdHttpResponseHandler {
    /**
     * Wrapped in dagger Lazy, the AdManager is built only when get is first called; the sdkState
     * field below works the same way.
     */
    public Lazy<AdManager> adManager;
    public AdServiceReportingHandler adServiceReportingHandler;
    public EventBus eventBus;
    public EventTrackingHttpLogEntryDeleteDelegate eventTrackingHttpLogEntryDeleteDelegate;
    public LoggedException.Factory loggedExceptionFactory;
    public ProtocolHttpGateway protocolHttpGateway;
    public RequestLocalAdResponse.Factory requestLocalAdResponseFactory;
    public ScheduledPriorityExecutor scheduledPriorityExecutor;
    public Lazy<SdkState> sdkState;
}
