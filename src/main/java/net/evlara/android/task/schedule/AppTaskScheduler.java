/*
 * Turns ad ids, or a single given TaskRecord, into stored and queued tasks, then runs the worker.
 * execute builds one task per ad id whose key resolves, plus a second task under the request's own
 * key when it has one. Each task goes through dispatchTask, which drops skipped tasks and inserts
 * the rest into TaskStore. Only when the insert succeeds does it update ad state and offer the
 * task to TaskQueue. TaskWorker.processQueue then drains the queue, and all state is shared
 * through these singletons.
 */
package net.evlara.android.task.schedule;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;

import net.evlara.android.sdk.ad.apps.db.AdInfoModel;
import net.evlara.android.sdk.ad.apps.db.AdInfoStore;
import net.evlara.android.core.ad.model.record.AdItem;
import net.evlara.android.util.StringUtils;

public class AppTaskScheduler {

    private Context context;
    private AdItem requestParams;
    /**
     * Drives the per-ad path; intervals, tags and delays are read at the same index and may be
     * null.
     */
    private int[] adIds;
    private long[] intervals;
    private String[] tags;
    private long[] delays;
    /**
     * When set, execute dispatches only this record and ignores the ad id fields.
     */
    private TaskRecord pendingRecord;

    public AppTaskScheduler(Context context, AdItem requestParams, int[] adIds) {
        this(context, requestParams, adIds, null, null, null);
    }

    public AppTaskScheduler(Context context, AdItem requestParams, int[] adIds,
                             long[] intervals, String[] tags, long[] delays) {
        this.context = context.getApplicationContext();
        this.requestParams = requestParams;
        this.adIds = adIds;
        this.intervals = intervals;
        this.tags = tags;
        this.delays = delays;
    }

    public AppTaskScheduler(Context context, TaskRecord record) {
        this.context = context.getApplicationContext();
        this.pendingRecord = record;
    }

    private void dispatchTask(TaskRecord task) {
        if (shouldSkip(task)) {
            return;
        }
        // Queueing depends on the insert result, so a task the store rejects is neither marked nor
        // queued.
        if (TaskStore.getInstance(context).insert(task)) {
            updateStatus(task);
            TaskQueue.getInstance(context).offer(task);
        }
    }

    // Type 13 tasks are skipped unless their package is in the foreground
    private boolean shouldSkip(TaskRecord task) {
        try {
            // retryCount acts as the task type here; any value but 13 is never skipped.
            switch (task.retryCount) {
                case 13:
                    break;
                default:
                    return false;
            }

            // Without a package name in data there is nothing to match, so the task is skipped.
            if (StringUtils.isEmpty(task.data)) {
                return true;
            }

            ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            // Before API 21 the top activity of the first running task decides; from API 21 on,
            // getRunningTasks no longer reports other apps, so running processes are checked
            // instead.
            if (Build.VERSION.SDK_INT < 21) {
                String pkgName = task.data;
                List<RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
                ComponentName cn = ((RunningTaskInfo) tasks.get(0)).topActivity;
                if (pkgName.equals(cn.getPackageName())) {
                    return false;
                }
                return true;
            }

            // only the first foreground process is checked
            RunningAppProcessInfo foreground = null;
            for (RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
                if (appProcess.importance == 100) {
                    foreground = appProcess;
                    break;
                }
            }
            // If no foreground process is found, the task is not skipped.
            if (foreground == null) {
                return false;
            }
            for (String pkgName2 : foreground.pkgList) {
                if (task.data.equals(pkgName2)) {
                    return false;
                }
            }
            return true;
        } catch (Throwable th2) {
            return false;
        }
    }

	private void updateStatus(TaskRecord task) {
        // For type 3, the matching ad record gets iip set to 1 and is saved; other types change
        // nothing.
        switch (task.retryCount) {
            case 3:
                AdInfoModel model = AdInfoStore.getInstance(this.context).getByKey(task.data);
                if (model != null) {
                    model.setIip(1);
                    AdInfoStore.getInstance(this.context).updateInfo(model);
                }
            default:
        }
    }

    public void execute() {
        try {
            int i;
            TaskRecord record2;

			if (this.pendingRecord != null) {
                if (!this.pendingRecord.isValid()) {
                    dispatchTask(this.pendingRecord);
                    TaskWorker.getInstance(this.context).processQueue();
                    return;
                }
                dispatchTask(this.pendingRecord);
                TaskWorker.getInstance(this.context).processQueue();
            } else if (this.adIds != null) {
                // A missing or mismatched intervals array is replaced with one default per ad id;
                // for example, three ad ids give three intervals of 21600000 ms.
                if (this.intervals == null || this.intervals.length != this.adIds.length) {
                    this.intervals = null;
                    this.intervals = new long[this.adIds.length];
                    // default interval: 6 hours
                    for (i = 0; i < this.adIds.length; i++) {
                        this.intervals[i] = 21600000;
                    }
                }
                i = 0;
                while (i < this.adIds.length) {
                    int adId = this.adIds[i];
                    long interval = this.intervals[i];

					// Ad ids whose key does not resolve are skipped.
					String pkgName = AdKeyResolver.resolveKey(this.context, this.requestParams, adId);
					if (pkgName == null) {
                        i++;
                    } else {
                        long now = System.currentTimeMillis();
                        // The task gets now and now plus the interval; with the default interval
                        // the second value is 21600000 ms after the first.
                        TaskRecord task = new TaskRecord(now, pkgName, adId, now + interval);
						String taskKey = this.requestParams.getKey(adId);
                        if (!StringUtils.isEmpty(taskKey)) {
							record2 = new TaskRecord(now, taskKey, adId, now + interval);
						} else {
							record2 = null;
						}
                        // Only valid tasks are dispatched, and record2 is dispatched only
                        // alongside a valid task.
                        if (task.isValid()) {

                            // If tags or delays is shorter than adIds, the index throws here and
                            // is caught, leaving that field unset.
                            try {
                                if (this.tags != null) {
                                    task.extra = this.tags[i];
                                }
                            } catch (Throwable th2) {
                            }
                            try {
                                if (this.delays != null && this.delays[i] > 0) {
                                    task.delay = this.delays[i];
                                }
                            } catch (Throwable th3) {
                            }
                            dispatchTask(task);
                            if (record2 != null) {
                                dispatchTask(record2);
                            }
                        }
                        i++;
                    }
                }
                // The worker runs once, after every ad id has been handled.
                TaskWorker.getInstance(this.context).processQueue();
            }
        } catch (Throwable th) {
        }
    }
}
