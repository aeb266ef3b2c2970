/*
 * download takes ack ids, a delay in seconds, the last id and an optional signal message id. The
 * listener receives batches through onMessages and then onFinished; addListener's return type
 * allows calls to be chained.
 */
package com.obrorio.android.messaging;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Client of a message store: downloads the messages after lastId, acking ackIds.
 */
public interface Downloader {
    interface DownloaderListener {
        void onMessages(JSONObject[] messages, long lastId);

        void onFinished();
    }

    Downloader addListener(DownloaderListener listener);

    void cancel();

    void download(ArrayList ackIds, double delaySecs, long lastId, Long signalMessageId);
}
