package com.nordato.activity;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * reverse is never changed in this class, so the rotation angle is always negated.
 */
public class FlipAnimation extends Animation {

	/*
	 * Direction of the rotation depending on Y axis
	 */
	private boolean reverse = true;

	/*
	 * The Camera that render the 2D images in a 3D space
	 */
	private Camera camera;

	/*
	 * Center coordinates on X axis
	 */
	private float centerX;

	/*
	 * Center coordinates on Y axis
	 */
	private float centerY;

	/*
	 * The first layout to be shown
	 */
	private View frontView;

	/*
	 * The second layout to be shown
	 */
	private View backView;

	/*
	 * Creates new flip animation between the two given views
	 * 
	 * @param view1 : The layout to be showed first
	 * 
	 * @param view2 : The layout to be showed last
	 */
	public FlipAnimation(View view1, View view2) {
		this.frontView = view1;
		this.backView = view2;
		this.setDuration(1500);
		this.setFillAfter(false);
		this.setInterpolator(new LinearInterpolator());

	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {

		// The PI factors cancel, giving degrees = interpolatedTime × 180: 0 at the start, 90 at
		// the midpoint, 180 at the end.
		float degrees = (float) (interpolatedTime * Math.PI * 180.0 / Math.PI);

		/*
		 * Till 5% of interpolatedTime
		 */
		if (interpolatedTime <= 0.05f) {
			// Over the first 5% both views shrink, down to 0.95. From 95% onward they scale with
			// interpolatedTime and are back at 1.0 at the end.
			frontView.setScaleX(1 - interpolatedTime);
			frontView.setScaleY(1 - interpolatedTime);

			backView.setScaleX(1 - interpolatedTime);
			backView.setScaleY(1 - interpolatedTime);
		}

		/*
		 * Bring the second view to front at 50% of interpolatedTime
		 */
		if (interpolatedTime >= 0.5f) {
			backView.bringToFront();
			((View) backView.getParent()).requestLayout();
			((View) backView.getParent()).invalidate();

			// From the midpoint on, the back view is in front and the angle runs from 0 to 180,
			// minus 180. That gives −90 to 0, so the back face ends unrotated.
			degrees = degrees - 180f;
		}

		/*
		 * Increase the zoom at 95% of interpolatedTime
		 */
		if (interpolatedTime >= 0.95f) {
			frontView.setScaleX(interpolatedTime);
			frontView.setScaleY(interpolatedTime);

			backView.setScaleX(interpolatedTime);
			backView.setScaleY(interpolatedTime);
		}
		/*
		 * Change the direction of rotation by depending on value of reverse
		 */
		if (this.reverse) {
			degrees = -degrees;
		}

		Matrix matrix = transformation.getMatrix();

		camera.save();
		// The Z offset grows with the angle, up to 180 at the 90° midpoint, so the view recedes as
		// it turns edge-on.
		camera.translate(0, 0, Math.abs(degrees) * 2);
		camera.getMatrix(matrix);
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Moving the centre to the origin first and back afterwards makes the rotation pivot about
		// the view's centre.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Integer division: a width of 101 gives a centerX of 50.
		centerX = width / 2;
		centerY = height / 2;
		camera = new Camera();
	}

}
