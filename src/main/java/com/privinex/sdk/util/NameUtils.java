/*
 * Stateless static helpers: each call builds what it needs fresh, so nothing is shared between
 * calls or threads. The date helpers always use Locale.US, so digits and month names do not follow
 * the device locale.
 */
package com.privinex.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log tags, stream and date helpers, and the plain solid placeholder bitmaps of the rating stars
 * and the close button.
 */
public class NameUtils {
    private static final int MAX_TAG_LENGTH = 23;

    /** "PriviNex_" + name, cut to the 23 characters a log tag may have. */
    public static String makeLogTag(String name) {
        String tag = "PriviNex_" + name;
        // Example: "OfferWallActivity" makes the 26-character tag "PriviNex_OfferWallActivity",
        // which is cut to "PriviNex_OfferWallActiv" (23 characters).
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    /** Reads the stream to its end as UTF-8 and closes it. */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at end of stream, and a read of 0 bytes simply writes nothing.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only after all have been collected, so a multi-byte character
            // split across two reads stays intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static String formatDate(String pattern, Date date) {
        // A new SimpleDateFormat is made per call, since that class is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Reformats date from inFormat to outFormat; text that does not parse is returned as is. */
    public static String formatDate(String date, String inFormat, String outFormat) {
        try {
            // Parsing is lenient by default, so out-of-range fields roll over instead of failing.
            // Only text that does not match the pattern reaches the catch, and a null date throws
            // rather than being returned.
            return formatDate(outFormat, new SimpleDateFormat(inFormat, Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    private static Bitmap solid(int color) {
        // Each call allocates a new 24 by 24 ARGB_8888 bitmap (2304 bytes of pixels) filled with
        // one color.
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static Bitmap filledStarBitmap() {
        return solid(Color.rgb(0xF5, 0xB3, 0x01));
    }

    public static Bitmap emptyStarBitmap() {
        return solid(Color.LTGRAY);
    }

    public static Bitmap closeButtonBitmap() {
        return solid(Color.DKGRAY);
    }
}
