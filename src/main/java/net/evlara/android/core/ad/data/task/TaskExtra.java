/*
 * Converts a caller's extra data to and from JSON for AdTask.
 */
package net.evlara.android.core.ad.data.task;

import org.json.JSONObject;

/** Caller-defined data stored with an AdTask. */
public interface TaskExtra {

	JSONObject toJson();

	boolean fromJson(JSONObject json);
}
