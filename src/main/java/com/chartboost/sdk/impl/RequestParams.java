/*
 * Immutable bundle of the headers, body bytes and content type of one HTTP request; the map and
 * array are stored as passed, not copied.
 */
package com.chartboost.sdk.impl;

import java.util.Map;

public class RequestParams {
    public final Map<String, String> headers;
    public final byte[] body;
    public final String contentType;

    public RequestParams(Map<String, String> headers, byte[] body, String contentType) {
        this.headers = headers;
        this.body = body;
        this.contentType = contentType;
    }
}
