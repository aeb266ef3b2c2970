/*
 * Moves each reward off the calling thread by posting a RewardTask that carries this listener, the
 * name and the amount onto the task queue.
 */
package com.obrorio.android.adcolony;

import com.obrorio.android.support.TaskQueue;

/**
 * Receives AdColony video-for-virtual-currency rewards and hands them to the task queue.
 */
final class V4vcListener {
    final InitTask initTask;

    V4vcListener(InitTask initTask) {
        this.initTask = initTask;
    }

    final void onReward(String name, int amount) {
        TaskQueue.getInstance().post(new RewardTask(this, name, amount));
    }
}
