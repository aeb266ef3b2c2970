/*
 * Converts bytes to lowercase hex text, and single hex characters back to their values.
 */
package net.evlara.android.util;

public class HexUtil {

    public static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static byte parseHexDigit(char c) {
        try {
            c = Character.toLowerCase(c);
        } catch (Throwable t) {
            // Nothing to do.
        }

        // Case is folded first, so 'F' gives 15; any character that is not a hex digit gives -1.
        return (byte) "0123456789abcdef".indexOf(c);
    }

    private static final char[] alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-".toCharArray();

    public static String toHexString(byte[] data) {
        StringBuilder r = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // The high nibble comes first, so byte 0x3C becomes "3c", two characters per byte.
            r.append(hexDigits[(data[i] & 0xf0) >>> 4]);
            r.append(hexDigits[(data[i] & 0x0f)]);
        }

        return r.toString();
    }
}
