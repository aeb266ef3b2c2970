/*
 * Click handler that grants the stored origin location access for this request only, then closes
 * the dialog, swallowing any exception.
 */
package net.evlara.android.web.client;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeoAllowClickListener
        implements DialogInterface.OnClickListener {
    final GeolocationPermissions.Callback callback;
    final String origin;
    final BaseChromeClient owner;

    GeoAllowClickListener(BaseChromeClient owner, GeolocationPermissions.Callback callback,
                          String origin) {
        this.owner = owner;
        this.callback = callback;
        this.origin = origin;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            // Retain is false, so WebView does not store the grant and a later request from this
            // origin prompts again.
            this.callback.invoke(this.origin, true, false);
            System.currentTimeMillis();
            dialog.cancel();
        } catch (Throwable ignored) {
        }
    }
}
