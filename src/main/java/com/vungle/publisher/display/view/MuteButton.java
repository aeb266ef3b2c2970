/*
 * Declares an empty class whose nested Factory holds an audio helper, an Android context, an event
 * bus and view utilities. All stay null here, since there are no constructors or methods.
 */
package com.vungle.publisher.display.view;

import android.content.Context;
import com.vungle.publisher.device.AudioHelper;
import com.vungle.publisher.event.EventBus;
import com.vungle.publisher.util.ViewUtils;

/**
 * Stand-in for the Vungle SDK's MuteButton: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class MuteButton {
    public static class Factory {
        public AudioHelper audioHelper;
        public Context context;
        public EventBus eventBus;
        public ViewUtils viewUtils;
    }
}
