/*
 * Parses server timestamps, measures the time between two dates and prints dates for display.
 */
package com.veldavex.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Click timestamps: the server writes them as "yyyy-MM-dd HH:mm:ss" in UTC; the list shows them in
 * local time.
 */
public class DateUtils {

    /** Null for a timestamp that does not parse. */
    public static Date parseDate(String timestamp) {
        // A fresh format is built on each call because SimpleDateFormat is not thread-safe, and
        // Locale.US keeps digit parsing independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(timestamp);
        } catch (ParseException e) {
            return null;
        }
    }

    public static long elapsed(Date from, Date to, TimeUnit unit) {
        // TimeUnit.convert truncates, so 90,000 ms in MINUTES gives 1, and a "to" earlier than
        // "from" gives a negative result.
        return unit.convert(to.getTime() - from.getTime(), TimeUnit.MILLISECONDS);
    }

    /** Empty for a null date. */
    public static String format(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
