/*
 * Static entry points that hand task work to worker classes. The synchronous methods switch to the
 * application context when they can and swallow every error, so callers see no failure. The Async
 * variants wrap the same arguments in task objects and pass them to TaskExecutor, which runs them
 * off the caller's path.
 */
package net.evlara.android.task.schedule;

import android.content.Context;

import net.evlara.android.core.ad.model.record.AdItem;
import net.evlara.android.core.TaskExecutor;

public class TaskScheduler {
    /**
     * If getApplicationContext throws, the original context is kept and used as is.
     */
    public static void runPending(Context context) {
        try {
            context = context.getApplicationContext();
        } catch (Throwable e) {
        }
        // The cleaner is skipped while TaskWorker is in the middle of a pass over the queue.
        if (TaskWorker.getInstance(context).isRunning()) {
            return;
        }
        try {
            new ExpiredDataCleaner(context).cleanUp();
        } catch (Throwable e) {
        }
    }

    /**
     * Wraps the single code in a one-element array and goes through the asynchronous batch path,
     * not submitAll.
     */
    public static void submitWithCode(Context context, AdItem adItem, int i) {
        submitAsync(context, adItem, new int[]{i});
    }

    public static void submitAll(Context context, AdItem adItem, int[] codes) {
        try {
            context = context.getApplicationContext();
        } catch (Throwable e) {
        }
        try {
            new AppTaskScheduler(context, adItem, codes).execute();
        } catch (Throwable e) {
        }
    }

    public static void submitTask(Context context, TaskRecord taskRecord) {
        try {
            context = context.getApplicationContext();
        } catch (Throwable e) {
        }
        try {
            new AppTaskScheduler(context, taskRecord).execute();
        } catch (Throwable e) {
        }
    }

    public static void startSync(Context context) {
        TaskExecutor.execute(new SyncTask(context));
    }

    public static void submitAsync(Context context, AdItem adItem, int[] codes) {
        TaskExecutor.execute(new SubmitBatchTask(context, adItem, codes));
    }

    public static void submitTaskAsync(Context context, TaskRecord taskRecord) {
        TaskExecutor.execute(new SubmitRecordTask(context, taskRecord));
    }
}
