/*
 * Holds two public references, a database helper and a factory of its own nested type. Nothing
 * here sets or reads either of them.
 */
package com.vungle.publisher.db.model;

import com.vungle.publisher.db.DatabaseHelper;

/**
 * Stand-in for the Vungle SDK's LocalAd: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class LocalAd {
    public DatabaseHelper databaseHelper;
    public LocalAd.Factory localAdFactory;

    public static class Factory {
    }
}
