/*
 * Shares its state with a BeaconPollTask running on a WorkerThread. The task gets this beacon,
 * skipFirstPing, the ping interval and lastId, and calls schedulePoll to wait, poll to make a
 * request, and notifyResponse to report. The stopped flag and the beacon's monitor connect stop
 * with schedulePoll: stop sets the flag under the lock, and notifyAll wakes any waiting
 * schedulePoll at once instead of letting it sleep out its interval.
 */
package com.obrorio.android.messaging;

import com.obrorio.android.download.HttpFetcher;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.session.IdentityParams;
import com.obrorio.android.support.CommonUtils;
import com.obrorio.android.support.WorkerThread;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Date;

import org.json.JSONObject;

/**
 * Beacon over HTTP: GET http://host:port/beacon?app_id=&sid=&last_id=&ts= on a worker thread, once
 * every ping interval, until the host answers with a JSON object.
 */
public final class HttpBeacon implements Beacon {
    ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);
    /**
     * Written only inside synchronized blocks; it is package-visible and not volatile.
     */
    boolean stopped;
    private final IdentityParams identity;
    private final String host;
    private final int port;
    private BeaconListener listener;
    private Thread thread;

    public HttpBeacon(IdentityParams identity, String host, int port) {
        this.identity = identity;
        this.host = host;
        this.port = port;
    }

    @Override
    public final void setListener(BeaconListener listener) {
        this.listener = listener;
    }

    @Override
    public final void start(long lastId, int pingFreqSecs, boolean skipFirstPing) {
        synchronized (this) {
            // Clearing stopped lets a stopped beacon start again. Each call creates a new thread
            // and overwrites the earlier reference.
            stopped = false;
            thread = new WorkerThread(new BeaconPollTask(this, skipFirstPing, pingFreqSecs, lastId));
            thread.start();
        }
    }

    @Override
    public final void stop() {
        synchronized (this) {
            stopped = true;
            notifyAll();
        }
    }

    /** Waits secs seconds, or until stop. */
    final void schedulePoll(double secs) {
        synchronized (this) {
            // A stopped beacon, or secs of zero or less, returns at once. Otherwise, for example,
            // 2.5 waits up to 2500 ms or until stop is called.
            if (!stopped && secs > 0) {
                try {
                    wait((long) (secs * 1000));
                } catch (InterruptedException e) {
                    // An interrupt is treated like stop, so later calls stop waiting.
                    stopped = true;
                }
            }
        }
    }

    /** One request; null when it fails or the answer is no JSON object. */
    final JSONObject poll(long lastId, double secs) {
        // ts is the current time in milliseconds, so every request URL is different.
        String url = String.format("http://%s:%d/beacon?app_id=%s&sid=%s&last_id=%d&ts=%d", host, port,
                identity.getAppId(), identity.getSid(), lastId, new Date().getTime());
        HttpFetcher fetcher = new HttpFetcher();
        // secs also serves as the request timeout, for example 2.5 becomes 2500 ms.
        fetcher.setTimeout((long) (secs * 1000));
        InputStream in = null;
        try {
            in = fetcher.get(url);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The whole body is read into memory before it is parsed.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            // The JSONObject constructor throws on text that is not a JSON object, and the catch
            // below turns that into null.
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            logger.logError(e);
            return null;
        } finally {
            // Runs on every path; in is still null if get threw.
            CommonUtils.closeQuietly(in);
        }
    }

    final void notifyResponse(Long lastId, Long messageId, String s) {
        // With no listener set, the response is dropped.
        if (listener != null) {
            listener.onBeaconResponse(lastId, messageId, s);
        }
    }
}
