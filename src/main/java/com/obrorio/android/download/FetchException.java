/*
 * Checked exception a Fetcher throws, built from either a message or a cause.
 */
package com.obrorio.android.download;

/**
 * A fetch that was aborted.
 */
public class FetchException extends Exception {
    public FetchException(String message) {
        super(message);
    }

    public FetchException(Throwable cause) {
        super(cause);
    }
}
