/*
 * Receives points value, unit, visibility and title color changes.
 */
package net.evlara.android.core.ads.widget.points;

public interface PointsListener {

	void onPointsChanged(int points);

	void onPointsUnitChanged(CharSequence unit);

	void onPointsLayoutVisibilityChanged(int visibility);

	void onTitleBackgroundColorChanged(int color);
}
