/*
 * Sends HTTP requests to a backend and keeps the last status code, status message and body for the
 * getters to read after the call returns. Both uploadFile and sendRequest rewrite the fixed host
 * prefix to BASE, read the app version name, open a connection, and add device id, locale and
 * app-name entries to the caller's map before copying every entry onto the request. sendRequest
 * writes a UTF-8 string body for PUT and POST, while uploadFile streams a file found from a
 * content Uri as a single multipart part on POST. Results live in instance fields, so each call
 * overwrites the previous call's results.
 */
package com.nordato.api;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.nordato.device.DeviceInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpRequest {

    /** Base URL of the backend; the system property nordato.backend points it elsewhere. */
    static String BASE = System.getProperty("nordato.backend", "https://www.backend.example");
    /**
     * Replaced by each request call and disconnected in that call's finally block.
     */
    HttpURLConnection connection;
    URL url;

    private Context context;
    /**
     * Not reset at the start of a call, so if a call fails before the status is read, this still
     * holds the previous call's value.
     */
    private int responseCode = 0;
    private String responseMessage = "";
    private String responseBody = "";

    /**
     * Read from the package manager on every call; if that lookup fails, the app-name header is
     * built from the previous value, or from "null" on the first call.
     */
    String appVersion;

    public HttpRequest(Context context) {
        this.context = context;
    }

    /**
     * Queries the content resolver and returns the DATA column of the first row; a null cursor
     * falls back to the Uri's own path. uploadFile calls this three times, and each call runs a
     * new query.
     */
    private String resolveFilePath(Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri,
                null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * headerParams is written into, so it must be a mutable, non-null map; the three added entries
     * replace any caller values with the same keys.
     */
    public void uploadFile(HttpMethod httpMethod, String webService, Map<String, String> headerParams, Uri fileUri) {
        webService = webService.replace("https://www.backend.example", BASE);
        DataOutputStream outputStream;

        // Multipart framing: each part opens with "--" plus the boundary and CRLF, and the body
        // closes with "--" plus the boundary plus "--".
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        int bytesRead, bytesAvailable, bufferSize;

        // Caps each file chunk at 1,048,576 bytes.
        int maxBufferSize = 1024 * 1024;

        try {
            appVersion = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (Exception ex) { ex.printStackTrace();}

        // Failures here are printed, not rethrown, so the steps below run on whatever the
        // connection field then holds.
        try
        {
            this.url = new URL(webService);
            this.connection = (HttpURLConnection) this.url.openConnection();
        }
        catch (Exception ex)
        { ex.printStackTrace();}

        this.connection.setUseCaches(false);

        headerParams.put("UniqueId" , DeviceInfo.buildUniqueHeader(this.context));
        headerParams.put("locale" , DeviceInfo.getLanguage(this.context));
        headerParams.put("app-name" , "com.app.uento@" + appVersion);

        // These defaults are set before the header loop, so a caller's Content-Type or Accept
        // entry replaces them; a POST upload replaces Content-Type again with the multipart type.
        this.connection.setRequestProperty("Content-Type", "application/json");
        this.connection.setRequestProperty("Accept", "application/json");

        if(headerParams != null && !headerParams.isEmpty())
        {
            for(String strKey : headerParams.keySet())
            {
                this.connection.setRequestProperty(strKey, headerParams.get(strKey));
            }
        }

        try
        {
            // A null method throws inside this try and is only logged.
            switch (httpMethod)
            {
                case GET:
                    this.connection.setUseCaches(false);
                    this.connection.setRequestMethod("GET");
                    this.connection.connect();
                    break;

                // Sets no method and writes no body; getResponseCode below then connects with
                // HttpURLConnection's default GET.
                case PUT:
                    break;

                case POST:

                    this.connection.setDoInput(true);
                    this.connection.setDoOutput(true);
                    this.connection.setRequestMethod("POST");

                    // Send the file as a multipart/form-data body
                    FileInputStream fileInputStream = new FileInputStream(resolveFilePath(fileUri));
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("ENCTYPE", "multipart/form-data");
                    connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                    // The resolved device path is also sent as this header and as the part's
                    // filename.
                    connection.setRequestProperty("uploaded_file", resolveFilePath(fileUri));
                    outputStream = new DataOutputStream(connection.getOutputStream());
                    outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                    outputStream.writeBytes("Content-Disposition: form-data; name=\"image\";filename=\"" + resolveFilePath(fileUri) + "\"" + lineEnd);
                    outputStream.writeBytes(lineEnd);
                    // Chunk sizes follow available(); a 3,000,000-byte file is read as 1,048,576,
                    // 1,048,576 and 902,848 bytes, then a zero-length read returns 0 and ends the
                    // loop.
                    bytesAvailable = fileInputStream.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    byte[] buffer = new byte[bufferSize];
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                    while (bytesRead > 0) {
                        outputStream.write(buffer, 0, bufferSize);
                        bytesAvailable = fileInputStream.available();
                        bufferSize = Math.min(bytesAvailable, maxBufferSize);
                        bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                    }
                    // Closing delimiter after the file bytes ends the multipart body.
                    outputStream.writeBytes(lineEnd);
                    outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                    connection.connect();

                    break;

                default:
                    break;

            }

            // Sends the request if it has not been sent yet and blocks until the status line
            // arrives.
            this.responseCode = this.connection.getResponseCode();
            Log.d("WebCallPARAMETER2", this.responseCode + " -" + webService);

            this.responseMessage = connection.getResponseMessage();

            // Only status 200 is read from the input stream; every other code, including other 2xx
            // codes, is read from the error stream.
            if(this.responseCode == HttpURLConnection.HTTP_OK) {

                InputStream in = new BufferedInputStream(connection.getInputStream());
                this.responseBody = readStream(in);

                Log.d("TESTINGCHK....", responseBody);
                in.close();
            }
            else
            {
                InputStream in = new BufferedInputStream(connection.getErrorStream());
                this.responseBody = readStream(in);
                Log.d("TESTINGCHK12....", responseBody);
                in.close();
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.v("Error Calling consuming", ""+this.responseCode );
            Log.v("Error Calling consuming", ""+this.responseMessage );
        }
        finally
        {
            // Runs after success or failure.
            if (this.connection != null) this.connection.disconnect();
        }
    }

    /**
     * Same setup and response handling as uploadFile, but the body is a caller-supplied string
     * written as UTF-8 for PUT and POST only.
     */
    public void sendRequest(HttpMethod httpMethod, String webService, Map<String, String> headerParams, String requestBody){
        webService = webService.replace("https://www.backend.example", BASE);

        try {
            appVersion = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (Exception ex) { ex.printStackTrace();}

        try
        {
            this.url = new URL(webService);
            this.connection = (HttpURLConnection) this.url.openConnection();
        }
        catch (Exception ex)
        { ex.printStackTrace();}

        this.connection.setUseCaches(false);

        headerParams.put("UniqueId" , DeviceInfo.buildUniqueHeader(this.context));
        headerParams.put("locale" , DeviceInfo.getLanguage(this.context));
        headerParams.put("app-name" , "com.app.uento@" + appVersion);

        this.connection.setRequestProperty("Content-Type", "application/json");
        this.connection.setRequestProperty("Accept", "application/json");

        if(headerParams != null && !headerParams.isEmpty())
        {
            for(String strKey : headerParams.keySet())
            {
                this.connection.setRequestProperty(strKey, headerParams.get(strKey));
            }
        }

        try
        {
            switch (httpMethod)
            {
                case GET:
                    this.connection.setUseCaches(false);
                    this.connection.setRequestMethod("GET");
                    this.connection.connect();
                    break;
                case PUT:
                    this.connection.setDoInput(true);
                    this.connection.setDoOutput(true);
                    // This inner try only logs failures, so the response code is still read below
                    // even if writing the PUT body fails.
                    try
                    {
                        this.connection.setRequestMethod("PUT");
                        // With a null body the PUT is sent with no content.
                        if(requestBody != null)
                        {
                            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(this.connection.getOutputStream(), "UTF-8"));
                            writer.write(requestBody);
                            writer.flush();
                            writer.close();
                        }
                        this.connection.connect();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    break;
                case POST:

                    this.connection.setDoInput(true);
                    this.connection.setDoOutput(true);
                    this.connection.setRequestMethod("POST");
                    // headerParams has already been written into above, so this test depends only
                    // on requestBody; with a null body nothing is written and getResponseCode
                    // makes the connection.
                    if(requestBody != null && headerParams != null)
                    {
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(this.connection.getOutputStream(), "UTF-8"));
                        writer.write(requestBody);
                        Log.d("PARAMS", requestBody);
                        writer.flush();
                        writer.close();
                        this.connection.connect();

                    }

                    break;

                default:
                    break;

            }
            this.responseCode = connection.getResponseCode();
            Log.d("WebCallPARAMETER", this.responseCode + " - " +webService);

            this.responseMessage = connection.getResponseMessage();

            if(this.responseCode == HttpURLConnection.HTTP_OK) {

                InputStream in = new BufferedInputStream(connection.getInputStream());
                this.responseBody = readStream(in);
                in.close();
            }
            else
            {
                InputStream in = new BufferedInputStream(connection.getErrorStream());
                this.responseBody = readStream(in);
                in.close();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.v("Error Calling consuming", ""+responseCode );
            Log.v("Error Calling consuming", ""+responseMessage );
        }
        finally
        {
            if (this.connection !=null)
                this.connection.disconnect();
        }
    }

    /**
     * Reads line by line and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n" and an
     * empty stream gives ""; on an IOException the text read so far is returned.
     */
    private static String readStream(InputStream in) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public String getResponseMessage() {
        return this.responseMessage;
    }

    public String getResponseBody() {
        return this.responseBody;
    }

    /**
     * Both request methods switch on these three values.
     */
    public enum HttpMethod
    {
        GET , POST , PUT
    }
}
