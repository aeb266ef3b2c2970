/*
 * Runs one delayed download with retries. start gives a StartTask on a new WorkerThread the name,
 * url, delay and a try count of zero. runStart is the try loop, taking those same values: it
 * sleeps, fetches, checks the status, then either hands the stream to the listener or computes the
 * next delay. cancel, shutdown and runStart share the Downloader's monitor, so cancelled is
 * checked before each fetch and again before the result is handed over.
 */
package com.obrorio.android.download;

import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.support.CommonUtils;
import com.obrorio.android.support.WorkerThread;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads one URL on its own thread after a delay and hands the body to the listener, which
 * then owns the stream. A failed try is repeated as the RetryPolicy says: the first retry after
 * retry_initial_delay seconds, each next one retry_coefficient times later up to
 * retry_max_delay, at most retry_max_count times (-1: no limit); then the listener gets null.
 */
public final class Downloader {
    public interface DownloadListener {
        boolean onDownloadResult(String name, InputStream data);
    }

    ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);
    private final RetryPolicy policy;
    private File partialsDir;
    private DownloadListener listener;
    private Fetcher fetcher;
    private Thread thread;
    private volatile boolean cancelled;

    public Downloader(RetryPolicy policy) {
        // A null policy becomes RetryPolicy(null), so runStart never dereferences a null policy.
        this.policy = policy == null ? new RetryPolicy(null) : policy;
    }

    public final void setPartialsDir(File partialsDir) {
        this.partialsDir = partialsDir;
    }

    public final void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * download and fetch both go straight to start and behave the same.
     */
    public final void download(String name, String url, double delaySecs) {
        start(name, url, delaySecs);
    }

    public final void fetch(String name, String url, double delaySecs) {
        start(name, url, delaySecs);
    }

    /**
     * Each call replaces thread, so shutdown interrupts only the newest one. cancelled is never
     * cleared, so a start after cancel returns at its first check without fetching.
     */
    public final void start(String name, String url, double delaySecs) {
        synchronized (this) {
            thread = new WorkerThread(new StartTask(this, name, url, delaySecs, 0));
            thread.start();
        }
    }

    /** Stops the download; the listener is not called any more. */
    public final void cancel() {
        synchronized (this) {
            cancelled = true;
            if (fetcher != null) {
                fetcher.abort();
            }
        }
    }

    /** Cancels and wakes the download thread from its wait. */
    public final void shutdown() {
        synchronized (this) {
            cancel();
            if (thread != null) {
                thread.interrupt();
            }
        }
    }

    static void runStart(Downloader d, String name, String url, double delaySecs, int count) {
        double initialDelay = d.policy.store.getDouble("retry_initial_delay", 10.0);
        double coefficient = d.policy.store.getDouble("retry_coefficient", 2.0);
        int maxCount = d.policy.store.getInteger("retry_max_count", -1);
        int timeout = d.policy.store.getInteger("timeout", 0);
        // The first wait uses the caller's delay. Math.max treats a negative delay as zero; for
        // example, 1.5 becomes 1500 ms.
        double delay = delaySecs;
        while (true) {
            try {
                Thread.sleep((long) (Math.max(delay, 0) * 1000));
            } catch (InterruptedException e) {
                // An interrupt, such as the one shutdown sends, ends the loop without calling the
                // listener.
                return;
            }
            InputStream data = null;
            synchronized (d) {
                if (d.cancelled) {
                    return;
                }
                Fetcher http = new HttpFetcher();
                // The fetcher is built under the lock, so cancel always aborts the one that is
                // currently in use.
                d.fetcher = d.partialsDir == null ? http : new PartialFetcher(http, d.partialsDir);
                // timeout is read in seconds and converted here to milliseconds.
                d.fetcher.setTimeout(timeout * 1000L);
            }
            try {
                data = d.fetcher.get(url);
                // Any status of 300 or above counts as a failed try: the body is closed and the
                // loop retries.
                if (d.fetcher.getStatusCode() >= 300) {
                    d.logger.error("status " + d.fetcher.getStatusCode() + " for " + url);
                    CommonUtils.closeQuietly(data);
                    data = null;
                }
            } catch (FetchException e) {
                // An aborted fetch ends the loop quietly; the listener is not called.
                return;
            } catch (IOException | RuntimeException e) {
                // I/O and runtime errors are logged and then handled like a failed try.
                d.logger.logError(e);
            }
            synchronized (d) {
                if (d.cancelled) {
                    CommonUtils.closeQuietly(data);
                    return;
                }
            }
            if (data != null) {
                d.listener.onDownloadResult(name, data);
                return;
            }
            count++;
            if (maxCount >= 0 && count > maxCount) {
                d.listener.onDownloadResult(name, null);
                return;
            }
            // Example, with the defaults and a getMaxDelay of 60: after the 1st failure the next
            // try waits 10 s, then 20, 40, 60, 60. With retry_max_count 3, the 4th failure sends
            // null, so there are at most maxCount + 1 tries.
            delay = count == 1 ? initialDelay : Math.min(delay * coefficient, d.policy.getMaxDelay());
        }
    }
}
