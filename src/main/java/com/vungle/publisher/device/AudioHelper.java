/*
 * Holds one public Android AudioManager reference that this code neither sets nor uses.
 */
package com.vungle.publisher.device;

/**
 * Stand-in for the Vungle SDK's AudioHelper: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class AudioHelper {
    public android.media.AudioManager audioManager;
}
