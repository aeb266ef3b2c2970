/*
 * Loops for the life of its thread. It sleeps 60 s, then dumps the shared stats map to the
 * profiler's logger while holding the map's lock, so the map cannot change during the dump.
 */
package com.obrorio.android.support;

/**
 * Logs the collected method timings once a minute.
 */
final class ProfilerTask implements Runnable {
    private final MethodProfiler profiler;

    ProfilerTask(MethodProfiler profiler) {
        this.profiler = profiler;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                // An interrupt is the only way the loop ends.
                return;
            }
            synchronized (MethodProfiler.stats) {
                MethodProfiler.dump(MethodProfiler.stats, profiler.logger);
            }
        }
    }
}
