/*
 * Wires the event bus. register resolves the bus from the provider and subscribes the report
 * listener on it, while injectEventBus stores the resolved bus in the listener's eventBus field;
 * each call fetches from the provider once.
 */
package com.vungle.publisher;

import com.vungle.publisher.ad.AdManager;
import com.vungle.publisher.event.EventBus;
import com.vungle.publisher.reporting.AdReportEventListener;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's EventRegistry: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class EventRegistry {
    public static void register(AdReportEventListener target, Provider<EventBus> provider) {
        provider.get().register(target);
    }

    public static void injectEventBus(AdManager.PrepareStreamingAdEventListener target, Provider<EventBus> provider) {
        target.eventBus = provider.get();
    }
}
