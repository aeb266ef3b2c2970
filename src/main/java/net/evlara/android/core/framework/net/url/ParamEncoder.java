/*
 * Writes one url-encoded value to an output stream.
 */
package net.evlara.android.core.framework.net.url;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

public class ParamEncoder {

	/** Writes value url-encoded, so it can't hold the '&' that separates the values; null writes nothing. */
	public static void writeParam(String value, OutputStream out) throws IOException {
		if (value != null) {
			// Spaces become "+" and other reserved characters become %XX escapes. The result is
			// written as UTF-8 bytes.
			out.write(URLEncoder.encode(value, "UTF-8").getBytes("UTF-8"));
		}
	}
}
