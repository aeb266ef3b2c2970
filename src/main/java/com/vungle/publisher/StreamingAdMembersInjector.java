/*
 * Gives each StreamingAd its DatabaseHelper and a StreamingAd.Factory, resolving both providers
 * every time injectMembers is called. It is the counterpart of StreamingAdFactoryMembersInjector:
 * the factory holds a Provider of StreamingAd and each ad holds a resolved factory.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.StreamingAd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamingAdMembersInjector implements MembersInjector<StreamingAd> {
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<StreamingAd.Factory> streamingAdFactoryProvider;

  private StreamingAdMembersInjector(Provider<DatabaseHelper> databaseHelperProvider,
      Provider<StreamingAd.Factory> streamingAdFactoryProvider) {
    // With assertions disabled these checks do nothing and a null provider only fails when get is
    // first called on it.
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert streamingAdFactoryProvider != null;
    this.streamingAdFactoryProvider = streamingAdFactoryProvider;
  }

  public static MembersInjector<StreamingAd> create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<StreamingAd.Factory> streamingAdFactoryProvider) {  
    return new StreamingAdMembersInjector(databaseHelperProvider, streamingAdFactoryProvider);
  }

  @Override
  public final void injectMembers(StreamingAd instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.databaseHelper = databaseHelperProvider.get();
    // Calling get here resolves the factory eagerly, unlike the factory's injector, which keeps
    // the ad provider unresolved.
    instance.streamingAdFactory = streamingAdFactoryProvider.get();
  }
}
