/*
 * Button whose background is a LayerDrawable with an outer oval in outerColor beneath an inner
 * oval in fillColor, so the outer color shows as a ring.
 */
package com.weltaren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.widget.Button;

public class CircleButton extends Button {
	private ShapeDrawable outerCircle;
	private ShapeDrawable innerCircle;
	private LayerDrawable layers;
	
	@SuppressWarnings("deprecation")
	public CircleButton(Context ctx, int left, int top, int size, int outerColor, int edgeThickness, int fillColor ) 
	{
		super(ctx);
		
		this.setWillNotDraw(true);
		
		outerCircle = new ShapeDrawable(new OvalShape());
		outerCircle.getPaint().setColor(outerColor);
		innerCircle = new ShapeDrawable(new OvalShape());
		innerCircle.getPaint().setColor(fillColor);
		
		layers = new LayerDrawable(new Drawable[] {outerCircle, innerCircle});
		// Index 1 is innerCircle; a 5 px inset on each side leaves a 5 px ring, so a 60 px button
		// shows a 50 px inner oval.
		layers.setLayerInset(1, 5, 5, 5, 5);
		
		setCustomBackground(layers);
	}
	
	@SuppressLint("NewApi")
	private void setCustomBackground(LayerDrawable layers) 
	{
         // setBackground exists from API 16 on; earlier versions use setBackgroundDrawable.
         if (Build.VERSION.SDK_INT >= 16)
         {              
              this.setBackground(layers); 
         }
         else
         {
              this.setBackgroundDrawable(layers);
         }		
	}
	
	/**
	 * Changes the paint of the outer oval in place and reapplies the same drawable.
	 */
	public void setOuterCircleColor(int color) {
		outerCircle.getPaint().setColor(color);
		setCustomBackground(layers);
	}
}
