package net.evlara.android.device.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import net.evlara.android.util.StringUtils;

import java.util.List;

public class EmulatorDetector {
	private static boolean blueStacksFound = false;
	private static boolean checked = false;

	/**
	 * True for any nonzero type from getEmulatorType.
	 */
	public static final boolean isEmulator(Context context) {
		return getEmulatorType(context) != 0;
	}

	/**
	 * Codes: 0 none, 1 generic SDK build, 2 VirtualBox, 3 TianTian, 4 Droid4X, 6 BlueStacks.
	 * Checks run in this order and the first match wins. Any Throwable yields 0.
	 */
	public static final int getEmulatorType(Context context) {
		try {
			// 判断虚拟器类型
			// 判断是否安卓模拟器
			if ("unknown".equals(Build.BOARD) && "generic".equals(Build.DEVICE) && "generic".equals(Build.BRAND)) {
				return 1;
			}
			if (!StringUtils.isEmpty(Build.MODEL)) {
				String model = Build.MODEL.trim().toLowerCase();
				if ("sdk".equals(model)) {
					return 1;
				}
				if ("google_sdk".equals(model)) {
					return 1;
				}
			}
			if (isVBoxEmulator(context)) {
				// 判断是否VirtualBox模拟器
				return 2;
			}
			if (isTianTianEmulator(context)) {
				// 判断是否天天模拟器
				return 3;
			}
			if (isDroid4XEmulator(context)) {
				// 判断是否Droid模拟器
				return 4;
			}
			if (hasBlueStacks(context)) {
				// 判断是否BlueStacks模拟器
				return 6;
			}
		} catch (Throwable e) {
		}
		// 非模拟器
		return 0;
	}

	private static final boolean isVBoxEmulator(Context context) {
		try {
			// Requires the vbox86p device and test-keys build tags, not just the generic board and
			// brand.
			if ("unknown".equals(Build.BOARD) && "vbox86p".equals(Build.DEVICE) && "generic".equals(Build.BRAND)) {
				return "test-keys".equals(Build.TAGS);
			} else {
				return false;
			}
		} catch (Throwable e) {
			return false;
		}
	}

	private static final boolean isTianTianEmulator(Context context) {
		try {
			if (StringUtils.isEmpty(Build.MODEL)) {
				return false;
			} else {
				return Build.MODEL.trim().toLowerCase().contains("tiantian");
			}
		} catch (Throwable e) {
			return false;
		}
	}

	private static final boolean isDroid4XEmulator(Context context) {
		try {
			if (StringUtils.isEmpty(Build.MODEL) || !"Droid4X".equals(Build.DEVICE)
					|| !"test-keys".equals(Build.TAGS)) {
				return false;
			} else {
				return Build.MODEL.contains("Droid4X");
			}
		} catch (Throwable e) {
			return false;
		}
	}

	private static final boolean hasBlueStacks(Context context) {
		// 判断是否BlueStacks模拟器
		if (checked) {
			return blueStacksFound;
		}
		try {
			final List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
			int matchedPkg = 0;
			for (int i = 0, isize = installedPackages.size(); i < isize; i++) {
				try {
					final PackageInfo packageInfo = installedPackages.get(i);
					final String packageName = packageInfo.packageName;
					// Only system packages count, so user-installed apps with these names are
					// ignored.
					if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
						continue;
					}
					if (packageName.trim().toLowerCase().equals("com.bluestacks.appsettings")) {
						matchedPkg++;
					}
					if (packageName.trim().toLowerCase().equals("com.bluestacks.settings")) {
						matchedPkg++;
					}
					if (packageName.trim().toLowerCase().equals("com.bluestacks.bluestackslocationprovider")) {
						matchedPkg++;
					}
					// Stops early once all three are found.
					if (matchedPkg > 2) {
						break;
					}
				} catch (Throwable e) {
				}
			}
			checked = true;
			// At least two of the three packages must be present.
			if (matchedPkg >= 2) {
				blueStacksFound = true;
			}
		} catch (Exception e) {
		}
		return blueStacksFound;
	}

}
