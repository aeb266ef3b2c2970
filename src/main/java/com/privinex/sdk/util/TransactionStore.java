/*
 * Wraps one private SharedPreferences file. load reads a string by key, and clear empties the
 * whole file, removing every key at once. clear uses apply, so the disk write happens in the
 * background while later reads in memory already see the file empty.
 */
package com.privinex.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved comma-separated lists of offer ids that completed-offer reports leave out.
 */
public class TransactionStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("privinex_transactions", Context.MODE_PRIVATE);
    }

    /** Returns "" when nothing is stored under key. */
    public static String load(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
