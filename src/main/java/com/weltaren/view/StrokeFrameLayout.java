/*
 * FrameLayout that draws a rectangular border in a fixed color and width just inside its clip
 * bounds.
 */
package com.weltaren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.FrameLayout;

public class StrokeFrameLayout extends FrameLayout {
	private Paint paint;
	private int strokeColor;
	private int strokeWidth;

	public StrokeFrameLayout(Context context, int strokeColor, int strokeWidth)
	{
		super(context);
		this.paint = new Paint();
		this.strokeColor = strokeColor;
		this.strokeWidth = strokeWidth;
		// FrameLayout skips onDraw by default; without this line the border never appears.
		setWillNotDraw(false);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		paint.setColor( strokeColor );
		paint.setStyle( Paint.Style.STROKE );
		paint.setStrokeWidth( strokeWidth );
		
		// draw a border inside the bounds of the canvas
		Rect bounds = canvas.getClipBounds();
		// The rect starts at (1,1) and ends 1 px short of the right and bottom edges: a 200 by 100
		// clip gives a rect from (1,1) to (199,99).
		Rect edge = new Rect( 1, 1, bounds.right - 1, bounds.bottom - 1 );
	    canvas.drawRect( edge, paint );
	}

}
