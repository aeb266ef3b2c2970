/*
 * Passes key release events from a dialog to the popup activity's container, so the container
 * decides whether the key is consumed.
 */
package com.obrorio.android.views.webcontainer;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PopupKeyListener implements DialogInterface.OnKeyListener {

    private WebContainerPopupActivity activity;

    PopupKeyListener(WebContainerPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return this.activity.container.onKeyUp(keyCode, event);
        } else {
            // Key presses are left unhandled, so the dialog's default processing still sees them.
            return false;
        }
    }
}
