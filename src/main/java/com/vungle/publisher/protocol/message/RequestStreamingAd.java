/*
 * Its Factory holds the same environment, SDK info, demographic and device-info links as the
 * local-ad request factory, with an ExtraInfo factory in place of the two log-entry factories.
 */
package com.vungle.publisher.protocol.message;

import com.vungle.publisher.AppEnvironment;
import com.vungle.publisher.SdkInfo;

/**
 * Stand-in for the Vungle SDK's RequestStreamingAd: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class RequestStreamingAd {
    public static class Factory {
        public AppEnvironment appEnvironment;
        public RequestAd.Demographic.Factory demographicFactory;
        public RequestAd.DeviceInfo.Factory deviceInfoFactory;
        public ExtraInfo.Factory extraInfoFactory;
        public SdkInfo sdkInfo;
    }
}
