/*
 * Shows an ad's click URL full screen in a WebView, with a close button laid over the top right,
 * and decides where the page's navigation leads. onCreate reads the URL and ad fields from the
 * launching intent, builds the layout and installs a WebViewClient. Its onPageStarted catches
 * store links, which end the activity with a VIEW intent as its result, and APK links, which go to
 * DownloadManager with a completion receiver. The client callbacks share pageFinished and
 * navigatingAway to tell when a load has truly settled. Closing always passes through
 * finish(Intent), which asks for confirmation while sIsShowingVideo is set and otherwise
 * dismantles the WebView.
 */
package com.weltaren.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.weltaren.AssetLoader;
import com.weltaren.BitmapCallback;
import com.weltaren.MyJavaScriptInterface;
import com.weltaren.PageErrorChecker;
import com.weltaren.StringResources;
import com.weltaren.Weltaren;
import com.weltaren.WeltarenError;
import com.weltaren.WeltarenUtils;
import com.weltaren.model.WeltarenAdType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class OfferActivity extends Activity {

	/**
	 * Starts hidden and is shown only for VIDEO and MOBILE_CONTENT ads, but the back key also
	 * triggers its click listener.
	 */
	private ImageButton closeButton;
	private WebView webView;
	private int adId;
	private String appId;
	/**
	 * Cleared when a page starts or a link is overridden, and set again in onPageFinished unless a
	 * redirect is in progress.
	 */
	private boolean pageFinished = true;
	/**
	 * Set when a link is followed before the current page finished; the next onPageFinished then
	 * only clears it and skips the finish handling.
	 */
	private boolean navigatingAway = false;
	/**
	 * Keeps initialUrl at the first URL that started loading, so later redirects don't overwrite
	 * it.
	 */
	private boolean initialUrlCaptured;
	private String initialUrl;
	private WeltarenAdType adType;
	private boolean isWebApk;

	/**
	 * Static, so it is shared by every instance; while true, finish(Intent) opens the exit dialog
	 * instead of closing.
	 */
	public static boolean sIsShowingVideo = false;

	/**
	 * Static list pairing each DownloadManager id with its waiting receiver so the receiver can
	 * find and unregister itself; it is created lazily in onCreate and outlives the activity.
	 */
	private static ArrayList<Pair<Long, BroadcastReceiver>> downloadReceivers;

	/**
	 * Calls a public no-argument WebView method by name through reflection; lookup and invocation
	 * failures are only logged, and nothing happens once webView is null.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {

			try {
				Method m = WebView.class.getMethod(name);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
				Log.e("No such method: " + name, e.toString());
			} catch (IllegalAccessException e) {
				Log.e("Illegal Access: " + name, e.toString());
			} catch (InvocationTargetException e) {
				Log.e("Invocation Target Exception: " + name, e.toString());
			}
		}
	}

	/**
	 * While sIsShowingVideo is set, this opens the exit dialog with request code 12 and returns
	 * without finishing; otherwise it dismantles the WebView and returns the intent, which may be
	 * null or a store VIEW intent, as the RESULT_OK result.
	 */
	public void finish(Intent intent) {
		WeltarenUtils.hideLoadingIndicator();

		if (sIsShowingVideo) {
			final Intent intent1 = new Intent(this, VideoExitQueryDialogActivity.class);
			startActivityForResult(intent1, 12);
		} else {

			if (webView != null) {

				// Cleaning up WebView objects, to avoid memory leaks

				webView.stopLoading();
				// A blank page replaces the current content before history and cache are cleared.
				webView.loadUrl("about:blank");
				webView.clearHistory();
				webView.clearCache(true);
				webView.destroyDrawingCache();
				webView.setWebChromeClient(null);
				webView.setWebViewClient(null);

				unregisterForContextMenu(webView);

				// Removing all views from the WebView
				webView.removeAllViews();

				// Removing it from its parent
				ViewGroup parent = (ViewGroup)webView.getParent();

				if (parent != null) {

					// The WebView is detached from its parent before destroy() is called.
					parent.removeView(webView);

				}
				webView.destroy();
				// With the field null, later invokeWebViewMethod calls and a repeated
				// finish(Intent) skip the WebView.
				webView = null;
			}

			setResult(RESULT_OK, intent);
			super.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 12 is the request code that finish(Intent) uses for the exit dialog.
		if (requestCode == 12) {
			if (Weltaren.verbose) {
				Log.i("OfferActivity", "onActivityResult | SBY_EXIT_QUERY_DIALOG_ACTIVITY_RESULT. resultCode= " + resultCode);
			}

			// After a confirmed exit the flag is cleared and the no-argument Activity.finish()
			// runs, which does not go through finish(Intent).
			if (resultCode == RESULT_OK) {
				sIsShowingVideo = false;
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back behaves exactly like tapping close, so it also goes through finish(null) and the
		// video exit check.
		closeButton.performClick();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (Weltaren.verbose) {
			Log.i("OfferActivity", "webview size:  " + webView.getWidth() + " /  " + webView.getHeight());
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView for the title bar to be removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WeltarenUtils.showLoadingIndicator(this);
		// Reset so that the first onPageStarted of this instance records the initial URL.
		initialUrlCaptured = false;

		if (downloadReceivers == null) {
			downloadReceivers = new ArrayList<Pair<Long, BroadcastReceiver>>();
		}

		int fullscreenFlag;

		// The hardware acceleration flag is added only from API 11 on.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			fullscreenFlag = (WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else {
			fullscreenFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}

		getWindow().setFlags(fullscreenFlag, fullscreenFlag);

		String url = null;
		Intent intent = getIntent();

		// Stays -1 when there is no intent or no adId extra.
		adId = -1;

		if (intent != null) {
			url = intent.getStringExtra("clickURL");

			if (Weltaren.verbose) {
				Log.i("OfferActivity", "URL: " + url);
			}

			// A missing conversionType falls back to ordinal 1.
			adType = WeltarenAdType.fromOrdinal(intent.getIntExtra("conversionType", 1));
			adId = intent.getIntExtra("adId", -1);
			appId = intent.getStringExtra("appId");
			isWebApk = intent.getBooleanExtra("isWebApk", false);

		}

		FrameLayout layout;

		layout = new FrameLayout(this);
		LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);

		layout.setBackgroundColor(Color.TRANSPARENT);

		webView = new WebView(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(false);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Lets page scripts call MyJavaScriptInterface under the name HTMLOUT.
		webView.addJavascriptInterface(new MyJavaScriptInterface(this), "HTMLOUT");

		closeButton = new ImageButton(this);
		closeButton.setBackgroundColor(Color.TRANSPARENT);

		AssetLoader.loadAsset(this, "ic_close_button.png", new BitmapCallback() {

			@Override
			public void onFailure() {
			}

			@Override
			public void onSuccess(Bitmap bmp) {
				closeButton.setImageBitmap(bmp);
			}
		});

		int ADJUST_DP_SIZE = 25;
		int TETHER_MARGIN = 12;

		// Converts dp to pixels; at density 2.0 the button is 50 px square with 24 px margins on
		// every side.
		int ADJUSTED_SIZE = (int)WeltarenUtils.dpToPx(this, ADJUST_DP_SIZE);
		int ADJUSTED_MARGIN = (int)WeltarenUtils.dpToPx(this, TETHER_MARGIN);

		FrameLayout.LayoutParams closeBtnParams = new FrameLayout.LayoutParams(ADJUSTED_SIZE, ADJUSTED_SIZE, Gravity.TOP | Gravity.RIGHT);
		closeBtnParams.setMargins(ADJUSTED_MARGIN, ADJUSTED_MARGIN, ADJUSTED_MARGIN, ADJUSTED_MARGIN);

		closeButton.setPadding(0, 0, 0, 0);
		closeButton.setScaleType(ImageView.ScaleType.FIT_XY);

		closeButton.setLayoutParams(closeBtnParams);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish(null);
			}
		});
		closeButton.setVisibility(View.GONE);
		if (adType == WeltarenAdType.VIDEO || adType == WeltarenAdType.MOBILE_CONTENT) {
			if (Weltaren.verbose) {
				Log.i("OfferActivity", "mAdType.toString()" + adType.toString());
			}
			closeButton.setVisibility(View.VISIBLE);

			DisplayMetrics metrics = getResources().getDisplayMetrics();
		}

		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Example: page A starts and pageFinished becomes false, then a link is tapped
				// before A finishes, which sets navigatingAway. When A's onPageFinished arrives,
				// pageFinished stays false and the flag is reset, so the loading indicator stays
				// up until B finishes.
				if (!navigatingAway) {
					pageFinished = true;
				}

				if (pageFinished && !navigatingAway) {
					WeltarenUtils.hideLoadingIndicator();

					if (initialUrl != null && view != null) {
						// Runs only once the first URL is known, and the processor gets the URL of
						// the page that just finished.
						PageErrorChecker.injectHtmlProcessor(view, url);
					} else {
						if (Weltaren.verbose) {
							Log.e("OfferActivity", "OfferActivity | Cannot parse html for errors, initial url is null");
						}
					}
				} else {
					navigatingAway = false;
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// On the first start only: records the URL and, for VIDEO or AUTO_SELECT ads,
				// marks a video as showing so that closing asks first.
				if (!initialUrlCaptured) {
					initialUrl = url;
					if (adType == WeltarenAdType.VIDEO || adType == WeltarenAdType.AUTO_SELECT) {
						sIsShowingVideo = true;
					}
					initialUrlCaptured = true;
				}
				pageFinished = false;

				if (Weltaren.verbose) {
					Log.i("OfferActivity", "url: " + url);
				}

				// A store link clears the video flag so that finish(intent) closes at once.
				if (WeltarenUtils.isMarketUrl(url)) {
					sIsShowingVideo = false;

					if (WeltarenUtils.isGooglePlayInstalled(OfferActivity.this)) {
						String modifiedUrl = url;

						if (url.startsWith("https://play.google.com/store/apps/details")) {
							modifiedUrl = url.replace("https://play.google.com/store/apps/", "market://");
						}

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(modifiedUrl));

						view.stopLoading();

						WeltarenUtils.hideLoadingIndicator();

						WeltarenUtils.reportStoreRedirect(getApplicationContext(), appId, modifiedUrl, initialUrl, adId);

						// The VIEW intent is not started here; it is handed back as the activity
						// result.
						finish(intent);
					} else {
						// There is no Google Play App on device - trying to open the web version.
						Uri uri = Uri.parse(url);

						String scheme = uri.getScheme();
						if (scheme.equals("market")) {
							uri = Uri.parse(url.replace("market://", "https://play.google.com/store/apps/"));
							String googlePlayWebLink = "https://play.google.com/store/apps/details?" + uri.getQuery();
							webView.loadUrl(googlePlayWebLink);
							return;
						}
					}
				} else if (WeltarenUtils.isApkUrl(url) && !isWebApk) {
					// APK links close the activity either way, unless the ad is flagged isWebApk;
					// without write permission the listener gets CLIENT_ERROR_MISSING_PERMISSION
					// and nothing is downloaded.
					sIsShowingVideo = false;

					if (!WeltarenUtils.hasPermission(OfferActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						if (Weltaren.getEventListener() != null) {
							Weltaren.getEventListener().onError(WeltarenError.CLIENT_ERROR_MISSING_PERMISSION);
						}

					} else {
						handleApkDownload(url);
						view.stopLoading();

					}
					finish(null);
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!pageFinished) {
					navigatingAway = true;
				}
				pageFinished = false;
				view.loadUrl(url);
				return true;
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID)
			{
				if (Weltaren.verbose) {
					Log.i("OfferActivity", message);
				}
			}
		});
		webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		layout.addView(webView);
		layout.addView(closeButton);

		setContentView(layout);
		webView.loadUrl(url);
	}

	@Override
	protected void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");

		// Returning to unspecified original orientation
		setRequestedOrientation(-1);
		WeltarenUtils.hideLoadingIndicator();
	}

	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		// Landscape is requested again on every resume, because onPause resets the orientation.
		if (adType == WeltarenAdType.VIDEO || adType == WeltarenAdType.MOBILE_CONTENT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	@Override
	protected void onStop() {
		// Leaving the foreground clears the flag, so a later close won't ask for confirmation.
		sIsShowingVideo = false;
		super.onStop();
	}

	@SuppressLint("NewApi")
	private void handleApkDownload(String downloadUrl) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

		request.setDescription("Description for the DownloadManager Bar");

		// From API 11 the system notification shows progress; older devices get a short toast
		// instead.
		if (Build.VERSION.SDK_INT >= 11) {
			request.allowScanningByMediaScanner();
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		} else {

			String message = StringResources.getStringOrDefault("DOWNLOADING_POPUP_MSG",
					StringResources.getString("DOWNLOADING_POPUP_MSG"));

			Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);

			toast.show();
		}

		String fileName = WeltarenUtils.getFileNameFromUrl(downloadUrl);

		if (fileName == null) {
			// Used when no file name can be taken from the URL.
			fileName = "download.apk";
		}

		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

		DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		long downloadID = manager.enqueue(request);

		// set a broadcast receiver that fires when the download completes
		registerDownloadReceiver(downloadID);

		if (Weltaren.verbose) {
			Log.i("OfferActivity", "OfferActivity | handleApkDownload | enqueued download..");
		}

		WeltarenUtils.getPreferences(this).edit().putLong("sprefs_key_apk_download_adId_to_dId_" + adId, downloadID).commit();
	}

	/**
	 * The receiver is registered on the application context so it keeps listening after this
	 * activity ends; each download-complete broadcast makes it search the static list for its
	 * captured id.
	 */
	private void registerDownloadReceiver(final long downloadId) {

		BroadcastReceiver br = new BroadcastReceiver() {

			private void handleDownloadedFile(long downloadId, String appId, int adId) {
				Uri fileUri = WeltarenUtils.getDownloadedFileUri(getApplicationContext(), downloadId);
				WeltarenUtils.handleDownloadedApk(getApplicationContext(), fileUri, appId, adId);
			}

			@Override
			public void onReceive(Context context, Intent intent) {
				for (int i = 0; i < downloadReceivers.size(); i++) {
					Pair<Long, BroadcastReceiver> pair = downloadReceivers.get(i);

					// Unboxes the Long, so ids are compared by value rather than by reference.
					if (pair.first == downloadId) {
						getApplicationContext().unregisterReceiver(pair.second);
						// appId and adId are read from the activity's fields when the broadcast
						// arrives.
						handleDownloadedFile(downloadId, appId, adId);
						downloadReceivers.remove(i);
						break;
					}
				}

			}
		};

		// The entry is added before registering, so it is already in the list when onReceive
		// searches.
		downloadReceivers.add(new Pair<Long, BroadcastReceiver>(downloadId, br));
		getApplicationContext().registerReceiver(br, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
}
