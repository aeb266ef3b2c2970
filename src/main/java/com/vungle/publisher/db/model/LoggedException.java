/*
 * Holds a database helper and its own Factory. The nested Factory adds an event handler, SDK
 * config and a provider of LoggedException objects. No method reads these fields, so they stay
 * null until assigned from outside.
 */
package com.vungle.publisher.db.model;

import com.vungle.publisher.AdEventHandler;
import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.env.SdkConfig;
import javax.inject.Provider;

/**
 * Stand-in for the Vungle SDK's LoggedException: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class LoggedException {
    public DatabaseHelper databaseHelper;
    public LoggedException.Factory loggedExceptionFactory;

    public static class Factory {
        public AdEventHandler adEventHandler;
        public DatabaseHelper databaseHelper;
        public Provider<LoggedException> loggedExceptionProvider;
        public SdkConfig sdkConfig;
    }
}
