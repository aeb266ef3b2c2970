/*
 * Fills a RequestLocalAd.Factory with seven collaborators: demographic and device-info factories,
 * app environment, SDK info, two HTTP log-entry factories and SDK state. create builds the
 * injector through the private constructor, which stores the providers unchanged, and
 * injectMembers assigns the first six fields from one get() call each, in declaration order. The
 * last field differs: it receives a Lazy from Dagger's DoubleCheck.lazy, which defers calling the
 * SDK-state provider until the Lazy is first asked for its value and then reuses that single
 * result.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.model.EventTrackingHttpLogEntry;
import com.vungle.publisher.env.SdkState;
import com.vungle.publisher.protocol.message.RequestAd;
import com.vungle.publisher.protocol.message.RequestLocalAd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestLocalAdFactoryInjector implements MembersInjector<RequestLocalAd.Factory> {
	/**
	 * True when assertions are disabled; then the constructor's seven null checks are skipped and
	 * any null provider is stored as is.
	 */
	private static final boolean $assertionsOff = !RequestLocalAdFactoryInjector.class.desiredAssertionStatus();
	private final Provider<RequestAd.Demographic.Factory> demographicFactoryProvider;
	private final Provider<AppEnvironment> appEnvironmentProvider;
	private final Provider<RequestAd.DeviceInfo.Factory> deviceInfoFactoryProvider;
	private final Provider<SdkInfo> sdkInfoProvider;
	private final Provider<EventTrackingHttpLogEntry.Factory> eventTrackingLogEntryFactoryProvider;
	private final Provider<RequestLocalAd.HttpLogEntry.Factory> httpLogEntryFactoryProvider;
	private final Provider<SdkState> sdkStateProvider;
	
	/**
	 * Checks and stores providers in parameter order; with assertions on, the first null one
	 * throws AssertionError.
	 */
	private RequestLocalAdFactoryInjector(Provider<RequestAd.Demographic.Factory> demographicFactoryProvider,  Provider<AppEnvironment> appEnvironmentProvider,  Provider<RequestAd.DeviceInfo.Factory> deviceInfoFactoryProvider,  Provider<SdkInfo> sdkInfoProvider,  Provider<EventTrackingHttpLogEntry.Factory> eventTrackingLogEntryFactoryProvider,   Provider<RequestLocalAd.HttpLogEntry.Factory> httpLogEntryFactoryProvider,  Provider<SdkState> sdkStateProvider) {   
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
		if (!$assertionsOff && eventTrackingLogEntryFactoryProvider == null) {      
			throw new AssertionError();    
		}    
		this.eventTrackingLogEntryFactoryProvider = eventTrackingLogEntryFactoryProvider;    
		if (!$assertionsOff && httpLogEntryFactoryProvider == null) {      
			throw new AssertionError();    
		}    
		this.httpLogEntryFactoryProvider = httpLogEntryFactoryProvider;   
		if (!$assertionsOff && sdkStateProvider == null) {      
			throw new AssertionError();  
		} 
		this.sdkStateProvider = sdkStateProvider;  
	}  

	/**
	 * Forwards its arguments unchanged to the private constructor, in the same order field by
	 * field.
	 */
	public static MembersInjector<RequestLocalAd.Factory> create(
			Provider<RequestAd.Demographic.Factory> demographicFactoryProvider,
			Provider<AppEnvironment> appEnvironmentProvider, 
			Provider<RequestAd.DeviceInfo.Factory> deviceInfoFactoryProvider, 
			Provider<SdkInfo> sdkInfoProvider, 
			Provider<EventTrackingHttpLogEntry.Factory> eventTrackingLogEntryFactoryProvider, 
			Provider<RequestLocalAd.HttpLogEntry.Factory> httpLogEntryFactoryProvider,
			Provider<SdkState> sdkStateProvider) {	
		return new RequestLocalAdFactoryInjector(demographicFactoryProvider, appEnvironmentProvider, deviceInfoFactoryProvider, sdkInfoProvider, eventTrackingLogEntryFactoryProvider, httpLogEntryFactoryProvider, sdkStateProvider);
	}  
	
	@Override 
	public void injectMembers(RequestLocalAd.Factory instance) {    
		// A null target throws NullPointerException before any provider is touched, including the
		// one wrapped for sdkState.
		if (instance == null) {      
			throw new NullPointerException("Cannot inject members into a null reference");    
		}    
		// Each of these six assignments calls get() afresh on every injection, so sharing between
		// factories depends on the provider bindings; if one throws, earlier fields keep their new
		// values and sdkState is not reassigned.
		instance.demographicFactory = demographicFactoryProvider.get(); 
		instance.appEnvironment = appEnvironmentProvider.get();    
		instance.deviceInfoFactory = deviceInfoFactoryProvider.get();    
		instance.sdkInfo = sdkInfoProvider.get();    
		instance.eventTrackingHttpLogEntryFactory = eventTrackingLogEntryFactoryProvider.get();    
		instance.httpLogEntryFactory = httpLogEntryFactoryProvider.get();    
		// Unlike every other field here, sdkState is not read with get(). The whole provider is
		// handed to DoubleCheck.lazy and that call's result is stored, so the value depends on that
		// call rather than directly on this provider's get().
		instance.sdkState = dagger.internal.DoubleCheck.lazy(sdkStateProvider);  
	}
}
