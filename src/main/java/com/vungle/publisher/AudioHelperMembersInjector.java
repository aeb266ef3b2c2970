/*
 * Fills the audioManager field of an AudioHelper from a Provider of the platform AudioManager.
 * Callers get the injector from create and then call injectMembers on each AudioHelper before
 * using it.
 */
package com.vungle.publisher;

import android.media.AudioManager;

import com.vungle.publisher.device.AudioHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioHelperMembersInjector implements MembersInjector<AudioHelper> {
  private final Provider<AudioManager> audioManagerProvider;

  private AudioHelperMembersInjector(Provider<AudioManager> audioManagerProvider) {
    // The assert only runs when Java assertions are enabled, so with them off a null provider is
    // stored and fails with a NullPointerException at the first get.
    assert audioManagerProvider != null;
    this.audioManagerProvider = audioManagerProvider;
  }

  public static MembersInjector<AudioHelper> create(
      Provider<AudioManager> audioManagerProvider) {  
    return new AudioHelperMembersInjector(audioManagerProvider);
  }

  @Override
  public final void injectMembers(AudioHelper instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get call is made for every instance injected, so whether helpers share one
    // AudioManager depends on the provider.
    instance.audioManager = audioManagerProvider.get();
  }
}
