/*
 * Fills the one injectable field of an AdReportEventListener.Factory, adReportEventListener, from
 * a Provider kept since construction. The constructor is private, so create builds the injector,
 * and each later injectMembers call asks the provider for a listener again.
 */
package com.vungle.publisher;

import com.vungle.publisher.reporting.AdReportEventListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdReportEventListenerFactoryInjector implements MembersInjector<AdReportEventListener.Factory> {
	/**
	 * desiredAssertionStatus is true only when assertions are enabled for this class, so the null
	 * check in the constructor runs only then and otherwise a null provider is stored as is.
	 */
	private static final boolean $assertionsOff = !AdReportEventListenerFactoryInjector.class.desiredAssertionStatus();
	private final Provider<AdReportEventListener> adReportEventListenerProvider;

	private AdReportEventListenerFactoryInjector(Provider<AdReportEventListener> adReportEventListenerProvider) {   
		if (!$assertionsOff && adReportEventListenerProvider == null) {     
			throw new AssertionError(); 
		}   
		this.adReportEventListenerProvider = adReportEventListenerProvider; 
	}

	public static MembersInjector<AdReportEventListener.Factory> create( 
			Provider<AdReportEventListener> adReportEventListenerProvider) {
		return new AdReportEventListenerFactoryInjector(adReportEventListenerProvider);  
	}  
	
	@Override 
	public void injectMembers(AdReportEventListener.Factory instance) {    
		if (instance == null) {      
			throw new NullPointerException("Cannot inject members into a null reference");   
		}    
		instance.adReportEventListener = adReportEventListenerProvider.get();  
	}
}
