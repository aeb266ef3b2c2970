/*
 * Defines the callback ImageLoader fires once a bitmap, from memory or downloaded, has been set on
 * a view.
 */
package com.weltaren.imagecache;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told when ImageLoader has put an image into its view; fromCache is true when no download was
 * needed.
 */
public interface ImageLoadListener {
	public void onImageLoaded(ImageView view, Bitmap image, String url, boolean fromCache);
}
