/*
 * Bundles a failed request's raw response and exception, either of which may be null.
 */
package com.chartboost.sdk.impl;

public class RequestFailure {
    public final HttpResponse2 response;
    public final Exception exception;

    public RequestFailure(HttpResponse2 response, Exception exception) {
        this.response = response;
        this.exception = exception;
    }

    /**
     * Without an exception this gives null, even when a response is present.
     */
    public String getErrorMessage() {
        if (exception != null) {
            return exception.getMessage();
        } else {
            return null;
        }
    }
}
