/*
 * Runnable that passes a stored JSON result to the delegate held by a ForwardingCallback when it
 * is run.
 */
package com.obrorio.android.videocache;

import org.json.JSONObject;

final class DeliverJsonTask implements Runnable {
    private JSONObject json;
    private ForwardingCallback adapter;

    DeliverJsonTask(ForwardingCallback adapter, JSONObject json) {
        this.adapter = adapter;
        this.json = json;
    }

    @Override
    public final void run() {
        this.adapter.delegate.onResult(this.json);
    }
}
