/*
 * Receives a decoded bitmap, or a failure, from an image load.
 */
package com.weltaren;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public void onSuccess(Bitmap image);

	public void onFailure();
}
