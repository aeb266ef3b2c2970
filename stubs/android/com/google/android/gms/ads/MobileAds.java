/*
 * Stand-in for Google Mobile Ads' MobileAds (the ad service is not rebuilt): initialising it
 * only records the app id.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static String applicationId;

    public static void initialize(Context context, String applicationId) {
        MobileAds.applicationId = applicationId;
    }
}
