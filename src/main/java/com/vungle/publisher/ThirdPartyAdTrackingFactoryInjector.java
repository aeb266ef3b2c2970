/*
 * Gives a RequestAdResponse.ThirdPartyAdTracking.Factory its play-checkpoint factory from one
 * Provider stored by create; each injectMembers call rejects a null target, then asks the provider
 * once.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.message.RequestAdResponse;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThirdPartyAdTrackingFactoryInjector implements MembersInjector<RequestAdResponse.ThirdPartyAdTracking.Factory> {
	/**
	 * Inverse of the class's assertion status, so a null provider throws AssertionError in the
	 * constructor only when assertions are enabled.
	 */
	private static final boolean $assertionsOff = !ThirdPartyAdTrackingFactoryInjector.class.desiredAssertionStatus();
	private final Provider<RequestAdResponse.ThirdPartyAdTracking.PlayCheckpoint.Factory> playCheckpointFactoryProvider;

	private ThirdPartyAdTrackingFactoryInjector(Provider<RequestAdResponse.ThirdPartyAdTracking.PlayCheckpoint.Factory> playCheckpointFactoryProvider) {  
		if (!$assertionsOff && playCheckpointFactoryProvider == null) {
			throw new AssertionError();  
		}  
		this.playCheckpointFactoryProvider = playCheckpointFactoryProvider; 
	}  

	public static MembersInjector<RequestAdResponse.ThirdPartyAdTracking.Factory> create(
			Provider<RequestAdResponse.ThirdPartyAdTracking.PlayCheckpoint.Factory> playCheckpointFactoryProvider) {
		return new ThirdPartyAdTrackingFactoryInjector(playCheckpointFactoryProvider);
	}  

	/**
	 * Calling get() again on every injection means whether factories share one play-checkpoint
	 * factory depends on the provider binding.
	 */
	@Override 
	public void injectMembers(RequestAdResponse.ThirdPartyAdTracking.Factory instance) {
		if (instance == null) {      
			throw new NullPointerException("Cannot inject members into a null reference");    
		}   
			instance.playCheckpointFactory = playCheckpointFactoryProvider.get();  
	}
}
