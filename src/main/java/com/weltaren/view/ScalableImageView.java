/*
 * Measures an image view to keep its drawable's aspect ratio. It fits the image to the available
 * width when the width is bounded, and otherwise to the height. Setting a bitmap or drawable tells
 * an optional listener whether the view is now empty.
 */
package com.weltaren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ScalableImageView extends ImageView {

	private boolean matchParentSize = false;
	private ImageChangeListener imageChangeListener;

	public ScalableImageView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	public ImageChangeListener getImageChangeListener() {
		return imageChangeListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// A bounded width (EXACTLY or AT_MOST) wins over the height; if neither dimension is
		// bounded there is nothing to scale against, so measuring throws.
		if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
			matchParentSize = true;
		} else if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
			matchParentSize = false;
		} else {
			throw new IllegalStateException("width or height needs to be set to match_parent or a specific dimension");
		}
		// Without a drawable or an intrinsic width the ratio can't be computed, so the base
		// measurement is used.
		if (getDrawable() == null || getDrawable().getIntrinsicWidth() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			if (matchParentSize) {
				int intrinsicWidth = getDrawable().getIntrinsicWidth();
				int intrinsicHeight = getDrawable().getIntrinsicHeight();
				int scaledWidth = width;
				// A 200 x 100 image at width 400 gives height 200; with a height limit of 150 it
				// becomes 300 x 150.
				int scaledHeight = width * intrinsicHeight / intrinsicWidth;
				if (height > 0 && scaledHeight > height) {
					scaledWidth = height * intrinsicWidth / intrinsicHeight;
					scaledHeight = height;
				}
				// Once set here, CENTER_CROP replaces the CENTER_INSIDE set at construction.
				setScaleType(ImageView.ScaleType.CENTER_CROP);
				setMeasuredDimension(scaledWidth, scaledHeight);
			} else {
				int paddingHeight = 0;
				if (getParent() != null && getParent().getParent() != null) {
					// When a grandparent exists it must be a RelativeLayout, or the cast throws
					// ClassCastException.
					paddingHeight += ((RelativeLayout) getParent().getParent()).getPaddingTop()
							+ ((RelativeLayout) getParent().getParent()).getPaddingBottom();
				}
				int intrinsicWidth = getDrawable().getIntrinsicWidth();
				int intrinsicHeight = getDrawable().getIntrinsicHeight();
				int scaledHeight = height - paddingHeight;
				// The width uses the unpadded height: a 200 x 100 image with height 300 and 40
				// pixels of padding measures 600 x 260.
				int scaledWidth = height * intrinsicWidth / intrinsicHeight;
				setMeasuredDimension(scaledWidth, scaledHeight);
			}
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (imageChangeListener!=null){
			imageChangeListener.onEmptyChanged(bm==null);
		}
	}

	public void setImageChangeListener(ImageChangeListener imageChangeListener) {
		this.imageChangeListener = imageChangeListener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (imageChangeListener!=null){
			imageChangeListener.onEmptyChanged(drawable==null);
		}
	}

	@Override
	public void setImageResource(int resId) {
		// Unlike the other two setters, this override does not call the listener.
		super.setImageResource(resId);
	}

	public static interface ImageChangeListener{
		void onEmptyChanged(boolean empty);
	}
}
