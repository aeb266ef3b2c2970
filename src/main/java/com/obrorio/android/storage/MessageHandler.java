/*
 * A callback that receives one call per message, with the message's type string and its JSON body.
 */
package com.obrorio.android.storage;

import org.json.JSONObject;

/**
 * Receives the body of every message of the types it was registered for.
 */
public interface MessageHandler {
    void onMessage(String type, JSONObject body);
}
