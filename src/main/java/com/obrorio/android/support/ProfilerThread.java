/*
 * A daemon thread for the profiler task, so it never keeps the process alive.
 */
package com.obrorio.android.support;

/**
 * Background thread that reports the method timings.
 */
final class ProfilerThread extends Thread {
    ProfilerThread(Runnable task) {
        super(task);
        setDaemon(true);
    }
}
