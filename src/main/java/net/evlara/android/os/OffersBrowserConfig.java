/*
 * Maps the boolean to View.VISIBLE or View.GONE and passes it to the widget PointsManager
 * singleton. GONE takes the area out of the layout rather than only hiding it.
 */
package net.evlara.android.os;

import android.view.View;

import net.evlara.android.core.ads.widget.points.PointsManager;

public class OffersBrowserConfig {

	/** Shows or hides the points area of the wall's title bar, in walls open now and later. */
	public static void setPointsLayoutVisibility(boolean visible) {
		PointsManager.getInstance().setPointsLayoutVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
