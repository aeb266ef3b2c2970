/*
 * Adds nothing: every WebChromeClient callback keeps the platform's default behaviour.
 */
package net.evlara.android.webview;

import android.webkit.WebChromeClient;

class ChromeClient extends WebChromeClient {
}
