/*
 * Carries a display size and a decode limit. ImageLoader reads only maxWidth and maxHeight,
 * passing them to the image request.
 */
package com.weltaren.imagecache;

/**
 * The size an image is shown at and the largest size it is decoded to, in pixels. 0 means no
 * limit.
 */
public class ImageRequestSize {
	final int width;
	final int height;
	final int maxWidth;
	final int maxHeight;

	public ImageRequestSize(int width, int height, int maxWidth, int maxHeight) {
		this.width = width;
		this.height = height;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}
}
