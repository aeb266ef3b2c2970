/*
 * Immutable pair of an HTTP status code and the raw response bytes; the array is returned as
 * stored, so a caller that changes it changes the response.
 */
package com.chartboost.sdk.impl;

public class HttpResponse2 {
    private final int statusCode;
    private final byte[] body;

    public HttpResponse2(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getBody() {
        return body;
    }
}
