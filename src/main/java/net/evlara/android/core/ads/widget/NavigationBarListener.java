/*
 * Receives clicks from NavigationBar's back, forward and stop buttons.
 */
package net.evlara.android.core.ads.widget;

public interface NavigationBarListener {

	void onBackClicked();

	void onForwardClicked();

	void onStopClicked();
}
