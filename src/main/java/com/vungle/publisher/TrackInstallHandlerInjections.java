/*
 * Sets the two dependencies of the local-ad and streaming-ad response handlers: the scheduled
 * priority executor and the LoggedException factory. Each is resolved from its provider once at
 * injection time and stored as that instance.
 */
package com.vungle.publisher;

import com.vungle.publisher.async.ScheduledPriorityExecutor;
import com.vungle.publisher.db.model.LoggedException;
import com.vungle.publisher.protocol.RequestLocalAdHttpResponseHandler;
import com.vungle.publisher.protocol.RequestStreamingAdHttpResponseHandler;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's TrackInstallHandlerInjections: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class TrackInstallHandlerInjections {
    /**
     * Each dependency has its own method for each handler type, so a handler needs both calls
     * before it holds both dependencies.
     */
    public static void injectScheduledPriorityExecutor(RequestLocalAdHttpResponseHandler target, Provider<ScheduledPriorityExecutor> provider) {
        target.scheduledPriorityExecutor = provider.get();
    }

    public static void injectScheduledPriorityExecutor(RequestStreamingAdHttpResponseHandler target, Provider<ScheduledPriorityExecutor> provider) {
        target.scheduledPriorityExecutor = provider.get();
    }

    public static void injectLoggedExceptionFactory(RequestLocalAdHttpResponseHandler target, Provider<LoggedException.Factory> provider) {
        target.loggedExceptionFactory = provider.get();
    }

    public static void injectLoggedExceptionFactory(RequestStreamingAdHttpResponseHandler target, Provider<LoggedException.Factory> provider) {
        target.loggedExceptionFactory = provider.get();
    }
}
