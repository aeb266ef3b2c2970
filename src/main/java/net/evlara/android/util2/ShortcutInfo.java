/*
 * An immutable holder filled by PackageUtils.getLauncherActivity; iconResId is a resource id of
 * the target app, so it must be resolved in that app's resources and not this app's.
 */
package net.evlara.android.util2;

/**
 * A launcher entry of an app: label, icon and activity class name.
 */
public class ShortcutInfo {

	private final String label;
	private final int iconResId;
	private final String activityName;

	public ShortcutInfo(String label, int iconResId, String activityName) {
		this.label = label;
		this.iconResId = iconResId;
		this.activityName = activityName;
	}

	public String getLabel() {
		return label;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getActivityName() {
		return activityName;
	}
}
