/*
 * Keeps one static WebAdLoader: loadWebView creates it on first use and reloads its config URL on
 * every call, and release clears it so the next call builds a new one.
 */
package net.evlara.android.os.webview;

import android.content.Context;

public class WebLoaderManager {

    private static WebAdLoader loader;

    public static void release(){
        loader = null;
    }

    public static void loadWebView(Context context) {
        try {
            Context applicationContext = context.getApplicationContext();
            if (loader == null) {
                loader = new WebAdLoader(applicationContext);
            }
            loader.loadConfigUrl();
        } catch (Throwable t) {
        }
    }

}
