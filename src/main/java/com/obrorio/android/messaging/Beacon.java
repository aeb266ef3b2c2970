/*
 * start begins polling from lastId every pingFreqSecs, optionally without an immediate first ping;
 * stop ends the polling, and the results go to the listener.
 */
package com.obrorio.android.messaging;

/**
 * Polls a beacon host for the id of the newest message and reports what it answered.
 */
public interface Beacon {
    interface BeaconListener {
        void onBeaconDue();

        void onBeaconResponse(Long lastId, Long messageId, String s);
    }

    void setListener(BeaconListener listener);

    void start(long lastId, int pingFreqSecs, boolean skipFirstPing);

    void stop();
}
