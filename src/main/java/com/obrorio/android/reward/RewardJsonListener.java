/*
 * Moves rewards JSON from the web host onto the shared task queue. onJson does no work itself: it
 * wraps this listener and the JSON in an IssueTask and posts it.
 */
package com.obrorio.android.reward;

import com.obrorio.android.support.TaskQueue;
import com.obrorio.android.support.WebHost;

import org.json.JSONObject;

/**
 * Receives the "rewards" JSON the offer wall dispatches and issues it on the task queue.
 */
final class RewardJsonListener implements WebHost.JsonListener {
    final RewardManager manager;

    RewardJsonListener(RewardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onJson(JSONObject json) {
        TaskQueue.getInstance().post(new IssueTask(this, json));
    }
}
