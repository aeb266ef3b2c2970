/*
 * Performs one blocking HTTP exchange described by a RequestConfig and stores the outcome in the
 * inherited response object. execute opens a connection through HttpClientUtil, lets the subclass
 * adjust it through configureConnection, then adds headers, sets the method and, for POST, writes
 * form parameters or a raw body. It then copies the status, headers and length, reads the body
 * (unzipping it when the content encoding mentions gzip) and decodes it with the config charset.
 * cancel shares the running flag and the connection with execute, so a cancelled call returns
 * without setting a body. Exceptions become handleError codes chosen by exception type.
 */
package net.evlara.android.http.task;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import net.evlara.android.core.base.network.http.task.BaseHttpTask;
import net.evlara.android.storage2.HttpClientUtil;
import net.evlara.android.core.base.network.http.task.RequestConfig;
import net.evlara.android.util.StringUtils;

/**
 * Http请求任务
 */
public abstract class HttpRequestTask extends BaseHttpTask {
    /**
     * Set by execute and disconnected both in execute's finally block and by cancel.
     */
    protected HttpURLConnection connection;

    /**
     * Set true when execute starts and false by cancel; execute checks it after sending and after
     * each chunk it reads.
     */
    protected boolean running;

    public HttpRequestTask(Context context, RequestConfig config) {
        super(context, config);
    }

    /**
     * Called after the connection opens and before configured headers and the method are applied.
     */
    protected abstract void configureConnection(HttpURLConnection connection);

    @Override
    public void execute() {
        ByteArrayOutputStream os = null;
        InputStream is = null;
        running = true;
        response.setRunning(running);
        try {
            connection = HttpClientUtil.openGetConnection(context, config.getUrl());

            // A null connection falls through to the generic catch and is reported with -99.
            if (connection == null)
                throw new NullPointerException();
            configureConnection(connection);


            // Every value of a header is added rather than replacing the last, so a name with two
            // values is sent twice; a failure here is swallowed and the request goes on with the
            // headers added so far.
            try {
                Map<String, List<String>> headers = config.headers();
                if (headers != null && !headers.isEmpty()) {
                    for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                        for (String value : entry.getValue()) {
                            connection.addRequestProperty(entry.getKey(), value);
                        }
                    }
                }
            } catch (Throwable ignore) {
            }

            connection.setRequestMethod(config.getMethod());

            // Only POST writes a request body; PUT or other non-GET methods send none.
            if (!"GET".equals(config.getMethod()) && "POST".equals(config.getMethod())) {
                connection.setDoOutput(true);
                OutputStream wr = connection.getOutputStream();
                // Form params win over the raw body when both are set; keys and values are
                // URL-encoded as UTF-8, while the joined string becomes bytes in the config
                // charset, and a null key or value is sent as "null".
                if (config.getParams() != null && !config.getParams().isEmpty()) {
                    final StringBuilder sb = new StringBuilder();
                    for (Map.Entry<String, String> entry : config.getParams().entrySet()) {
                        String k = entry.getKey();
                        String v = entry.getValue();
                        sb.append(URLEncoder.encode(String.valueOf(k), "UTF-8")).append("=")
                                .append(URLEncoder.encode(String.valueOf(v), "UTF-8")).append("&");
                    }

                    // The substring drops the trailing "&". For example, {a=1, b=2} builds
                    // "a=1&b=2&" and sends "a=1&b=2".
                    String data = sb.toString().substring(0, sb.length() - 1);
                    wr.write(data.getBytes(config.getCharset()));
                    wr.flush();
                } else if (config.getBody() != null && config.getBody().length > 0) {
                    wr.write(config.getBody());
                    wr.flush();
                }
                if (wr != null)
                    wr.close();
            }
            // If cancel ran while the request was being sent, return before reading; finally still
            // disconnects.
            if (!running)
                return;

            // Codes 200 to 299 read the normal stream; any other code reads the error stream,
            // which may be null and then triggers the NullPointerException below.
            if (connection.getResponseCode() >= HttpURLConnection.HTTP_OK && connection.getResponseCode() < HttpURLConnection.HTTP_MULT_CHOICE) {
                is = connection.getInputStream();
            } else {
                is = connection.getErrorStream();
            }

            // Each field is copied in its own try so one failure doesn't skip the rest.
            try {
                response.setResponseCode(connection.getResponseCode());
            } catch (Throwable ignore) {}

            try {
                response.setResponseMessage(connection.getResponseMessage());
            } catch (Throwable ignore) {}

            try {
                response.setHeaders(connection.getHeaderFields());
            } catch (Throwable ignore) {}

            try {
                response.setContentLength(connection.getContentLength());
            } catch (Throwable ignore) {}


            try {
                String contentEncoding = connection.getContentEncoding();
                // Locale.US keeps lowercasing independent of the device locale.
                if (!StringUtils.isEmpty(contentEncoding) && contentEncoding.toLowerCase(Locale.US).contains("gzip")) {
                    if (is != null) {
                        is = new GZIPInputStream(is);
                    }
                }
            } catch (Throwable ignore) {
            }

            if (is != null) {
                os = new ByteArrayOutputStream();
            } else {
                throw new NullPointerException("InputStream is null");
            }
            // The body is read in 1024-byte chunks and held in memory in full before decoding.
            byte[] data = new byte[1024];
            int count;

            while ((count = is.read(data)) > 0) {
                // cancelled while reading: stop without publishing a result
                if (!running) {
                    return;
                }
                os.write(data, 0, count);
            }
            os.flush();
            byte[] responseData = os.toByteArray();
            os.close();
            os = null;
            // This is the length after unzipping, so it can differ from the content length stored
            // above.
            response.setDataLength(responseData.length);
            String responseV = new String(responseData, config.getCharset());
            response.setBody(responseV);

        } catch (SocketTimeoutException e) {
            // Each network failure type gets its own code; anything else, including the
            // NullPointerExceptions thrown above, gets -99.
            handleError(-102, e);
        } catch (UnknownHostException e) {
            handleError(-103, e);
        } catch (SocketException e) {
            handleError(-105, e);
        } catch (Exception e) {
            handleError(-99, e);
        } finally {
            // Runs on every exit, including the early returns after a cancel.
            try {
                if (connection != null)
                    connection.disconnect();
            } catch (Throwable ignore) {

            }

            if (os != null) {
                try {
                    os.close();
                } catch (Throwable ignore) {
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    @Override
    public void cancel() {
        // execute sees the cleared flag only between steps; the disconnect also closes the
        // connection execute is using.
        running = false;
        response.setRunning(running);
        try {
            connection.disconnect();
        } catch (Throwable e) {
        }
    }
}
