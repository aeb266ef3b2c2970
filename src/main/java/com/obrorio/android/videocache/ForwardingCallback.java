/*
 * Wraps a JsonCallback so each result is posted to the shared TaskQueue as a DeliverJsonTask,
 * which later calls the wrapped delegate, instead of calling the delegate directly.
 */
package com.obrorio.android.videocache;

import com.obrorio.android.support.TaskQueue;

import org.json.JSONObject;

final class  ForwardingCallback implements VideoManager.JsonCallback {
    final VideoManager.JsonCallback delegate;
    private VideoManager owner;

    ForwardingCallback(VideoManager owner, VideoManager.JsonCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onResult(JSONObject json) {
        TaskQueue.getInstance().post(new DeliverJsonTask(this, json));
    }
}
