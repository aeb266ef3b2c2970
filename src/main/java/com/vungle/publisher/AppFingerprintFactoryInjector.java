/*
 * Fills an AppFingerprint.Factory with an AdEventHandler, a Context and an AppFingerprint
 * provider. The first two values are fetched once per injectMembers call, while the third provider
 * is stored whole so the factory can call get() whenever it needs a fingerprint.
 */
package com.vungle.publisher;

import android.content.Context;

import com.vungle.publisher.device.data.AppFingerprint;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppFingerprintFactoryInjector implements MembersInjector {
  /**
   * Supplies the value written to the factory's adEventHandler field.
   */
  private final Provider<AdEventHandler> ekProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppFingerprint> appFingerprintProvider;

  private AppFingerprintFactoryInjector(
      Provider<AdEventHandler> ekProvider,
      Provider<Context> contextProvider,
      Provider<AppFingerprint> appFingerprintProvider) {  
    assert ekProvider != null;
    this.ekProvider = ekProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert appFingerprintProvider != null;
    this.appFingerprintProvider = appFingerprintProvider;
  }

  public static MembersInjector<AppFingerprint.Factory> create(
      Provider<AdEventHandler> ekProvider,
      Provider<Context> contextProvider,
      Provider<AppFingerprint> appFingerprintProvider) {  
    return new AppFingerprintFactoryInjector(ekProvider, contextProvider, appFingerprintProvider);
  }

  @Override
  public final void injectMembers(Object object) {  
    AppFingerprint.Factory instance = (AppFingerprint.Factory) object;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.adEventHandler = ekProvider.get();
    instance.context = contextProvider.get();
    // The provider, not a fingerprint, is assigned; no AppFingerprint is obtained during
    // injection, and whether each later get() yields a new one is up to the provider.
    instance.appFingerprint = appFingerprintProvider;
  }

}
