/*
 * Extends the error-only RequestCallback with a success call that carries the intent.
 */
package com.fyber.requesters;

import android.content.Intent;

/**
 * Gets the intent that opens the requested ad, or the error.
 */
public interface FyberCallback extends RequestCallback {
	void onAdAvailable(Intent intent);
}
