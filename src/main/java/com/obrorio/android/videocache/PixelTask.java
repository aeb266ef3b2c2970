/*
 * Fires a tracking pixel: it opens an HTTP connection to the URL and reads the response code,
 * which sends the request, then logs the outcome through the owner's logger.
 */
package com.obrorio.android.videocache;

import java.net.HttpURLConnection;
import java.net.URL;

final class PixelTask implements Runnable {
    private VideoManager owner;
    private String url;

    PixelTask(VideoManager owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) (new URL(this.url)).openConnection();
            int responseCode = connection.getResponseCode();
            // Only 2xx and 3xx codes are logged as success, and other codes are ignored. Any
            // exception, including a malformed URL, is logged as a failure.
            if (200 <= responseCode && responseCode < 400) {
                this.owner.logger.debug("Successfully fired pixel to " + this.url);
            }
        } catch (Exception e) {
            this.owner.logger.debug("Pixel firing failed (url: " + this.url + ")");
            this.owner.logger.logError(e);
        }
    }
}
