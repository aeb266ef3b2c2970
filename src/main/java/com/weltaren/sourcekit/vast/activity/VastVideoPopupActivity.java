/*
 * Popup variant of the VAST video activity: it notifies the global event listener when it is
 * created and when the popup closes, and gives the base class a centred box of 75% of the screen
 * in each dimension over a transparent background.
 */
package com.weltaren.sourcekit.vast.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.weltaren.Weltaren;
import com.weltaren.WeltarenEventListener;

/**
 * Sub-activity to play a video.
 * It overrides createLayoutParams to show it's content only 75% 
 * of the screen width and height.
 *
 */
public class VastVideoPopupActivity extends VastActivityBase {

    /**
     * Set in onCreate; until then both are 0, so getDisplaySize and createLayoutParams return zero
     * sizes before it runs.
     */
    private int width;
    private int height;
    
    @Override
    Point getDisplaySize() {
        return new Point(width, height);
    }
    
    @Override
    RelativeLayout.LayoutParams createLayoutParams() {
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }
    
    @Override
    protected void onPopupClosed() {
        super.onPopupClosed();
        WeltarenEventListener listener = Weltaren.getEventListener();
        // The listener may be unset, so the callback is skipped when it is null.
        if (listener!=null){
            listener.onClosePopup();
        }
    }
    
    @Override
    int getBackgroundColor() {
        return Color.TRANSPARENT;
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WeltarenEventListener listener = Weltaren.getEventListener();
        if (listener!=null){
            listener.onShowPopup();
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The cast truncates: a 1081-pixel-wide screen gives 810.75, stored as 810.
        width = (int) (metrics.widthPixels*0.75);
        height = (int)(metrics.heightPixels*0.75);
        super.onCreate(savedInstanceState);
        tag = "VastVideoPopupActivity";
    }
}
