/*
 * Declares an empty request class whose Factory gathers the event handler, app and placement IDs,
 * device info, a gateway provider, the streaming message factory and the wrapper framework. All of
 * these are public fields that no method here uses.
 */
package com.vungle.publisher.protocol;

import com.vungle.publisher.AdEventHandler;
import com.vungle.publisher.DeviceInfo;
import com.vungle.publisher.HttpGatewayProvider;
import com.vungle.publisher.env.WrapperFramework;
import com.vungle.publisher.protocol.message.RequestStreamingAd;

/**
 * Stand-in for the Vungle SDK's RequestStreamingAdHttpRequest: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class RequestStreamingAdHttpRequest {
    public static class Factory {
        public AdEventHandler adEventHandler;
        public String appId;
        public DeviceInfo deviceInfo;
        public HttpGatewayProvider httpGatewayProvider;
        public String placementId;
        public RequestStreamingAd.Factory requestStreamingAdFactory;
        public WrapperFramework wrapperFramework;
    }
}
