/*
 * Works through scheduled tasks one at a time. When the in-memory TaskQueue is empty it is
 * refilled from TaskStore; then each head record is waited on, sent as a GET request to its key,
 * and removed only after a non-empty response. A response stamps lastRunTime into the store, and a
 * JSON code of 0 passes the record's data and type to status updates in AdInfoStore and
 * notifications through ListenerRegistry. The running flag blocks re-entry and is read by
 * TaskScheduler.runPending.
 */
package net.evlara.android.task.schedule;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import net.evlara.android.dialog.AppUtils;
import net.evlara.android.sdk.ad.apps.db.AdInfoModel;
import net.evlara.android.sdk.ad.apps.db.AdInfoStore;
import net.evlara.android.sdk.ads.app.task.schedule.event.ListenerRegistry;
import net.evlara.android.core.base.network.http.request.RequestInfo;
import net.evlara.android.util.JsonUtil;
import net.evlara.android.util.StringUtils;
import net.evlara.android.core.ConfigDefaults;
import net.evlara.android.request.http.HttpRequestHelper;

class TaskWorker {
    private static TaskWorker instance;
    /**
     * Counts empty responses and lives on the singleton, so it carries across passes. It goes back
     * to 0 only when it ends a pass: counts 0 to 9 each sleep and retry, and the eleventh empty
     * response since the last reset stops the pass.
     */
    private int retryCount = 0;
    /**
     * Set at the start of a pass and cleared on every exit path of processQueue.
     */
    private boolean running = false;
    private Context context;

    private TaskWorker(Context context) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        this.context = context;
    }

    static TaskWorker getInstance(Context context) {
        if (instance == null) {
            instance = new TaskWorker(context);
        }
        return instance;
    }

    /**
     * Type 3 goes to onSuccess and returns without the shared status step. Type 4 first removes
     * and notifies through reportNow. Every type other than 3, 4 and 13 is ignored.
     */
    private void dispatch(String str, int i) {
        switch (i) {
            case 3:
                onSuccess(str, i);
                return;
            case 4:
                reportNow(str, i);
                break;
            case 13:
                break;
            default:
                return;
        }
        // types 4 and 13 also update the stored status
        reportDelayed(str, i);
    }

    /**
     * Marks Isr through updateStatus, then saves the same ad info again with Iip set to 0.
     */
    private void onSuccess(String str, int i) {
        updateStatus(str, i);
        AdInfoModel adInfo = AdInfoStore.getInstance(this.context).getByKey(str);
        if (adInfo != null) {
            adInfo.setIip(0);
            AdInfoStore.getInstance(this.context).updateInfo(adInfo);
        }
    }

    /**
     * Returns null only if construction fails. If a setter throws, the partly filled request is
     * still returned.
     */
    private RequestInfo buildRequest() {
        RequestInfo requestInfo;
        try {
            requestInfo = new RequestInfo();
        } catch (Throwable e) {
            return null;
        }
        try {
            requestInfo.setChannel("none");
            requestInfo.setHeaders(ConfigDefaults.getHeaders());
            requestInfo.setBody("");
            return requestInfo;
        } catch (Throwable e) {
            return requestInfo;
        }
    }

    private void reportNow(String str, int i) {
        if (str != null) {
            try {
                AppUtils.remove(this.context, str);
                // The final argument 1 is the same flag updateStatus passes when it notifies.
                ListenerRegistry.getInstance().notifyListeners(str, i, 1);
            } catch (Exception e) {
            }
        }
    }

    private void reportDelayed(String str, int i) {
        updateStatus(str, i);
    }

    /**
     * Type 3 sets Isr and 13 sets Esr; any other type, such as 4, is saved unchanged. Listeners
     * are notified only when updateInfo reports success, and a missing key or ad info ends
     * silently.
     */
    private void updateStatus(String str, int i) {
        if (str != null) {
            try {
                AdInfoModel adInfo = AdInfoStore.getInstance(this.context).getByKey(str);
                if (adInfo == null) {
                    return;
                }
                switch (i) {
                    case 3:
                        adInfo.setIsr(1);
                        break;
                    case 13:
                        adInfo.setEsr(1);
                        break;
                }
                if (!AdInfoStore.getInstance(this.context).updateInfo(adInfo)) {
                    return;
                }
                ListenerRegistry.getInstance().notifyListeners(str, i, 1);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on the caller's thread and blocks through sleeps and requests until the queue drains or
     * the retry limit ends the pass. It returns at once if a pass is already running.
     */
    void processQueue() {
        if (!this.running) {
            this.running = true;
            try {
                // The queue is refilled only when it is empty, so records already queued are not
                // loaded a second time.
                if (TaskQueue.getInstance(this.context).isEmpty()) {
                    List records = TaskStore.getInstance(this.context).loadAll();
                    if (records != null && records.size() > 0) {
                        Iterator it = records.iterator();
                        while (it.hasNext()) {
                            TaskQueue.getInstance(this.context).offer((TaskRecord) it.next());
                        }
                    }
                }
                while (!TaskQueue.getInstance(this.context).isEmpty()) {
                    this.running = true;
                    // peek rather than poll keeps a task at the head when its request fails, so
                    // the next loop retries it.
                    TaskRecord task = TaskQueue.getInstance(this.context).peek();
                    if (task != null) {
                        long waitTime;
                        long sleepTime = task.delay;
                        // the wait depends on when the task named by extra last ran
                        if (task.delay > 0 && !StringUtils.isEmpty(task.extra)) {
                            // The wait is measured from the task's createTime, not from now. With
                            // createTime 10000 and delay 3000: previous ran at 8000 gives
                            // 8000+3000-10000=1000 ms; ran at 6000 gives 0; ran at 12000 gives
                            // 2000+3000=5000; never ran gives 0; missing gives the full 3000.
                            TaskRecord previous = TaskStore.getInstance(this.context).findByKey(task.extra);
                            if (previous == null || !previous.isValid()) {
                                waitTime = task.delay;
                            } else if (previous.lastRunTime <= 0) {
                                waitTime = 0;
                            } else if (previous.lastRunTime < task.createTime) {
                                waitTime = (previous.lastRunTime + task.delay) - task.createTime;
                                if (task.createTime >= previous.lastRunTime + task.delay) {
                                    waitTime = 0;
                                }
                            } else {
                                waitTime = (previous.lastRunTime - task.createTime) + task.delay;
                            }
                            sleepTime = waitTime;
                        }
                        if (sleepTime > 0) {
                            try {
                                Thread.sleep(sleepTime);
                            } catch (Exception e) {
                            }
                        }
                        String response = HttpRequestHelper.requestGetAsync(this.context, task.key, buildRequest());
                        // An empty response counts as a failure; after the 5000 ms pause the loop
                        // peeks at the same head again.
                        if (StringUtils.isEmpty(response)) {
                            int i = this.retryCount;
                            this.retryCount = i + 1;
                            if (i >= 10) {
                                this.retryCount = 0;
                                this.running = false;
                                return;
                            }
                            try {
                                Thread.sleep(5000);
                            } catch (Exception e) {
                            }
                        } else {
                            TaskQueue.getInstance(this.context).poll();
                            // The stamped time is later than createTime, so loadAll skips this
                            // record from now on and it is not queued again.
                            task.lastRunTime = System.currentTimeMillis();
                            TaskStore.getInstance(this.context).update(task);
                            // A response without a code field reads as -1 and is not dispatched,
                            // though the task has already been removed and stamped.
                            if (JsonUtil.optInt(JsonUtil.parseObject(response), "code", -1) == 0) {
                                dispatch(task.data, task.retryCount);
                            }
                        }
                    }
                }
                this.running = false;
            } catch (Throwable e) {
                // Any error ends the pass and clears the flag, so a later call can start again.
                this.running = false;
            }
        }
    }

    boolean isRunning() {
        return this.running;
    }
}
