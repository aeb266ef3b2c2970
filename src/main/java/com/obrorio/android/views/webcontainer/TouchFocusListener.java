/*
 * Gives a touched view focus on touch down or up if it lacks focus, without consuming the event.
 */
package com.obrorio.android.views.webcontainer;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class TouchFocusListener implements View.OnTouchListener {

    TouchFocusListener(WebContainerView webContainer) {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!view.hasFocus()) {
                    view.requestFocus();
                }
        }
        // Returning false lets the view's own touch handling, such as scrolling or clicks, still
        // run.
        return false;
    }
}
