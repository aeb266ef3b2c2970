/*
 * Downloads one URL into a local file with HTTP GET, resuming from a byte offset when one is
 * given, and reports percent progress through an optional Handler. A constructor fixes the URL,
 * target file and starting offset. download then asks for the remaining bytes with a range header,
 * writes them at that offset through a RandomAccessFile, and compares the final count with the
 * expected total. downloadedBytes and totalBytes are shared by download and getProgress, so
 * progress has meaning only during or after a download call.
 */
package net.evlara.android.download;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import net.evlara.android.storage2.HttpClientUtil;

public class FileDownloader {

    private String url;
    private File targetFile;
    /**
     * Byte offset the next write goes to. It grows with each chunk and is reset to 0 when the
     * server answers a range request with a full 200 body.
     */
    private long downloadedBytes = 0;
    /**
     * Set to downloadedBytes plus the response content length. For example, resuming at 1000 with
     * 4000 bytes sent gives 5000.
     */
    private long totalBytes = 0;
    private Context context;
    private boolean running = true;

    public FileDownloader(Context context, String url, File targetFile) {
        this(context, url, targetFile, 0);
    }

    public FileDownloader(Context context, String url, File targetFile, long downloadedBytes) {
        // Holds the application context, so the downloader does not keep a shorter-lived context
        // alive.
        this.context = context.getApplicationContext();
        this.url = url;
        // A negative starting offset is ignored, and the download starts from 0.
        if ( downloadedBytes >= 0 )
            this.downloadedBytes = downloadedBytes;
        this.targetFile = targetFile;
    }

    public int getProgress() {
        // Integer percent: 2500 of 5000 bytes gives 50. It stays 0 until a response has set
        // totalBytes.
        return (totalBytes > 0) ? (int)(downloadedBytes * 100 / totalBytes) : 0;
    }

    /**
     * Returns 0 when the download is complete, -1 on a non-2xx response,
     * -2 without url or target file, -3 when the received size does not match
     * and -4 on any other failure.
     */
    public int download(Handler handler) {
        HttpURLConnection connection = null;
        RandomAccessFile output = null;
        // Starts as -4, so every exception ends in -4. That includes the null-connection and
        // null-stream cases thrown below and swallowed by the catch.
        int ret = -4;

        try {
            if ( url == null )
                return -2;
            else if ( targetFile == null )
                return -2;

            running = true;
            connection = HttpClientUtil.openGetConnection(context, url);

            if ( connection != null ) {
                connection.setRequestMethod("GET");
                long fr = downloadedBytes;
                if ( fr > 0 )
                    connection.setRequestProperty("RANGE", String.format("bytes=%d-", fr));

                int res = connection.getResponseCode();
                // Only 2xx codes are read. Any other code returns -1 without opening or changing
                // the file.
                if ( res >= HttpURLConnection.HTTP_OK && res < HttpURLConnection.HTTP_MULT_CHOICE ) {
                    InputStream is = connection.getInputStream();
                    if ( is != null ) {
                        long cl = connection.getContentLength();
                        // A plain 200 reply to a range request carries the full body, so the local
                        // file is discarded and the download restarts at 0.
                        if ( res == HttpURLConnection.HTTP_OK && fr > 0 ) {
                            targetFile.delete();
                            fr = 0;
                            downloadedBytes = 0;
                        } else if ( fr == 0 ) {
                            // A stale file larger than the new content is discarded
                            try {
                                if ( targetFile.exists() && targetFile.isFile() && targetFile.length() > cl )
                                    targetFile.delete();
                            } catch (Throwable e) {

                            }
                        }

                        // Mode "rw" creates the file when needed and does not truncate it. Bytes
                        // before fr are kept, and a fresh download at 0 writes over an older file
                        // that is not longer than the new content.
                        output = new RandomAccessFile(targetFile, "rw");
                        output.seek(fr);
                        // When the length is unknown, getContentLength returns -1, so totalBytes
                        // can never match the final count and the call returns -3.
                        totalBytes = downloadedBytes + cl;

                        int delta = 0;
                        byte[] data = new byte[2048];
                        while (running && (res = is.read(data)) > 0) {
                            // The first message goes out on the 52nd read and then on every 51st.
                            // It is sent before that chunk is written, so it carries the progress
                            // of earlier chunks.
                            if ( handler != null && delta++ > 50 ) {
                                delta = 1;
                                handler.sendEmptyMessage(getProgress());
                            }

                            output.write(data, 0, res);
                            downloadedBytes += res;
                        }

                        // A loop ended by running turning false, or a body shorter than announced,
                        // leaves the count below the total and gives -3.
                        boolean done = totalBytes == downloadedBytes;
                        running = false;

                        if ( done ) {
                            if ( handler != null )
                                handler.sendEmptyMessage(getProgress());
                            ret = 0;
                        } else
                            ret = -3;

                    } else
                        throw new NullPointerException("InputStream is null");
                } else
                    ret = -1;
            } else
                throw new NullPointerException("connection is null");


        } catch (Throwable e) {

        } finally {
            // Runs on every path, including the early -2 returns, where the stream and connection
            // are still null.
            running = false;
            if ( output != null ) {
                try {
                    output.close();
                } catch (Throwable e) {

                }
            }
            System.currentTimeMillis();
            if ( connection != null ) {
                try {
                    connection.disconnect();
                } catch (Throwable e) {

                }
            }
        }

        return ret;
    }
}
