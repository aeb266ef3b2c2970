/*
 * Declares an empty class with an empty nested Factory; neither has fields or behaviour.
 */
package com.vungle.publisher.db.model;

/**
 * Stand-in for the Vungle SDK's AdReport: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class AdReport {
    public static class Factory {
    }
}
