/*
 * Holds a session's start value, which only Factory.create sets, and writes it out as {"start":
 * value}.
 */
package com.vungle.publisher.protocol.message;

import com.vungle.publisher.AppEnvironment;
import com.vungle.publisher.SdkInfo;

/**
 * Stand-in for the Vungle SDK's SessionStart: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class SessionStart {
    public long start;

    public org.json.JSONObject toJson() throws org.json.JSONException {
        return new org.json.JSONObject().put("start", start);
    }

    public static class Factory {
        public AppEnvironment appEnvironment;
        public SdkInfo sdkInfo;

        /**
         * appEnvironment and sdkInfo are not read here; create(1000) gives a SessionStart whose
         * toJson is {"start":1000}.
         */
        public SessionStart create(long start) {
            SessionStart s = new SessionStart();
            s.start = start;
            return s;
        }
    }
}
