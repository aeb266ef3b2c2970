/*
 * Lets a page's file input pick content through an Android chooser. onShowFileChooser stores the
 * page's callback and starts the chooser with request code 1. The host activity must pass its
 * result to onActivityResult, which hands the chosen Uri to a stored callback. The other overrides
 * defer to BaseChromeClient, except the quota handler.
 */
package net.evlara.android.web.client;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import net.evlara.android.sdk.web.browser.view.host.BrowserHost;

public class FileChooserChromeClient
        extends BaseChromeClient {
    private ValueCallback uploadMessage;
    /**
     * Set by each onShowFileChooser call; it receives a Uri array rather than a single Uri.
     */
    private ValueCallback uploadMessageArray;

    FileChooserChromeClient(BrowserHost host) {
        super(host);
    }

    /**
     * Returns null instead of throwing when construction fails, so callers must check the result.
     */
    static FileChooserChromeClient createInstance(BrowserHost host) {
        try {
            return new FileChooserChromeClient(host);
        } catch (Throwable ignored) {
        }
        return null;
    }

    // request code 1 is the chooser started in onShowFileChooser
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // -1 is Activity.RESULT_OK; any other code, including a cancel, takes the branch that
            // delivers null.
            if (resultCode == -1) {
                Uri result = data == null ? null : data.getData();
                if ((this.uploadMessage != null) && (result != null)) {
                    this.uploadMessage.onReceiveValue(result);
                } else if (this.uploadMessageArray != null) {
                    // When the picker returned no Uri, this array holds a single null element.
                    this.uploadMessageArray.onReceiveValue(new Uri[]{result});
                }
            } else {
                if (this.uploadMessage != null) {
                    this.uploadMessage.onReceiveValue(null);
                } else if (this.uploadMessageArray != null) {
                    this.uploadMessageArray.onReceiveValue(null);
                }
            }
        }
    }

    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    public void onHideCustomView() {
        super.onHideCustomView();
    }

    public void onReachedMaxAppCacheSize(long spaceNeeded,
                                         long totalUsedQuota,
                                         WebStorage.QuotaUpdater quotaUpdater) {
        try {
            // Grants double the requested size, e.g. 5,000,000 bytes needed becomes a
            // 10,000,000-byte quota; a failing updater is ignored.
            quotaUpdater.updateQuota(spaceNeeded * 2L);
        } catch (Throwable ignored) {
        }
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }

    @SuppressLint({"NewApi"})
    public boolean onShowFileChooser(WebView mWebView,
                                     ValueCallback filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        this.uploadMessageArray = filePathCallback;

        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        if ((fileChooserParams != null) &&
                (fileChooserParams.getAcceptTypes() != null) &&
                (fileChooserParams.getAcceptTypes().length > 0)) {
            intent.setType(fileChooserParams.getAcceptTypes()[0]);
        } else {
            intent.setType("image/*");
        }
        Intent choose = Intent.createChooser(intent, "File Chooser");
        // Request code 1 must match the check in onActivityResult; returning true tells WebView
        // the callback will be answered later.
        this.host.getActivity().startActivityForResult(choose, 1);
        return true;
    }
}
