/*
 * Carries a screen point through a Parcel so that a rotation entry animation can be built around
 * it. The point is either passed in or is the display's centre. The parcel holds only the
 * coordinate array, written with writeIntArray and read back with createIntArray. rotateAnimation
 * is static, builds a 600 ms rotation from -90 to 0 degrees about the given point, and wraps it in
 * an AnimationSet.
 */
package com.weltaren.view.animations;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Parcelable.Creator;
import android.util.Log;
import android.view.Display;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.weltaren.Weltaren;

public class WeltarenRotateAnimation extends WeltarenAnimation implements Parcelable
{
	private int[] screenCoords;

	public static final Creator<WeltarenRotateAnimation> CREATOR = new Creator<WeltarenRotateAnimation>() {
		public WeltarenRotateAnimation createFromParcel(Parcel source) {
			return new WeltarenRotateAnimation(source);
		}

		public WeltarenRotateAnimation[] newArray(int size) {
			return new WeltarenRotateAnimation[size];
		}
	};

	/**
	 * Leaves screenCoords null; a null array is written to a Parcel as length -1 and read back by
	 * createIntArray as null.
	 */
	public WeltarenRotateAnimation() {
	}

	public WeltarenRotateAnimation(Activity activity) {
		this(computeCenter(activity));
	}

	public WeltarenRotateAnimation(Parcel p) {
		readFromParcel(p);
	}

	public WeltarenRotateAnimation(int[] screenCoords) {
		this.screenCoords = screenCoords;
	}

	private void readFromParcel(Parcel p) {
		screenCoords = p.createIntArray();
	}

	private static int[] computeCenter(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();

		// Integer halves of the display size: 1080 by 1920 gives (540, 960).
		int centerX = w/2;
		int centerY = h/2;

        if (Weltaren.verbose)
            Log.i("WeltarenRotateAnimation", "centerX , centerY " + centerX + " " + centerY);

		return new int[]{centerX , centerY};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int[] getScreenChoords(){
		// Returns the stored array itself, so changes made by the caller show up here.
		return screenCoords;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeIntArray(screenCoords);
	}

	public static final AnimationSet rotateAnimation(int[] screenCoords){
		// Index 0 is used as x and index 1 as y, so the array needs at least two elements.
		CenterRotateAnimation rotate = new CenterRotateAnimation(-90f, 0, screenCoords[0], screenCoords[1], 310.0f, false);
		rotate.setDuration(600);
		rotate.setInterpolator(new DecelerateInterpolator());

		 // With shareInterpolator true, the set's LinearInterpolator is given to its children and
		 // takes the place of the DecelerateInterpolator set on the rotation.
		 AnimationSet s = new AnimationSet(true);
         s.setInterpolator(new LinearInterpolator());
		 s.addAnimation(rotate);
		 return s;
	}
}
