/*
 * Creates an injector that gives a VideoFragment.Factory a provider of VideoFragment rather than a
 * fragment.
 */
package com.vungle.publisher;

import com.vungle.publisher.display.view.VideoFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoFragmentFactoryInjector implements MembersInjector {
  private final Provider<VideoFragment> videoFragmentProvider;

  private VideoFragmentFactoryInjector(Provider<VideoFragment> videoFragmentProvider) {  
    assert videoFragmentProvider != null;
    this.videoFragmentProvider = videoFragmentProvider;
  }

  public static MembersInjector<VideoFragment.Factory> create(
      Provider<VideoFragment> videoFragmentProvider) {  
    return new VideoFragmentFactoryInjector(videoFragmentProvider);
  }

  @Override
  public final void injectMembers(Object object) {  
    VideoFragment.Factory instance = (VideoFragment.Factory) object;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is stored, not called, so injection builds no fragment; each fragment the
    // factory needs later comes from its own get() calls.
    instance.videoFragment = videoFragmentProvider;
  }

}
