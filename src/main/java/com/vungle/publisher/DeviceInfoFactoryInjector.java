/*
 * Fills a RequestAd.DeviceInfo.Factory with the ad configuration, app environment,
 * display-dimension factory, ad event bridge and SDK info, each from its own Provider. create
 * builds the injector through the private constructor and keeps the providers; injectMembers then
 * rejects a null factory and assigns the five fields in that order, calling get() once per field
 * on every call.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.message.RequestAd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceInfoFactoryInjector implements MembersInjector<RequestAd.DeviceInfo.Factory> {
	/**
	 * True when assertions are disabled for this class; only when it is false do the constructor's
	 * null checks throw AssertionError, otherwise null providers are stored unchecked.
	 */
	private static final boolean $assertionsOff = !DeviceInfoFactoryInjector.class.desiredAssertionStatus();
	private final Provider<AdConfig> adConfigProvider;
	private final Provider<AppEnvironment> appEnvironmentProvider;
	private final Provider<RequestAd.DeviceInfo.DisplayDimension.Factory> displayDimensionFactoryProvider;
	private final Provider<AdEventBridge> adEventBridgeProvider;
	private final Provider<SdkInfo> sdkInfoProvider;

	/**
	 * The constructor, create and injectMembers share the lines below. Each provider is checked
	 * before it is stored, so with assertions on the first null one stops construction; a null
	 * target in injectMembers throws NullPointerException before any provider is called, and a
	 * throwing get() leaves the fields after it unchanged.
	 */
	private DeviceInfoFactoryInjector(Provider<AdConfig> adConfigProvider,
	                                 Provider<AppEnvironment> appEnvironmentProvider,
	                                 Provider<RequestAd.DeviceInfo.DisplayDimension.Factory> displayDimensionFactoryProvider,
	                                 Provider<AdEventBridge> adEventBridgeProvider,
	                                 Provider<SdkInfo> sdkInfoProvider) {  if (!$assertionsOff && adConfigProvider == null) {    throw new AssertionError();  }  this.adConfigProvider = adConfigProvider;  if (!$assertionsOff && appEnvironmentProvider == null) {    throw new AssertionError();  }  this.appEnvironmentProvider = appEnvironmentProvider;  if (!$assertionsOff && displayDimensionFactoryProvider == null) {    throw new AssertionError();  }  this.displayDimensionFactoryProvider = displayDimensionFactoryProvider;  if (!$assertionsOff && adEventBridgeProvider == null) {    throw new AssertionError();  }  this.adEventBridgeProvider = adEventBridgeProvider;  if (!$assertionsOff && sdkInfoProvider == null) {    throw new AssertionError();  }  this.sdkInfoProvider = sdkInfoProvider; }  public static MembersInjector<RequestAd.DeviceInfo.Factory> create(Provider<AdConfig> adConfigProvider,
	                                                                Provider<AppEnvironment> appEnvironmentProvider,
	                                                                Provider<RequestAd.DeviceInfo.DisplayDimension.Factory> displayDimensionFactoryProvider,
	                                                                Provider<AdEventBridge> adEventBridgeProvider,
	                                                                Provider<SdkInfo> sdkInfoProvider) {    return new DeviceInfoFactoryInjector(adConfigProvider, appEnvironmentProvider, displayDimensionFactoryProvider, adEventBridgeProvider, sdkInfoProvider);  }  @Override public void injectMembers(RequestAd.DeviceInfo.Factory instance) {    if (instance == null) {      throw new NullPointerException("Cannot inject members into a null reference");    }    instance.adConfig = adConfigProvider.get();    instance.appEnvironment = appEnvironmentProvider.get();    instance.displayDimensionFactory = displayDimensionFactoryProvider.get();    instance.adEventBridge = adEventBridgeProvider.get();    instance.sdkInfo = sdkInfoProvider.get();  }
}
