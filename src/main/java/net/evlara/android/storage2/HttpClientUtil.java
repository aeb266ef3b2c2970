/*
 * Minimal HttpURLConnection client used by the event uploader. get and post both go through
 * doRequest, which opens a connection with 30-second connect and read timeouts, writes a POST body
 * if there is one and reads the whole response into a string. It returns null when the connection
 * cannot be made, no stream is available or an exception is thrown.
 */
package net.evlara.android.storage2;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClientUtil {
    public static String get(Context context, String requrl) {
        return doRequest(context, "GET", requrl, null);
    }

    public static String post(Context context, String requrl, byte[] content) {
        return doRequest(context, "POST", requrl, content);
    }

    private static String doRequest(Context context, String methodName, String requrl, byte[] reqContent) {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        ByteArrayOutputStream cieryo = null;
        Context context2 = context.getApplicationContext();
        try {
            conn = openGetConnection(context2, requrl);
            if (conn == null) {
                return null;
            }
            conn.setRequestMethod(methodName);
            // Only POST opens the output stream. A null or empty body still opens and closes it,
            // sending no bytes.
            if (!"GET".equals(methodName) && "POST".equals(methodName)) {
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                if (reqContent != null && reqContent.length > 0) {
                    os.write(reqContent);
                    os.flush();
                }
                if (os != null) {
                    os.close();
                }
            }
            // Non-2xx responses are read from the error stream, so a server error body comes back
            // as a string just like a success body, and callers decide by its content.
            if (conn.getResponseCode() >= 200 && conn.getResponseCode() < 300) {
                inputStream = conn.getInputStream();
            } else {
                inputStream = conn.getErrorStream();
            }
            if (inputStream == null) {
                return null;
            }
            cieryo = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            while (true) {
                int len = inputStream.read(temp);
                // read returns -1 at the end of the stream. With a 1024-byte buffer, a 2500-byte
                // body takes reads of 1024, 1024 and 452 bytes.
                if (len <= 0) {
                    break;
                }
                cieryo.write(temp, 0, len);
            }
            cieryo.flush();
            // The bytes are decoded with the platform default charset.
            String respondstr = new String(cieryo.toByteArray());
            return respondstr;
        } catch (Exception e) {
            return null;
        } finally {
            // Disconnect and close run on every exit, including the early null returns. Each is
            // guarded, so a failing close cannot replace the result.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable th) {
                }
            }
            if (cieryo != null) {
                try {
                    cieryo.close();
                } catch (Throwable th2) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th3) {
                }
            }
        }
    }

    public static HttpURLConnection openConnection(Context context, String urlString, String range, int connect_timeout, int read_timeout) throws IOException {
        HttpURLConnection httpRequest = (HttpURLConnection) new URL(urlString).openConnection();
        httpRequest.setConnectTimeout(connect_timeout);
        httpRequest.setReadTimeout(read_timeout);
        httpRequest.setDoInput(true);
        httpRequest.setUseCaches(false);
        return httpRequest;
    }

    /**
     * Used by doRequest for both GET and POST. It only sets the timeouts, and doRequest sets the
     * method afterwards.
     */
    public static HttpURLConnection openGetConnection(Context context, String urlString) throws IOException {
        return openConnection(context, urlString, null, 30000, 30000);
    }
}
