/*
 * Builds members injectors that fill an already constructed AdManager from eighteen providers. The
 * static create method passes the providers to the private constructor, which only stores them, so
 * nothing is fetched until injectMembers runs. Each injectMembers call then writes the fields one
 * after another. Most values come from a get() call made at that moment, so injecting again asks
 * those providers again. The injector keeps no state besides its final provider fields, and the
 * only order it needs is create, then any number of injectMembers calls.
 */
package com.vungle.publisher;

import android.content.Context;

import com.vungle.publisher.ad.AdManager;
import com.vungle.publisher.ad.AdPreparer;
import com.vungle.publisher.async.ScheduledPriorityExecutor;
import com.vungle.publisher.db.model.LocalAd;
import com.vungle.publisher.db.model.LoggedException;
import com.vungle.publisher.db.model.StreamingAd;
import com.vungle.publisher.db.model.Viewable;
import com.vungle.publisher.env.SdkConfig;
import com.vungle.publisher.env.SdkState;
import com.vungle.publisher.event.EventBus;
import com.vungle.publisher.protocol.ProtocolHttpGateway;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the eighteen injectable fields of an AdManager. Most fields get a single value from their
 * provider at injection time. Four are handled differently: three are wrapped by DoubleCheck.lazy, and
 * one receives its provider unchanged.
 */
public final class AdManagerInjector implements MembersInjector {
  /**
   * Each provider field is set once in the constructor and afterwards only read by injectMembers;
   * being final, none can be replaced after create.
   */
  private final Provider<AdPreparer> adPreparerProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the value written to the AdManager field adEventHandler.
   */
  private final Provider<AdEventHandler> ekProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Class> classProvider;

  private final Provider<ScheduledPriorityExecutor> executorProvider;

  private final Provider<LocalAd.Factory> localAdFactoryProvider;

  /**
   * Supplies the value written to the AdManager field adStore.
   */
  private final Provider<AdStore> fwProvider;

  private final Provider<AdManager.PlayAdEventListener> playAdListenerProvider;

  private final Provider<AdManager.AdAvailabilityEventListener> availabilityListenerProvider;

  /**
   * Unlike most providers here, this one is never called during injection: the provider object
   * itself becomes the AdManager field, so each later get() on that field goes straight to it.
   */
  private final Provider<AdManager.PrepareStreamingAdEventListener> prepareStreamingListenerProvider;

  private final Provider<ProtocolHttpGateway> protocolGatewayProvider;

  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<StreamingAd.Factory> streamingAdFactoryProvider;

  private final Provider<Viewable.Factory> viewableFactoryProvider;

  private final Provider<SafeBundleAdConfigFactory> bundleConfigFactoryProvider;

  private final Provider<SdkState> sdkStateProvider;

  private final Provider<LoggedException.Factory> loggedExceptionFactoryProvider;

  /**
   * Private, so instances come only from create. The asserts run only when the JVM has assertions
   * enabled; with them off, a null provider is stored as is and the error shows up only later, no
   * earlier than injectMembers.
   */
  private AdManagerInjector(
      Provider<AdPreparer> adPreparerProvider,
      Provider<Context> contextProvider,
      Provider<AdEventHandler> ekProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Class> classProvider,
      Provider<ScheduledPriorityExecutor> executorProvider,
      Provider<LocalAd.Factory> localAdFactoryProvider,
      Provider<AdStore> fwProvider,
      Provider<AdManager.PlayAdEventListener> playAdListenerProvider,
      Provider<AdManager.AdAvailabilityEventListener> availabilityListenerProvider,
      Provider<AdManager.PrepareStreamingAdEventListener> prepareStreamingListenerProvider,
      Provider<ProtocolHttpGateway> protocolGatewayProvider,
      Provider<SdkConfig> sdkConfigProvider,
      Provider<StreamingAd.Factory> streamingAdFactoryProvider,
      Provider<Viewable.Factory> viewableFactoryProvider,
      Provider<SafeBundleAdConfigFactory> bundleConfigFactoryProvider,
      Provider<SdkState> sdkStateProvider,
      Provider<LoggedException.Factory> loggedExceptionFactoryProvider) {  
    assert adPreparerProvider != null;
    this.adPreparerProvider = adPreparerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert ekProvider != null;
    this.ekProvider = ekProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert classProvider != null;
    this.classProvider = classProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert localAdFactoryProvider != null;
    this.localAdFactoryProvider = localAdFactoryProvider;
    assert fwProvider != null;
    this.fwProvider = fwProvider;
    assert playAdListenerProvider != null;
    this.playAdListenerProvider = playAdListenerProvider;
    assert availabilityListenerProvider != null;
    this.availabilityListenerProvider = availabilityListenerProvider;
    assert prepareStreamingListenerProvider != null;
    this.prepareStreamingListenerProvider = prepareStreamingListenerProvider;
    assert protocolGatewayProvider != null;
    this.protocolGatewayProvider = protocolGatewayProvider;
    assert sdkConfigProvider != null;
    this.sdkConfigProvider = sdkConfigProvider;
    assert streamingAdFactoryProvider != null;
    this.streamingAdFactoryProvider = streamingAdFactoryProvider;
    assert viewableFactoryProvider != null;
    this.viewableFactoryProvider = viewableFactoryProvider;
    assert bundleConfigFactoryProvider != null;
    this.bundleConfigFactoryProvider = bundleConfigFactoryProvider;
    assert sdkStateProvider != null;
    this.sdkStateProvider = sdkStateProvider;
    assert loggedExceptionFactoryProvider != null;
    this.loggedExceptionFactoryProvider = loggedExceptionFactoryProvider;
  }

  /**
   * The class implements the raw MembersInjector, so returning it as MembersInjector<AdManager> is
   * an unchecked conversion; the actual type check is the cast at the start of injectMembers.
   */
  public static MembersInjector<AdManager> create(
      Provider<AdPreparer> adPreparerProvider,
      Provider<Context> contextProvider,
      Provider<AdEventHandler> ekProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Class> classProvider,
      Provider<ScheduledPriorityExecutor> executorProvider,
      Provider<LocalAd.Factory> localAdFactoryProvider,
      Provider<AdStore> fwProvider,
      Provider<AdManager.PlayAdEventListener> playAdListenerProvider,
      Provider<AdManager.AdAvailabilityEventListener> availabilityListenerProvider,
      Provider<AdManager.PrepareStreamingAdEventListener> prepareStreamingListenerProvider,
      Provider<ProtocolHttpGateway> protocolGatewayProvider,
      Provider<SdkConfig> sdkConfigProvider,
      Provider<StreamingAd.Factory> streamingAdFactoryProvider,
      Provider<Viewable.Factory> viewableFactoryProvider,
      Provider<SafeBundleAdConfigFactory> bundleConfigFactoryProvider,
      Provider<SdkState> sdkStateProvider,
      Provider<LoggedException.Factory> loggedExceptionFactoryProvider) {  
    return new AdManagerInjector(adPreparerProvider, contextProvider, ekProvider, eventBusProvider, classProvider, executorProvider, localAdFactoryProvider, fwProvider, playAdListenerProvider, availabilityListenerProvider, prepareStreamingListenerProvider, protocolGatewayProvider, sdkConfigProvider, streamingAdFactoryProvider, viewableFactoryProvider, bundleConfigFactoryProvider, sdkStateProvider, loggedExceptionFactoryProvider);
  }

  @Override
  public final void injectMembers(Object object) {  
    // The cast comes before the null test: a null argument passes the cast and is rejected by the
    // explicit check below, while an object of another class fails here with ClassCastException.
    AdManager instance = (AdManager) object;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in this fixed order; if a get() throws, the fields above it stay set and
    // those below keep their previous values, so a partly injected AdManager can result.
    instance.adPreparer = adPreparerProvider.get();
    instance.context = contextProvider.get();
    instance.adEventHandler = ekProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.clazz = classProvider.get();
    instance.executor = executorProvider.get();
    instance.localAdFactory = localAdFactoryProvider.get();
    instance.adStore = fwProvider.get();
    // These two listeners and sdkState are given the result of passing their provider to
    // DoubleCheck.lazy, not a value from get(). This method does not call get() on those providers
    // itself.
    instance.playAdListener = dagger.internal.DoubleCheck.lazy(playAdListenerProvider);
    instance.availabilityListener = dagger.internal.DoubleCheck.lazy(availabilityListenerProvider);
    // No listener is created here; whether later get() calls on the field return new or shared
    // listeners depends only on the provider.
    instance.prepareStreamingListener = prepareStreamingListenerProvider;
    instance.protocolGateway = protocolGatewayProvider.get();
    instance.sdkConfig = sdkConfigProvider.get();
    instance.streamingAdFactory = streamingAdFactoryProvider.get();
    instance.viewableFactory = viewableFactoryProvider.get();
    instance.bundleConfigFactory = bundleConfigFactoryProvider.get();
    // By Dagger's documented behavior, the Lazy returned by DoubleCheck.lazy calls the provider's
    // get() at most once, on its own first get(), and then reuses that value; this holds for
    // sdkState and for the two listener fields above.
    instance.sdkState = dagger.internal.DoubleCheck.lazy(sdkStateProvider);
    instance.loggedExceptionFactory = loggedExceptionFactoryProvider.get();
  }

}
