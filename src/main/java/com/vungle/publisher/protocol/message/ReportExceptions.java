/*
 * Carries device ids and device info in public fields; its Factory holds a javax.inject Provider
 * of ReportExceptions but has no method that calls it.
 */
package com.vungle.publisher.protocol.message;

import com.vungle.publisher.DeviceIds;
import com.vungle.publisher.DeviceInfo;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's ReportExceptions: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class ReportExceptions {
    public DeviceIds deviceIds;
    public DeviceInfo deviceInfo;

    public static class Factory {
        public Provider<ReportExceptions> reportExceptionsProvider;
    }
}
