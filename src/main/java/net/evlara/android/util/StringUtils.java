/*
 * Small null-tolerant string helpers: an emptiness test, trimming, a digit hash and null to empty
 * text.
 */
package net.evlara.android.util;

public class StringUtils {

	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty.
		return s == null || s.trim().length() == 0;
	}

	/** Trimmed text, or null when nothing is left. */
	public static String normalize(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		return s.length() == 0 ? null : s;
	}

	/** The text's hash code as a string of digits (no sign). */
	public static String hash(String s) {
		// Masking with 0xffffffffL reads the hash as unsigned: a hash of -1 gives "4294967295",
		// and null gives "0".
		return Long.toString(s == null ? 0 : (s.hashCode() & 0xffffffffL));
	}

	public static String toSafeString(String s) {
		return s == null ? "" : s;
	}

	/** Put in front of a url token when a url is to be signed. */
	public static String getSignPrefix() {
		return "";
	}
}
