/*
 * Holds a bitmap and an optional label; setBitmap changes only the bitmap, setBitmapAndLabel
 * replaces both, and getLabel returns null until a label is set.
 */
package com.weltaren.view;

import android.graphics.Bitmap;

public class BitmapHolder {
	private Bitmap bitmap;
	private String label;
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	/**
	 * Assigns a bitmap to the holder
	 * 
	 * @param bitmap
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	

	public void setBitmapAndLabel(Bitmap bitmap, String label) {
		this.bitmap = bitmap;
		this.label = label;
	}

	public String getLabel() {
		if (this.label != null) {
			return this.label;
		}
		return null;
	}

	
}
