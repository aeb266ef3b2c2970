/*
 * Builds error-report URLs from format strings and hands each to ApiClient.sendReport with a null
 * third argument. It covers three cases: a bad server response code, a mismatched market link and
 * a mismatched package name. The URL or package name is percent-encoded with Uri.encode, while the
 * ad id goes in through String.valueOf, so a null id becomes the text "null".
 */
package com.weltaren;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class ErrorReporter {
    /**
     * These prefixes are read from WeltarenConfig only once, when this class is initialized. A
     * config loaded after that does not change them.
     */
    private static final String errorCodeUrlFormat = WeltarenConfig.getErrorReportServerResponse() + "errorCode=%s&callingUrl=%s";
    private static final String wrongMarketUrlFormat = WeltarenConfig.getErrorReportBaseUrl() + "/wrongMakretLink?adId=%s&finalUrl=%s";
    private static final String wrongApkUrlFormat = WeltarenConfig.getErrorReportBaseUrl() + "/wrongApkPkg?adId=%s&finalPkgName=%s";


    public static void reportServerResponseError(Context ctx, String finalUrl, int responseCode) {
        String reportUrl = String.format(errorCodeUrlFormat, String.valueOf(responseCode), Uri.encode(finalUrl));
        if (Weltaren.verbose) Log.d("TAG", "reportErrorForServerReponseCode | finalUrl = " + reportUrl);
        ApiClient.sendReport(ctx, reportUrl, null);
    }

    public static void reportMarketMismatch(Context ctx, String adId, String finalUrl) {
        String reportUrl = String.format(wrongMarketUrlFormat, String.valueOf(adId), Uri.encode(finalUrl));
        if (Weltaren.verbose) Log.d("TAG", "reportErrorForMismatchMarketUrl | finalUrl = " + reportUrl);
        ApiClient.sendReport(ctx, reportUrl, null);
    }

    public static void reportApkMismatch(Context ctx, String adId, String finalPkgName) {
        String reportUrl = String.format(wrongApkUrlFormat, String.valueOf(adId), Uri.encode(finalPkgName));
        if (Weltaren.verbose)
            Log.d("TAG", "reportErrorForMismatchedApkDownload | finalUrl = " + reportUrl);
        ApiClient.sendReport(ctx, reportUrl, null);
    }
}
