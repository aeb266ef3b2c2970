/*
 * Gives a RequestLocalAdResponse.Factory its call-to-action overlay factory and third-party ad
 * tracking factory from two Providers kept since create. injectMembers checks the target for null,
 * then assigns the overlay factory before the tracking factory, one get() each per call.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.message.RequestAdResponse;
import com.vungle.publisher.protocol.message.RequestLocalAdResponse;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestLocalAdResponseFactoryInjector implements MembersInjector<RequestLocalAdResponse.Factory> {
	/**
	 * Inverse of the class's assertion status, so the constructor's null checks throw
	 * AssertionError only when assertions are enabled.
	 */
	private static final boolean $assertionsOff = !RequestLocalAdResponseFactoryInjector.class.desiredAssertionStatus();
	private final Provider<RequestAdResponse.CallToActionOverlay.Factory> callToActionOverlayFactoryProvider;
	private final Provider<RequestAdResponse.ThirdPartyAdTracking.Factory> thirdPartyAdTrackingFactoryProvider;
	
	/**
	 * The private constructor only stores the providers; nothing is obtained from them until
	 * injectMembers runs.
	 */
	private RequestLocalAdResponseFactoryInjector(
			Provider<RequestAdResponse.CallToActionOverlay.Factory> callToActionOverlayFactoryProvider,
			Provider<RequestAdResponse.ThirdPartyAdTracking.Factory> thirdPartyAdTrackingFactoryProvider) {   
		if (!$assertionsOff && callToActionOverlayFactoryProvider == null) {     
			throw new AssertionError();  
		}   
		this.callToActionOverlayFactoryProvider = callToActionOverlayFactoryProvider;   
		if (!$assertionsOff && thirdPartyAdTrackingFactoryProvider == null) {     
			throw new AssertionError();   
		}   
		this.thirdPartyAdTrackingFactoryProvider = thirdPartyAdTrackingFactoryProvider; 
	}  

	public static MembersInjector<RequestLocalAdResponse.Factory> create(
			Provider<RequestAdResponse.CallToActionOverlay.Factory> callToActionOverlayFactoryProvider,
			Provider<RequestAdResponse.ThirdPartyAdTracking.Factory> thirdPartyAdTrackingFactoryProvider) {   
		return new RequestLocalAdResponseFactoryInjector(callToActionOverlayFactoryProvider, thirdPartyAdTrackingFactoryProvider);  
	}  

	/**
	 * If the overlay provider's get() throws, the tracking factory field is left as it was.
	 */
	@Override 
	public void injectMembers(RequestLocalAdResponse.Factory instance) {   
		if (instance == null) {     
			throw new NullPointerException("Cannot inject members into a null reference");   
		}   
		instance.callToActionOverlayFactory = callToActionOverlayFactoryProvider.get();   
		instance.thirdPartyAdTrackingFactory = thirdPartyAdTrackingFactoryProvider.get(); 
	}
}
