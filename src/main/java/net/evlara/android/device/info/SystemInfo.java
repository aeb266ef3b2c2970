/*
 * Reads device state through static helpers: a system property via a reflective Build.getString
 * lookup, whether ADB debugging is enabled, and battery level and charging state. Each swallows
 * any throwable and returns a default instead.
 */
package net.evlara.android.device.info;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

public class SystemInfo {
	/**
	 * 获取系统属性
	 */
	public static final String getSystemProperty(Context context,
			String property, String defaults) {  
		String value = defaults;
		try {
			Class<?> clazz = Class.forName("android.os.Build");

			// The method is reached by reflection and made accessible; failure or a null result
			// returns defaults.
			Method method = clazz.getDeclaredMethod("getString", new Class[] { String.class });
			method.setAccessible(true);

			Object object = method.invoke(clazz, new Object[] { property });

			if (object != null) {
				value = object.toString();
			}
		} catch (Throwable e) {}
		return value;
	}

	/**
	 * ADB是否开启
	 */
	public static final boolean isAdbEnabled(Context context) {
		try {
			// ADB_ENABLED is read from Settings.Secure before API 17 and from Settings.Global from
			// then on; an absent setting reads as 0, so false.
			if (Build.VERSION.SDK_INT < 17) {
				if (Settings.Secure.getInt(context.getContentResolver(),
						Settings.Secure.ADB_ENABLED, 0) > 0)
					return true;
			} else {
				if (Settings.Global.getInt(context.getContentResolver(),
						Settings.Global.ADB_ENABLED, 0) > 0)
					return true;
			}
		} catch (Throwable e) {
		}
		return false;
	}

	/**
	 * 获取电池信息
	 */
	public static final BatteryInfo getBatteryInfo(Context context) {
		BatteryInfo info = new BatteryInfo();
		try {
			// A null receiver just returns the sticky battery intent; if that is null, the caught
			// exception leaves the default BatteryInfo.
			Intent battery = context.registerReceiver(null, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
			final int level = battery.getIntExtra(
					BatteryManager.EXTRA_LEVEL, 0);
			final int scale = battery.getIntExtra(
					BatteryManager.EXTRA_SCALE, 1);
			// Level 45 of scale 200 gives 22 percent after integer division.
			info.level = level * 100 / scale;
			int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS,
					-1);
			boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL;
			info.charging = isCharging;
			//充电的状态
			if (isCharging) {// 正在充电
				// The plug type is only read while charging or full.
				info.plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			}
		} catch (Throwable e) {
		}
		return info;
	}
}
