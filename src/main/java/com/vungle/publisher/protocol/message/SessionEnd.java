/*
 * Pairs a SessionStart with a duration and writes both as one JSON object.
 */
package com.vungle.publisher.protocol.message;

/**
 * Stand-in for the Vungle SDK's SessionEnd: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class SessionEnd {
    public SessionStart sessionStart;
    public long duration;

    public org.json.JSONObject toJson() throws org.json.JSONException {
        // org.json's put removes the key for a null value, so with no start and a duration of 5000
        // the result is just {"duration":5000}.
        return new org.json.JSONObject().put("sessionStart", sessionStart == null ? null : sessionStart.toJson())
                .put("duration", duration);
    }

    public static class Factory {
        public SessionStart.Factory sessionStartFactory;

        /**
         * Static, so sessionStartFactory is not read; the result has a null sessionStart and a
         * duration of 0 until the caller sets them.
         */
        public static SessionEnd create() {
            return new SessionEnd();
        }
    }
}
