/*
 * Reads and writes single string values in JSON text with org.json and turns a JSON array of
 * objects into a string array; the readers print JSON errors and return a default instead of
 * throwing.
 */
package com.nordato.device;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {
    /**
     * Holds the top-level value from the latest parseStringArray call, even when that call then
     * fails; shared by all callers.
     */
    static Object lastParsed;

    /**
     * Returns an empty string when the text is not a JSON object or the key is absent.
     */
    public static String getJsonString(String strJson, String strKey) {
        String strReturn = "";
        try {
            strReturn = (new JSONObject(strJson)).getString(strKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strReturn;
    }

    public static String putJsonString(String strJson, String strKey, String strValue) {
        JSONObject _return = null;
        try {
            _return = new JSONObject(strJson).put(strKey, strValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _return.toString();
    }

    /**
     * Like getJsonString, but reads the key inside the nested profile object.
     */
    public static String getProfileString(String strJson, String strKey) {
        String strReturn = "";
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            strReturn = jsonObject.getJSONObject("profile").getString(strKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strReturn;
    }

    /**
     * Returns null unless the text is an array of objects that all carry strName; values are
     * trimmed, so [{"n":" a "}] with n gives ["a"].
     */
    public static String[] parseStringArray(String strOriginal, String strName) {
        String[] strReturn = null;
        try {
            lastParsed = new JSONTokener(strOriginal).nextValue();
            if (lastParsed instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) lastParsed;
                List list = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getJSONObject(i).getString(strName).trim());
                }
                strReturn = (String[]) list.toArray(new String[list.size()]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strReturn;
    }
}
