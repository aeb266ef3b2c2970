/*
 * Gives four request factories an AdEventHandler, resolved from the provider once per call and
 * kept as that instance. With AdEventHandler as shown, whose id getters return null, these
 * factories get no Android id, IMEI or MAC address from it.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.RequestLocalAdHttpRequest;
import com.vungle.publisher.protocol.RequestStreamingAdHttpRequest;
import com.vungle.publisher.protocol.SessionEndHttpRequest;
import com.vungle.publisher.protocol.SessionStartHttpRequest;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's RequestFactoryInjections: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class RequestFactoryInjections {
    public static void injectAdEventHandler(RequestLocalAdHttpRequest.Factory target, Provider<AdEventHandler> provider) {
        target.adEventHandler = provider.get();
    }

    public static void injectAdEventHandler(RequestStreamingAdHttpRequest.Factory target, Provider<AdEventHandler> provider) {
        target.adEventHandler = provider.get();
    }

    public static void injectAdEventHandler(SessionEndHttpRequest.Factory target, Provider<AdEventHandler> provider) {
        target.adEventHandler = provider.get();
    }

    public static void injectAdEventHandler(SessionStartHttpRequest.Factory target, Provider<AdEventHandler> provider) {
        target.adEventHandler = provider.get();
    }
}
