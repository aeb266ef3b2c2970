/*
 * Prepares an AdManager.PrepareStreamingAdEventListener by first handing its event bus provider to
 * EventRegistry, then setting its streamingAdFactory from a second provider. create stores both
 * providers, and injectMembers must be called on each listener before it receives events.
 */
package com.vungle.publisher;

import com.vungle.publisher.ad.AdManager;
import com.vungle.publisher.db.model.StreamingAd;
import com.vungle.publisher.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrepareStreamingAdEventListenerMembersInjector implements MembersInjector<AdManager.PrepareStreamingAdEventListener> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<StreamingAd.Factory> streamingAdFactoryProvider;

  private PrepareStreamingAdEventListenerMembersInjector(Provider<EventBus> eventBusProvider,
      Provider<StreamingAd.Factory> streamingAdFactoryProvider) {
    // These asserts guard only when assertions are enabled; a null provider otherwise passes
    // through to EventRegistry or to get.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert streamingAdFactoryProvider != null;
    this.streamingAdFactoryProvider = streamingAdFactoryProvider;
  }

  public static MembersInjector<AdManager.PrepareStreamingAdEventListener> create(
      Provider<EventBus> eventBusProvider,
      Provider<StreamingAd.Factory> streamingAdFactoryProvider) {  
    return new PrepareStreamingAdEventListenerMembersInjector(eventBusProvider, streamingAdFactoryProvider);
  }

  @Override
  public final void injectMembers(AdManager.PrepareStreamingAdEventListener instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // inject the members inherited from the event listener base class
    EventRegistry.injectEventBus(instance, eventBusProvider);
    // This runs after the event bus step, so if EventRegistry throws, streamingAdFactory stays
    // unset.
    instance.streamingAdFactory = streamingAdFactoryProvider.get();
  }
}
