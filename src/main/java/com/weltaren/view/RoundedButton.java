/*
 * Builds a button whose background is a rounded rectangle in the given color. It can optionally
 * sit over a grey copy of the same shape, shifted down and right to look like a shadow. The face
 * drawable is kept in a field so that later color changes reach it, whichever background was
 * chosen.
 */
package com.weltaren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.widget.Button;

public class RoundedButton extends Button {

	private ShapeDrawable backgroundDrawable;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public RoundedButton(Context context, int color, int cornerRadius, boolean addShadow, int shadowHeight) {
		super(context);
		setWillNotDraw(true);

		// The eight values are four x/y radius pairs, one per corner, all set to cornerRadius.
		float[] outerRadius = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius };

		RoundRectShape roundRectShape = new RoundRectShape(outerRadius, null, null);

		backgroundDrawable = new ShapeDrawable(roundRectShape);
		backgroundDrawable.getPaint().setColor(color);

		// Shares the face's shape object; only the paint differs.
		ShapeDrawable shadowDrawable = new ShapeDrawable(roundRectShape);
		shadowDrawable.getPaint().setColor(0xCC999999);

		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { shadowDrawable, backgroundDrawable });
		// With shadowHeight 4 on a 100 x 40 button, the grey layer spans 4..100 x 4..40 and the
		// face spans 0..96 x 0..36.
		layerDrawable.setLayerInset(0, shadowHeight, shadowHeight, 0, 0);
		layerDrawable.setLayerInset(1, 0, 0, shadowHeight, shadowHeight);

		if (addShadow) {
			setCustomBackground(layerDrawable);
		} else {
			setCustomBackground(backgroundDrawable);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void setCustomBackground(Drawable drawable){
		int version = android.os.Build.VERSION.SDK_INT;
		// setBackground exists from API 16; older devices use the deprecated
		// setBackgroundDrawable.
		if(version >= 16){
			setBackground(drawable);
		}else{
			setBackgroundDrawable(drawable);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void setBackgroundColor(int color) {
		backgroundDrawable.getPaint().setColor(color);
		invalidate();
	}
}
