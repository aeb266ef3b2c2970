/*
 * Keeps each AdTask as a JSON string in the "evlara_adtasks" preferences under the task's key,
 * with one instance per application context.
 */
package net.evlara.android.core.ad.data.task;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The AdTasks waiting for their app's install, in the app's preferences.
 */
public class AdTaskStore {

	private static AdTaskStore instance;

	private final Context context;
	private final SharedPreferences prefs;

	private AdTaskStore(Context context) {
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences("evlara_adtasks", Context.MODE_PRIVATE);
	}

	public static synchronized AdTaskStore getInstance(Context context) {
		// one per application
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AdTaskStore(context);
		}
		return instance;
	}

	public boolean saveTask(Context context, AdTask task) {
		try {
			// Overwrites any task with the same key; commit writes synchronously, and any
			// exception, JSON or storage, gives false.
			return prefs.edit().putString(task.getKey(), task.toJson().toString()).commit();
		} catch (Throwable t) {
			return false;
		}
	}

	public AdTask getTask(Context context, String key, ExtraFactoryBase factory) {
		// A null key, or nothing stored under it, gives null.
		String json = key == null ? null : prefs.getString(key, null);
		if (json == null) {
			return null;
		}
		try {
			AdTask task = new AdTask(key, factory);
			task.fromJson(new JSONObject(json));
			return task;
		} catch (Throwable t) {
			return null;
		}
	}

	public boolean removeTask(String key) {
		// False when the key is absent, otherwise the commit result.
		return prefs.contains(key) && prefs.edit().remove(key).commit();
	}
}
