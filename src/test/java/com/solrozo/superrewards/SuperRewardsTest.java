/*
 * Checks that opening the offer wall starts SRWebViewActivity and that its WebView loads the
 * offers URL. The URL is built from the "solrozo.baseUrl" system property, the app hash, the user
 * id and device details. The intent the host activity started is replayed into a real
 * SRWebViewActivity so the URL it actually loaded can be read.
 */
package com.solrozo.superrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solrozo.superrewards.activities.SRWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SuperRewardsTest {

    @Test
    public void opensOfferWallWithAppHashUserAndDevice() {
        // The loaded URL is expected to begin with this base followed by ":443", so this value
        // sets the URL's prefix.
        System.setProperty("solrozo.baseUrl", "http://127.0.0.1");
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // "apphash" and "user42" should come back as the h and uid query parameters checked below.
        new SuperRewards(act.getResources(), "com.app.uento").openWebView(act, "apphash", "user42");

        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(SRWebViewActivity.class.getName(), started.getComponent().getClassName());
        SRWebViewActivity wall = Robolectric.buildActivity(SRWebViewActivity.class, started).setup().get();
        // The WebView is taken as the first child of the content view, so the activity must set it
        // directly as its content.
        WebView web = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:443/super/offers?h=apphash&uid=user42&channel=mobile&os=android"));
        // The model parameter must match DeviceInfo.getDeviceInfo() exactly, and appStore, sdkv
        // and the parameter order are fixed here too.
        assertTrue(url, url.contains("&model=" + DeviceInfo.getDeviceInfo() + "&appStore=Unknown&sdkv=a-3.1b"));
    }
}
