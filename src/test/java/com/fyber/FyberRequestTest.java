/*
 * Checks the offer wall request in two phases. Before FyberRequest is started, the callback gets
 * SDK_NOT_STARTED. After it is started with an app id, a user id and a token, the callback gets
 * the wall's intent and starts it, and the test checks that intent's target and extras.
 */
package com.fyber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fyber.ads.ofw.OfferWallActivity;
import com.fyber.requesters.FyberCallback;
import com.fyber.requesters.FyberError;
import com.fyber.requesters.FyberOfferLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FyberRequestTest {

    @Test
    public void startedSdkHandsTheWallIntentThatIsStarted() {
        final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the anonymous callback record the error from inside its method.
        final FyberError[] error = new FyberError[1];
        // as the offer list's callback: the wall's intent is started for result 40787
        FyberCallback callback = new FyberCallback() {
            public void onAdAvailable(Intent intent) {
                act.startActivityForResult(intent, 40787);
            }

            public void onRequestError(FyberError e) {
                error[0] = e;
            }
        };
        FyberOfferLauncher.create(callback).request(act);
        // Idling the main looper runs any queued work, so the callback has run before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FyberError.SDK_NOT_STARTED, error[0]);

        FyberRequest.with("YOUR_FYBER_APP_ID", act).withUserId("user42").withSecurityToken("token").start();
        FyberOfferLauncher.create(callback).request(act);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivityForResult returns the intent that the callback started, together
        // with its request code.
        ShadowActivity.IntentForResult wall = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(40787, wall.requestCode);
        assertEquals(OfferWallActivity.class.getName(), wall.intent.getComponent().getClassName());
        // The user id and app id given to FyberRequest arrive as the userId and appId extras.
        assertEquals("user42", wall.intent.getStringExtra("userId"));
        assertEquals("YOUR_FYBER_APP_ID", wall.intent.getStringExtra("appId"));
    }
}
