/*
 * Holds public references to an event handler, a web view client and a web view factory.
 * PostRollFragment inherits all three.
 */
package com.vungle.publisher.display.view;

import com.vungle.publisher.AdEventHandler;
import com.vungle.publisher.display.controller.AdWebViewClient;

/**
 * Stand-in for the Vungle SDK's WebViewFragment: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class WebViewFragment {
    public AdEventHandler adEventHandler;
    public AdWebViewClient adWebViewClient;
    public WebViewFactory webViewFactory;
}
