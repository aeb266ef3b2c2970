package net.evlara.android.webview;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import net.evlara.android.sdk.core.download.listener.AdListener;
import net.evlara.android.core.common.download.task.DownloadTask;

/**
 * Loads the stored url and reports any download it triggers; run() reports after 60 s whether one
 * started.
 */
public class AdWebView extends WebView implements DownloadListener, Runnable {

	private boolean downloadStarted = false;
	private AdListener listener;
	private String url;
	private String userAgent;

	public AdWebView(Context context, AdListener listener, String channelId, String userAgent) {
		super(context);
		setDownloadListener(this);
		this.listener = listener;
		initSettings();
		setWebChromeClient(new ChromeClient());
		setWebViewClient(new ViewClient());
		// This value is what load() opens and what later tasks are keyed by, not the download URL.
		this.url = channelId;
		this.userAgent = userAgent;
	}

	public void initSettings() {
		try {
			WebSettings s = getSettings();
			s.setJavaScriptEnabled(true);
			s.setJavaScriptCanOpenWindowsAutomatically(false);
			s.setCacheMode(WebSettings.LOAD_DEFAULT);
		} catch (Throwable e) {
		}
	}

	public void load() {
		loadUrl(url);
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		try {
			if (listener != null) {
				DownloadTask task = new DownloadTask(url, this.userAgent, contentLength);
				// Keys the task by the loaded page url, so the listener can match it to this view.
				task.updateKey(this.url);
				listener.onDownloadStart(this, task, userAgent, contentDisposition, mimetype);
			}
		} catch (Throwable e) {
		}
		// Set even if the listener is null or throws, so run() reports started rather than
		// timeout.
		downloadStarted = true;
	}

	@Override
	public void run() {
		try {
			// Fixed 60 s window; an interrupted sleep ends early and reports whatever state is
			// current.
			Thread.sleep(60000);
		} catch (Throwable e1) {
		}
		try {
			if (listener == null) {
				return;
			}
			if (downloadStarted) {
				listener.onDownloadStarted(this);
			} else {
				DownloadTask task = new DownloadTask(this.url, this.userAgent);
				listener.onDownloadTimeout(this, task);
			}
		} catch (Throwable e) {
		}
	}
}
