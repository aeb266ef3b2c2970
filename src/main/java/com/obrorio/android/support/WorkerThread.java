/*
 * A daemon thread that runs the Runnable it is given, so this background work never blocks the
 * process from exiting.
 */
package com.obrorio.android.support;

/**
 * Background thread of the SDK: the task queue, the heartbeat, downloads and pixels.
 */
public class WorkerThread extends Thread {
    public WorkerThread(Runnable task) {
        super(task);
        setDaemon(true);
    }
}
