package com.vungle.publisher.display.controller;

/**
 * Stand-in for the Vungle SDK's WebViewConfig: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class WebViewConfig {
}
