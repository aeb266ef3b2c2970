/*
 * Single callback receiving one loaded Bitmap.
 */
package com.privinex.sdk.api.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
