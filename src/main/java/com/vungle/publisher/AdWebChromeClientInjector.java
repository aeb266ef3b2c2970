/*
 * Creates an injector that, on each injectMembers call, fetches one EventBus from its provider and
 * stores it in the given AdWebChromeClient's eventBus field.
 */
package com.vungle.publisher;

import com.vungle.publisher.display.controller.AdWebChromeClient;
import com.vungle.publisher.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdWebChromeClientInjector implements MembersInjector {
  private final Provider<EventBus> eventBusProvider;

  private AdWebChromeClientInjector(Provider<EventBus> eventBusProvider) {  
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<AdWebChromeClient> create(Provider<EventBus> eventBusProvider) {  
    return new AdWebChromeClientInjector(eventBusProvider);
  }

  @Override
  public final void injectMembers(Object object) {  
    // A null argument passes this cast and is rejected by the check below; an object of another
    // class fails the cast with ClassCastException.
    AdWebChromeClient instance = (AdWebChromeClient) object;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }

}
