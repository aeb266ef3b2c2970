/*
 * Wires a StreamingAd.Factory with a database helper, an event tracking factory, an event bus, a
 * streaming video factory and a Provider of StreamingAd. injectMembers resolves four of the
 * providers at injection time but stores the StreamingAd provider itself. Because
 * StreamingAdMembersInjector hands a StreamingAd.Factory back into each StreamingAd, keeping the
 * ad provider unresolved means no StreamingAd is created while this factory is being filled.
 * create must receive the five providers in the order its parameters list them.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.EventTracking;
import com.vungle.publisher.db.model.StreamingAd;
import com.vungle.publisher.db.model.StreamingVideo;
import com.vungle.publisher.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamingAdFactoryMembersInjector implements MembersInjector<StreamingAd.Factory> {
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<EventTracking.Factory> eventTrackingFactoryProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<StreamingAd> streamingAdProvider;
  private final Provider<StreamingVideo.Factory> streamingVideoFactoryProvider;

  /**
   * Parameters are positional and three share the Factory or provider shape, so swapping two of
   * the same generic type would not compile, but the order of distinct types must still match
   * create.
   */
  private StreamingAdFactoryMembersInjector(Provider<DatabaseHelper> databaseHelperProvider,
      Provider<EventTracking.Factory> eventTrackingFactoryProvider,
      Provider<EventBus> eventBusProvider, Provider<StreamingAd> streamingAdProvider,
      Provider<StreamingVideo.Factory> streamingVideoFactoryProvider) {
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert eventTrackingFactoryProvider != null;
    this.eventTrackingFactoryProvider = eventTrackingFactoryProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert streamingAdProvider != null;
    this.streamingAdProvider = streamingAdProvider;
    assert streamingVideoFactoryProvider != null;
    this.streamingVideoFactoryProvider = streamingVideoFactoryProvider;
  }

  public static MembersInjector<StreamingAd.Factory> create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<EventTracking.Factory> eventTrackingFactoryProvider,
      Provider<EventBus> eventBusProvider, Provider<StreamingAd> streamingAdProvider,
      Provider<StreamingVideo.Factory> streamingVideoFactoryProvider) {  
    return new StreamingAdFactoryMembersInjector(databaseHelperProvider, eventTrackingFactoryProvider, eventBusProvider, streamingAdProvider, streamingVideoFactoryProvider);
  }

  @Override
  public final void injectMembers(StreamingAd.Factory instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get here runs once per injected factory, so a factory injected twice receives new
    // values if the providers do not return a shared instance.
    instance.databaseHelper = databaseHelperProvider.get();
    instance.eventTrackingFactory = eventTrackingFactoryProvider.get();
    instance.eventBus = eventBusProvider.get();
    // the factory keeps the provider itself to create new ads on demand
    instance.streamingAdProvider = streamingAdProvider;
    // Set last, after the stored provider, so a failure here leaves the other four fields already
    // assigned.
    instance.streamingVideoFactory = streamingVideoFactoryProvider.get();
  }
}
