/*
 * Holds an executor, the logged exception factory and SDK state for handling install tracking
 * responses. It has no methods, so none of them is read.
 */
package com.vungle.publisher.protocol;

import com.vungle.publisher.async.ScheduledPriorityExecutor;
import com.vungle.publisher.db.model.LoggedException;
import com.vungle.publisher.env.SdkState;

/**
 * Stand-in for the Vungle SDK's TrackInstallHttpResponseHandler: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class TrackInstallHttpResponseHandler {
    public ScheduledPriorityExecutor executor;
    public LoggedException.Factory loggedExceptionFactory;
    public SdkState sdkState;
}
