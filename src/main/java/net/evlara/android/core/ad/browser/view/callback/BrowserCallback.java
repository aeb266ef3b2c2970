/*
 * Reports a BrowserView overscroll with its position and amount, and returns a boolean.
 */
package net.evlara.android.core.ad.browser.view.callback;

/** Hears what the user does to a BrowserView. */
public interface BrowserCallback {

	boolean onOverscroll(int x, int y, float delta);
}
