/*
 * Builds and drives the wall's WebView. The constructor turns on JavaScript, applies
 * WebViewFactory settings, installs a WebViewClient that reports back to this object, and installs
 * a chrome client built around a BrowserHost. Page start, finish and error events are forwarded to
 * the WebCallback. Titles go to the optional WebChromeListener, non-http links go to
 * IntentLauncher, and downloads go to TaskProvider. The hosting activity must forward onPause,
 * onResume, onActivityResult and destroy so the view follows its lifecycle.
 */
package net.evlara.android.core.ads.web.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import net.evlara.android.core.ads.engine.control.BrowserController;
import net.evlara.android.core.ads.engine.request.handler.AdLoader;
import net.evlara.android.core.ads.web.browser.callback.WebCallback;
import net.evlara.android.core.ads.web.browser.callback.WebChromeListener;
import net.evlara.android.notify.TaskProvider;
import net.evlara.android.sdk.web.browser.view.host.BrowserHost;
import net.evlara.android.sdk.web.browser.view.listener.PageLoadListener;
import net.evlara.android.util2.IntentLauncher;
import net.evlara.android.web.client.FileChooserChromeClient;
import net.evlara.android.web.client.WebViewFactory;

/**
 * The WebView of the wall browser: pages go to the WebCallback, the title to the
 * WebChromeListener, links the WebView can't show to other apps, and downloads to TaskProvider.
 */
public class WebCore implements PageLoadListener, DownloadListener {

	private final Activity activity;
	private final AdLoader loader;
	private final WebCallback callback;
	private final String referer;
	private final WebView view;
	private final FileChooserChromeClient chromeClient;
	/**
	 * Not final and may stay null. The title callback checks it on every title, so it can be set
	 * or replaced with setListener at any time.
	 */
	private WebChromeListener listener;

	public WebCore(Activity activity, AdLoader loader, int flags, WebCallback callback, String userAgent,
			String referer, int unused, int pageType, BrowserController controller) {
		this.activity = activity;
		this.loader = loader;
		this.callback = callback;
		this.referer = referer;
		view = new WebView(activity);
		WebSettings settings = view.getSettings();
		settings.setJavaScriptEnabled(true);
		// When userAgent is null, the WebView keeps whatever user agent it already has.
		if (userAgent != null) {
			settings.setUserAgentString(userAgent);
		}
		// Called after the user agent is set and before the clients are installed, so any user
		// agent that configureSettings sets wins over the constructor argument.
		WebViewFactory.configureSettings(activity, settings);
		view.setWebViewClient(WebViewFactory.createWebViewClient(this));
		BrowserHost host = new BrowserHost();
		host.setActivity(activity);
		// Reads the listener field when each title arrives rather than when this client is built,
		// so a listener set after construction still receives titles.
		host.setProgressListener(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView v, String title) {
				if (listener != null) {
					listener.onReceivedTitle(title);
				}
			}
		});
		chromeClient = WebViewFactory.createChromeClient(activity, host);
		view.setWebChromeClient(chromeClient);
		view.setDownloadListener(this);
		// Hands the new view to the loader so AdLoader.cancel can stop loads in this WebView. With
		// a null loader there is nothing to cancel.
		if (loader != null) {
			loader.attach(view);
		}
	}

	public void setListener(WebChromeListener listener) {
		this.listener = listener;
	}

	public WebView getView() {
		return view;
	}

	public AdLoader getLoader() {
		return loader;
	}

	public void loadUrl(String url) {
		// With a referer, the url is loaded with one extra "Referer" header. A new header map is
		// built on each call.
		if (referer == null) {
			view.loadUrl(url);
		} else {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Referer", referer);
			view.loadUrl(url, headers);
		}
	}

	public void postUrl(String url, byte[] postData) {
		view.postUrl(url, postData);
	}

	public void reload() {
		view.reload();
	}

	public void stopLoading() {
		view.stopLoading();
	}

	public boolean canGoBack() {
		return view.canGoBack();
	}

	public boolean canGoForward() {
		return view.canGoForward();
	}

	public boolean goBack() {
		// Returns false and stays on the page when there is no history to go back to. This lets
		// the caller choose another action, such as closing.
		if (!view.canGoBack()) {
			return false;
		}
		view.goBack();
		return true;
	}

	public void goForward() {
		if (view.canGoForward()) {
			view.goForward();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result on to the chrome client, so a file picked for a page's upload field
		// can reach that page.
		if (chromeClient != null) {
			chromeClient.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onPause() {
		view.onPause();
	}

	public void onResume() {
		view.onResume();
	}

	public void destroy() {
		view.destroy();
	}

	@Override
	public void onPageStarted(WebView v, String url, Bitmap favicon) {
		callback.onPageStarted(v, url, favicon);
	}

	@Override
	public void onPageFinished(WebView v, String url) {
		callback.onPageFinished(v, url);
	}

	@Override
	public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
		callback.onReceivedError(v, errorCode, description, failingUrl);
	}

	/** http and https stay in the wall; market:, intent: and the like go to the app that takes them. */
	@Override
	public boolean shouldOverrideUrlLoading(WebView v, String url) {
		if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}
		IntentLauncher.startUriActivity(activity, url, Intent.URI_INTENT_SCHEME);
		return true;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Only the url, content disposition, mime type and length are passed on. The user agent
		// argument is not.
		TaskProvider.getInstance(activity).download(url, contentDisposition, mimetype, contentLength);
	}
}
