package com.vungle.publisher;

/**
 * Stand-in for the Vungle SDK's Demographic: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class Demographic {
}
