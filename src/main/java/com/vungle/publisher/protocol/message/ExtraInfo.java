/*
 * An empty type; its empty Factory is kept as a field by the report and request factories.
 */
package com.vungle.publisher.protocol.message;

/**
 * Stand-in for the Vungle SDK's ExtraInfo: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class ExtraInfo {
    public static class Factory {
    }
}
