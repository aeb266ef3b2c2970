/*
 * Keeps the Android Context a parser was created with; it has no accessor.
 */
package com.weltaren.sourcekit.util;

import android.content.Context;

/**
 * The context a VAST parse runs for.
 */
public class ParserContext {

	private final Context context;

	public ParserContext(Context context) {
		this.context = context;
	}
}
