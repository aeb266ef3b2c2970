/*
 * Creates an injector that fills a PrivacyButton.Factory with a ViewUtils and an EventBus, calling
 * get() once on each provider per injectMembers call.
 */
package com.vungle.publisher;

import com.vungle.publisher.display.view.PrivacyButton;
import com.vungle.publisher.event.EventBus;
import com.vungle.publisher.util.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyButtonFactoryInjector implements MembersInjector {
  private final Provider<ViewUtils> viewUtilsProvider;

  private final Provider<EventBus> eventBusProvider;

  private PrivacyButtonFactoryInjector(
      Provider<ViewUtils> viewUtilsProvider, Provider<EventBus> eventBusProvider) {  
    assert viewUtilsProvider != null;
    this.viewUtilsProvider = viewUtilsProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<PrivacyButton.Factory> create(
      Provider<ViewUtils> viewUtilsProvider, Provider<EventBus> eventBusProvider) {  
    return new PrivacyButtonFactoryInjector(viewUtilsProvider, eventBusProvider);
  }

  @Override
  public final void injectMembers(Object object) {  
    // A null argument passes the cast and is rejected with a NullPointerException carrying a
    // message.
    PrivacyButton.Factory instance = (PrivacyButton.Factory) object;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // viewUtils is set first; if eventBusProvider then throws, the factory keeps the new
    // viewUtils.
    instance.viewUtils = viewUtilsProvider.get();
    instance.eventBus = eventBusProvider.get();
  }

}
