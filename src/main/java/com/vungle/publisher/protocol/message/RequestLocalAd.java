/*
 * Its Factory gathers what a local-ad request depends on: app environment, SDK info, RequestAd's
 * demographic and device-info factories and two log-entry factories. HttpLogEntry.Factory is
 * empty.
 */
package com.vungle.publisher.protocol.message;

import com.vungle.publisher.AppEnvironment;
import com.vungle.publisher.SdkInfo;
import com.vungle.publisher.db.model.EventTrackingHttpLogEntry;
import com.vungle.publisher.env.SdkState;
import dagger.Lazy;

/**
 * Stand-in for the Vungle SDK's RequestLocalAd: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class RequestLocalAd {
    public static class Factory {
        public AppEnvironment appEnvironment;
        public RequestAd.Demographic.Factory demographicFactory;
        public RequestAd.DeviceInfo.Factory deviceInfoFactory;
        public EventTrackingHttpLogEntry.Factory eventTrackingHttpLogEntryFactory;
        public RequestLocalAd.HttpLogEntry.Factory httpLogEntryFactory;
        public SdkInfo sdkInfo;
        /**
         * dagger.Lazy defers getting the SdkState until get() is first called, and it returns that
         * same instance on later calls.
         */
        public Lazy<SdkState> sdkState;
    }

    public static class HttpLogEntry {

        public static class Factory {
        }
    }
}
