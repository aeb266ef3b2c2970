/*
 * One mutable static flag shared across the process, false until something sets it.
 */
package com.veldavex.sdk;

/**
 * When set, offer requests carry proxystop=0.
 */
public class ProxySettings {
    public static boolean proxyStop;
}
