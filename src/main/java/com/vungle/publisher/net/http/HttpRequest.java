/*
 * Every instance starts with its own empty Android Bundle for headers, while url and body stay
 * null until assigned. Subclasses must supply the request type and HTTP method, and POST is the
 * only method the enum offers.
 */
package com.vungle.publisher.net.http;

/**
 * Stand-in for the Vungle SDK's HttpRequest: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public abstract class HttpRequest {
    public android.os.Bundle headers = new android.os.Bundle();
    public String url;
    public org.json.JSONObject body;

    protected abstract RequestType getRequestType();

    protected abstract HttpMethod getHttpMethod();

    public enum RequestType {
        sessionStart, sessionEnd, trackInstall, unfilledAd
    }

    public enum HttpMethod {
        POST
    }
}
