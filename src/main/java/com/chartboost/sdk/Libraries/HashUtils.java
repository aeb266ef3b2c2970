/*
 * hash gives a 20-byte SHA-1 digest, and encode turns any byte array into hex text, 40 characters
 * for such a digest.
 */
package com.chartboost.sdk.Libraries;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    public static byte[] hash(byte[] data) {
        try {
            // Every Java platform must provide SHA-1, so the catch is not expected to run; it
            // rethrows unchecked so callers need not handle a checked exception.
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex. */
    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Each byte gives exactly two digits because Formatter adds 256 to a negative byte, so
            // -1 becomes ff and 10 becomes 0a.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
