/*
 * Reads display metrics once when built; each getInstance or get call builds a fresh helper, so
 * its values match the configuration at that moment.
 */
package net.evlara.android.util2;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen density and width, and dp to pixel conversion.
 */
public class DensityHelper {

	private final DisplayMetrics metrics;

	private DensityHelper(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public static DensityHelper getInstance(Context context) {
		return new DensityHelper(context);
	}

	public static DensityHelper get(Context context) {
		return getInstance(context);
	}

	public float getDensity() {
		return metrics.density;
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int dp(float dp) {
		// Adding 0.5 then truncating rounds: 3 dp at density 1.5 gives 5 px, while -3 dp gives -4
		// px.
		return (int) (dp * metrics.density + 0.5f);
	}

	public int dp(int dp) {
		return dp((float) dp);
	}
}
