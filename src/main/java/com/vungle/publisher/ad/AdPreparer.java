package com.vungle.publisher.ad;

/**
 * Stand-in for the Vungle SDK's AdPreparer: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class AdPreparer {
}
