/*
 * Callers set a timeout and headers, then call get, and read getStatusCode for that request
 * afterwards. Downloader calls abort from another thread while get is in progress.
 */
package com.obrorio.android.download;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches one URL; HttpFetcher does the request, PartialFetcher adds resumable files.
 */
public interface Fetcher {
    void abort();

    void setTimeout(long millis);

    void removeHeader(String name);

    void addHeader(String name, String value);

    int getStatusCode();

    InputStream get(String url) throws FetchException, IOException;
}
