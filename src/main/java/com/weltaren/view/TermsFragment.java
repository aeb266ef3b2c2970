/*
 * Builds its whole layout in code in onCreateView. It places a menu bar of action-bar height with
 * a tappable icon, then a WebView below it with JavaScript, zoom, DOM storage and file access
 * enabled. On the first view creation it shows a loading indicator and loads the URL, and
 * onPageFinished hides the indicator. onPause stores the WebView state in a field and unlocks
 * orientation, and onResume locks the activity to sensor portrait.
 */
package com.weltaren.view;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.weltaren.AssetLoader;
import com.weltaren.BitmapCallback;
import com.weltaren.WeltarenConfig;
import com.weltaren.WeltarenUtils;

/**
 * Full-screen page that shows the URL from WeltarenConfig.getPrivacyUrlKey() in a WebView below a
 * menu bar, and keeps the page history across view re-creation.
 */
public class TermsFragment extends Fragment {

	/**
	 * Read once when the class is initialized.
	 */
	private static String termsUrl = WeltarenConfig.getPrivacyUrlKey();
    private static String TAG = "TermsFragment";
    private WebView webView;
    private RelativeLayout container;
    private Bundle savedState;


    public static TermsFragment newInstance() {
        TermsFragment termsFragment = new TermsFragment();
        return termsFragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = new RelativeLayout(getActivity());
        RelativeLayout menuBar = new RelativeLayout(getActivity());
        int barHeight = 0;
        TypedValue tv = new TypedValue();
        // resolveAttribute follows theme references; if the attribute is absent, barHeight stays 0
        // and the bar collapses. At 56dp and density 2, the bar is 112 pixels and the icon 56.
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            barHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        menuBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, barHeight));
        menuBar.setBackgroundColor(Color.parseColor("#ff3c4548"));
        // Id 1 anchors the WebView's BELOW rule.
        menuBar.setId(1);

        final ImageView imageView = new ImageView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(barHeight/2,
                barHeight/2);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // CENTER_CROP fills the square icon slot, cropping a non-square bitmap.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The icon bitmap arrives through the callback; on failure the icon stays blank.
        AssetLoader.loadAsset(getActivity(), "ic_menu.png", new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure() {
            }
        });

        imageView.setLayoutParams(layoutParams);

        // The host activity must implement MenuFragment.MenuListener, or a tap throws
        // ClassCastException.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MenuFragment.MenuListener)getActivity()).onClickedMenuIcon();
            }
        });
        menuBar.addView(imageView);


        this.container.addView(menuBar);

        webView = new WebView(getActivity());

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Keeps the WebView under the bar instead of overlapping it at the top of the
        // RelativeLayout.
        relativeLayoutParams.addRule(RelativeLayout.BELOW, menuBar.getId());
        webView.setLayoutParams(relativeLayoutParams);
        this.container.addView(webView);

        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.setWebViewClient(new TermsWebViewClient());

        // Only onPause assigns savedState, so a first creation loads the URL while a view rebuilt
        // on the same instance restores its history.
        if(savedState == null)
        {

	        try {
	        	// The indicator shown here stays up until onPageFinished hides it.
	        	WeltarenUtils.showProgress(getActivity());
	            webView.loadUrl(termsUrl);
	        }
	        catch (Exception ex) {
	        	ex.printStackTrace();
	        }
        }
        else
        {
        	webView.restoreState(savedState);
        }

        return this.container;
    }

    @Override
    public void onPause() {
        savedState = new Bundle();
        // Overwrites any earlier saved state with a new Bundle.
        webView.saveState(savedState);
    	
    	
    	// Clears the portrait lock so other screens can rotate while this one is paused.
    	getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
		// Locks sensor portrait every time the fragment resumes, after the base class has run.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
    
    private class TermsWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
        	// Runs for each completed page load, including links followed inside the WebView.
        	WeltarenUtils.hideProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every clicked link here; returning true means the system does not open it
            // elsewhere.
            view.loadUrl(url);
            return true;
        }

    }

}
