/*
 * Full-screen variant of the VAST video activity: it gives the base class the whole display size
 * in pixels, match-parent layout params and a black background, and sets its log tag before the
 * base onCreate runs.
 */
package com.weltaren.sourcekit.vast.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

/**
 * Sub-activity to play a full-screen video.
 * It overrides createLayoutParams to create a full-screen layout param
 */
public class VastVideoActivity extends VastActivityBase {
    
    @Override
    Point getDisplaySize() {
        // Size comes from the current display metrics, so it reflects the orientation at the time
        // of the call.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
    
    @Override
    RelativeLayout.LayoutParams createLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    
    @Override
    int getBackgroundColor() {
        return Color.BLACK;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tag = "VastVideoActivity";
        super.onCreate(savedInstanceState);
    }

}
