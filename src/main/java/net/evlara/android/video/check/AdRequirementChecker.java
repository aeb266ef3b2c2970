/*
 * Verifies, before ads run, that app credentials are configured, that the manifest requests the
 * needed permissions and that the SDK's activities, service and receiver are declared.
 * checkAdEnvironment runs the three private checks in that order and stops at the first failure.
 * Each check logs which manifest entry or setup call is missing through Logger.error and returns
 * false. The class keeps no state, so it can be called any number of times.
 */
package net.evlara.android.video.check;

import android.content.Context;

import net.evlara.android.AdBrowser;
import net.evlara.android.AdReceiver;
import net.evlara.android.AdService;
import net.evlara.android.core.common.log.Logger;
import net.evlara.android.core.device.AppIdProvider;
import net.evlara.android.util2.ComponentUtils;
import net.evlara.android.util2.PermissionUtils;
import net.evlara.android.video.VideoActivity;

public class AdRequirementChecker {

    /**
     * check ad environment
     * 
     * @return true if everything is ok, false otherwise
     */
    public static boolean checkAdEnvironment(Context context) {
        // Credentials are checked first, so a missing appId is reported even when permissions or
        // components are also missing.
        if (AdRequirementChecker.checkAppCredentials(context) == false) {
            return false;
        }

        if (AdRequirementChecker.checkPermissions(context) == false) {
            return false;
        }

        if (AdRequirementChecker.checkComponents(context) == false) {
            return false;
        }

        return true;
    }

    /**
     * check necessary permissions
     * 
     * @return true if necessary permissions are set up correctly, false
     *         otherwise
     */
    private static boolean checkPermissions(Context context) {
        // Permissions are tested one at a time in this fixed order, and the method returns at the
        // first one absent. One call therefore logs only a single missing permission; with both
        // INTERNET and GET_TASKS missing, only INTERNET is reported until it is added.
        if (PermissionUtils.hasInternetPermission(context) == false) {
            Logger.error("Check Ad Permission Failure , Please Add \"%s\" To AndroidManifest.xml",
                    "android.permission.INTERNET");
            return false;
        }
        if (PermissionUtils.hasPhoneStatePermission(context) == false) {
            Logger.error("Check Ad Permission Failure , Please Add \"%s\" To AndroidManifest.xml",
                    "android.permission.READ_PHONE_STATE");
            return false;
        }
        if (PermissionUtils.hasNetworkStatePermission(context) == false) {
            Logger.error("Check Ad Permission Failure , Please Add \"%s\" To AndroidManifest.xml",
                    "android.permission.ACCESS_NETWORK_STATE");
            return false;
        }
        if (PermissionUtils.hasWifiStatePermission(context) == false) {
            Logger.error("Check Ad Permission Failure , Please Add \"%s\" To AndroidManifest.xml",
                    "android.permission.ACCESS_WIFI_STATE");
            return false;
        }

        // Storage, overlay and tasks permissions take part in the same all-or-nothing check, so
        // lacking any one of them makes the whole environment check fail.
        if (PermissionUtils.hasStoragePermission(context) == false) {
            Logger.error("Check Ad Permission Failure , Please Add \"%s\" To AndroidManifest.xml",
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            return false;
        }
        if (PermissionUtils.hasOverlayPermission(context) == false) {
            Logger.error("Check Ad Permission Failure , Please Add \"%s\" To AndroidManifest.xml",
                    "android.permission.SYSTEM_ALERT_WINDOW");
            return false;
        }
        if (PermissionUtils.hasTasksPermission(context) == false) {
            Logger.error("Check Ad Permission Failure , Please Add \"%s\" To AndroidManifest.xml",
                    "android.permission.GET_TASKS");
            return false;
        }

        return true;
    }

    /**
     * check necessary components
     * 
     * @return true if necessary components are set up correctly, false otherwise
     */
    private static boolean checkComponents(Context context) {
        // Components are checked in the order AdBrowser, VideoActivity, AdService, AdReceiver, and
        // only the first undeclared class name is logged.
        if (ComponentUtils.isActivityDeclared(context, AdBrowser.class) == false) {
            Logger.error("Check Ad Component Failure , Please Add \"%s\" To AndroidManifest.xml",
                    AdBrowser.class.getName());
            return false;
        }

        if (ComponentUtils.isActivityDeclared(context, VideoActivity.class) == false) {
            Logger.error("Check Ad Component Failure , Please Add \"%s\" To AndroidManifest.xml",
                    VideoActivity.class.getName());
            return false;
        }

        if (ComponentUtils.isServiceDeclared(context, AdService.class) == false) {
            Logger.error("Check Ad Component Failure , Please Add \"%s\" To AndroidManifest.xml",
                    AdService.class.getName());
            return false;
        }

        if (ComponentUtils.isReceiverDeclared(context, AdReceiver.class) == false) {
            Logger.error("Check Ad Component Failure , Please Add \"%s\" To AndroidManifest.xml",
                    AdReceiver.class.getName());
            return false;
        }

        return true;
    }

    /**
     * check appId and appSecret
     * 
     * @return true if appId and appSecret are ready to use, false otherwise
     */
    private static boolean checkAppCredentials(Context context) {
        // Returns false with a pointer to the init call whenever AppIdProvider reports no
        // configured appId.
        if (AppIdProvider.isAppIdConfigured(context) == false) {
            Logger.error("Check Appid And AppSecret Failure, Please input your Appid and AppSecret in AdManager.getInstance(Context context).init(...)");
            return false;
        }
        return true;
    }
}
