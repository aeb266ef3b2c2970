/*
 * Describes one scheduled request. The key is the request target and retryCount holds the type
 * code that TaskWorker dispatches on. Deadline, lastRunTime and delay are millisecond times.
 */
package net.evlara.android.task.schedule;

import net.evlara.android.util.StringUtils;

public class TaskRecord {
    public long createTime;
    public String key;
    public int retryCount;
    public long deadline;
    public long lastRunTime = 0;
    public String extra = null;
    public long delay = 0;
    public String data = null;

    public TaskRecord() {
    }

    public TaskRecord(long createTime, String key, int retryCount, long deadline) {
        this.createTime = createTime;
        this.key = key;
        this.retryCount = retryCount;
        this.deadline = deadline;
    }

    /**
     * Valid only with a non-empty key, retryCount of at least 0, non-zero times and a deadline
     * after createTime; createTime 1000 with deadline 1000 fails.
     */
    boolean isValid() {
        return (StringUtils.isEmpty(this.key) || this.retryCount <= -1 || this.createTime == 0 || this.deadline == 0 || this.deadline <= this.createTime) ? false : true;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
