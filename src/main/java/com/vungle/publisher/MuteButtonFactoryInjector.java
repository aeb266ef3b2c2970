/*
 * Creates an injector that fills a MuteButton.Factory with a Context, a ViewUtils, an AudioHelper
 * and an EventBus, calling get() once per provider on each injectMembers call. The injector holds
 * only these four final providers and adds no logic beyond the null check and the assignments.
 */
package com.vungle.publisher;

import android.content.Context;

import com.vungle.publisher.device.AudioHelper;
import com.vungle.publisher.display.view.MuteButton;
import com.vungle.publisher.event.EventBus;
import com.vungle.publisher.util.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MuteButtonFactoryInjector implements MembersInjector {
  private final Provider<Context> contextProvider;

  private final Provider<ViewUtils> viewUtilsProvider;

  private final Provider<AudioHelper> audioHelperProvider;

  private final Provider<EventBus> eventBusProvider;

  /**
   * The asserts are checked only when assertions are enabled; otherwise a null provider is stored
   * and first fails with a NullPointerException inside injectMembers.
   */
  private MuteButtonFactoryInjector(
      Provider<Context> contextProvider,
      Provider<ViewUtils> viewUtilsProvider,
      Provider<AudioHelper> audioHelperProvider,
      Provider<EventBus> eventBusProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert viewUtilsProvider != null;
    this.viewUtilsProvider = viewUtilsProvider;
    assert audioHelperProvider != null;
    this.audioHelperProvider = audioHelperProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<MuteButton.Factory> create(
      Provider<Context> contextProvider,
      Provider<ViewUtils> viewUtilsProvider,
      Provider<AudioHelper> audioHelperProvider,
      Provider<EventBus> eventBusProvider) {  
    return new MuteButtonFactoryInjector(contextProvider, viewUtilsProvider, audioHelperProvider, eventBusProvider);
  }

  @Override
  public final void injectMembers(Object object) {  
    MuteButton.Factory instance = (MuteButton.Factory) object;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Written in order context, viewUtils, audioHelper, eventBus; a provider that throws leaves
    // the later fields unchanged.
    instance.context = contextProvider.get();
    instance.viewUtils = viewUtilsProvider.get();
    instance.audioHelper = audioHelperProvider.get();
    instance.eventBus = eventBusProvider.get();
  }

}
