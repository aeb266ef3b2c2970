/*
 * Sets the executor and the LoggedException factory on an install-tracking response handler. Each
 * dependency has its own call and is resolved from its provider at injection time, so a handler
 * that received only one call holds only that dependency.
 */
package com.vungle.publisher;

import com.vungle.publisher.async.ScheduledPriorityExecutor;
import com.vungle.publisher.db.model.LoggedException;
import com.vungle.publisher.protocol.TrackInstallHttpResponseHandler;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's HttpResponseHandlerMembersInjector: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class HttpResponseHandlerMembersInjector {
    public static void injectExecutor(TrackInstallHttpResponseHandler target, Provider<ScheduledPriorityExecutor> provider) {
        target.executor = provider.get();
    }

    public static void injectLoggedExceptionFactory(TrackInstallHttpResponseHandler target, Provider<LoggedException.Factory> provider) {
        target.loggedExceptionFactory = provider.get();
    }
}
