package com.vungle.publisher.db;

/**
 * Stand-in for the Vungle SDK's DatabaseHelper: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class DatabaseHelper {
}
