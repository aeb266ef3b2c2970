/*
 * Draws TextView text with an outline: each onDraw strokes the text in a stored outline color with
 * the bold asset font and fake bold, then lets the normal fill pass draw over it. The outline
 * color comes from the first ScratchCustomText styled attribute in XML, or from the constructor
 * argument in the other two constructors.
 */
package com.nordato.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nordato.R;

import java.lang.reflect.Field;

public class ScratchCustomText extends TextView {
	TextPaint paint;
	int textColor;
	private boolean strokeEnabled = true;
	Typeface boldTypeface;

	public ScratchCustomText(Context ctx, AttributeSet ats) {
		super(ctx, ats);
		paint = getPaint();
		boldTypeface = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/ProximaNova-Bold.ttf");
		TypedArray typedArray = ctx.obtainStyledAttributes(ats,
				R.styleable.ScratchCustomText);
		// Index 0 is the first attribute of the ScratchCustomText styleable.
		textColor = typedArray.getColor(0, 0x00FFFFFF);
	}

	public ScratchCustomText(Context ctx, AttributeSet ats, int defaultStyle,
			int textColor) {
		super(ctx, ats, defaultStyle);
		paint = getPaint();
		this.textColor = textColor;
	}

	public ScratchCustomText(Context ctx, int textColor) {
		super(ctx);
		paint = getPaint();
		this.textColor = textColor;
	}

	/**
	 * Use Java reflection to tweak TextView member for setting text color.
	 * 
	 * @param color
	 *            the color to apply to the text.
	 */
	private void setTextColorUseReflection(int color) {
		// Writes TextView's private mCurTextColor directly and sets the paint color, without going
		// through setTextColor. If the field is missing or inaccessible, the exception is printed
		// and only the paint color changes.
		Field textColorField;
		try {
			textColorField = TextView.class.getDeclaredField("mCurTextColor");
			textColorField.setAccessible(true);
			textColorField.set(this, color);
			textColorField.setAccessible(false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		paint.setColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With strokeEnabled (always true here), super.onDraw runs twice: the outline in textColor,
		// then the fill in the view's own text color.
		if (strokeEnabled) {
			// Saved before the stroke pass overwrites the text color, so the second pass can
			// restore it.
			int fillColor = getCurrentTextColor();
			setTextColorUseReflection(textColor);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			paint.setFakeBoldText(true);
			paint.setShadowLayer(1, 0, 0, 0);
			paint.setTypeface(boldTypeface);
			super.onDraw(canvas);
			setTextColorUseReflection(fillColor);
			// Stroke width, fake bold and the typeface stay on the paint for the fill pass; only
			// the style and the color are restored.
			paint.setStyle(Paint.Style.FILL);
		}

		super.onDraw(canvas);
	}
}
