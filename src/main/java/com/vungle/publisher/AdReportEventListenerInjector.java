/*
 * Injects an AdReportEventListener with its collaborators from six Providers fixed when create
 * builds the injector. injectMembers first hands the listener and the event-bus Provider itself to
 * EventRegistry.register, then fills the reporting handler, report factory, report manager,
 * exception factory and report sender fields, one get() each, in that order. Nothing but the
 * providers is kept between calls, so one injector can serve any number of listeners.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.model.AdReport;
import com.vungle.publisher.db.model.LoggedException;
import com.vungle.publisher.event.EventBus;
import com.vungle.publisher.reporting.AdReportEventListener;
import com.vungle.publisher.reporting.AdReportManager;
import com.vungle.publisher.reporting.AdServiceReportingHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdReportEventListenerInjector implements MembersInjector<AdReportEventListener> {
	/**
	 * True when assertions are disabled for this class; then every null check in the constructor
	 * is skipped and a null provider is stored without complaint.
	 */
	private static final boolean $assertionsOff = !AdReportEventListenerInjector.class.desiredAssertionStatus();
	private final Provider<EventBus> eventBusProvider;
	private final Provider<AdServiceReportingHandler> adServiceReportingHandlerProvider;
	private final Provider<AdReport.Factory> adReportFactoryProvider;
	private final Provider<AdReportManager> adReportManagerProvider;
	private final Provider<LoggedException.Factory> loggedExceptionFactoryProvider;
	private final Provider<ReportSender> reportSenderProvider;
	
	/**
	 * With assertions on, providers are checked and stored in parameter order, so the first null
	 * one throws AssertionError and the injector is never built.
	 */
	private AdReportEventListenerInjector(Provider<EventBus> eventBusProvider, 
			Provider<AdServiceReportingHandler> adServiceReportingHandlerProvider, 
			Provider<AdReport.Factory> adReportFactoryProvider, 
			Provider<AdReportManager> adReportManagerProvider,
			Provider<LoggedException.Factory> loggedExceptionFactoryProvider, 
			Provider<ReportSender> reportSenderProvider) {   
		if (!$assertionsOff && eventBusProvider == null) {     
			throw new AssertionError(); 
		}   
		this.eventBusProvider = eventBusProvider;   
		if (!$assertionsOff && adServiceReportingHandlerProvider == null) {     
			throw new AssertionError(); 
		}   
		this.adServiceReportingHandlerProvider = adServiceReportingHandlerProvider;   
		if (!$assertionsOff && adReportFactoryProvider == null) {     
			throw new AssertionError(); 
		}   
		this.adReportFactoryProvider = adReportFactoryProvider;   
		if (!$assertionsOff && adReportManagerProvider == null) {     
			throw new AssertionError(); 
		}   
		this.adReportManagerProvider = adReportManagerProvider;   
		if (!$assertionsOff && loggedExceptionFactoryProvider == null) {     
			throw new AssertionError(); 
		}   
		this.loggedExceptionFactoryProvider = loggedExceptionFactoryProvider;   
		if (!$assertionsOff && reportSenderProvider == null) {     
			throw new AssertionError();   
		}   this.reportSenderProvider = reportSenderProvider; 
	}  


	public static MembersInjector<AdReportEventListener> create(Provider<EventBus> eventBusProvider, Provider<AdServiceReportingHandler> adServiceReportingHandlerProvider, Provider<AdReport.Factory> adReportFactoryProvider, Provider<AdReportManager> adReportManagerProvider, Provider<LoggedException.Factory> loggedExceptionFactoryProvider, Provider<ReportSender> reportSenderProvider) {    
		return new AdReportEventListenerInjector(eventBusProvider, adServiceReportingHandlerProvider, adReportFactoryProvider, adReportManagerProvider, loggedExceptionFactoryProvider, reportSenderProvider);  
	}  
	
	/**
	 * A null target throws NullPointerException before registration or any get() call. Because
	 * get() runs again on every call, whether two listeners share a collaborator depends on each
	 * provider's binding, not on this class.
	 */
	@Override 
	public void injectMembers(AdReportEventListener instance) {    
		if (instance == null) {      
			throw new NullPointerException("Cannot inject members into a null reference");   
		}    
		// Registration comes before the field assignments, so whatever register does with the
		// listener happens while those five fields still hold their earlier values.
		EventRegistry.register(instance, eventBusProvider);    
		instance.adServiceReportingHandler = adServiceReportingHandlerProvider.get();    
		instance.adReportFactory = adReportFactoryProvider.get();    
		instance.adReportManager = adReportManagerProvider.get();    
		instance.loggedExceptionFactory = loggedExceptionFactoryProvider.get();    
		instance.reportSender = reportSenderProvider.get();  
	}
}
