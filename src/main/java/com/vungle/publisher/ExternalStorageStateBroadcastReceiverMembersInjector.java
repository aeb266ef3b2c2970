/*
 * Fills the context and eventBus fields of an ExternalStorageStateBroadcastReceiver from two
 * providers. create builds the injector once, and injectMembers then resolves both providers again
 * for each receiver it is given.
 */
package com.vungle.publisher;

import android.content.Context;

import com.vungle.publisher.device.ExternalStorageStateBroadcastReceiver;
import com.vungle.publisher.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExternalStorageStateBroadcastReceiverMembersInjector implements MembersInjector<ExternalStorageStateBroadcastReceiver> {
  private final Provider<Context> contextProvider;
  private final Provider<EventBus> eventBusProvider;

  private ExternalStorageStateBroadcastReceiverMembersInjector(Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider) {
    // Each assert only takes effect with Java assertions enabled; otherwise a null provider is
    // kept and fails at its first get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<ExternalStorageStateBroadcastReceiver> create(
      Provider<Context> contextProvider, Provider<EventBus> eventBusProvider) {  
    return new ExternalStorageStateBroadcastReceiverMembersInjector(contextProvider, eventBusProvider);
  }

  @Override
  public final void injectMembers(ExternalStorageStateBroadcastReceiver instance) {  
    // A null receiver is rejected before any provider is touched, so no provider runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Context is resolved before the event bus, and if the second get throws, the receiver is left
    // with context set but eventBus unchanged.
    instance.context = contextProvider.get();
    instance.eventBus = eventBusProvider.get();
  }
}
