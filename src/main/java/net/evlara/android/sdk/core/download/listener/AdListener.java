/*
 * Receives whether a page in an AdWebView began a download, confirmed it started or timed out,
 * with the request's agent, disposition and type on start.
 */
package net.evlara.android.sdk.core.download.listener;

import net.evlara.android.core.common.download.task.DownloadTask;
import net.evlara.android.webview.AdWebView;

/** Hears whether a page loaded in an AdWebView started a download. */
public interface AdListener {

	void onDownloadStart(AdWebView view, DownloadTask task, String userAgent, String contentDisposition, String mimetype);

	void onDownloadStarted(AdWebView view);

	void onDownloadTimeout(AdWebView view, DownloadTask task);
}
