package com.vungle.publisher.protocol;

/**
 * Stand-in for the Vungle SDK's EventTrackingHttpLogEntryDeleteDelegate: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class EventTrackingHttpLogEntryDeleteDelegate {
}
