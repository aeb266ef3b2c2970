/*
 * Pairs a type string with a JSON body. Only the type has a getter, and toString joins both as
 * "type:<type>;body:<body>" for logs.
 */
package com.obrorio.android.messaging;

import org.json.JSONObject;

/**
 * Pairs a message type with its JSON body; toString renders both for log output.
 */
public class Message {
    private JSONObject body;
    private String type;

    public final String getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return "type:" + this.type + ";body:" + this.body;
    }

    public Message(String type, JSONObject body) {
        this.type = type;
        this.body = body;
    }
}
