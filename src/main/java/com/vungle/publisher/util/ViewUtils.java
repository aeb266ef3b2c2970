package com.vungle.publisher.util;

/**
 * Stand-in for the Vungle SDK's ViewUtils: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class ViewUtils {
}
