/*
 * Static helpers for the SDK's screens. prepareActivity starts the shared image loader once, and
 * isSdkReady reports exactly that state, so it stays false until some activity has been prepared.
 * onWallOpened and fetchAdvertisingId fill the process-wide id in AdvertisingIdHelper; the
 * remaining helpers wrap intents, permissions, colors and offer URLs.
 */
package com.veldavex.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.UUID;

public class ActivityUtils {

    /** Starts the image loader that the walls' rows and the video screen use. */
    public static void prepareActivity(Activity activity) {
        // The isInited guard turns repeat calls from later activities into no-ops, and the
        // application context keeps the loader from holding on to the activity.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
        }
    }

    /** Fetches the advertising id ahead of the first offer tap. */
    public static void onWallOpened(Activity activity) {
        fetchAdvertisingId(activity, null);
    }

    /** The SDK is ready once initSdks has prepared it. */
    public static boolean isSdkReady(Context context) {
        return ImageLoader.getInstance().isInited();
    }

    public static void openUri(Activity activity, Uri uri) {
        // Throws ActivityNotFoundException when no app handles the URI.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // The outcome arrives in the activity's onRequestPermissionsResult under requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** Hands the advertising id to the callback (if any); see AdvertisingIdHelper. */
    public static void fetchAdvertisingId(Activity activity, AdvertisingIdHelper.AdvertisingIdCallback callback) {
        // isEmpty treats null and empty alike, so only the first call makes an id and every later
        // call reuses it.
        if (TextUtils.isEmpty(AdvertisingIdHelper.advertisingId)) {
            AdvertisingIdHelper.advertisingId = UUID.randomUUID().toString();
        }
        if (callback != null) {
            // The callback runs at once on the caller's thread, before this method returns.
            callback.onAdvertisingIdReceived(AdvertisingIdHelper.advertisingId);
        }
    }

    /** The offer's URL with the user it is opened for. */
    public static String buildOfferUrl(String url, String userId) {
        // appendQueryParameter encodes the value and adds it after any existing query: "o?a=1"
        // with user "u 7" gives "o?a=1&USER_ID=u%207".
        return Uri.parse(url).buildUpon().appendQueryParameter("USER_ID", userId).build().toString();
    }
}
