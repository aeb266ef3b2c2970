/*
 * Creates an injector that gives a PostRollFragment.Factory a provider of PostRollFragment, so the
 * factory obtains fragments itself by calling get() later.
 */
package com.vungle.publisher;

import com.vungle.publisher.display.view.PostRollFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PostRollFragmentFactoryInjector implements MembersInjector {
  private final Provider<PostRollFragment> videoFragmentProvider;

  private PostRollFragmentFactoryInjector(Provider<PostRollFragment> videoFragmentProvider) {  
    assert videoFragmentProvider != null;
    this.videoFragmentProvider = videoFragmentProvider;
  }

  public static MembersInjector<PostRollFragment.Factory> create(
      Provider<PostRollFragment> videoFragmentProvider) {  
    return new PostRollFragmentFactoryInjector(videoFragmentProvider);
  }

  @Override
  public final void injectMembers(Object object) {  
    PostRollFragment.Factory instance = (PostRollFragment.Factory) object;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Stored, not called, so no fragment exists after injection; each later fragment is whatever
    // the provider's get() returns.
    instance.postRollFragment = videoFragmentProvider;
  }

}
