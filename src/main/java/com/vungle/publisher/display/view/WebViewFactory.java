package com.vungle.publisher.display.view;

/**
 * Stand-in for the Vungle SDK's WebViewFactory: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class WebViewFactory {
}
