/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView (the ad service is not rebuilt): an empty
 * frame where the ad would show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    /**
     * The library's view also has loadAd and other constructors.
     */
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
