package com.nordato.activity;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordato.R;

/**
 * The Wannads offer wall (OfferList's "WANNADS" row): the provider's web wall for this user in a
 * WebView, like {@link AarkiFragment}; market: links open the store.
 */
public class WannadsOfferFragment extends Fragment {

    WebView webView;

    /** The wall's address for the user (Base64 of the login email, as the other walls send it). */
    String wallUrl(String encodedUserId) {
        return "https://wall.wannads.example/wall?apiKey=YOUR_WANNADS_API_KEY&userId=" + Uri.encode(encodedUserId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_default, container, false);
        webView = (WebView) rootView.findViewById(R.id.wallWebView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if ("market".equals(uri.getScheme())) {
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        String email = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE).getString("email", "");
        webView.loadUrl(wallUrl(Base64.encodeToString(email.getBytes(), Base64.NO_WRAP)));
        return rootView;
    }
}
