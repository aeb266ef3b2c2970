/*
 * Times sections of code. enter records a start time, and exit adds the elapsed milliseconds to a
 * shared Stats record keyed "class name:tag". Thread-locals track nested enter calls per thread,
 * so only the outermost enter/exit pair is timed. The shared stats map is guarded by synchronizing
 * on itself, and the first profiler constructed starts a single ProfilerThread.
 */
package com.obrorio.android.support;

import com.obrorio.android.logging.ObrorioLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MethodProfiler {
    static HashMap stats;
    private static ThreadLocal inCall = new ThreadLocal();
    private static ThreadLocal depth = new ThreadLocal();
    private static Thread worker = null;
    static {
        stats = new HashMap();
    }

    private Class owner;
    private String tag;
    private long startTime;

    ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);

    public MethodProfiler(Class owner, String tag) {
        this.owner = owner;
        this.tag = tag;
        synchronized(stats) {
            if (worker == null) {
                worker = new ProfilerThread(new ProfilerTask(this));
                worker.start();
            }
        }
    }

    public static void dump(Map iterator, ObrorioLogger logger) {
        for (Map.Entry el : (Set<Map.Entry>) stats.entrySet()) {
            Stats stats = (Stats) el.getValue();
            // ratio is the average milliseconds per execution: 3 runs totalling 750 ms print
            // 250.0.
            logger.verbose(((String) el.getKey()) + ": total_executions=" + stats.count + ", total_msecs=" + stats.totalMsecs + ", recursion_calls=" + stats.recursionCalls + ", ratio=" + ((double) stats.totalMsecs / stats.count));
        }
    }

    public final void enter() {
        // A nested enter on a thread already in a call only increments depth and does not restart
        // the timer; three enters in a row on one thread leave depth at 2.
        if (inCall.get() != null && ((Boolean) inCall.get())) {
            depth.set(((Integer) depth.get()).intValue() + 1);
            return;
        }
        startTime = new Date().getTime();
        inCall.set(true);
        depth.set(0);
    }

    public final void exit() {
        long endTime;
        // A startTime of 0 means no timed call is open, so an exit without a matching enter, or a
        // second exit, records nothing.
        if (startTime == 0) {
            return;
        } else {
            endTime = new Date().getTime() - startTime; 
        }
        // endTime now holds the elapsed ms. Entering at 1000 and exiting at 1250 adds 250.
        startTime = 0;
        inCall.set(false);
        synchronized(stats) {
            String key = owner.getName() + ":" + tag;
            Stats record = (Stats) stats.get(key);
            if (record == null) {
                record = new Stats();
                stats.put(key, record);
            }
            record.count++;
            record.totalMsecs += endTime;
            // recursionCalls is overwritten rather than summed, so it holds only the nesting depth
            // of the latest recorded call.
            record.recursionCalls = (Integer) depth.get();
        }
    }

    public static final class Stats {
        int count;
        long totalMsecs;
        int recursionCalls;

        Stats() {
        }
    }
}
