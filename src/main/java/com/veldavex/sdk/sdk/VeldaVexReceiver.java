/*
 * Turns SDK broadcasts about a wall closing or a rewarded video into listener events through
 * VeldaVexSdkManager.
 */
package com.veldavex.sdk.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldavex.sdk.model.enums.AdType;

public class VeldaVexReceiver extends BroadcastReceiver {

    public VeldaVexReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The callback type extra must be present because toString is called on it directly.
        // Unknown values match no case and are ignored.
        String callbackType = intent.getCharSequenceExtra("com.veldavex.callback_type").toString();
        switch (callbackType) {
            case "OW_CLOSED":
                // Any current ad type other than OFFER_WALL, including null, is reported as a
                // non-incent close.
                if (VeldaVexSdkManager.getInstance().getCurrentAdType() == AdType.OFFER_WALL) {
                    VeldaVexSdkManager.getInstance().notifyOfferWall(VeldaVexSdkManager.OfferWallEvent.CLOSED);
                } else {
                    VeldaVexSdkManager.getInstance().notifyNonIncentWall(VeldaVexSdkManager.NonIncentWallEvent.CLOSED);
                }
                break;
            case "VIDEO_REWARDED":
                // A missing amount is reported as 0 credits.
                double credits = intent.getDoubleExtra("VIDEO_REWARDED_AMOUNT", 0);
                VeldaVexSdkManager.getInstance().notifyVideoRewarded(VeldaVexSdkManager.RewardedVideoEvent.VIDEO_REWARDED, credits);
                break;
        }
    }
}
