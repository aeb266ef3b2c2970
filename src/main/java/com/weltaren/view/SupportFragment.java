/*
 * Shows a support web page for the app and client ids passed through newInstance. The page sits in
 * a WebView below a menu bar whose icon forwards taps to the host activity. A loading indicator is
 * shown before the first load and hidden by the WebView client when a page finishes. WebView
 * history is kept in a field in onPause and restored on the next onCreateView of the same fragment
 * instance, instead of reloading the page.
 */
package com.weltaren.view;

import android.annotation.SuppressLint;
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

public class SupportFragment extends Fragment {

    /**
     * Evaluated once when the class is initialized; the two %s slots take appId and clientId, in
     * that order.
     */
    private static String supportUrlFormat = WeltarenConfig.getSupportUrl() + "appId=%s&clientId=%s";
    private static String TAG = "SupportFragment";
    private WebView webView;
    private RelativeLayout container;
    private Bundle savedState;

    public static SupportFragment newInstance(String appId, String clientId) {
        SupportFragment fragment = new SupportFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreateView.
        args.putString("APP_ID_EXTRA", appId);
        args.putString("CLIENT_ID_EXTRA", clientId);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = new RelativeLayout(getActivity());
        webView = new WebView(getActivity());
        RelativeLayout menuBar = new RelativeLayout(getActivity());
        int barHeight = 0;
        TypedValue tv = new TypedValue();
        // If the theme has no action bar size, barHeight stays 0 and the bar and icon get no
        // height. For example, 56dp at density 3 gives 168 pixels, and the icon is half that, 84
        // pixels.
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            barHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        menuBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, barHeight));
        menuBar.setBackgroundColor(Color.parseColor("#ff3c4548"));
        // The WebView's BELOW rule refers to this id.
        menuBar.setId(1);

        final ImageView imageView = new ImageView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(barHeight/2,
                barHeight/2);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The bitmap is set from the callback; onFailure leaves the icon empty.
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

        webView.setWebViewClient(new SupportWebViewClient());

        // savedState is set only in onPause, so it is null on first creation and holds the
        // WebView's state when the view is rebuilt for the same fragment instance.
        if(savedState == null)
        {
            try {
                WeltarenUtils.showProgress(getActivity());
                String appId = getArguments().getString("APP_ID_EXTRA");
                String clientId = getArguments().getString("CLIENT_ID_EXTRA");
                // String.format writes a missing argument as the text null.
                webView.loadUrl(String.format(supportUrlFormat, appId, clientId));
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
        // Saved here rather than in onSaveInstanceState, so the state lasts only as long as this
        // fragment object.
        webView.saveState(savedState);

        super.onPause();
    }

    private class SupportWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Called for each finished page load, hiding the indicator shown in onCreateView.
            WeltarenUtils.hideProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView; returning true stops the system from handling
            // it elsewhere.
            view.loadUrl(url);
            return true;
        }

    }

}
