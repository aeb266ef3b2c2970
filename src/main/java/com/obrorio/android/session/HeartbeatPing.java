/*
 * A Runnable that calls heartbeat on the session held by its HeartbeatTask. The session is read
 * when the ping runs, not when it is made.
 */
package com.obrorio.android.session;

/**
 * Records a heartbeat of the running session on the task queue.
 */
final class HeartbeatPing implements Runnable {
    private final HeartbeatTask task;

    HeartbeatPing(HeartbeatTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.session.heartbeat();
    }
}
