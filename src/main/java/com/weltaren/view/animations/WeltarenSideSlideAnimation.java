/*
 * Carries a screen point through a Parcel, either passed in or taken from the display's centre,
 * and builds a slide-in entry animation. Only the coordinate array is written and read, with
 * writeIntArray and createIntArray. The static scaleAnimation method returns a 500 ms set that
 * slides the view in from the left while it fades in.
 */
package com.weltaren.view.animations;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Parcelable.Creator;
import android.util.Log;
import android.view.Display;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.weltaren.Weltaren;

public class WeltarenSideSlideAnimation extends WeltarenAnimation implements Parcelable
{
	private int[] screenCoords;

	public static final Creator<WeltarenSideSlideAnimation> CREATOR = new Creator<WeltarenSideSlideAnimation>() {
		public WeltarenSideSlideAnimation createFromParcel(Parcel source) {
			return new WeltarenSideSlideAnimation(source);
		}

		public WeltarenSideSlideAnimation[] newArray(int size) {
			return new WeltarenSideSlideAnimation[size];
		}
	};

	/**
	 * Leaves screenCoords null, which is written as length -1 and read back as null by
	 * createIntArray.
	 */
	public WeltarenSideSlideAnimation() {
	}

	public WeltarenSideSlideAnimation(Activity activity) {
		this(computeCenter(activity));
	}

	public WeltarenSideSlideAnimation(Parcel p) {
		readFromParcel(p);
	}

	public WeltarenSideSlideAnimation(int[] screenCoords) {
		this.screenCoords = screenCoords;
	}

	private void readFromParcel(Parcel p) {
		screenCoords = p.createIntArray();
	}

	private static int[] computeCenter(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();

		// Integer halves of the display size; an odd width such as 1081 gives 540.
		int centerX = w/2;
		int centerY = h/2;

        if (Weltaren.verbose)
            Log.i("WeltarenSideSlideAnimation", "centerX , centerY " + centerX + " " + centerY);

		return new int[]{centerX , centerY};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int[] getScreenChoords(){
		// Returns the stored array itself rather than a copy.
		return screenCoords;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeIntArray(screenCoords);
	}

	public static final AnimationSet scaleAnimation(int[] screenCoords){

		// The slide starts 400 px to the left of the view's laid-out place and ends at that place,
		// with no vertical movement.
		final int moveDistance = -400;
		// Both animations use this duration, so the slide and the fade finish together.
		final int animationDuration = 500;

		TranslateAnimation translateAnimation = new TranslateAnimation(moveDistance, 0, 0, 0);
		translateAnimation.setInterpolator(new LinearInterpolator());
		translateAnimation.setDuration(animationDuration);

		// Fades from fully transparent to fully opaque while the view slides.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f , 1.0f);
		alphaAnimation.setDuration(animationDuration);
		alphaAnimation.setInterpolator(new AccelerateInterpolator());

		// With shareInterpolator true, the set's linear interpolator is given to both children and
		// takes the place of the fade's AccelerateInterpolator.
		AnimationSet s = new AnimationSet(true);
		s.setInterpolator(new LinearInterpolator());
		s.addAnimation(translateAnimation);
		s.addAnimation(alphaAnimation);

		return s;
	}
}
