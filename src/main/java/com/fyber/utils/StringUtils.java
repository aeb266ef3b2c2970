/*
 * Null-tolerant emptiness check in which whitespace such as a single space does not count as
 * empty.
 */
package com.fyber.utils;

public class StringUtils {

	public static boolean nullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
