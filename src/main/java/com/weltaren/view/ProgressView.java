/*
 * Shows a horizontal bar whose width is a percentage of the display width. The context must be an
 * Activity, because the width is read through its window manager. Each instance takes a distinct
 * view id from a static counter.
 */
package com.weltaren.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ProgressView extends FrameLayout {

    private static int nextId = 1;
    private Context context;
    private LinearLayout bar;
    private int id;

    public ProgressView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        id = nextId;
        nextId++;

        bar = new LinearLayout(this.context);
        bar.setBackgroundColor(0xff00ffc6);
        bar.setId(id);

        addView(bar);
        // Runs after addView, because the bar has no layout params until it has been added.
        setProgress(0);
    }

    public void setProgress(int progress) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 50 on a 1080-pixel display gives 540; dividing by 100.0 keeps 33 as 0.33 rather than 0.
        int wide = (int) ((float) metrics.widthPixels * (float) (progress / 100.0));
        bar.getLayoutParams().width = wide;
        bar.requestLayout();
        invalidate();
    }

}
