/*
 * Receives menu item clicks and menu show and hide events.
 */
package net.evlara.android.core.ads.widget.menu;

public interface MenuListener {

	void onMenuItemClick(MenuAction action);

	void onMenuShown();

	void onMenuHidden();

	void onMenuStopClicked();
}
