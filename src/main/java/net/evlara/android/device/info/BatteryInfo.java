/*
 * Plain holder of a battery reading: level, whether it is charging, and plugged, which stays -1
 * until it is set.
 */
package net.evlara.android.device.info;

public class BatteryInfo {

	public int level;

	public boolean charging;

	public int plugged = -1;
}
