/*
 * Both notification ways are fixed on: each check returns true, so toast tips and notifications
 * are always enabled.
 */
package net.evlara.android.os;

/** Which ways the user is told of earned points. */
public class PointsManager {

	public static boolean isEnableEarnPointsToastTips() {
		return true;
	}

	public static boolean isEnableEarnPointsNotification() {
		return true;
	}
}
