/*
 * Receives title bar actions: title, close, back and stop.
 */
package net.evlara.android.core.ads.widget;

public interface TitleBarListener {

	void onTitleClicked();

	void onCloseClicked();

	void onTitleBackClicked();

	void onTitleStopClicked();
}
