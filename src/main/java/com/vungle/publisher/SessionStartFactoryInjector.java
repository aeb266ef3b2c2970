/*
 * Gives a SessionStart.Factory its app environment and SDK info from two Providers fixed when
 * create builds the injector, the same pair RequestConfigInjector supplies. injectMembers rejects
 * a null target and then assigns app environment before SDK info, one get() each per call.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.message.SessionStart;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionStartFactoryInjector implements MembersInjector<SessionStart.Factory> {
	/**
	 * False only when assertions are enabled for this class; only then do the constructor's null
	 * checks throw AssertionError.
	 */
	private static final boolean $assertionsOff = !SessionStartFactoryInjector.class.desiredAssertionStatus();
	private final Provider<AppEnvironment> appEnvironmentProvider;
	private final Provider<SdkInfo> sdkInfoProvider;

	private SessionStartFactoryInjector(Provider<AppEnvironment> appEnvironmentProvider, Provider<SdkInfo> sdkInfoProvider) {  
		if (!$assertionsOff && appEnvironmentProvider == null) {    
			throw new AssertionError(); 
		}  
		this.appEnvironmentProvider = appEnvironmentProvider;  
		if (!$assertionsOff && sdkInfoProvider == null) {    
			throw new AssertionError();
		}  
		this.sdkInfoProvider = sdkInfoProvider;
	}
	
	public static MembersInjector<SessionStart.Factory> create(Provider<AppEnvironment> appEnvironmentProvider, Provider<SdkInfo> sdkInfoProvider) {    
		return new SessionStartFactoryInjector(appEnvironmentProvider, sdkInfoProvider);  
	}  
	
	/**
	 * A throwing get() for the app environment leaves sdkInfo unassigned.
	 */
	@Override 
	public void injectMembers(SessionStart.Factory instance) {    
		if (instance == null) {      
			throw new NullPointerException("Cannot inject members into a null reference");   
		}    instance.appEnvironment = appEnvironmentProvider.get();    
		instance.sdkInfo = sdkInfoProvider.get();
	}
}
