/*
 * Singleton SQLite helper that stores event records in one table named "a" and serves the read,
 * save and delete calls from EventUploader. Each method synchronizes on the helper, opens the
 * database, does its work and closes the database again before it returns, so no connection is
 * kept between calls. Failures never escape and are reported as null or false. Columns map to
 * record fields as a=type, b=content, c=time and d=extra, with _id as the autoincrement key that
 * EventRecord.getId mirrors.
 */
package net.evlara.android.storage2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.evlara.android.util3.Md5Util;

class EventDbHelper extends SQLiteOpenHelper {
    /**
     * Built with Locale.US in the static block, so the SQL text does not depend on the device
     * locale.
     */
    private static final String CREATE_SQL;
    private static EventDbHelper instance;

    static {
        CREATE_SQL = String.format(Locale.US, "create table %s (%s integer primary key autoincrement, %s TINYINT, %s varchar(1024), %s BIGINT, %s varchar(64)) ", new Object[]{"a", "_id", "a", "b", "c", "d"});
    }

    /**
     * The class lock makes the null check and the construction atomic, so concurrent first calls
     * still share one instance. It is built from the application context, so the singleton does
     * not hold a shorter-lived context.
     */
    static EventDbHelper getInstance(Context context) {
        EventDbHelper eventDbHelper;
        synchronized (EventDbHelper.class) {
            if (instance == null) {
                instance = new EventDbHelper(context.getApplicationContext());
            }
            eventDbHelper = instance;
        }
        return eventDbHelper;
    }

    private EventDbHelper(Context context) {
        // Schema version 2. The file name comes from getDatabaseName, which derives it from the
        // package name.
        super(context, getDatabaseName(context), null, 2);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    /**
     * Any version change drops table a and recreates it, so stored events are discarded rather
     * than migrated.
     */
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL(" drop table if exists a");
        onCreate(sqLiteDatabase);
    }

    /**
     * Returns up to count rows whose type column equals type, as EventRecords. It returns null
     * when the database cannot be opened, no row matches or the query throws, so a returned list
     * always has at least one entry and callers treat null as nothing left.
     */
    public List queryEvents(int type, int count) {
        synchronized (this) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            if (db == null) {
                return null;
            } else if (!db.isOpen()) {
                return null;
            } else {
                String selstr = "a=?";
                String[] selargs = new String[]{Integer.toString(type)};
                try {
                    // The column order here fixes the cursor indexes read below: 0 _id, 1 b
                    // content, 2 a type, 3 c time, 4 d extra. The limit is passed as text, so a
                    // count of 20 gives LIMIT 20.
                    cursor = db.query("a", new String[]{"_id", "b", "a", "c", "d"}, selstr, selargs, null, null, null, Integer.toString(count));
                    if (cursor.getCount() <= 0) {
                        if (!(cursor == null || cursor == null)) {
                            try {
                                cursor.close();
                            } catch (Throwable th) {
                            }
                        }
                        if (!(db == null || db == null)) {
                            try {
                                db.close();
                            } catch (Throwable th2) {
                            }
                        }
                        return null;
                    }
                    List<EventRecord> list = new ArrayList();
                    while (cursor.moveToNext()) {
                        EventRecord record = new EventRecord();
                        record.setId(cursor.getInt(0));
                        record.setContent(cursor.getString(1));
                        record.setType(cursor.getInt(2));
                        record.setTime(cursor.getLong(3));
                        record.setExtra(cursor.getString(4));
                        list.add(record);
                    }
                    if (!(cursor == null || cursor == null)) {
                        try {
                            cursor.close();
                        } catch (Throwable th3) {
                        }
                    }
                    if (!(db == null || db == null)) {
                        try {
                            db.close();
                        } catch (Throwable th4) {
                        }
                    }
                    return list;
                } catch (Throwable th5) {
                    if (!(cursor == null || cursor == null)) {
                        try {
                            cursor.close();
                        } catch (Throwable th6) {
                        }
                    }
                    if (!(db == null || db == null)) {
                        try {
                            db.close();
                        } catch (Throwable th7) {
                        }
                    }
                    return null;
                }
            }
        }
    }

    /**
     * Writes every non-null record in one transaction. Returns true once the loop finishes and the
     * commit is marked, and false for a null or empty list, an unopenable database or any
     * throwable. In the throwable case, endTransaction runs without the success mark, so every
     * write in the batch is rolled back.
     */
    public boolean saveEvents(List eventLog) {
        synchronized (this) {
            if (eventLog != null) {
                if (eventLog.size() > 0) {
                    SQLiteDatabase db = getWritableDatabase();
                    if (db == null) {
                        return false;
                    } else if (!db.isOpen()) {
                        return false;
                    } else {
                        db.beginTransaction();
                        try {
                            for (int i = 0; i < eventLog.size(); i++) {
                                EventRecord r = (EventRecord) eventLog.get(i);
                                if (r != null) {
                                    ContentValues values = new ContentValues();
                                    values.put("b", r.getContent());
                                    values.put("c", Long.valueOf(r.getTime()));
                                    values.put("a", Integer.valueOf(r.getType()));
                                    values.put("d", r.getExtra());
                                    // A record read back through queryEvents keeps its _id, so
                                    // saving it again overwrites its row instead of adding a
                                    // duplicate. An id of 0 or less inserts a new row.
                                    if (r.getId() > 0) {
                                        db.update("a", values, "_id=?", new String[]{r.getId() + ""});
                                    } else {
                                        db.insert("a", null, values);
                                    }
                                }
                            }
                            // A list made only of null entries also reaches this point and returns
                            // true with nothing written.
                            db.setTransactionSuccessful();
                            if (!(db == null || db == null)) {
                                try {
                                    db.endTransaction();
                                    db.close();
                                } catch (Throwable th) {
                                }
                            }
                            return true;
                        } catch (Throwable th2) {
                            if (!(db == null || db == null)) {
                                try {
                                    db.endTransaction();
                                    db.close();
                                } catch (Throwable th3) {
                                }
                            }
                            return false;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Deletes records by id inside one transaction and commits only when at least one record has a
     * positive id and each such id removed a row. Otherwise it rolls back and returns false.
     */
    public boolean deleteEvents(List eventLog) {
        synchronized (this) {
            if (eventLog == null) {
                return false;
            } else if (eventLog.size() <= 0) {
                return false;
            } else {
                SQLiteDatabase db = getWritableDatabase();
                if (db == null) {
                    return false;
                } else if (!db.isOpen()) {
                    return false;
                } else {
                    db.beginTransaction();
                    try {
                        int deletes = 0;
                        int deleted = 0;
                        for (int i = 0; i < eventLog.size(); i++) {
                            EventRecord r = (EventRecord) eventLog.get(i);
                            // Records with an id of 0 or less are skipped and not counted. A null
                            // entry throws here, which lands in the catch and rolls the batch
                            // back.
                            if (r.getId() > 0) {
                                deletes++;
                                if (db.delete("a", "_id=?", new String[]{"" + r.getId()}) > 0) {
                                    deleted++;
                                }
                            }
                        }
                        // Example: ids 5, 6 and 0 give deletes = 2. If row 6 was already gone,
                        // deleted = 1, the transaction ends without the success mark and row 5 is
                        // restored, so the batch is all or nothing.
                        if (deletes <= 0 || deletes != deleted) {
                            if (!(db == null || db == null)) {
                                try {
                                    db.endTransaction();
                                    db.close();
                                } catch (Throwable th) {
                                }
                            }
                            return false;
                        }
                        db.setTransactionSuccessful();
                        if (!(db == null || db == null)) {
                            try {
                                db.endTransaction();
                                db.close();
                            } catch (Throwable th2) {
                            }
                        }
                        return true;
                    } catch (Throwable th3) {
                        if (!(db == null || db == null)) {
                            try {
                                db.endTransaction();
                                db.close();
                            } catch (Throwable th4) {
                            }
                        }
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Single-row delete without a transaction. Returns true only when a row with the record's
     * positive id existed and was removed, and false for null, a non-positive id, no matching row
     * or a throwable.
     */
    public boolean deleteEvent(EventRecord r) {
        synchronized (this) {
            if (r == null) {
                return false;
            } else if (r.getId() <= 0) {
                return false;
            } else {
                SQLiteDatabase db = getWritableDatabase();
                if (db == null) {
                    return false;
                } else if (!db.isOpen()) {
                    return false;
                } else {
                    try {
                        if (db.delete("a", "_id=?", new String[]{"" + r.getId()}) > 0) {
                            if (!(db == null || db == null)) {
                                try {
                                    db.close();
                                } catch (Throwable th) {
                                }
                            }
                            return true;
                        } else if (!(db == null || db == null)) {
                            try {
                                db.close();
                            } catch (Throwable th2) {
                            }
                        }
                    } catch (Throwable th3) {
                        try {
                            if (!(db == null || db == null)) {
                                try {
                                    db.close();
                                } catch (Throwable th4) {
                                }
                            }
                            return false;
                        } catch (Throwable th5) {
                            if (!(db == null || db == null)) {
                                try {
                                    db.close();
                                } catch (Throwable th6) {
                                }
                            }
                            return false;
                        }
                    }
                    return false;
                }
            }
        }
    }

    /**
     * The name is an MD5 hash of a string built from the package name between fixed pieces, so it
     * stays the same for a given package from run to run.
     */
    private static String getDatabaseName(Context context) {
        return Md5Util.md5("and" + Md5Util.md5("roid" + context.getApplicationContext().getPackageName() + "db") + "1");
    }
}
