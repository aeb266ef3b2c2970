/*
 * Builds and sends a multipart/form-data HTTP request, writing each part straight into the
 * connection's output stream as it is added. The constructor opens the connection and its body
 * stream, the add methods append to that stream, and execute writes the closing boundary, sends
 * the request and returns the reply line by line. Calls must follow that order, and execute works
 * only once because it closes the writer.
 */
package com.veldavex.sdk.network;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MultipartRequest {
    /**
     * The time-based value goes into the Content-Type header and into every part delimiter, which
     * is how the server splits the body into parts.
     */
    private final String boundary;
    private HttpURLConnection connection;
    private PrintWriter writer;
    private OutputStream outputStream;
    private String charset;

    public MultipartRequest(String requestUrl, String charset) throws IOException {
        this.charset = charset;
        // creates a unique boundary based on time stamp
        boundary = "===" + System.currentTimeMillis() + "===";

        URL url = new URL(requestUrl);
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // Request properties are set before getOutputStream because opening the body stream
        // connects, and after that HttpURLConnection refuses property changes.
        connection.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);
        connection.setRequestProperty("User-Agent", "VeldaVexAndroidSdk");

        outputStream = connection.getOutputStream();
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
                true);
    }

    public List<String> execute() throws IOException {
        List<String> response = new ArrayList<String>();

        // Ends the last part's line, then writes the boundary with trailing dashes to close the
        // body; closing the writer also closes the body stream, so the response can then be read.
        writer.append("\r\n").flush();
        writer.append("--" + boundary + "--").append("\r\n");
        writer.close();

        // Any status other than 200 becomes an IOException, so a caller gets a list of lines only
        // for a successful reply.
        int status = connection.getResponseCode();
        if (status == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
            reader.close();
            connection.disconnect();
        } else {
            throw new IOException("Server returned non-OK status: " + status);
        }

        return response;
    }

    public void addFormField(String name, String value) {
        writer.append("--" + boundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"")
                .append("\r\n");
        writer.append("Content-Type: text/plain; charset=" + charset).append(
                "\r\n");
        writer.append("\r\n");
        writer.append(value).append("\r\n");
        writer.flush();
    }

    public void addFilePart(String fieldName, String fileName, Bitmap bitmap)
            throws IOException {
        // The .jpeg suffix matches the JPEG bytes written below and lets guessContentTypeFromName
        // choose the part's content type.
        fileName = fileName + ".jpeg";
        writer.append("--" + boundary).append("\r\n");
        writer.append(
                "Content-Disposition: form-data; name=\"" + fieldName
                        + "\"; filename=\"" + fileName + "\"")
                .append("\r\n");
        writer.append(
                "Content-Type: "
                        + URLConnection.guessContentTypeFromName(fileName))
                .append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        // The writer is flushed before the bitmap goes to the raw stream; otherwise headers still
        // buffered in the writer would land after the image bytes.
        writer.flush();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        outputStream.flush();
        writer.append("\r\n");
        writer.flush();
    }

    public void addHeader(String name, String value) {
        writer.append(name + ": " + value).append("\r\n");
        writer.flush();
    }
}
