/*
 * Declares an empty class with an empty nested Factory type; neither one has fields or behaviour.
 */
package com.vungle.publisher.db.model;

/**
 * Stand-in for the Vungle SDK's EventTrackingHttpLogEntry: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class EventTrackingHttpLogEntry {
    public static class Factory {
    }
}
