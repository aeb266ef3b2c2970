/*
 * Gives a SessionEnd.Factory its session-start factory from a single Provider held since create;
 * each injectMembers call rejects a null target and then calls get() once.
 */
package com.vungle.publisher;

import com.vungle.publisher.protocol.message.SessionEnd;
import com.vungle.publisher.protocol.message.SessionStart;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionEndFactoryInjector implements MembersInjector<SessionEnd.Factory> {
	/**
	 * Inverse of the class's assertion status, so the constructor's null check throws
	 * AssertionError only with assertions enabled and otherwise stores a null provider as is.
	 */
	private static final boolean $assertionsOff = !SessionEndFactoryInjector.class.desiredAssertionStatus();
	private final Provider<SessionStart.Factory> sessionStartFactoryProvider;
	
	private SessionEndFactoryInjector(
			Provider<SessionStart.Factory> sessionStartFactoryProvider) {  
		if (!$assertionsOff && sessionStartFactoryProvider == null) {
			throw new AssertionError();    
		}    
		this.sessionStartFactoryProvider = sessionStartFactoryProvider;  
	}  

	public static MembersInjector<SessionEnd.Factory> create(
			Provider<SessionStart.Factory> sessionStartFactoryProvider) {    
		return new SessionEndFactoryInjector(sessionStartFactoryProvider);  
	}  

	@Override
	public void injectMembers(SessionEnd.Factory instance) {    
		if (instance == null) {      
			throw new NullPointerException("Cannot inject members into a null reference");    
		}    
		instance.sessionStartFactory = sessionStartFactoryProvider.get();  
	}
}
