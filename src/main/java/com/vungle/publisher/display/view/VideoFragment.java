/*
 * Nests two holders. The Factory keeps a provider of VideoFragment, while the listener Factory
 * holds one VideoEventListener object directly rather than through a provider.
 */
package com.vungle.publisher.display.view;

import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's VideoFragment: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class VideoFragment {
    public static class Factory {
        public Provider<VideoFragment> videoFragment;
    }

    public static class VideoEventListener {

        public static class Factory {
            public VideoFragment.VideoEventListener videoEventListener;
        }
    }
}
