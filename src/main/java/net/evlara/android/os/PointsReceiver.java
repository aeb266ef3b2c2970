/*
 * Builds the view-points action from the host app's package name; for example, package a.b gives
 * a.b.VIEW_POINTS, so each app's action is distinct.
 */
package net.evlara.android.os;

import android.content.Context;

public class PointsReceiver {

	/** The action a points notification broadcasts when tapped. */
	public static String getActionName_ViewPoints(Context context) {
		return context.getPackageName() + ".VIEW_POINTS";
	}
}
