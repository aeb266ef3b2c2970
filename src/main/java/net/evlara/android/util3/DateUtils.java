/*
 * Compares two millisecond timestamps, either by calendar date or by a gap of under 24 hours.
 */
package net.evlara.android.util3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Compares calendar days in the default time zone; any exception gives false.
     */
    public static boolean isSameDay(long current, long lastUseTime) {
        try {
            // A new formatter is built on every call because SimpleDateFormat is not thread-safe;
            // the fixed Locale.US keeps both formatted strings in the same form.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.US);
            String currentDate = sDateFormat.format(new Date(current));
            return currentDate.equals(sDateFormat
                    .format(new Date(lastUseTime)));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 86400000 ms is 24 hours. A negative difference, with lastUseTime after current, also counts
     * as within.
     */
    public static boolean isWithin24Hours(long current, long lastUseTime) {
        // Exactly 86400000 ms apart gives false; 80000000 ms apart gives true.
        if ( current - lastUseTime < 86400000L)
            return true;
        return false;
    }
}
