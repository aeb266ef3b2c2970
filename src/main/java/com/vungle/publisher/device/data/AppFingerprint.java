/*
 * Declares an empty class whose nested Factory holds an event handler, an Android context and a
 * provider of AppFingerprint. Nothing here assigns or reads these fields.
 */
package com.vungle.publisher.device.data;

import android.content.Context;
import com.vungle.publisher.AdEventHandler;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's AppFingerprint: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class AppFingerprint {
    public static class Factory {
        public AdEventHandler adEventHandler;
        public Provider<AppFingerprint> appFingerprint;
        public Context context;
    }
}
