/*
 * Keeps task records in memory as one process-wide first-in, first-out queue backed by a
 * LinkedBlockingQueue. Each operation returns a neutral value instead of throwing. TaskWorker
 * refills it from TaskStore when it is empty, then peeks at the head record, runs it, and polls it
 * off.
 */
package net.evlara.android.task.schedule;

import android.content.Context;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

class TaskQueue {
    /**
     * Created on the first getInstance call; later calls return it and ignore the context they
     * pass.
     */
    private static TaskQueue instance;
    private Queue queue;
    private Context context;

    private TaskQueue(Context context) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        this.context = context;
        this.queue = new LinkedBlockingQueue();
    }

    static TaskQueue getInstance(Context context) {
        if (instance == null) {
            instance = new TaskQueue(context);
        }
        return instance;
    }

    /**
     * Removes and returns the head record, or null when the queue is empty or the call throws.
     */
    TaskRecord poll() {
        try {
            if (this.queue == null) {
                return null;
            }
            return (TaskRecord) this.queue.poll();
        } catch (Throwable e) {
            return null;
        }
    }

    boolean offer(TaskRecord taskRecord) {
        try {
            if (this.queue == null) {
                return false;
            }
            return this.queue.offer(taskRecord);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns the head without removing it, so a record stays queued until poll is called after it
     * has run.
     */
    TaskRecord peek() {
        try {
            if (this.queue == null) {
                return null;
            }
            return (TaskRecord) this.queue.peek();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Answers true when the queue field is null, but false when the check itself throws, so a loop
     * waiting for emptiness keeps going on an error.
     */
    boolean isEmpty() {
        try {
            if (this.queue == null) {
                return true;
            }
            return this.queue.isEmpty();
        } catch (Throwable e) {
            return false;
        }
    }

    boolean clear() {
        try {
            if (this.queue != null) {
                this.queue.clear();
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
