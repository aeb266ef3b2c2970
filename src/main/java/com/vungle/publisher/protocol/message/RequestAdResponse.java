/*
 * Nests the factories for parts of an ad response: an empty call-to-action overlay factory, and a
 * third-party tracking factory that holds the play-checkpoint factory. None of them has methods.
 */
package com.vungle.publisher.protocol.message;

/**
 * Stand-in for the Vungle SDK's RequestAdResponse: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class RequestAdResponse {
    public static class CallToActionOverlay {

        public static class Factory {
        }
    }

    public static class ThirdPartyAdTracking {

        public static class Factory {
            public RequestAdResponse.ThirdPartyAdTracking.PlayCheckpoint.Factory playCheckpointFactory;
        }

        public static class PlayCheckpoint {

            public static class Factory {
            }
        }
    }
}
