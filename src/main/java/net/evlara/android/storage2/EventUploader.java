/*
 * Sends stored events to the server and saves new ones through EventDbHelper. uploadEvents works
 * in rounds, each fetching up to 20 type-1 records and up to 50 type-2 records. Type-1 records are
 * sent one GET each and deleted one by one on success; type-2 records are joined into one POST
 * body and deleted together on success. A successful single upload can also carry server
 * timestamps, which are written to TrackingStore. uploadEvents and saveEvent synchronize on the
 * class, so they never overlap, but saveEventList does not take that lock.
 */
package net.evlara.android.storage2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventUploader {

    public static void uploadEvents(Context context) {
        synchronized (EventUploader.class) {
            try {
                EventDbHelper dbHelper = EventDbHelper.getInstance(context);
                int i = 0;
                // At most 10 rounds are run, and the loop ends early only when both queries return
                // null. Records whose upload fails stay in the table, so the following rounds
                // fetch and send them again.
                while (i < 10) {
                    try {
                        List lines = dbHelper.queryEvents(1, 20);
                        List batchLines = dbHelper.queryEvents(2, 50);
                        if (lines == null && batchLines == null) {
                            // Setting i to 10 and then the i++ below gives 11, which ends the
                            // loop.
                            i = 10;
                        } else {
                            if (lines != null) {
                                if (lines.size() > 0) {
                                    for (int j = 0; j < lines.size(); j++) {
                                        EventRecord line = (EventRecord) lines.get(j);
                                        if (uploadEvent(context, line)) {
                                            dbHelper.deleteEvent(line);
                                        }
                                    }
                                }
                            }
                            // uploadBatch returns false for a null or empty list, so no delete
                            // runs when there are no type-2 records.
                            if (uploadBatch(context, batchLines)) {
                                dbHelper.deleteEvents(batchLines);
                            }
                        }
                    } catch (Throwable th2) {
                    }
                    i++;
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Sends one record as a GET to the upload URL with its content appended directly. Returns true
     * when the record may be deleted: on code 0, and also on -1000 or -1001. A null response,
     * unparsable JSON or a missing "c" gives false, so the record is kept.
     */
    private static boolean uploadEvent(Context context, EventRecord line) {
        int code;
        JSONObject json;
        if (line == null) {
            return false;
        }
        try {
            String url = UrlConfig.getUploadUrl();
            String respondstr = HttpClientUtil.get(context, url + line.getContent());
            if (respondstr == null) {
                return false;
            }
            json = new JSONObject(respondstr);
            code = json.getInt("c");
        } catch (Throwable th) {
            return false;
        }
        if (code != 0) {
            return (code == -1000 || code == -1001) ? true : false;
        } else {
            long serverTs = 0;
            long beginTransformTs = 0;
            // "ft" is only read when "ts" could be read
            try {
                serverTs = !json.isNull("ts") ? json.getLong("ts") : 0;
                try {
                    beginTransformTs = !json.isNull("ft") ? json.getLong("ft") : 0;
                } catch (Throwable th4) {
                    beginTransformTs = 0;
                }
            } catch (Throwable th3) {
                serverTs = 0;
            }
            try {
                ArrayList<TrackingRecord> lines = null;
                TrackingStore store = TrackingStore.getInstance(context);
                long actionTs;
                // Server times arrive in seconds and are stored in milliseconds, so a ts of 1700
                // becomes 1700000. "ts" updates or creates the type-2 TrackingRecord keyed by the
                // event's extra, "ft" does the same for the type-1 record, and both are saved in
                // one call.
                if (serverTs > 0) {
                    TrackingRecord record = store.find(2, line.getExtra());
                    if (record == null) {
                        record = new TrackingRecord();
                        record.setType(2);
                        record.setKey(line.getExtra());
                    }
                    actionTs = serverTs * 1000;
                    record.setTime(actionTs);
                    lines = new ArrayList();
                    lines.add(record);
                }
                if (beginTransformTs > 0) {
                    TrackingRecord installBeginTransformRecord = store.find(1, line.getExtra());
                    TrackingRecord installRecord = installBeginTransformRecord;
                    if (installRecord == null) {
                        installRecord = new TrackingRecord();
                        installRecord.setType(1);
                        installRecord.setKey(line.getExtra());
                    }
                    actionTs = beginTransformTs * 1000;
                    installRecord.setTime(actionTs);
                    if (lines == null) {
                        lines = new ArrayList();
                    }
                    lines.add(installRecord);
                }
                if (lines != null) {
                    store.save(lines);
                }
            } catch (Throwable th5) {
            }
            // A failure while storing the timestamps does not undo the upload, and the method
            // still reports success.
            return true;
        }
    }

    /**
     * Builds one text body with one line per non-null record, holding its content plus "&tsp=" and
     * the record's age in whole seconds. Returns false when no line was built, nothing came back,
     * or the reply is unparsable or lacks "c".
     */
    private static boolean uploadBatch(Context context, List lines) {
        if (lines == null) {
            return false;
        }
        if (lines.size() <= 0) {
            return false;
        }
        try {
            long ts = System.currentTimeMillis();
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < lines.size(); i++) {
                EventRecord line = (EventRecord) lines.get(i);
                if (line != null) {
                    // Example: now is 1,000,000 ms and the record time is 940,000 ms, so span is
                    // 60,000 and the line ends in "&tsp=60". Math.abs keeps a future time
                    // positive.
                    long span = Math.abs(ts - line.getTime());
                    if (body.length() > 0) {
                        body.append('\n');
                    }
                    body.append(line.getContent()).append("&").append("tsp").append('=').append(span / 1000);
                }
            }
            if (body.length() <= 0) {
                return false;
            }
            String resp = HttpClientUtil.post(context, UrlConfig.getBatchUploadUrl(), body.toString().getBytes("UTF-8"));
            if (resp == null) {
                return false;
            }
            JSONObject json = new JSONObject(resp);
            int code = json.getInt("c");
            // Codes 0, -1000 and -1001 all count as accepted, so the caller deletes the whole
            // batch.
            if (code == 0) {
                return true;
            }
            if (code == -1000 || code == -1001) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Stores one record through saveEvents under the class lock shared with uploadEvents, so a
     * save waits while an upload run is going. Returns false for null or on any failure.
     */
    public static boolean saveEvent(Context context, EventRecord line) {
        boolean z = false;
        synchronized (EventUploader.class) {
            if (line == null) {
                z = false;
            } else {
                try {
                    List list = new ArrayList(1);
                    list.add(line);
                    if (EventDbHelper.getInstance(context).saveEvents(list)) {
                        z = true;
                    }
                } catch (Throwable th) {
                }
            }
        }
        return z;
    }

    /**
     * Saves a whole list in one transaction without the class lock. The helper's own lock still
     * serializes the call with other database calls.
     */
    public static boolean saveEventList(Context context, List lines) {
        if (lines == null) {
            return false;
        }
        try {
            if (EventDbHelper.getInstance(context).saveEvents(lines)) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }
}
