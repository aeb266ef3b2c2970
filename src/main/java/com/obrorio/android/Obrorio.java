package com.obrorio.android;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Main entry point of the SDK: initialization, session id and event creation.
 *
 * @see ObrorioEvent
 */
public class Obrorio {

    /**
     * Final field set in the static block, after the userProfile initializer has already created
     * the SDK.
     */
    public static final String sdkVersion;

    /**
     * The user profile
     */
    public static UserProfile userProfile = new UserProfile(getSdk());

    private static ObrorioSdk sdk;

    static {
        getSdk();
        sdkVersion = ObrorioSdk.getSdkVersion();
    }

    /**
     * Create a {@link ObrorioEvent}.
     *
     * @param eventName key to identify the event
     * @param info      Key-Value pairs attached to the event; values must be String, Integer, Double,
     *                  Boolean, Float or Long
     * @return a {@link ObrorioEvent}
     * @see ObrorioEvent
     */
    public static ObrorioEvent createEvent(String eventName, Map info) {
        // check new map for incorrect data types that would cause JSONException
        Map validatedInfo = new HashMap<>();
        // A null info map is accepted and produces an event with empty info.
        if (info != null) {
            Iterator i = info.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry e = (Map.Entry) i.next();
                Object value = e.getValue();
                // A null value is rejected up front instead of being silently dropped later when
                // the JSON is built.
                if (value == null) {
                    throw new IllegalArgumentException(e.getKey() + " references to NULL");
                } else {
                    if (value instanceof String ||
                            value instanceof Integer ||
                            value instanceof Double ||
                            value instanceof Boolean ||
                            value instanceof Float ||
                            value instanceof Long) {
                        // Only these six boxed or String types pass through. Any other type fails
                        // fast with a message listing the allowed types.
                        validatedInfo.put(e.getKey(), e.getValue());
                    } else {
                        throw new IllegalArgumentException(e.getKey() + " references to an instance of " + value.getClass().getName() + " class which is not supported. Supported classes are: String, Double, Float, Integer, Long, and Boolean.");
                    }
                }
            }
        }
        return getSdk().createEvent(eventName, validatedInfo);
    }

    /**
     * Lazy and unsynchronized; the static initializer has normally already created the instance.
     */
    private static ObrorioSdk getSdk() {
        if (sdk == null) {
            sdk = new ObrorioSdk();
        }
        return sdk;
    }

    /**
     * Initialize the SDK. Calls after the first one are ignored.
     *
     * @param activity the {@code Activity} the SDK is initialized with
     * @param appId    the application id that identifies this app
     */
    public static void initApp(Activity activity, String appId) {
        // Only the first call has any effect; ObrorioSdk ignores repeats.
        getSdk().initApp(activity, appId);
        if (sdk.dataStore != null) {
            ObrorioEvent test = new ObrorioEvent(sdk.dataStore.getRootEvent());
        }
    }

    /**
     * Set the session id used by the SDK.
     *
     * @param userId the user id
     */
    public static void setSessionId(String userId) {
        getSdk().setSessionId(userId);
    }

    /**
     * Create a {@link ObrorioEvent} without info
     *
     * @param eventName key to identify the event
     * @return a {@link ObrorioEvent}
     * @see ObrorioEvent
     */
    public static ObrorioEvent createEventNoInfo(String eventName) {
        // Skips createEvent's validation because an empty map has nothing to check.
        HashMap<String, Object> info = new HashMap<>();
        return getSdk().createEvent(eventName, info);
    }

}
