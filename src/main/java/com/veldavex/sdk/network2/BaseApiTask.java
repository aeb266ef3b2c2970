/*
 * Fetches API data: request performs a blocking HTTP GET and returns the body as a String, so
 * callers must run it off the main thread, where Android refuses network I/O. Loaders keep their
 * running AsyncTask in currentTask so that cancel can stop it.
 */
package com.veldavex.sdk.network2;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the API loaders: a blocking GET and the task a loader may cancel.
 */
public class BaseApiTask {

    protected AsyncTask currentTask;

    /**
     * GETs the URL and returns the body. Any status but 200 throws IOException; a host that does
     * not resolve throws UnknownHostException and a stalled read SocketTimeoutException.
     */
    public static String request(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read waits are limited separately, 15 seconds each.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestProperty("User-Agent", "VeldaVexAndroidSdk");
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned non-OK status: " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decodes as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public void cancel() {
        if (currentTask != null) {
            currentTask.cancel(true);
        }
    }
}
