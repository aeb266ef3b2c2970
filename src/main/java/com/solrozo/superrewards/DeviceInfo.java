/*
 * Static helpers that report the OS name and version, a brand label and a URL-encoded device
 * string built from the android.os.Build fields.
 */
package com.solrozo.superrewards;

import android.os.Build;

import java.net.URLEncoder;

public class DeviceInfo {

    public static String getOsName() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPlatformName() {
        return Platform.getName();
    }

    public static String getBrand() {
        String brand = "Unknown";

        // String.matches needs the whole platform name to match this pattern, which has no regex
        // metacharacters, so only an exact match replaces Unknown.
        if (getPlatformName().matches("Samsung")) {
                brand = "Samsung";
        }

        return brand;
    }

    public static String getDeviceInfo() {
        String manufacturer = null;
        String model = null;
        String device = null;
        String deviceName = null;

        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        device = Build.DEVICE;

        if (manufacturer == null) {
            manufacturer = "Unknown";
        }

        if (model == null) {
            model = "Unknown";
        }

        if (device == null) {
            device = "Unknown";
        }

        // Null Build fields were replaced by Unknown first, so no literal null enters the string;
        // e.g. A|B|C encodes to A%7CB%7CC.
        deviceName = manufacturer + "|" + model + "|" + device;
        try {
                return URLEncoder.encode(deviceName, "utf-8");
        } catch (Exception ex) {
                return deviceName;
        }
    }
}
