/*
 * Declares an empty request class whose Factory gathers what a local ad request needs. That means
 * the event handler, app and placement IDs, device info, a gateway provider, the message factory
 * and the wrapper framework. No method reads them, so all start null.
 */
package com.vungle.publisher.protocol;

import com.vungle.publisher.AdEventHandler;
import com.vungle.publisher.DeviceInfo;
import com.vungle.publisher.HttpGatewayProvider;
import com.vungle.publisher.env.WrapperFramework;
import com.vungle.publisher.protocol.message.RequestLocalAd;

/**
 * Stand-in for the Vungle SDK's RequestLocalAdHttpRequest: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class RequestLocalAdHttpRequest {
    public static class Factory {
        public AdEventHandler adEventHandler;
        public String appId;
        public DeviceInfo deviceInfo;
        public HttpGatewayProvider httpGatewayProvider;
        public String placementId;
        public RequestLocalAd.Factory requestLocalAdFactory;
        public WrapperFramework wrapperFramework;
    }
}
