/*
 * Sets the seven collaborators of an AdReportManager: the event bus, three report factories, the
 * protocol HTTP gateway, SDK state and the logged-exception factory. Each comes from its own
 * Provider fixed when create builds the injector, and every injectMembers call asks each provider
 * once, in declaration order. Unlike the listener injector, the event bus is stored as a plain
 * field from get() rather than passed to a registry.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.model.AdReport;
import com.vungle.publisher.db.model.LocalAdReport;
import com.vungle.publisher.db.model.LoggedException;
import com.vungle.publisher.db.model.StreamingAdReport;
import com.vungle.publisher.env.SdkState;
import com.vungle.publisher.event.EventBus;
import com.vungle.publisher.protocol.ProtocolHttpGateway;
import com.vungle.publisher.reporting.AdReportManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdReportManagerInjector implements MembersInjector<AdReportManager> {
	/**
	 * Inverse of this class's assertion status; the constructor's null checks only fire when
	 * assertions are enabled, and otherwise a null provider is kept as is.
	 */
	private static final boolean $assertionsOff = !AdReportManagerInjector.class.desiredAssertionStatus();
	private final Provider<EventBus> eventBusProvider;
	private final Provider<AdReport.Factory> adReportFactoryProvider;
	private final Provider<LocalAdReport.Factory> localAdReportFactoryProvider;
	private final Provider<ProtocolHttpGateway> protocolHttpGatewayProvider;
	private final Provider<SdkState> sdkStateProvider;
	private final Provider<StreamingAdReport.Factory> streamingAdReportFactoryProvider;
	private final Provider<LoggedException.Factory> loggedExceptionFactoryProvider;
	
	/**
	 * Stores the providers without calling them, so no collaborator is created until injectMembers
	 * runs. With assertions on, the first null provider throws AssertionError and construction
	 * stops there.
	 */
	private AdReportManagerInjector(
			Provider<EventBus> eventBusProvider,
			Provider<AdReport.Factory> adReportFactoryProvider,
			Provider<LocalAdReport.Factory> localAdReportFactoryProvider,
			Provider<ProtocolHttpGateway> protocolHttpGatewayProvider,
			Provider<SdkState> sdkStateProvider,
			Provider<StreamingAdReport.Factory> streamingAdReportFactoryProvider,
			Provider<LoggedException.Factory> loggedExceptionFactoryProvider) {   
		if (!$assertionsOff && eventBusProvider == null)  {     
			throw new AssertionError();   
		}   
		this.eventBusProvider = eventBusProvider;   
		if (!$assertionsOff && adReportFactoryProvider == null)  {     
			throw new AssertionError();   
		}   
		this.adReportFactoryProvider = adReportFactoryProvider;   
		if (!$assertionsOff && localAdReportFactoryProvider == null)  {     
			throw new AssertionError();   
		}   
		this.localAdReportFactoryProvider = localAdReportFactoryProvider;   
		if (!$assertionsOff && protocolHttpGatewayProvider == null)  {     
			throw new AssertionError();   
		}   
		this.protocolHttpGatewayProvider = protocolHttpGatewayProvider;  
		if (!$assertionsOff && sdkStateProvider == null)  {     
			throw new AssertionError();   
		}   
		this.sdkStateProvider = sdkStateProvider;  
		if (!$assertionsOff && streamingAdReportFactoryProvider == null)  {     
			throw new AssertionError();   
		}   
		this.streamingAdReportFactoryProvider = streamingAdReportFactoryProvider;   
		if (!$assertionsOff && loggedExceptionFactoryProvider == null)  {     
			throw new AssertionError();   
		}   
		this.loggedExceptionFactoryProvider = loggedExceptionFactoryProvider; 
	}

	/**
	 * The only way to build the injector, since the constructor is private; arguments are
	 * forwarded in the same order.
	 */
	public static MembersInjector<AdReportManager> create(
			Provider<EventBus> eventBusProvider,
			Provider<AdReport.Factory> adReportFactoryProvider,
			Provider<LocalAdReport.Factory> localAdReportFactoryProvider,
			Provider<ProtocolHttpGateway> protocolHttpGatewayProvider,
			Provider<SdkState> sdkStateProvider,
			Provider<StreamingAdReport.Factory> streamingAdReportFactoryProvider,
			Provider<LoggedException.Factory> loggedExceptionFactoryProvider) {  

		return new AdReportManagerInjector(eventBusProvider, adReportFactoryProvider, localAdReportFactoryProvider, protocolHttpGatewayProvider, sdkStateProvider, streamingAdReportFactoryProvider, loggedExceptionFactoryProvider);  
	}  
	
	@Override 
	public void injectMembers(AdReportManager instance) { 
		// A null target fails here with NullPointerException, before any provider is asked for a
		// value.
		if (instance == null)  {     
			throw new NullPointerException("Cannot inject members into a null reference");   
		}   
		// If one get() throws, the fields assigned before it keep their new values and the rest
		// keep whatever they held, so a failed injection can leave the manager half filled.
		instance.eventBus = eventBusProvider.get();   
		instance.adReportFactory = adReportFactoryProvider.get();   
		instance.localAdReportFactory = localAdReportFactoryProvider.get();   
		instance.protocolHttpGateway = protocolHttpGatewayProvider.get();  
		// SdkState comes straight from get() here, whereas RequestLocalAdFactoryInjector passes
		// the same kind of provider to DoubleCheck.lazy.
		instance.sdkState = sdkStateProvider.get();  
		instance.streamingAdReportFactory = streamingAdReportFactoryProvider.get();   
		instance.loggedExceptionFactory = loggedExceptionFactoryProvider.get();
	}

}
