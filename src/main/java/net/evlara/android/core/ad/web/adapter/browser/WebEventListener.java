/*
 * Carries out the actions a background page asks for. Each action returns a boolean, and a caller
 * runs other work through postTask.
 */
package net.evlara.android.core.ad.web.adapter.browser;

import net.evlara.android.core.ad.web.WebAdResponse;

/** Carries out what a background page asks for. */
public interface WebEventListener {

	WebAdResponse getAdResponse();

	boolean postTask(Runnable task);

	boolean postUrl(String url, byte[] data);

	boolean loadUrl(String url);

	boolean clearCacheFlag();

	boolean clearHistory();
}
