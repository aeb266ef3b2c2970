/*
 * Holds public references to an event bus and a web view config; this code neither sets nor reads
 * them.
 */
package com.vungle.publisher.display.controller;

import com.vungle.publisher.event.EventBus;

/**
 * Stand-in for the Vungle SDK's AdWebViewClient: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class AdWebViewClient {
    public EventBus eventBus;
    public WebViewConfig webViewConfig;
}
