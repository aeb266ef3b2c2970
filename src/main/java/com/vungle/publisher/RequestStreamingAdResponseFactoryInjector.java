/*
 * Gives a RequestStreamingAdResponse.Factory its call-to-action overlay factory and third-party ad
 * tracking factory from two Providers kept since create, in the same way the local-ad response
 * injector does. injectMembers rejects a null target, then sets the overlay factory before the
 * tracking factory with one get() each per call.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.message.RequestAdResponse;
import com.vungle.publisher.protocol.message.RequestStreamingAdResponse;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestStreamingAdResponseFactoryInjector implements MembersInjector<RequestStreamingAdResponse.Factory> {
	/**
	 * True when assertions are disabled for this class; only otherwise does a null provider passed
	 * to the constructor throw AssertionError.
	 */
	private static final boolean $assertionsOff = !RequestStreamingAdResponseFactoryInjector.class.desiredAssertionStatus();
	private final Provider<RequestAdResponse.CallToActionOverlay.Factory> callToActionOverlayFactoryProvider;
	private final Provider<RequestAdResponse.ThirdPartyAdTracking.Factory> thirdPartyAdTrackingFactoryProvider;

	/**
	 * Only stores the providers; no collaborator is created here.
	 */
	private RequestStreamingAdResponseFactoryInjector(Provider<RequestAdResponse.CallToActionOverlay.Factory> callToActionOverlayFactoryProvider, Provider<RequestAdResponse.ThirdPartyAdTracking.Factory> thirdPartyAdTrackingFactoryProvider) {   
		if (!$assertionsOff && callToActionOverlayFactoryProvider == null) {     
			throw new AssertionError();   
		}   
		this.callToActionOverlayFactoryProvider = callToActionOverlayFactoryProvider;   
		if (!$assertionsOff && thirdPartyAdTrackingFactoryProvider == null) {     
			throw new AssertionError();   
		}   
		this.thirdPartyAdTrackingFactoryProvider = thirdPartyAdTrackingFactoryProvider; 
	}  

	public static MembersInjector<RequestStreamingAdResponse.Factory> create(Provider<RequestAdResponse.CallToActionOverlay.Factory> callToActionOverlayFactoryProvider, Provider<RequestAdResponse.ThirdPartyAdTracking.Factory> thirdPartyAdTrackingFactoryProvider) {   
		return new RequestStreamingAdResponseFactoryInjector(callToActionOverlayFactoryProvider, thirdPartyAdTrackingFactoryProvider);  
	}  

	/**
	 * If the first get() throws, thirdPartyAdTrackingFactory keeps its earlier value.
	 */
	@Override 
	public void injectMembers(RequestStreamingAdResponse.Factory instance) {    
		if (instance == null) {      
			throw new NullPointerException("Cannot inject members into a null reference");    
		}    
		instance.callToActionOverlayFactory = callToActionOverlayFactoryProvider.get();    
		instance.thirdPartyAdTrackingFactory = thirdPartyAdTrackingFactoryProvider.get();  
	}
}
