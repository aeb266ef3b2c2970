/*
 * Builds text from a Throwable's class name plus a colon, a space and its message, skipping the
 * message part when it is null or empty.
 */
package com.vungle.publisher;

import android.text.TextUtils;

public final class ThrowableFormatter {
	
	public static String describe(final Throwable t) {
		StringBuilder b = new StringBuilder();
		b.append(t.getClass().getName());
		String message = t.getMessage();
		if (!TextUtils.isEmpty(message))
		{
			b.append(':').append(' ').append(message);
		}
		return b.toString();
	}
	
}
