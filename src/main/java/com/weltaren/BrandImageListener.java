package com.weltaren;

/**
 * Receives the sponsored ad's brand image: onSuccess(Bitmap) or onFailure(), as a BitmapCallback.
 */
public interface BrandImageListener extends BitmapCallback {
}
