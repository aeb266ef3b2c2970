/*
 * Declares an empty class whose nested Factory holds an event bus and view utilities, which are
 * never assigned or read.
 */
package com.vungle.publisher.display.view;

import com.vungle.publisher.event.EventBus;
import com.vungle.publisher.util.ViewUtils;

/**
 * Stand-in for the Vungle SDK's PrivacyButton: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class PrivacyButton {
    public static class Factory {
        public EventBus eventBus;
        public ViewUtils viewUtils;
    }
}
