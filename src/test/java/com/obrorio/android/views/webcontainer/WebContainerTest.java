/*
 * Opens the web container activity on the wall url with a navbar page and a vic extra, then drives
 * its WebViews through their clients and buttons. The container holds the wall WebView, a
 * popupWebView that is null while no offer is open, and a navigation bar whose back, up, reload
 * and close buttons act on whichever view shows. Results are read from Robolectric's record of the
 * last loaded url and from the activity's finishing state.
 */
package com.obrorio.android.views.webcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.obrorio.android.SdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The offer wall screen as WebFlow opens it. Robolectric's WebView runs no script and loads
 * nothing, so the tests act as the pages: a navbar link, a tp:// link, the wall page's
 * "Android" interface.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebContainerTest {
    private String wall;
    private WebContainerActivity activity;
    private WebContainerView container;

    @Before
    public void setUp() throws Exception {
        // reset also starts the offer service, and the intent's urls are built from its base.
        SdkTestSupport.reset();
        wall = SdkTestSupport.service().base() + "/wall";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebContainerActivity.class)
                .putExtra("url", wall).putExtra("nav_bar_url", SdkTestSupport.service().base() + "/navbar")
                .putExtra("vic", "wall");
        activity = Robolectric.buildActivity(WebContainerActivity.class, intent).setup().get();
        // The activity's container field is read directly to reach its views.
        container = activity.container;
    }

    @Test
    public void backAndUpCloseAnOpenOfferThenUpReturnsToTheWallStart() {
        // Opening the activity loads the wall url into the wall view.
        assertEquals(wall, lastUrl(container.offerwallContainer));
        openOfferFromNavbar();
        container.navigationBar.back.performClick();
        // Back with an offer open drops the popup and shows the wall again.
        assertNull(container.popupWebView);
        assertEquals(View.VISIBLE, container.offerwallContainer.getVisibility());
        openOfferFromNavbar();
        container.navigationBar.up.performClick();
        // Up closes an open offer the same way.
        assertNull(container.popupWebView);
        container.offerwallContainer.loadUrl(wall + "/page2");
        // With the wall on a later page, up loads the wall's start url again.
        container.navigationBar.up.performClick();
        assertEquals(wall, lastUrl(container.offerwallContainer));
    }

    @Test
    public void backWithNoHistoryAndCloseLeaveTheWall() {
        container.navigationBar.back.performClick();
        // With no popup and no page history, back finishes the activity with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void reloadLoadsTheWallAgainAndCloseFinishes() {
        container.offerwallContainer.loadUrl(wall + "/page2");
        container.navigationBar.reload.performClick();
        // Idles the main looper so that a reload posted there has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(wall, lastUrl(container.offerwallContainer));
        container.navigationBar.close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tpCloseFromTheWallPageFinishes() {
        WebView page = container.offerwallContainer;
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tp://close"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardsFromTheWallPageAreAcked() throws Exception {
        // Builds the SDK after the activity; the wait below holds until its config has been
        // applied.
        com.obrorio.android.ObrorioSdk sdk = SdkTestSupport.initApp();
        // the rewards ack is built from the default flow, which the applied config brings
        SdkTestSupport.waitFor(() -> requested("/api/config/app/") && SdkTestSupport.rewardRecords(sdk) != null
                && SdkTestSupport.rewardRecords(sdk).getFlow("__default_flow__") != null);
        // The wall page's Android interface is what the page script would call.
        WebContainerView.PageBridge page = (WebContainerView.PageBridge)
                shadowOf(container.offerwallContainer).getJavascriptInterface("Android");
        // completion_ids is sent as the string 7; the ack the service records lists it as [7].
        page.onRewards("{\"rewards\":[{\"reward_id\":\"coins\",\"amount\":5,\"completion_ids\":\"7\"}]}");
        SdkTestSupport.waitFor(() -> !SdkTestSupport.serviceAcks().isEmpty());
        assertEquals("[7]", SdkTestSupport.serviceAcks().get(0));
    }

    private void openOfferFromNavbar() {
        WebView navbar = container.navigationBar.navbar;
        // A link followed in the navbar is diverted into the popup view.
        shadowOf(navbar).getWebViewClient().shouldOverrideUrlLoading(navbar, wall + "/offer");
        assertEquals(wall + "/offer", lastUrl(container.popupWebView));
        // While an offer is open, the wall view is GONE.
        assertEquals(View.GONE, container.offerwallContainer.getVisibility());
    }

    private static String lastUrl(WebView view) {
        // Robolectric records the url of the view's last loadUrl call.
        return shadowOf(view).getLastLoadedUrl();
    }

    /**
     * Rethrown as AssertionError because the waitFor lambda cannot throw checked exceptions.
     */
    private static boolean requested(String prefix) {
        try {
            return SdkTestSupport.requested(prefix);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
