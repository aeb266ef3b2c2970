/*
 * Clears the task queue, deletes expired tasks from the store, then has the worker process the
 * queue again; any failure along the way is swallowed.
 */
package net.evlara.android.task.schedule;

import android.content.Context;

public class ExpiredDataCleaner {

    private Context context;

    public ExpiredDataCleaner(Context context) {
        this.context = context;
    }

    public void cleanUp() {
        try {
            TaskQueue.getInstance(this.context).clear();
            TaskStore.getInstance(this.context).deleteExpired();
            TaskWorker.getInstance(this.context).processQueue();
        } catch (Throwable th) {
        }
    }
}
