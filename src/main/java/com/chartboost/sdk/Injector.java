/*
 * One shared Injector whose inject returns its argument unchanged, so a caller gets back exactly
 * the object it passed, null included.
 */
package com.chartboost.sdk;

/**
 * Hands out the objects the SDK builds; each one is used as it was made.
 */
public class Injector {
    private static final Injector instance = new Injector();

    public static Injector getInstance() {
        return instance;
    }

    public <T> T inject(T object) {
        return object;
    }
}
