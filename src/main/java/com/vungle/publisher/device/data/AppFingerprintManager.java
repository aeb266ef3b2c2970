/*
 * Holds what a fingerprint manager would draw on: an executor, the fingerprint and logged
 * exception factories, SDK config and a state tracker. All are public, no method reads them, and
 * they stay null until assigned from outside.
 */
package com.vungle.publisher.device.data;

import com.vungle.publisher.SdkStateTracker;
import com.vungle.publisher.async.ScheduledPriorityExecutor;
import com.vungle.publisher.db.model.LoggedException;
import com.vungle.publisher.env.SdkConfig;

/**
 * Stand-in for the Vungle SDK's AppFingerprintManager: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class AppFingerprintManager {
    public ScheduledPriorityExecutor executor;
    public AppFingerprint.Factory fingerprintFactory;
    public LoggedException.Factory loggedExceptionFactory;
    public SdkConfig sdkConfig;
    public SdkStateTracker sdkStateTracker;
}
