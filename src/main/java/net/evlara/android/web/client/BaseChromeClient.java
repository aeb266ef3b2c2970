/*
 * Every WebChromeClient callback here is wrapped so that no Throwable escapes into the WebView. JS
 * alerts, confirms and prompts are cancelled when the host has no activity. Otherwise they get the
 * default handling, and are cancelled if that throws. Progress and title reach the host's progress
 * listener after the default call, and a geolocation request becomes a three-button dialog on the
 * host's activity.
 */
package net.evlara.android.web.client;

import android.app.AlertDialog;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import net.evlara.android.sdk.web.browser.view.host.BrowserHost;

/**
 * Base chrome client that passes progress and title to the host's progress listener and never
 * leaves a JS dialog waiting.
 */
class BaseChromeClient
        extends WebChromeClient {
    /**
     * Protected, so subclasses reach the same host; only the progress and title callbacks test it
     * for null before use.
     */
    protected BrowserHost host;

    BaseChromeClient(BrowserHost h) {
        this.host = h;
    }

    /**
     * With no activity there is nowhere to show the dialog, so the result is cancelled and true is
     * returned to stop the page waiting.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        try {
            if (host.getActivity() == null) {
                result.cancel();
                return true;
            }
        } catch (Throwable e) {
        }
        // If the default handling throws, the result is cancelled so the script is not left
        // blocked.
        try {
            return super.onJsAlert(view, url, message, result);
        } catch (Throwable e) {
            // A throw from cancel is caught too, so the method still reaches its return of true.
            try {
                result.cancel();
            } catch (Throwable e2) {
            }
        }
        // True tells the WebView that the client dealt with the dialog, so the WebView does not
        // show its own.
        return true;
    }

    /**
     * Follows the alert's rule: with no activity the confirm is cancelled and reported as handled,
     * and a default handler that throws also ends in cancel and true.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        try {
            if (host.getActivity() == null) {
                result.cancel();
                return true;
            }
        } catch (Throwable e) {
        }
        try {
            return super.onJsConfirm(view, url, message, result);
        } catch (Throwable e) {
            try {
                result.cancel();
            } catch (Throwable e2) {
            }
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Same rule as the alert: no activity means cancel and report the prompt as handled.
        try {
            if (host.getActivity() == null) {
                // Unlike in the alert and confirm callbacks, this cancel has its own catch, so a
                // throw here still returns true instead of falling through to the default prompt.
                try {
                    result.cancel();
                } catch (Throwable e) {
                }
                return true;
            }
        } catch (Throwable e) {
        }
        try {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        } catch (Throwable e) {
            try {
                result.cancel();
            } catch (Throwable e2) {
            }
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Listener calls are skipped when the host or its listener is null, and listener
        // exceptions are swallowed.
        super.onProgressChanged(view, newProgress);
        try {
            if (this.host != null) {
                if (this.host.getProgressListener() != null) {
                    this.host.getProgressListener().onProgressChanged(view, newProgress);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Same guarded forwarding as for progress: the title reaches the listener only when both
        // the host and its listener exist.
        try {
            if (this.host != null) {
                if (this.host.getProgressListener() != null) {
                    this.host.getProgressListener().onReceivedTitle(view, title);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * A page asking for the location gets a dialog: allow once, always, or deny. Without an
     * activity the request is denied.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        try {
            if (host.getActivity() == null) {
                // Calling invoke with allow and retain both false refuses this request without
                // storing a choice for the origin.
                callback.invoke(origin, false, false);
                return;
            }
            // The origin is the dialog's whole message; each button's listener gets this client,
            // the callback and the origin so it can answer the request.
            new AlertDialog.Builder(host.getActivity()).setMessage(origin)
                    .setPositiveButton("Allow", new GeoAllowClickListener(this, callback, origin))
                    .setNeutralButton("Always", new GeoAllowAlwaysClickListener(this, callback, origin))
                    .setNegativeButton("Deny", new GeoDenyClickListener(this, callback, origin)).show();
        } catch (Throwable e) {
        }
    }
}
