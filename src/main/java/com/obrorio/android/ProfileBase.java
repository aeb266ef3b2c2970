/*
 * Gives subclasses a fixed reference to the SDK instance passed at construction.
 */
package com.obrorio.android;

/**
 * Base of the public user profile; holds the SDK the profile belongs to.
 */
public class ProfileBase {
    protected final ObrorioSdk sdk;

    protected ProfileBase(ObrorioSdk sdk) {
        this.sdk = sdk;
    }
}
