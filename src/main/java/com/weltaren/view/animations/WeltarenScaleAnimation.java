/*
 * Carries a screen point through a Parcel so that a scale-in entry animation can be built around
 * it. The point is either passed in or is the display's centre. Only the coordinate array is
 * written and read, with writeIntArray and createIntArray. scaleAnimation is static, builds a 300
 * ms scale from nothing to full size about that point, and wraps it in an AnimationSet.
 */
package com.weltaren.view.animations;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Parcelable.Creator;
import android.util.Log;
import android.view.Display;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.weltaren.Weltaren;

public class WeltarenScaleAnimation extends WeltarenAnimation implements Parcelable
{
	private int[] screenCoords;

	public static final Creator<WeltarenScaleAnimation> CREATOR = new Creator<WeltarenScaleAnimation>() {
		public WeltarenScaleAnimation createFromParcel(Parcel source) {
			return new WeltarenScaleAnimation(source);
		}

		public WeltarenScaleAnimation[] newArray(int size) {
			return new WeltarenScaleAnimation[size];
		}
	};

	/**
	 * Leaves screenCoords null, which the Parcel writes as length -1 and createIntArray reads back
	 * as null.
	 */
	public WeltarenScaleAnimation() {
	}

	public WeltarenScaleAnimation(Activity activity) {
		this(computeCenter(activity));
	}

	public WeltarenScaleAnimation(Parcel p) {
		readFromParcel(p);
	}

	public WeltarenScaleAnimation(int[] screenCoords) {
		this.screenCoords = screenCoords;
	}

	private void readFromParcel(Parcel p) {
		screenCoords = p.createIntArray();
	}

	private static int[] computeCenter(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		// Integer halves of the display size: 720 by 1280 gives (360, 640).
		int centerX = w/2;
		int centerY = h/2;

        if (Weltaren.verbose)
            Log.i("WeltarenScaleAnimation", "centerX , centerY " + centerX + " " + centerY);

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
        // ABSOLUTE pivot values are pixel offsets from the animated view's own left and top edges;
        // index 0 is the x pivot and index 1 the y pivot.
        ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.ABSOLUTE,screenCoords[0], ScaleAnimation.ABSOLUTE, screenCoords[1]);
		scale.setDuration(300);
		scale.setInterpolator(new OvershootInterpolator());

		AnimationSet s = new AnimationSet(true);
		// Because the interpolator is shared, this linear one is given to the scale and takes the
		// place of its OvershootInterpolator.
		s.setInterpolator(new LinearInterpolator());
		s.addAnimation(scale);
		return s;
	}
}
