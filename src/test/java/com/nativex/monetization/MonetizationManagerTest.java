package com.nativex.monetization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MonetizationManagerTest {
    private final List<AdEvent> events = new ArrayList<AdEvent>();
    private Activity act;

    /** Answers as the offer list does: show on FETCHED, fetch again on DISMISSED. */
    private class OfferList implements OnAdEventV2, SessionListener {
        public void createSessionCompleted(boolean success, boolean wasReset, String error) {
            if (success) {
                MonetizationManager.fetchAd(act, NativeXAdPlacement.Game_Launch, this);
                MonetizationManager.showReadyAd(act, NativeXAdPlacement.Game_Launch, this);
            }
        }

        public void onEvent(AdEvent event, AdInfo info, String message) {
            events.add(event);
            if (event == AdEvent.FETCHED) {
                MonetizationManager.showReadyAd(act, NativeXAdPlacement.Game_Launch, this);
            } else if (event == AdEvent.DISMISSED) {
                MonetizationManager.fetchAd(act, info.getPlacement(), this);
            }
        }
    }

    @Test
    public void sessionFetchesAndShowsAdThenNoAdWithoutLooping() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        MonetizationManager.createSession(act, "YOUR_NATIVEX_APP_ID", "user42", new OfferList());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());

        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdEvent.NO_AD, events.get(events.size() - 1));
        assertTrue(events.toString(), events.contains(AdEvent.FETCHED) && events.contains(AdEvent.DISMISSED));
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
