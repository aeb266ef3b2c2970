/*
 * A WebView subclass that adds nothing beyond the single-Context constructor.
 */
package com.pollfish.video;

import android.content.Context;
import android.webkit.WebView;

public class SurveyWebView extends WebView {

    public SurveyWebView(Context context) {
        super(context);
    }
}
