/*
 * BASE is a static field, so once set here it keeps pointing at this backend's port for every
 * later request in the same test run.
 */
package com.nordato.api;

import java.io.File;

import stub.backend.Backend;

/** Starts the backend stand-in on a free loopback port and points the app's requests at it. */
public class TestBackend {
    public static Backend start() throws Exception {
        Backend backend = new Backend(new File("stubs/backend/data"));
        HttpRequest.BASE = "http://127.0.0.1:" + backend.start(0);
        return backend;
    }
}
