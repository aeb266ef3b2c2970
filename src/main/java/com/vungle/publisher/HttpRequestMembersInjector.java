/*
 * Gives the install-tracking and unfilled-ad request factories their DeviceIds, whose getters
 * return null, resolved from the provider once at injection time. The static type of the target
 * picks the overload at compile time.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.TrackInstallHttpRequest;
import com.vungle.publisher.protocol.UnfilledAdHttpRequest;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's HttpRequestMembersInjector: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class HttpRequestMembersInjector {
    public static void injectDeviceIds(TrackInstallHttpRequest.Factory target, Provider<DeviceIds> provider) {
        target.deviceIds = provider.get();
    }

    public static void injectDeviceIds(UnfilledAdHttpRequest.Factory target, Provider<DeviceIds> provider) {
        target.deviceIds = provider.get();
    }
}
