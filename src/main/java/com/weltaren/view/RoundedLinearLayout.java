package com.weltaren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.widget.LinearLayout;

import java.util.Arrays;

public class RoundedLinearLayout extends LinearLayout {
	private ShapeDrawable background;
	
	/**
	 * roundedEdges is a corner bitmask. For example, 3 rounds both top corners and 12 rounds both
	 * bottom corners.
	 */
	public RoundedLinearLayout(Context ctx, int fillColor, int roundedEdges, int edgeRadius) 
	{
		super(ctx);

		// Layout won't call onDraw() to draw its background
		this.setWillNotDraw(true);
				
		// Make rounded rect shape with radiiCorners values
		background = new ShapeDrawable(new RoundRectShape(Arrays.copyOf(buildCornerRadii(roundedEdges, edgeRadius), 8), null, null));
		background.getPaint().setColor(fillColor);
		setCustomBackgroundShape(background);
	}

	/**
	 * Combines parameters into array for passing to RoundRectShape.
	 * Corner bits: 1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left.
	 * 
	 * @param roundedEdges
	 * @param edgeRadius
	 * @return
	 */
	private float[] buildCornerRadii(int roundedEdges, int edgeRadius) {
		// Eight values, as x/y radius pairs per corner, clockwise from top-left. Unset corners
		// stay 0 and are square.
		float[] radiiCorners = new float[8];
		
		if( isCornerSet(roundedEdges, 1) )
		{
			radiiCorners[0] = edgeRadius;
			radiiCorners[1] = edgeRadius;
		}
		if( isCornerSet(roundedEdges, 2) )
		{
			radiiCorners[2] = edgeRadius;
			radiiCorners[3] = edgeRadius;
		}
		if( isCornerSet(roundedEdges, 4) )
		{
			radiiCorners[4] = edgeRadius;
			radiiCorners[5] = edgeRadius;
		}
		if( isCornerSet(roundedEdges, 8) )
		{
			radiiCorners[6] = edgeRadius;
			radiiCorners[7] = edgeRadius;
		}
		
		return radiiCorners;
	}
	
	private boolean isCornerSet(int roundedEdges, int corner)
	{
		boolean isSet = false;
		// True when the bit overlaps the mask. For example, 12 & 4 is 4, so set, while 12 & 1 is
		// 0.
		if( ( roundedEdges & corner ) > 0 )
		{
			isSet = true;
		}
		return isSet;
	}
	
	@SuppressLint("NewApi")
	private void setCustomBackgroundShape(ShapeDrawable backDrawable) 
	{
         if (Build.VERSION.SDK_INT >= 16)
         {              
              this.setBackground(backDrawable); 
         }
         else
         {
              this.setBackgroundDrawable(backDrawable);
         }		
	}	

	/**
	 * Recolors the shared paint and redraws the view with the new color. Setting the same
	 * background again does not redraw it by itself.
	 */
	public void setCustomColorAndRequestSetBackground(int color)
	{
		background.getPaint().setColor(color);
		setCustomBackgroundShape(background);
		invalidate();
	}
}
