/*
 * Click handler that grants the stored origin location access and asks WebView to retain the
 * grant, then closes the dialog, swallowing any exception from either step.
 */
package net.evlara.android.web.client;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeoAllowAlwaysClickListener
        implements DialogInterface.OnClickListener {
    final GeolocationPermissions.Callback callback;
    final String origin;
    final BaseChromeClient owner;

    GeoAllowAlwaysClickListener(BaseChromeClient owner, GeolocationPermissions.Callback callback,
                                String origin) {
        this.owner = owner;
        this.callback = callback;
        this.origin = origin;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            // The arguments are origin, allow and retain, so both flags are true here.
            this.callback.invoke(this.origin, true, true);
            System.currentTimeMillis();
            dialog.cancel();
        } catch (Throwable ignored) {
        }
    }
}
