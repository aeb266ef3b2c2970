/*
 * Base type for queued HTTP requests, carrying the method, URL, optional error listener, optional
 * cache file and an attempt counter. Subclasses supply response parsing, success handling and
 * optionally headers, body and priority, and requests sort by that priority.
 */
package com.chartboost.sdk.impl;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Request<T> implements Comparable {
    public int retryCount;
    public long timestamp;
    public final ErrorListener listener;
    public final AtomicInteger attempts;
    public final String url;
    public final HttpMethod sequence;
    public final File cacheFile; // if any

    public Request(HttpMethod sequence, String url, ErrorListener listener, File cacheFile) {
        this.sequence = sequence;
        this.url = url;
        this.listener = listener;
        // The attempt counter starts at 0, which is the only state from which cancel can succeed.
        this.attempts = new AtomicInteger();
        this.cacheFile = cacheFile;
        this.timestamp = 0;
        this.retryCount = 0;
    }

    public enum HttpMethod {
        GET,
        POST
    }

    /**
     * Declaration order matters: comparePriority relies on enum order, with LOW lowest and
     * IMMEDIATE highest.
     */
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    abstract public Result<T> parseResponse(HttpResponse2 rawResponse);

    /**
     * The default supplies no headers, body or content type, so subclasses must override it to
     * send any.
     */
    public RequestParams getRequestData() {
        return new RequestParams(null, null, null);
    }

    /**
     * With no listener the failure is dropped.
     */
    public void notifyError(RequestFailure error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    abstract public void onSuccess(T parsedObject);

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public int comparePriority(Request<T> other) {
        // Negating the enum comparison puts higher priorities first: HIGH against LOW compares to
        // 2, negated to -2, so HIGH sorts ahead.
        return -this.getPriority().compareTo(other.getPriority());
    }

    public boolean cancel() {
        // Succeeds only while attempts is still 0, marking it -1; once the counter has moved,
        // cancel returns false.
        return attempts.compareAndSet(0, -1);
    }

    @Override
    public int compareTo(Object o) {
        return comparePriority((Request<T>) o);
    }
}
