/*
 * Hashes a string with MD5 and returns the digest as lowercase hex.
 */
package net.evlara.android.util3;

import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String s) {
        String string = null;
        // Null or empty input returns null, not the hash of the empty string.
        if (s == null || s.length() <= 0) {
            return string;
        }
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently across devices.
            byte[] bytes = s.getBytes();
            digest.update(bytes, 0, bytes.length);
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest)
                hexString.append(String.format("%02x", 0xFF & aMessageDigest));
            return hexString.toString();

        } catch (Throwable e) {
            return null;
        }
    }

}
