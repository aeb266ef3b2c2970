/*
 * Paints a white filled rectangle with 20-pixel rounded corners, at bounds fixed when the view is
 * built and given in the view's own coordinates.
 */
package com.weltaren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class RoundedRectView extends View {
    private Paint paint;
    private RectF bounds;

    public RoundedRectView(Context context, float left, float top, float right, float bottom) {
        super(context);
        initialize(left, top, right, bottom);
    }

    private void initialize(float left, float top, float right, float bottom) {
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);
        this.bounds = new RectF(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is drawn before super.onDraw, so anything the base view draws lands on top
        // of it.
        canvas.drawRoundRect(this.bounds, 20, 20, paint);
        super.onDraw(canvas);
    }
}
