/*
 * Persists task records in a SQLite table named tasks through a shared DbHelper. The key, retry
 * count, extra and data values are encrypted with CipherUtils before writing and decrypted on
 * read. Each database method runs inside a block synchronized on the string literal "lock", gets
 * the database, does one operation and closes it before returning. Failures are never thrown:
 * writes report false and reads return null. TaskWorker loads all rows to refill its queue, looks
 * up records by key to work out waits, and writes back the last run time after a request gets a
 * response.
 */
package net.evlara.android.task.schedule;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.evlara.android.util.StringUtils;
import net.evlara.android.core.crypto.CipherUtils;

class TaskStore {
    /**
     * Built once under the class lock from the application context of the first caller.
     */
    private static TaskStore instance = null;
    /**
     * Assigned by the constructor, which getInstance lets run only once.
     */
    private static DbHelper helper;

    private TaskStore(Context context) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        helper = new DbHelper(context);
    }

    static TaskStore getInstance(Context context) {
        TaskStore taskStore;
        synchronized (TaskStore.class) {
            if (instance == null) {
                instance = new TaskStore(context.getApplicationContext());
            }
            taskStore = instance;
        }
        return taskStore;
    }

    /**
     * Errors from close are swallowed so cleanup cannot replace the caller's own result.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Null-safe, so the cleanup paths can pass a database that was never obtained.
     */
    private boolean isOpen(SQLiteDatabase database) {
        if (database == null) {
            return false;
        }
        return database.isOpen();
    }

    private void closeDatabase(SQLiteDatabase database) {
        try {
            if (isOpen(database)) {
                database.close();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Null records and records that fail TaskRecord.isValid are rejected before the database is
     * touched. Optional columns are written only when set: last_run and delay only when above 0,
     * extra and data only when non-empty.
     */
    boolean insert(TaskRecord taskRecord) {
        SQLiteDatabase database = null;
        if (taskRecord == null || !taskRecord.isValid()) {
            return false;
        }
        synchronized ("lock") {
            long rowId;
            SQLiteDatabase writableDatabase;
            try {
                writableDatabase = helper.getWritableDatabase();
                database = writableDatabase;
                if (isOpen(writableDatabase)) {
                    // update and findByKey match rows by comparing against the output of this same
                    // encrypt call on the key.
                    String encryptedKey = CipherUtils.encrypt(taskRecord.key, "lock");
                    // The int is turned into a string before encryption and stored under type;
                    // readers parse it back with Integer.parseInt after decrypting.
                    String encryptedRetryCount = CipherUtils.encrypt(taskRecord.retryCount + "", "lock");
                    ContentValues contentValues = new ContentValues();
                    // create_time and d are stored unencrypted, so loadAll and findByKey can sort
                    // on create_time and deleteExpired can compare d against the clock.
                    contentValues.put("create_time", Long.valueOf(taskRecord.createTime));
                    contentValues.put("task_key", encryptedKey);
                    contentValues.put("type", encryptedRetryCount);
                    contentValues.put("d", Long.valueOf(taskRecord.deadline));
                    if (taskRecord.lastRunTime > 0) {
                        contentValues.put("last_run", Long.valueOf(taskRecord.lastRunTime));
                    }
                    if (!StringUtils.isEmpty(taskRecord.extra)) {
                        contentValues.put("extra", CipherUtils.encrypt(taskRecord.extra, "lock"));
                    }
                    if (taskRecord.delay > 0) {
                        contentValues.put("delay", Long.valueOf(taskRecord.delay));
                    }
                    if (!StringUtils.isEmpty(taskRecord.data)) {
                        contentValues.put("data", CipherUtils.encrypt(taskRecord.data, "lock"));
                    }
                    // insertOrThrow signals failure either by throwing or by returning -1; both
                    // become -1 here and lead to a false result.
                    try {
                        rowId = writableDatabase.insertOrThrow("tasks", null, contentValues);
                    } catch (Throwable e) {
                        rowId = -1;
                    }
                    if (-1 == rowId) {
                        closeDatabase(writableDatabase);
                        return false;
                    }
                    closeDatabase(writableDatabase);
                    return true;
                }
                closeDatabase(writableDatabase);
                return false;
            } catch (Throwable e) {
                closeDatabase(database);
                return false;
            }
        }
    }

    /**
     * Returns rows ordered by create_time ascending. It returns null when the table is empty, the
     * database is not open or anything outside the row loop fails, so callers must check for null.
     * A row whose lastRunTime is after its createTime is left out: createTime 1000 with last_run
     * 1500 is skipped, but a missing last_run leaves 0 and the row is kept. The list can therefore
     * be empty even though the table has rows.
     */
    List loadAll() {
        Cursor cursor;
        SQLiteDatabase database;
        Cursor queryCursor = null;
        synchronized ("lock") {
            SQLiteDatabase readableDatabase;
            try {
                // With no database there is nothing to close beyond the null values, and null is
                // returned.
                readableDatabase = helper.getReadableDatabase();
            } catch (Throwable e) {
                cursor = null;
                database = null;
                closeCursor(cursor);
                closeDatabase(database);
                return null;
            }
            try {
                if (isOpen(readableDatabase)) {
                    queryCursor = readableDatabase.query("tasks", null, null, null, null, null, "create_time");
                    if (queryCursor.getCount() == 0) {
                        closeCursor(queryCursor);
                        closeDatabase(readableDatabase);
                        return null;
                    }
                    List arrayList = new ArrayList();
                    // The cursor starts before the first row, so moveToNext visits every row in
                    // create_time order.
                    while (queryCursor.moveToNext()) {
                        TaskRecord taskRecord = new TaskRecord();
                        // Any parse or decrypt failure in this block drops just this row; the loop
                        // moves on to the next one.
                        try {
                            taskRecord.createTime = Long.parseLong(queryCursor.getString(queryCursor.getColumnIndex("create_time")));
                            try {
                                // A null last_run makes parseLong throw, which leaves lastRunTime
                                // at its default of 0.
                                taskRecord.lastRunTime = Long.parseLong(queryCursor.getString(queryCursor.getColumnIndex("last_run")));
                            } catch (Throwable e) {
                            }
                            if (taskRecord.lastRunTime <= taskRecord.createTime) {
                                taskRecord.key = CipherUtils.decrypt(queryCursor.getString(queryCursor.getColumnIndex("task_key")), "lock");
                                taskRecord.retryCount = Integer.parseInt(CipherUtils.decrypt(queryCursor.getString(queryCursor.getColumnIndex("type")), "lock"));
                                taskRecord.deadline = Long.parseLong(queryCursor.getString(queryCursor.getColumnIndex("d")));
                                taskRecord.extra = CipherUtils.decrypt(queryCursor.getString(queryCursor.getColumnIndex("extra")), "lock");
                                try {
                                    // Delay is optional in the same way; a missing value leaves 0,
                                    // which means no wait.
                                    taskRecord.delay = Long.parseLong(queryCursor.getString(queryCursor.getColumnIndex("delay")));
                                } catch (Throwable e) {
                                }
                                taskRecord.data = CipherUtils.decrypt(queryCursor.getString(queryCursor.getColumnIndex("data")), "lock");
                                arrayList.add(taskRecord);
                            }
                        } catch (Throwable e) {
                            // a row that cannot be read is skipped
                        }
                    }
                    closeCursor(queryCursor);
                    closeDatabase(readableDatabase);
                    return arrayList;
                }
                closeCursor(null);
                closeDatabase(readableDatabase);
                return null;
            } catch (Throwable e) {
                cursor = queryCursor;
                database = readableDatabase;
                closeCursor(cursor);
                closeDatabase(database);
                return null;
            }
        }
    }

    /**
     * Writes only last_run, matching rows by the encrypted key. A record with lastRunTime of 0 or
     * less is not written and returns false. When several rows share a key, every one of them gets
     * the same last_run.
     */
    boolean update(TaskRecord taskRecord) {
        long updated;
        if (taskRecord == null || !taskRecord.isValid()) {
            return false;
        }
        synchronized ("lock") {
            SQLiteDatabase database = null;
            SQLiteDatabase writableDatabase;
            try {
                writableDatabase = helper.getWritableDatabase();
                database = writableDatabase;
                if (isOpen(writableDatabase)) {
                    if (taskRecord.lastRunTime > 0) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("last_run", Long.valueOf(taskRecord.lastRunTime));
                        String encryptedKey = CipherUtils.encrypt(taskRecord.key, "lock");
                        try {
                            // update returns the number of rows changed, so 0 means no row had
                            // this key.
                            updated = writableDatabase.update("tasks", contentValues, "task_key=?", new String[]{encryptedKey});
                        } catch (Throwable e) {
                            updated = -1;
                        }
                        if (0 != updated) {
                            closeDatabase(writableDatabase);
                            return true;
                        }
                        closeDatabase(writableDatabase);
                        return false;
                    } else {
                        closeDatabase(writableDatabase);
                        return false;
                    }
                }
                closeDatabase(writableDatabase);
                return false;
            } catch (Throwable e) {
                closeDatabase(database);
                return false;
            }
        }
    }

    /**
     * Removes rows whose deadline d is above 0 and already before the current time. With the clock
     * at 5000, d=4000 is deleted while d=0 and d=6000 are kept. Returns true only when at least
     * one row was removed.
     */
    boolean deleteExpired() {
        synchronized ("lock") {
            SQLiteDatabase database = null;
            SQLiteDatabase writableDatabase;
            try {
                writableDatabase = helper.getWritableDatabase();
                database = writableDatabase;
                if (isOpen(writableDatabase)) {
                    int delete = writableDatabase.delete("tasks", "d>? and d<?", new String[]{"0", Long.toString(System.currentTimeMillis())});
                    if (delete != 0) {
                        closeDatabase(writableDatabase);
                        return true;
                    }
                    closeDatabase(writableDatabase);
                    return false;
                }
                closeDatabase(writableDatabase);
                return false;
            } catch (Throwable e) {
                closeDatabase(database);
                return false;
            }
        }
    }

    /**
     * Looks up one record by key, returning null for an empty key, no match, or any read or parse
     * error. Unlike loadAll it does not filter on lastRunTime, so it also returns records that
     * have already run. That is what TaskWorker relies on to read the previous task's last run
     * time.
     */
    TaskRecord findByKey(String key) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        synchronized ("lock") {
            SQLiteDatabase database = null;
            SQLiteDatabase writableDatabase;
            Cursor cursor = null;
            try {
                writableDatabase = helper.getWritableDatabase();
                database = writableDatabase;
                if (isOpen(writableDatabase)) {
                    // The search value is encrypted the same way insert stored it, and create_time
                    // ordering means the oldest row wins when keys repeat.
                    cursor = writableDatabase.query("tasks", null, "task_key=?", new String[]{CipherUtils.encrypt(key, "lock")}, null, null, "create_time");
                    if (cursor.getCount() == 0) {
                        closeCursor(cursor);
                        closeDatabase(writableDatabase);
                        return null;
                    } else if (cursor.moveToNext()) {
                        TaskRecord taskRecord = new TaskRecord();
                        // Unlike the optional fields, a failure on create_time, the key, type or d
                        // reaches the outer catch and the lookup returns null.
                        taskRecord.createTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("create_time")));
                        try {
                            taskRecord.lastRunTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("last_run")));
                        } catch (Throwable e) {
                        }
                        taskRecord.key = CipherUtils.decrypt(cursor.getString(cursor.getColumnIndex("task_key")), "lock");
                        taskRecord.retryCount = Integer.parseInt(CipherUtils.decrypt(cursor.getString(cursor.getColumnIndex("type")), "lock"));
                        taskRecord.deadline = Long.parseLong(cursor.getString(cursor.getColumnIndex("d")));
                        taskRecord.extra = CipherUtils.decrypt(cursor.getString(cursor.getColumnIndex("extra")), "lock");
                        try {
                            taskRecord.delay = Long.parseLong(cursor.getString(cursor.getColumnIndex("delay")));
                        } catch (Throwable e) {
                        }
                        String data = CipherUtils.decrypt(cursor.getString(cursor.getColumnIndex("data")), "lock");
                        taskRecord.data = data;
                        closeCursor(cursor);
                        closeDatabase(writableDatabase);
                        return taskRecord;
                    } else {
                        closeCursor(cursor);
                        closeDatabase(writableDatabase);
                        return null;
                    }
                }
                closeDatabase(writableDatabase);
                return null;
            } catch (Throwable e) {
                closeCursor(cursor);
                closeDatabase(database);
                return null;
            }
        }
    }
}
