/*
 * Implements a scratch card. onSizeChanged paints an offscreen cover bitmap (a vertical gradient
 * with the overlay_card image stretched over it), and onDraw draws that cover over the ImageView's
 * own image. Touch handling turns finger motion into smoothed path segments drawn onto the cover
 * with a CLEAR paint, which punches transparent holes. After each committed segment an AsyncTask
 * crops the cover to getImageBounds and takes BitmapAnalyzer.zeroPixelRatio of that region as
 * revealProgress, which goes to the RevealListener. Touches and eraseCenter need onSizeChanged to
 * have created the bitmap and canvas first.
 */
package com.nordato.activity;

import com.nordato.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nordato.device.BitmapAnalyzer;

public class ScratchImageView extends ImageView {

	// Listener
	private RevealListener revealListener;
	/**
	 * Last value received from a coverage task. The view counts as revealed only when it is
	 * exactly 1, and once there it is never changed again.
	 */
	private float revealProgress;
	/**
	 * Count of coverage tasks started but not yet finished; it rises on the UI thread and falls on
	 * the worker thread, each time inside a synchronized block.
	 */
	private volatile int pendingTasks = 0;

	// Bitmap fields
	private BitmapDrawable drawable;
	/**
	 * Draws into bitmap, the cover layer; both are replaced in onSizeChanged, so scratching done
	 * before a resize is lost.
	 */
	private Canvas canvas;
	private Paint gradientPaint;
	private Paint erasePaint;
	private Paint bitmapPaint;
	private Bitmap bitmap;
	/**
	 * Holds only the part of the current stroke not yet committed to the cover.
	 */
	private Path strokePath;
	private Path circlePath;
	private float lastX;
	private float lastY;

	public ScratchImageView(Context context) {
		super(context);
		initialize();
	}

	public ScratchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public ScratchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	// *************************************************************************
	// Touch methods
	// *************************************************************************

	private void startStroke(float x, float y) {
		strokePath.reset();
		strokePath.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	private void extendStroke(float x, float y) {
		// Movements under 4 px on both axes are ignored, which keeps jitter from adding segments.
		// Example: last point (100, 100), new point (105, 101): dx is 5, so a curve with control
		// point (100, 100) ending at the midpoint (102.5, 100.5) is added, and commitSegment then
		// draws a line on to (105, 101).
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		if (dx >= 4 || dy >= 4) {
			strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;

			commitSegment();
		}

		// draw a little circle under your finger
		circlePath.reset();
		circlePath.addCircle(lastX, lastY, 30, Direction.CW);
	}

	private void initialize() {
		circlePath = new Path();

		erasePaint = new Paint();
		erasePaint.setAntiAlias(true);
		erasePaint.setDither(true);
		erasePaint.setColor(0xFFFF0000);
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeJoin(Paint.Join.BEVEL);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		// setStrokeWidth multiplies by 15, so this gives a 90 px eraser.
		setStrokeWidth(6);

		gradientPaint = new Paint();
		strokePath = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);

		Bitmap overlay = BitmapFactory.decodeResource(getResources(),
				R.drawable.overlay_card);
		drawable = new BitmapDrawable(getResources(), overlay);

		setEraseMode();
	}

	/**
	 * Draws the pending path onto the cover, where the CLEAR mode makes those pixels transparent,
	 * then restarts the path at the last point so the next segment joins on.
	 */
	private void commitSegment() {
		strokePath.lineTo(lastX, lastY);
		canvas.drawPath(strokePath, erasePaint);
		circlePath.reset();
		strokePath.reset();
		strokePath.moveTo(lastX, lastY);

		startCoverageTask();
	}

	private void endStroke() {
		commitSegment();
	}

	private void startCoverageTask() {
		// Once revealed, or with no listener set, no coverage work is started.
		if (isRevealed() || revealListener == null) {
			return;
		}

		int[] bounds = getImageBounds();
		final int left = bounds[0];
		final int top = bounds[1];
		final int right = bounds[2];
		final int bottom = bounds[3];

		// at most two coverage calculations run at the same time
		if (pendingTasks <= 1) {
			synchronized (this) {
				pendingTasks++;
			}

			// The four parameters are left, top, width and height of the image bounds, in the
			// order doInBackground unpacks them.
			new AsyncTask<Integer, Void, Float>() {

				@Override
				protected Float doInBackground(Integer... params) {
					try {
						int x = params[0];
						int y = params[1];
						int width = params[2];
						int height = params[3];
						// Takes only the image area of the cover, so pixels outside getImageBounds
						// do not count toward the ratio.
						Bitmap bitmapRegion = Bitmap.createBitmap(bitmap, x, y,
								width, height);
						return BitmapAnalyzer.zeroPixelRatio(bitmapRegion);
					} finally {
						synchronized (ScratchImageView.this) {
							pendingTasks--;
						}
					}
				}

				public void handleResult(Float result) {
					// Runs on the UI thread through onPostExecute. Results arriving after the
					// reveal are dropped, so onRevealed fires only once.
					if (isRevealed())
						return;

					float prev = revealProgress;
					revealProgress = result;
					// onProgress is called only when the value changes.
					if (prev != result.floatValue()) {
						revealListener.onProgress(ScratchImageView.this, result);
					}

					if (isRevealed()) {
						revealListener.onRevealed(ScratchImageView.this);
						cancel(true);
					}
				}

				@Override
				public void onPostExecute(Float result) {
					handleResult(result);
				}
			}.execute(left, top, right - left, bottom - top);
		} else {
			Log.d("Captcha", "Count greater than 1");
		}
	}

	public void eraseCenter() {

		int[] bounds = getImageBounds();
		int left = bounds[0];
		int top = bounds[1];
		int right = bounds[2];
		int bottom = bounds[3];

		int width = right - left;
		int height = bottom - top;
		int centerX = left + width / 2;
		int centerY = top + height / 2;
		// x0 and y0 reduce to left and top for any size. For bounds (10, 10, 290, 390), width 280
		// gives centerX 150 and x0 10, so the whole image area is cleared before coverage is
		// measured and the view redrawn.
		int x0 = centerX - width / 2;
		int y0 = centerY - height / 2;

		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawRect(x0, y0, x0 + width, y0 + height, paint);
		startCoverageTask();
		this.invalidate();
	}

	public void eraseCenterNow() {
		eraseCenter();
	}

	// *************************************************************************
	// Public methods
	// *************************************************************************

	public void setEraseMode() {
		getErasePaint().setXfermode(
				new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	/**
	 * Returns true if ScratchImageView has been revealed.
	 */
	public boolean isRevealed() {
		// Exact float comparison: a result of 0.999 leaves the card unrevealed.
		return (revealProgress == 1);
	}

	public int getColor() {
		return erasePaint.getColor();
	}

	public Paint getErasePaint() {
		return erasePaint;
	}

	/**
	 * Returns left, top, right, and bottom bounds of the image. All of these
	 * are relative to the top left of the view
	 */
	public int[] getImageBounds() {
		// Sizes are clamped to the padded view size. Example: a 300x400 view with 10 px padding on
		// every side and a 100x100 image. CENTER gives (100, 150, 200, 250). Other unlisted types
		// give (10, 10, 290, 390).
		int[] array = new int[4];

		int paddingLeft = this.getPaddingLeft();
		int paddingTop = this.getPaddingTop();
		int paddingRight = this.getPaddingRight();
		int paddingBottom = this.getPaddingBottom();

		int width = this.getWidth() - paddingLeft - paddingRight;
		int height = this.getHeight() - paddingBottom - paddingTop;

		int centerX = paddingLeft + width / 2;
		int centerY = paddingTop + height / 2;

		// Requires an image set on the view; its size, not the overlay's, decides the measured
		// area.
		Drawable d = this.getDrawable();
		Rect drawableBounds = d.getBounds();

		// Actual width and height of the image
		int imageWidth = d.getIntrinsicWidth();
		int imageHeight = d.getIntrinsicHeight();

		// Drawables without an intrinsic size report a non-positive value, so their current bounds
		// are used instead.
		if (imageWidth <= 0) {
			imageWidth = drawableBounds.right - drawableBounds.left;
		}

		if (imageHeight <= 0) {
			imageHeight = drawableBounds.bottom - drawableBounds.top;
		}

		if (imageHeight > height) {
			imageHeight = height;
		}

		if (imageWidth > width) {
			imageWidth = width;
		}

		// Top, height, left and width for the other scale types
		int t = paddingTop;
		int b = height;
		int l = paddingLeft;
		int r = width;

		ScaleType s = this.getScaleType();

		switch (s) {
		// FIT_START and FIT_END use the unscaled, clamped image size. With the example above,
		// FIT_END gives (190, 150, 290, 250): right-aligned and vertically centred.
		case FIT_END: {
			t = centerY - imageHeight / 2;
			l = paddingLeft + width - imageWidth;
			b = imageHeight;
			r = imageWidth;
			break;
		}

		case FIT_START: {
			t = centerY - imageHeight / 2;
			l = paddingLeft;
			b = imageHeight;
			r = imageWidth;
			break;
		}

		case CENTER: {
			r = imageWidth;
			b = imageHeight;
			t = centerY - imageHeight / 2;
			l = centerX - imageWidth / 2;
			break;
		}
		}

		array[0] = l;
		array[1] = t;
		array[2] = l + r;
		array[3] = t + b;
		return array;
	}

	// *************************************************************************
	// Drawing
	// *************************************************************************

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// super draws the ImageView's own image first, then the cover with its holes, then the
		// stroke still in progress.
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		canvas.drawPath(strokePath, erasePaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new ARGB_8888 cover is made at each size so the bitmap matches the view pixel for
		// pixel, which the coverage crop relies on.
		bitmap = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);

		// Set the bounds of the drawable here to make it stretch to the
		// entire ScratchImageView.
		Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.setBounds(bounds);

		int color1 = ContextCompat.getColor(getContext(),
				R.color.card_gradient_1);
		int color2 = ContextCompat.getColor(getContext(),
				R.color.card_gradient_2);

		// The gradient runs top to bottom over the view height; the overlay is then drawn over it
		// across the full bitmap.
		Shader shader = new LinearGradient(0, 0, 0, getHeight(), color1,
				color2, Shader.TileMode.MIRROR);

		gradientPaint.setShader(shader);
		canvas.drawRect(bounds, gradientPaint);
		drawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startStroke(x, y);
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			extendStroke(x, y);
			invalidate();
			break;

		case MotionEvent.ACTION_UP:
			endStroke();
			invalidate();
			break;
		}

		// Returning true for every event keeps MOVE and UP coming for the gesture. Other actions,
		// such as cancel, are ignored and leave the pending path uncommitted.
		return true;
	}

	public void setRevealListener(RevealListener listener) {
		this.revealListener = listener;
	}

	public void setStrokeWidth(int pixels) {
		erasePaint.setStrokeWidth(pixels * 15.0f);
	}

	// *************************************************************************
	// Listeners
	// *************************************************************************

	public interface RevealListener {
		/**
		 * Called when the view is revealed.
		 * 
		 * @param siv
		 *            This ScratchImageView.
		 */
		void onRevealed(ScratchImageView siv);

		/**
		 * Called when the erased fraction changes.
		 * 
		 * @param siv
		 *            This ScratchImageView.
		 * @param percent
		 *            The erased fraction.
		 */
		void onProgress(ScratchImageView siv, float percent);
	}
}
