/*
 * Names a menu entry. STOP is the only value.
 */
package net.evlara.android.core.ads.widget.menu;

/** An entry of the browser's menu. */
public enum MenuAction {
	STOP
}
