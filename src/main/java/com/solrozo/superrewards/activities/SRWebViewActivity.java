/*
 * Shows an offer wall in a full-screen WebView and covers it with a loading dialog. The start URL
 * is built from the intent extras "h" and "uid", device details and Config values. A WebViewClient
 * keeps offer-site links inside the WebView and hands other links to an ACTION_VIEW intent. A
 * one-shot Timer closes the non-cancelable dialog 2000 ms after each schedule. The dialog and its
 * dismiss Handler are static, so they are shared across instances.
 */
package com.solrozo.superrewards.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrozo.superrewards.Config;
import com.solrozo.superrewards.DeviceInfo;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SRWebViewActivity extends Activity implements Runnable {

	private WebView webView;
	private Context context;
	private Pattern xDataPattern, superRewardsPattern, goPattern;
	private static ProgressDialog progressDialog;
	private Timer timer;
	
	/**
	 * Dismisses whichever dialog showLoadingDialog stored last, so it relies on that method having
	 * run first.
	 */
	private static Handler dismissHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
		}
	};
	
	class InvalidatingWebView extends WebView {

		public InvalidatingWebView(Context context) {
			super(context);
		}
		
		@Override
		public void onDraw(Canvas canvas) {
			// Request another frame on every draw.
			invalidate();
			super.onDraw(canvas);
		}
	}
	
	class OfferTimeoutTask extends TimerTask {

		/**
		 * This runs on the Timer's thread, so it posts to the UI thread before sending the message
		 * to the handler.
		 */
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissHandler.sendEmptyMessage(0);
				}
			});
		}
	}
	
	private boolean isOfferUrl(String url) {
		Matcher xDataMatcher = xDataPattern.matcher(url);
		Matcher superRewardsMatcher = superRewardsPattern.matcher(url);
		if (xDataMatcher.find() || superRewardsMatcher.find()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Any URL containing "go" anywhere matches, for example one with "google" in its host, not
	 * only a path segment.
	 */
	private boolean isRedirectUrl(String url) {
		Matcher goMatcher = goPattern.matcher(url);
		if (goMatcher.find()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Extras are concatenated without encoding, and a missing extra becomes the text "null", for
	 * example "?h=null&uid=abc".
	 */
	private String buildOfferUrl() {
		if (Config.enabled) {
			Log.i("SRWebViewActivity", "Extra: " + this.getIntent().getStringExtra("h"));
		}
		
		final String slotH = "?h=" + this.getIntent().getStringExtra("h");
		final String userId = "&uid=" + this.getIntent().getStringExtra("uid");
		
		String url = Config.baseUrl + ":" + Config.port + Config.offersPath + slotH + userId;
		url += "&channel=mobile";
		url += "&os=" + DeviceInfo.getOsName();
		url += "&osVersion=" + DeviceInfo.getOsVersion();
		url += "&model=" + DeviceInfo.getDeviceInfo();
		url += "&appStore=" + DeviceInfo.getBrand();
		url += "&sdkv=" + Config.sdkVersion;
		if (Config.enabled) {
			Log.d("SRWebViewActivity", url);
		}
		return url;
	}
	
	private void showLoadingDialog() {
		// Indeterminate and not cancelable, so the user cannot close it; only the scheduled
		// dismiss removes it.
		progressDialog = ProgressDialog.show(this, "", "Loading offers", true, false);
		scheduleDismiss();
	}
	
	private void scheduleDismiss() {
		// Each call creates a new Timer with one task; the dismiss fires 2000 ms after this call.
		timer = new Timer();
		TimerTask timerTask = new OfferTimeoutTask();
		timer.schedule(timerTask, 2000);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        context = this;
        xDataPattern = Pattern.compile("x-data");
        superRewardsPattern = Pattern.compile("superrewards");
        goPattern = Pattern.compile("go");
        
        webView = new InvalidatingWebView(context);
        webView.setWebViewClient(new WebViewClient() {
	    	public void onPageFinished(WebView view, String url) {
	    		// Each finished page gives the still-showing dialog another 2000 ms before it
	    		// closes.
	    		if (progressDialog.isShowing()) {
	    			scheduleDismiss();
	    		}
	    	}
        	public void onPageStarted(WebView view, String url, Bitmap favicon){
	    		// The dialog reopens only for offer URLs, and only when it is not already showing.
	    		if (!progressDialog.isShowing() && isOfferUrl(url)) {
	    			showLoadingDialog();
	    		}
	    	}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (Config.enabled) {
					Log.d("SRWebViewActivity", "URL is" + url);
				}
				// Offer-site URLs without "go" load in the same WebView, and returning true stops
				// the default handling.
				if (isOfferUrl(url) && !isRedirectUrl(url)) {
					view.loadUrl(url);
					return true;
				}
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					// The WebView was built with this activity as its context, so the cast gives
					// the host activity to launch from.
					Activity host = (Activity) view.getContext();
					host.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException anfe) {
					Uri uri = Uri.parse(url);
					view.loadUrl("http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
					return false;
				}	
			}
        });
        setContentView(webView);
        WebSettings webSettings =  webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Runs before loadUrl so progressDialog is assigned before any page callback reads
        // isShowing.
        showLoadingDialog();
        webView.loadUrl(buildOfferUrl());
        new Thread(this).start();
	}

	@Override
	public void run() {
	}

}
