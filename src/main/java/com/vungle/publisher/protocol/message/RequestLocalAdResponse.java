/*
 * Its Factory holds RequestAdResponse's call-to-action overlay and third-party tracking factories,
 * the same pair the streaming response factory holds, and nothing else.
 */
package com.vungle.publisher.protocol.message;

/**
 * Stand-in for the Vungle SDK's RequestLocalAdResponse: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class RequestLocalAdResponse {
    public static class Factory {
        public RequestAdResponse.CallToActionOverlay.Factory callToActionOverlayFactory;
        public RequestAdResponse.ThirdPartyAdTracking.Factory thirdPartyAdTrackingFactory;
    }
}
