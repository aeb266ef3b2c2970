/*
 * Nests the factories for the demographic and device-info parts of an ad request; each has no
 * methods and only holds what it depends on in public fields. Demographic.Factory links down to
 * Location.Factory and DeviceInfo.Factory links down to DisplayDimension.Factory, so each level is
 * wired separately.
 */
package com.vungle.publisher.protocol.message;

import android.content.Context;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.AdEventBridge;
import com.vungle.publisher.AppEnvironment;
import com.vungle.publisher.DeviceIds;
import com.vungle.publisher.DeviceLocation;
import com.vungle.publisher.SdkInfo;

/**
 * Stand-in for the Vungle SDK's RequestAd: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class RequestAd {
    public static class Demographic {

        public static class Factory {
            public Context context;
            /**
             * Fully qualified because inside this class the simple name Demographic means the
             * nested RequestAd.Demographic.
             */
            public com.vungle.publisher.Demographic demographic;
            public RequestAd.Demographic.Location.Factory locationFactory;
        }

        public static class Location {

            public static class Factory {
                public DeviceLocation deviceLocation;
            }
        }
    }

    /**
     * Inside RequestAd the simple name DeviceInfo means this nested class, not the
     * com.vungle.publisher.DeviceInfo that ReportExceptions imports.
     */
    public static class DeviceInfo {

        public static class DisplayDimension {

            public static class Factory {
                public DeviceIds deviceIds;
            }
        }

        public static class Factory {
            public AdConfig adConfig;
            public AdEventBridge adEventBridge;
            public AppEnvironment appEnvironment;
            public RequestAd.DeviceInfo.DisplayDimension.Factory displayDimensionFactory;
            public SdkInfo sdkInfo;
        }
    }
}
