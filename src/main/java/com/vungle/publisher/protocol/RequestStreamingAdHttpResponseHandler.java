/*
 * Holds an event bus, the logged exception and streaming response factories and an executor. These
 * are what a streaming ad response handler would draw on, but it has no methods that read them.
 */
package com.vungle.publisher.protocol;

import com.vungle.publisher.async.ScheduledPriorityExecutor;
import com.vungle.publisher.db.model.LoggedException;
import com.vungle.publisher.event.EventBus;
import com.vungle.publisher.protocol.message.RequestStreamingAdResponse;

/**
 * Stand-in for the Vungle SDK's RequestStreamingAdHttpResponseHandler: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class RequestStreamingAdHttpResponseHandler {
    public EventBus eventBus;
    public LoggedException.Factory loggedExceptionFactory;
    public RequestStreamingAdResponse.Factory requestStreamingAdResponseFactory;
    public ScheduledPriorityExecutor scheduledPriorityExecutor;
}
