/*
 * Converts dp to pixels by the screen density, rounded to nearest: 8 dp at density 1.5 gives 12
 * px.
 */
package com.veldavex.sdk.utils;

import android.content.Context;

public class DimensionUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
