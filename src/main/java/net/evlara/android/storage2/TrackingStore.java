/*
 * Stores each record's time as a long preference named by its type and key, so one type and key
 * hold at most one time.
 */
package net.evlara.android.storage2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/** TrackingRecords in the app's preferences, one per type and key. */
class TrackingStore {

	private static TrackingStore instance;

	private final SharedPreferences prefs;

	private TrackingStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("evlara_tracking", Context.MODE_PRIVATE);
	}

	static synchronized TrackingStore getInstance(Context context) {
		if (instance == null) {
			instance = new TrackingStore(context);
		}
		return instance;
	}

	TrackingRecord find(int type, String key) {
		// Type 1 and key "abc" give the name "1:abc".
		String name = type + ":" + key;
		// Checking contains first tells an absent record apart from a stored time of 0; the
		// getLong default is then never used.
		if (!prefs.contains(name)) {
			return null;
		}
		TrackingRecord r = new TrackingRecord();
		r.setType(type);
		r.setKey(key);
		r.setTime(prefs.getLong(name, 0));
		return r;
	}

	void save(List<TrackingRecord> records) {
		// All records go through one editor and one synchronous commit; a repeated type and key in
		// the list keeps the later time.
		SharedPreferences.Editor e = prefs.edit();
		for (TrackingRecord r : records) {
			e.putLong(r.getType() + ":" + r.getKey(), r.getTime());
		}
		e.commit();
	}
}
