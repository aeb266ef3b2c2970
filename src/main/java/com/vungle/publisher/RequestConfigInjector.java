/*
 * Gives a RequestConfig its app environment and SDK info from two Providers fixed by create;
 * injectMembers rejects a null target, then calls get() on each provider on every call, app
 * environment first.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.message.RequestConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestConfigInjector implements MembersInjector<RequestConfig> {
	/**
	 * False only when assertions are enabled for this class, which is the sole case where a null
	 * provider in the constructor throws AssertionError.
	 */
	private static final boolean $assertionsOff = !RequestConfigInjector.class.desiredAssertionStatus();
	private final Provider<AppEnvironment> appEnvironmentProvider;
	private final Provider<SdkInfo> sdkInfoProvider;
	
	private RequestConfigInjector(Provider<AppEnvironment> appEnvironmentProvider, Provider<SdkInfo> sdkInfoProvider) {  
		if (!$assertionsOff && appEnvironmentProvider == null) {    
			throw new AssertionError();  
		}  
		this.appEnvironmentProvider = appEnvironmentProvider;  
		if (!$assertionsOff && sdkInfoProvider == null) {    
			throw new AssertionError();  
		}  
		this.sdkInfoProvider = sdkInfoProvider; 
	}  

	public static MembersInjector<RequestConfig> create(Provider<AppEnvironment> appEnvironmentProvider, Provider<SdkInfo> sdkInfoProvider) {    
		return new RequestConfigInjector(appEnvironmentProvider, sdkInfoProvider);  
	}  
	
	@Override 
	public void injectMembers(RequestConfig instance) {    
		if (instance == null) {      
			throw new NullPointerException("Cannot inject members into a null reference");    
		}    
		instance.appEnvironment = appEnvironmentProvider.get();    
		instance.sdkInfo = sdkInfoProvider.get();  
	}
}
