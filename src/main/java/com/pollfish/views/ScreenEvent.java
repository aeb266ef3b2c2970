/*
 * A plain View drawn in light grey, whose only behavior is its click handler. The handler reads
 * the parent at click time, not at construction, so the view works in whatever container it is
 * added to after being built. The closed listener is captured by that handler, so it stays tied to
 * this view for as long as the view exists.
 */
package com.pollfish.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.pollfish.interfaces.JsCallbacks;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.model.SurveyParams;

/**
 * Stand-in for the survey panel: its pages come from the survey service, which is not rebuilt,
 * so the panel is a plain light-grey view. A tap dismisses it: it leaves its container and tells
 * the closed listener.
 */
public class ScreenEvent extends View {

    public ScreenEvent(Context context, Activity activity, SurveyParams settings, boolean isPrimary,
                       JsCallbacks.SurveyEventListener surveyCallback, JsCallbacks.WebViewBridge statusCallback,
                       PollfishSurveyCompletedListener surveyCompletedListener, PollfishOpenedListener openedListener,
                       PollfishClosedListener closedListener, PollfishUserNotEligibleListener userNotEligibleListener,
                       String sessionKey, int surveyIndex, String surveyId, int dimension, boolean inUserLayout) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Removal comes before notifying, so the listener sees the panel already detached.
                // The instanceof check skips removal when there is no parent, yet the listener is
                // still called.
                if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(ScreenEvent.this);
                if (closedListener != null) closedListener.onPollfishClosed();
            }
        });
    }
}
