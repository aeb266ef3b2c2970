/*
 * Looks for signs that an ad page failed and reports them. injectHtmlProcessor reads the "a" and
 * "s" query values from the final URL and runs JavaScript in the WebView. That script passes the
 * page's full HTML, the session id and the ad id to a window.HTMLOUT.processHTML bridge.
 * checkProcessedHtml takes such HTML, flags an empty page or the first known error phrase, and
 * sends a percent-encoded report URL through ApiClient.
 */
package com.weltaren;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Locale;

public class PageErrorChecker {
    /**
     * Phrases match as case-insensitive substrings. When several appear in a page, list order
     * decides which one is reported.
     */
    private static final ArrayList<String> knownErrorPhrases = new ArrayList<String>() {{
        add("noads.gif");
        add("ad not available");
        add("http status 500");
        add("404 not found");
        add("We're sorry, the requested URL was not found on this server");
        add("502 bad gateway");
        add("HTTP Status 404");
    }};

    private static final String reportUrlFormat = WeltarenConfig.getErrorReportBaseUrl() + "?sessionId=%s&adId=%s&errorMsg=%s";

    private static String findKnownErrorPhrase(String html) {
        String htmlLowerCase = html.toLowerCase();
        for (String phrase : knownErrorPhrases) {
            if (htmlLowerCase.contains(phrase.toLowerCase())) {
                return phrase;
            }
        }
        return null;
    }

    public static void checkProcessedHtml(Context ctx, String html, String sessionId, String adId) {
        if (TextUtils.isEmpty(html)) {
            // A null or empty page is reported as a suspected problem in its own right.
            sendSuspectedError(ctx, sessionId, adId, String.format("Suspected problem in client processed html: %s", "Ad stopped on empty HTML page."));
        } else {
            String phrase = findKnownErrorPhrase(html);
            if (!TextUtils.isEmpty(phrase)) {
                sendSuspectedError(ctx, sessionId, adId, String.format("Suspected problem in client processed html: %s", phrase));
            }
        }
    }

    public static void injectHtmlProcessor(WebView webView, String finalUrl) {
        final String adId = WeltarenUtils.extractValue("a", finalUrl);
        final String sessionId = WeltarenUtils.extractValue("s", finalUrl);
        // Nothing is injected unless both ids are present.
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(sessionId)) return;
        try {
            webView.loadUrl("javascript:" +
                    "window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'," + toJsStringLiteral(sessionId) + "," + toJsStringLiteral(adId) + ");");
        } catch (Exception e) {
        }
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // The c < 128 test is needed because isLetterOrDigit also accepts non-ASCII letters,
            // which would otherwise pass through unescaped.
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    private static void sendSuspectedError(Context ctx, String sessionId, String adId, String errorMsg) {
        String reportUrl = String.format(reportUrlFormat, Uri.encode(sessionId), Uri.encode(adId), Uri.encode(errorMsg));

        if (Weltaren.verbose)
            Log.d("TAG", "reportSuspectedError | finalUrl = " + reportUrl);

        ApiClient.sendReport(ctx, reportUrl, null);
    }
}
