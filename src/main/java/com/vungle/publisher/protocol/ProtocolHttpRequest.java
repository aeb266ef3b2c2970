package com.vungle.publisher.protocol;

import com.vungle.publisher.AdEventHandler;
import com.vungle.publisher.DeviceInfo;
import com.vungle.publisher.DeviceLocation;
import com.vungle.publisher.HttpGatewayProvider;
import com.vungle.publisher.env.WrapperFramework;
import com.vungle.publisher.net.http.HttpRequest;

/**
 * Stand-in for the Vungle SDK's ProtocolHttpRequest: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public abstract class ProtocolHttpRequest extends HttpRequest {
    /**
     * Subclasses implement createRequest. buildRequest and createHttpRequest both go through the
     * same cast to ProtocolHttpRequest.
     */
    public abstract static class RequestFactory {
        public AdEventHandler adEventHandler;
        public String appId;
        public DeviceInfo deviceInfo;
        public DeviceLocation deviceLocation;
        public HttpGatewayProvider httpGatewayProvider;
        public String placementId;
        public String userAgent;
        public WrapperFramework wrapperFramework;

        /** The ad server, the setting vungle.baseUrl. */
        public String baseUrl = System.getProperty("vungle.baseUrl", "https://api.vungle.example/");

        /**
         * Must return a ProtocolHttpRequest or null. Any other HttpRequest subtype makes
         * buildRequest throw ClassCastException.
         */
        protected abstract HttpRequest createRequest();

        /**
         * A null from createRequest passes the cast and comes back as null, so callers must handle
         * a missing request.
         */
        public ProtocolHttpRequest buildRequest() {
            return (ProtocolHttpRequest) createRequest();
        }

        /**
         * Widens the result back to HttpRequest, so callers that need only the base type still get
         * the checked cast from buildRequest.
         */
        public HttpRequest createHttpRequest() {
            return buildRequest();
        }
    }
}
