/*
 * A one-shot client that fetches pending bus messages over HTTP and passes the results to its
 * listeners. download builds a request URL from the stored scheme, host, port and identity, plus
 * the acknowledged ids, the last seen id and an optional signal id. It then starts a fetch whose
 * callback, DownloadCallback, calls notifyMessages or notifyFinished. Each public method locks on
 * this object, and so does DownloadCallback while it parses and delivers. A second download call
 * on the same instance throws, so a new instance is needed for each request.
 */
package com.obrorio.android.messaging;

import com.obrorio.android.download.RetryPolicy;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.session.IdentityParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

final class MessageDownloader implements Downloader {
    ObrorioLogger log = ObrorioLogger.getRoot().createChild("ComBus" + getClass().getSimpleName());
    private com.obrorio.android.download.Downloader fetcher;
    private RetryPolicy httpClient;
    private ArrayList<DownloaderListener> listeners = new ArrayList();
    private String host;
    private int port;
    private String scheme;
    private IdentityParams settings;

    public MessageDownloader(String scheme, String host, int port, IdentityParams settings, RetryPolicy downloadPolicy) {
        this.host = host;
        this.port = port;
        this.scheme = scheme;
        // Keeps what copy() returns from each argument instead of the caller's objects.
        this.settings = settings.copy();
        this.httpClient = downloadPolicy.copy();
    }

    /**
     * Called from DownloadCallback with the parsed messages and the last message id; each listener
     * is called while this object is locked.
     */
    final void notifyMessages(JSONObject[] array, long j) {
        synchronized (this) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((DownloaderListener) it.next()).onMessages(array, j);
            }
        }
    }

    private MessageDownloader registerListener(DownloaderListener downloaderListener) {
        synchronized (this) {
            this.listeners.add(downloaderListener);
        }
        return this;
    }

    final void notifyFinished() {
        synchronized (this) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((DownloaderListener) it.next()).onFinished();
            }
        }
    }

    @Override
    public final Downloader addListener(DownloaderListener downloaderListener) {
        return registerListener(downloaderListener);
    }

    /**
     * Has an effect only once download has started. Clearing the listeners first means no further
     * results are delivered after the fetch is cancelled.
     */
    @Override
    public final void cancel() {
        synchronized (this) {
            if (this.fetcher != null) {
                this.listeners.clear();
                this.fetcher.cancel();
            }
        }
    }

    @Override
    public final void download(ArrayList arrayList, double d, long j, Long l) {
        synchronized (this) {
            // The fetcher field doubles as the "already started" flag.
            if (this.fetcher != null) {
                throw new RuntimeException("already downloading, please use a new client");
            }
            this.log.debug("downloadMsgs");
            String str = "";
            // Joins the ids with dashes. For example, [3, 4, 5] becomes "&ack=3-4-5", and a null
            // or empty list adds nothing.
            if (arrayList != null && arrayList.size() > 0) {
                Iterator it = arrayList.iterator();
                Object obj = null;
                while (it.hasNext()) {
                    Long l2 = (Long) it.next();
                    if (obj == null) {
                        obj = 1;
                    } else {
                        str = str + "-";
                    }
                    str = str + String.valueOf(l2);
                }
                str = "&ack=" + str;
            }
            Object obj2 = "";
            // A null signal id omits the parameter entirely.
            if (l != null) {
                obj2 = "&signal_message_id=" + l;
            }
            // The two trailing %s slots take the signal parameter first and the ack parameter
            // second. ts is the current time in epoch milliseconds.
            String str2 = "%s://%s:%d/?app_id=%s&sid=%s&last_id=%d&ts=%d%s%s";
            Object[] objArr = new Object[9];
            objArr[0] = this.scheme;
            objArr[1] = this.host;
            objArr[2] = Integer.valueOf(this.port);
            objArr[3] = this.settings.getAppId();
            objArr[4] = this.settings.getSid();
            objArr[5] = Long.valueOf(j);
            objArr[6] = Long.valueOf(new Date().getTime());
            objArr[7] = obj2;
            objArr[8] = str;
            String str3 = String.format(str2, objArr);
            this.log.debug("url: " + str3);
            // The fetcher is built from the stored retry policy and reports to a DownloadCallback
            // bound to this instance.
            this.fetcher = new com.obrorio.android.download.Downloader(this.httpClient);
            this.fetcher.setListener(new DownloadCallback(this));
            this.fetcher.fetch("combus", str3, d);
        }
    }
}
