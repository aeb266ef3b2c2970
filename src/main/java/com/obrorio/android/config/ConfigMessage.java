/*
 * Adds no fields or methods to Message; it passes the type and body straight to the base
 * constructor.
 */
package com.obrorio.android.config;

import com.obrorio.android.messaging.Message;

import org.json.JSONObject;

/**
 * A message asking for a config scope to be downloaded again.
 */
final class ConfigMessage extends Message {
    ConfigMessage(String type, JSONObject body) {
        super(type, body);
    }
}
