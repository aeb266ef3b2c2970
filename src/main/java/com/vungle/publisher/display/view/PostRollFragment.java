/*
 * Inherits the event handler, web view client and web view factory fields from WebViewFragment and
 * adds a chrome client and an event bus. Its Factory holds only a provider of PostRollFragment.
 */
package com.vungle.publisher.display.view;

import com.vungle.publisher.display.controller.AdWebChromeClient;
import com.vungle.publisher.event.EventBus;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's PostRollFragment: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class PostRollFragment extends WebViewFragment {
    public AdWebChromeClient adWebChromeClient;
    public EventBus eventBus;

    public static class Factory {
        public Provider<PostRollFragment> postRollFragment;
    }
}
