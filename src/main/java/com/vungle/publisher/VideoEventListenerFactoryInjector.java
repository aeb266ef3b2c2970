/*
 * Creates an injector that gives a VideoFragment.VideoEventListener.Factory one listener, fetched
 * from its provider on each injectMembers call.
 */
package com.vungle.publisher;

import com.vungle.publisher.display.view.VideoFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoEventListenerFactoryInjector implements MembersInjector {
  private final Provider<VideoFragment.VideoEventListener> videoEventListenerProvider;

  private VideoEventListenerFactoryInjector(
      Provider<VideoFragment.VideoEventListener> videoEventListenerProvider) {  
    assert videoEventListenerProvider != null;
    this.videoEventListenerProvider = videoEventListenerProvider;
  }

  public static MembersInjector<VideoFragment.VideoEventListener.Factory> create(
      Provider<VideoFragment.VideoEventListener> videoEventListenerProvider) {  
    return new VideoEventListenerFactoryInjector(videoEventListenerProvider);
  }

  @Override
  public final void injectMembers(Object object) {  
    VideoFragment.VideoEventListener.Factory instance = (VideoFragment.VideoEventListener.Factory) object;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called here, so the factory holds a single listener obtained at injection time
    // rather than a provider it can ask again.
    instance.videoEventListener = videoEventListenerProvider.get();
  }

}
