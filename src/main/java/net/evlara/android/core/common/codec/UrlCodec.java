/*
 * Encodes text for use as a url parameter value.
 */
package net.evlara.android.core.common.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlCodec {

	/** The text as one url parameter value. */
	public static String encode(String s) {
		try {
			// Uses form encoding in UTF-8. For example, "a b&c" becomes "a+b%26c". Every Java
			// platform supports UTF-8, so the fallback below, which returns the text unencoded,
			// does not run in practice.
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
