/*
 * Operations a browser host can be asked to perform, each of which returns a boolean.
 */
package net.evlara.android.core.ads.engine.control;

public interface BrowserController {

	boolean loadUrl(String url);

	boolean postUrl(String url, byte[] postData);

	boolean reload();

	boolean closeBrowser();

	boolean onSwipe(int x, int y, float delta);
}
