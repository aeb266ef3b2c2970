/*
 * Keeps timestamps in a private SharedPreferences file named by ConfigValues.getOffersConfigKey().
 * The last alarm run time lives under the key from getSdkVersion(). saveLastRunTime writes it,
 * clearLastRunTime resets it to 0 and isPollDue reads it, while saveLastShowTime writes under
 * getPackageName(). Writes use commit(), so they finish before the method returns.
 */
package net.evlara.android.os.points.alert;

import android.content.Context;
import android.content.SharedPreferences;

import net.evlara.android.os.settings.ConfigValues;

public class PollTimeStore {

    private static long getLongPref(Context context, String key) {
        try {
            String prefName = ConfigValues.getOffersConfigKey();
            SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // A missing key or any failure reads as 0, which isPollDue treats as long overdue.
            return pref.getLong(key, 0L);
        } catch (Throwable t) {
        }
        return 0L;
    }

    static void saveLastRunTime(Context context) {
        try {
            String prefName = ConfigValues.getOffersConfigKey();
            String key = ConfigValues.getSdkVersion();
            SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            pref.edit().putLong(key, System.currentTimeMillis()).commit();
        } catch (Throwable t) {
        }
    }

    static void clearLastRunTime(Context context) {
        try {
            String prefName = ConfigValues.getOffersConfigKey();
            String key = ConfigValues.getSdkVersion();
            SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            pref.edit().putLong(key, 0L).commit();
        } catch (Throwable t) {
        }
    }

    public static void saveLastShowTime(Context context) {
        try {
            String prefName = ConfigValues.getOffersConfigKey();
            String key = ConfigValues.getPackageName();
            SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            pref.edit().putLong(key, System.currentTimeMillis()).commit();
        } catch (Throwable t) {
        }
    }

    static boolean isPollDue(Context context) {
        try {
            long lastRunTime = getLongPref(context, ConfigValues.getSdkVersion());
            long curtime = System.currentTimeMillis();
            // More than 15 minutes (900000 ms) since the last run counts as due; for example, a
            // run stored 16 minutes ago, or a reset value of 0, returns true.
            if (curtime - lastRunTime > 15 * 60 * 1000) {
                return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

}
