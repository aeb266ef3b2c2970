/*
 * Builds the User-Agent header for SDK requests from the host app's label and a device name taken
 * from Build fields, choosing a Unity or plain Android form from the static ApiClient.isUnity
 * flag. ApiClient extends this class and calls setUserAgent on each connection before it connects.
 */
package com.privinex.sdk.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.privinex.sdk.util.NameUtils;

import javax.net.ssl.HttpsURLConnection;

public class ApiBase {

    private String logTag = NameUtils.makeLogTag(this.getClass().getSimpleName());

    /**
     * If the model already starts with the manufacturer (case-sensitive), only the capitalized
     * model is returned, so "acme" and "acme one" give "Acme One". Otherwise the capitalized
     * manufacturer is put in front of the unchanged model, so "acme" and "x2" give "Acme x2".
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else if (manufacturer.equalsIgnoreCase("HTC")) {
            return "HTC " + model;
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter at the start and after each whitespace, and keeps every other
     * character as it is. Non-letters leave the flag set, so "a 9b" becomes "A 9B". Null or empty
     * text is returned unchanged.
     */
    private static String capitalizeWords(String text) {
        if (!TextUtils.isEmpty(text)) {

            boolean capitalizeNext = true;
            char chars[] = text.toCharArray();
            String val = "";

            for (char c : chars) {
                if (capitalizeNext && Character.isLetter(c)) {
                    val += (Character.toUpperCase(c));
                    capitalizeNext = false;
                    continue;
                } else if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                val += c;
            }

            return val;
        }

        return text;
    }

    /**
     * Must be called before the connection connects, because request properties cannot be set on a
     * connected HttpURLConnection. If the package cannot be resolved, the label falls back to
     * "Unknown".
     */
    public void setUserAgent(Context context, HttpsURLConnection connection) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }

        final String appName = (String) (info != null ? pm.getApplicationLabel(info) : "Unknown");
        if (ApiClient.isUnity) {
            connection.setRequestProperty("User-Agent", String.format("%s Offerwall-SDK (Android-UNITY/%s)", appName, getDeviceName()));
        } else {
            connection.setRequestProperty("User-Agent", String.format("%s Offerwall-SDK (Android/%s)", appName, getDeviceName()));
        }
        Log.d(logTag, "User-Agent: " + connection.getRequestProperty("User-Agent"));
    }

}
