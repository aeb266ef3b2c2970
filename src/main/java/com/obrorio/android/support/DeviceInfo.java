/*
 * Captures a one-time snapshot of device and app facts in the constructor and exposes them through
 * getters. The snapshot holds the user agent, the advertising id and limit-ad-tracking flag from
 * the IdentityProvider, the default locale, the default display's size, and the app's version name
 * and code. Nothing is refreshed later, so locale and screen size reflect the moment of
 * construction. A missing user agent or advertising id is logged and kept as null.
 */
package com.obrorio.android.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.obrorio.android.logging.ObrorioLogger;

import java.util.Locale;

/**
 * represents information about device
 * 
 */
public final class DeviceInfo {
	private ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);
	private Context context;
	private String appKey;

	private String platform = "android";
	/**
	 * Stored as an int; getSdkVersion turns it into a string, so 21 becomes "21".
	 */
	private int sdkVersion = Build.VERSION.SDK_INT;
	private String gaid;
	private String userAgent;
	private boolean limitAdTracking;
	private String locale;
	private String appVersion;
    private int appVersionCode;
	/**
	 * Interface to get identity(GAID and limit_ad_tracking) information.
	 *
	 */
	public interface IdentityProvider {
		String getAdvertisingId();
		boolean isLimitAdTracking();
	}

	/**
	 * Creates new object.
	 */
	public DeviceInfo(Context context, String userAgent,
			IdentityProvider metaInfoProvider, String appKey) {
		this.userAgent = userAgent;
		if (this.userAgent == null) {
			logger.error("You must resolve User Agent first!");
		}
		this.appKey = appKey;
		gaid = metaInfoProvider.getAdvertisingId();
		if (gaid == null) {
			logger.error("You must resolve GAID first!");
		}
		// Locale.toString joins language and country with an underscore, for example en_US.
		locale = Locale.getDefault().toString();
        limitAdTracking = metaInfoProvider.isLimitAdTracking();
        this.context = context;

        WindowManager wm = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Display.getSize exists from API 13 (HONEYCOMB_MR2) on; earlier versions fall back to
        // getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            // Pixel size follows the orientation at construction time: a 1080x1920 portrait screen
            // reads as 1920x1080 if this object is built in landscape.
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
		try {
			PackageInfo pinfo = this.context.getPackageManager().getPackageInfo(
					this.context.getPackageName(), 0);
			appVersion = pinfo.versionName;
            appVersionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			logger.logError(e);
			// If the own-package lookup fails, "<error>" and -1 are reported as the version name
			// and code.
			appVersion = "<error>";
            appVersionCode = -1;
		}

	}
	/**
	 * Declared after the constructor but still assigned in it, since field order in Java does not
	 * affect assignment.
	 */
	private int screenWidth, screenHeight;

    /**
     * @return platform name
     */
	public final String getPlatform() {
		return platform;
	}

    /**
     * @return sdk version
     */
	public final String getSdkVersion() {
		return String.valueOf(sdkVersion);
	}

    /**
     * @return user-agent of device
     */
	public final String getUserAgent() {
		return userAgent;
	}

    /**
     * @return screen width in pixels
     */
	public final int getScreenWidth() {
		return screenWidth;
	}

    /**
     * @return screen height in pixels
     */
	public final int getScreenHeight() {
		return screenHeight;
	}

    /**
     * @return caller-specific id of application
     */
	public final String getAppKey() {
		return appKey;
	}

	public final String getGaid() {
		return gaid;
	}

	public final boolean isLimitAdTracking() {
		return limitAdTracking;
	}

    /**
     * @return user-visible application version
     */
	public final String getAppVersion() {
		return appVersion;
	}

    /**
     * @return current application version code
     */
    public final int getAppVersionCode() {
        return appVersionCode;
    }

    /**
     * @return locale of current user device
     */
    public final String getLocale() {
        return locale;
    }
}
