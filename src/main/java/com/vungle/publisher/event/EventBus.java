/*
 * Collects registered listeners in an ArrayList that nothing here reads, removes or clears.
 */
package com.vungle.publisher.event;

/**
 * Stand-in for the Vungle SDK's EventBus: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class EventBus {
    private final java.util.List<Object> listeners = new java.util.ArrayList<Object>();

    /**
     * Appends in call order. Registering the same object twice, or null, adds another entry, since
     * ArrayList accepts both.
     */
    public void register(Object listener) {
        listeners.add(listener);
    }
}
