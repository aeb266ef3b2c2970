/*
 * Supplies a RequestStreamingAd.Factory with demographic and device-info factories, app
 * environment, SDK info and an extra-info factory, each from its own Provider fixed when create
 * builds the injector. injectMembers rejects a null factory, then assigns the five fields in that
 * order with one get() per field on every call. It matches the local-ad factory injector for the
 * first four fields but takes an extra-info factory in place of the log-entry factories and SDK
 * state.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.message.ExtraInfo;
import com.vungle.publisher.protocol.message.RequestAd;
import com.vungle.publisher.protocol.message.RequestStreamingAd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestStreamingAdFactoryInjector implements MembersInjector<RequestStreamingAd.Factory> {
	/**
	 * Inverse of the class's assertion status; the null checks below only throw when assertions
	 * are enabled.
	 */
	private static final boolean $assertionsOff = !RequestStreamingAdFactoryInjector.class.desiredAssertionStatus();
	private final Provider<RequestAd.Demographic.Factory> demographicFactoryProvider;
	private final Provider<AppEnvironment> appEnvironmentProvider;
	private final Provider<RequestAd.DeviceInfo.Factory> deviceInfoFactoryProvider;
	private final Provider<SdkInfo> sdkInfoProvider;
	private final Provider<ExtraInfo.Factory> extraInfoFactoryProvider;

	/**
	 * Stores each provider after checking it; with assertions on, the first null one throws
	 * AssertionError and the injector is never built.
	 */
	private RequestStreamingAdFactoryInjector(Provider<RequestAd.Demographic.Factory> demographicFactoryProvider, Provider<AppEnvironment> appEnvironmentProvider, Provider<RequestAd.DeviceInfo.Factory> deviceInfoFactoryProvider, Provider<SdkInfo> sdkInfoProvider, Provider<ExtraInfo.Factory> extraInfoFactoryProvider) { 
		if (!$assertionsOff && demographicFactoryProvider == null) {      
			throw new AssertionError();    
		}    
		this.demographicFactoryProvider = demographicFactoryProvider;    
		if (!$assertionsOff && appEnvironmentProvider == null) {      
			throw new AssertionError();    
		}    
		this.appEnvironmentProvider = appEnvironmentProvider;    
		if (!$assertionsOff && deviceInfoFactoryProvider == null) {      
			throw new AssertionError();    
		}    
		this.deviceInfoFactoryProvider = deviceInfoFactoryProvider;    
		if (!$assertionsOff && sdkInfoProvider == null) {      
			throw new AssertionError(); 
		}      
		this.sdkInfoProvider = sdkInfoProvider;  
		if (!$assertionsOff && extraInfoFactoryProvider == null) {      
			throw new AssertionError();    
		}    
		this.extraInfoFactoryProvider = extraInfoFactoryProvider;  
	} 

	public static MembersInjector<RequestStreamingAd.Factory> create(
			Provider<RequestAd.Demographic.Factory> demographicFactoryProvider,
			Provider<AppEnvironment> appEnvironmentProvider, 
			Provider<RequestAd.DeviceInfo.Factory> deviceInfoFactoryProvider, 
			Provider<SdkInfo> sdkInfoProvider, 
			Provider<ExtraInfo.Factory> extraInfoFactoryProvider) {    
		return new RequestStreamingAdFactoryInjector(demographicFactoryProvider, appEnvironmentProvider, deviceInfoFactoryProvider, sdkInfoProvider, extraInfoFactoryProvider);  
	}  
	
	/**
	 * Because get() runs again on each call, whether factories injected twice share collaborators
	 * depends on the provider bindings; a throwing get() leaves the fields after it unchanged.
	 */
	@Override 
	public void injectMembers(RequestStreamingAd.Factory instance) {    
		if (instance == null) {      
			throw new NullPointerException("Cannot inject members into a null reference");    
		}    
		instance.demographicFactory = demographicFactoryProvider.get();    
		instance.appEnvironment = appEnvironmentProvider.get();    
		instance.deviceInfoFactory = deviceInfoFactoryProvider.get();    
		instance.sdkInfo = sdkInfoProvider.get();    
		instance.extraInfoFactory = extraInfoFactoryProvider.get();  
	}
}
