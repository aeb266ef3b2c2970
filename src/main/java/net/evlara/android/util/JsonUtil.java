/*
 * Null-tolerant helpers over org.json: the opt readers return the caller's default instead of
 * throwing, and the put helpers ignore a null object and swallow errors. Each keyed reader first
 * asks hasValue. A typed getter's exception on a mismatched type then falls through to the
 * default. The string readers also trim and treat blank text as absent.
 */
package net.evlara.android.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

	public static double optDouble(JSONObject obj, String key, double def) {
		try {
			if (hasValue(obj, key))
				return obj.getDouble(key);
		} catch (Throwable t) {
		}
		return def;
	}

	public static int optInt(JSONObject obj, String key, int def) {
		try {
			if (hasValue(obj, key))
				return obj.getInt(key);
		} catch (Throwable t) {
		}
		return def;
	}

	public static long optLong(JSONObject obj, String key, long def) {
		try {
			if (hasValue(obj, key))
				return obj.getLong(key);
		} catch (Throwable t) {
		}
		return def;
	}

	public static boolean optBoolean(JSONObject obj, String key, boolean def) {
		try {
			if (hasValue(obj, key))
				return obj.getBoolean(key);
		} catch (Throwable t) {
		}
		return def;
	}

	public static String optString(JSONObject obj, String key, String def) {
		try {
			if (hasValue(obj, key)) {
				String result = obj.getString(key);
				if (result != null) {
					result = result.trim();
					// For example, "  " trims to empty and returns def, while " ab " returns "ab".
					if (result.length() > 0) {
						return result;
					}
				}
			}
		} catch (Throwable t) {
		}
		return def;
	}

    public static String optStringAt(JSONArray arr, int id, String def) {
        try {
            // The index must be in 0..length-1; -1 or length returns def without touching the
            // array.
            if (arr != null && arr.length() > id && id > -1) {
                String result = arr.getString(id);
                if (result != null) {
                    result = result.trim();
                    if (result.length() > 0) {
                        return result;
                    }
                }
            }
        } catch (Throwable t) {
        }
        return def;
    }

	public static JSONObject optJSONObject(JSONObject obj, String key, JSONObject def) {
		try {
			if (hasValue(obj, key))
				return obj.getJSONObject(key);
		} catch (Throwable t) {
		}
		return def;
	}

    public static JSONObject optJSONObjectAt(JSONArray arr, int id, JSONObject def) {
        try {
            if (arr != null && arr.length() > id && id > -1)
                return arr.getJSONObject(id);
        } catch (Throwable t) {
        }
        return def;
    }

	public static JSONArray optJSONArray(JSONObject obj, String key, JSONArray def) {
		try {
			if (hasValue(obj, key))
				return obj.getJSONArray(key);
		} catch (Throwable t) {
		}
		return def;
	}

	public static void putInt(JSONObject json, String key, int value) {
		if(json != null) {
			try {
				json.put(key, value);
			} catch (Throwable t) {
				// Nothing to do.
			}
		}
	}

    public static void putLong(JSONObject json, String key, long value) {
        if (json != null) {
            try {
                json.put(key, value);
            } catch (Throwable t) {
                // Nothing to do.
            }
        }
    }

	public static void putString(JSONObject json, String key, String value) {
		if (json != null) {
			try {
				// A value that StringUtils.isEmpty reports as empty is stored as "", so the key is
				// present after any put that succeeds.
				if (StringUtils.isEmpty(value)) {
                    json.put(key, "");
				} else {
                    json.put(key, value);
                }
			} catch (Throwable t) {
				// Nothing to do.
			}
		}
	}

	/**
	 * Returns false for a null object and, per JSONObject.isNull, for a missing key or an explicit
	 * JSON null, so each of these yields the default in the opt readers.
	 */
	public static boolean hasValue(JSONObject obj, String key) {
		return obj != null && !obj.isNull(key);
	}

	public static JSONObject parseObject(String data) {
        if (data == null) {
            return null;
        }
        try {
            // Malformed text returns null rather than throwing, the same as a null input.
            return new JSONObject(data);
        } catch (Throwable t) {
        }
        return null;
	}

}
