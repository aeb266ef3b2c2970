/*
 * Covers the offers list on the home page: which wall each of its 15 rows opens, how server-side
 * switches and failures gate the rows, and the app's own install campaigns with their history and
 * credit. openOffers() sets up a verified logged-in user and opens home straight on the offers
 * row. tap() clicks a row and waits until ApiClient has recorded a response and any progress
 * dialog is gone. next() then waits for the started activity, and target() names it by class or by
 * data URI. Depending on the wall, the result is an SDK intent, a dialog, a web view or a fragment
 * in the content frame, and each test checks the one that applies.
 */
package com.nordato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.obrorio.android.Obrorio;
import com.obrorio.android.ObrorioSdk;
import com.obrorio.android.SdkTestSupport;
import com.obrorio.android.views.webcontainer.WebContainerActivity;
import com.obrorio.android.webview.BrainDriver;
import com.pollfish.views.ScreenEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import stub.weltaren.WeltarenOfferService;

/** Home → OFFERS: the 15 walls, each opened only when the server switches it on. */
public class OfferListTest extends AppTest {
    /**
     * Drawer position of the OFFERS row; the first test checks it against DRAWER_TITLES.
     */
    static final int OFFERS_ROW = 2;
    /**
     * The server-side switch names for the 15 walls; turning all of them off must close every row.
     */
    static final String[] SWITCHES = {"uento_status", "fyber_status", "weltaren_status", "trailpay_status",
            "nativex_status", "pollfish_status", "peanutslabs_status", "evlara_status", "adsendmedia_status",
            "superrewards_status", "persona_status", "wannads_status", "aarki_status", "veldavex_status", "appthis_status"};

    /**
     * Set by openOffers(); offers is the first page shown and is compared by identity to tell a
     * re-created page from it.
     */
    HomePageActivity home;
    OfferListFragment offers;

    /** Logs in (a verified user) and opens home on its OFFERS row, as "open_fragment" picks a drawer row. */
    void openOffers() throws Exception {
        SdkTestSupport.service(); // the list starts Obrorio, which reads its host setting once: the shared stand-in first
        loggedInUser();
        // User id 42 makes encodedUserId predictable, and the last test rebuilds its Base64 form;
        // USER_VERIFIED lets install campaigns go ahead.
        loginPrefs().edit().putString("user_id", "42").putBoolean("USER_VERIFIED", true).commit();
        // "open_fragment" carries the drawer position as a string.
        home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent().putExtra("open_fragment", String.valueOf(OFFERS_ROW))).setup().get();
        offers = (OfferListFragment) page();
    }

    /**
     * Whatever fragment currently fills content_frame; it changes as walls and pages replace each
     * other.
     */
    Fragment page() {
        return home.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps a row and waits for the server's answer to be handled. */
    void tap(int row) throws Exception {
        // Cleared first so the wait below sees this tap's response, not an earlier one.
        ApiClient.lastResponseCode = null;
        shadowOf(offers.offerList).performItemClick(row);
        waitFor(() -> ApiClient.lastResponseCode != null);
        // A null dialog means none was shown; otherwise waiting for it to close means the answer
        // has been handled.
        waitFor(() -> offers.progressDialog == null || !offers.progressDialog.isShowing());
    }

    /** The next activity the app started. */
    static Intent next() throws Exception {
        // A one-element array lets the lambda hand the intent out; the getter pops the queue, so
        // each call consumes one started activity.
        Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return got[0];
    }

    static String target(Intent intent) {
        // Explicit intents name a class; implicit ones, such as store or browser links, are
        // identified by their data URI.
        return intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getClassName();
    }

    @Test
    public void offersRowOfTheDrawerListsTheFifteenWalls() throws Exception {
        openOffers();
        assertEquals(R.string.drawer_offers, HomePageActivity.DRAWER_TITLES[OFFERS_ROW]);
        // Clicking the row again re-creates the page, so the fragment found after idling must be a
        // new one.
        shadowOf(home.drawerList).performItemClick(OFFERS_ROW);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page() != offers && page() instanceof OfferListFragment);
        ListView list = ((OfferListFragment) page()).offerList;
        assertEquals(15, list.getAdapter().getCount());
        // Row 1 is FYBER and row 14 APPTHIS; the row indexes used by the other tests follow this
        // order.
        assertEquals("FYBER", list.getAdapter().getItem(1));
        assertEquals("APPTHIS", list.getAdapter().getItem(14));
    }

    @Test
    public void everyWallSwitchedOffShowsTheNotAvailableMessage() throws Exception {
        openOffers();
        for (String wall : SWITCHES) {
            backend.switchWall(wall, false);
        }
        // Each refused row shows the not-available dialog, recognised by its headmessage view; OK
        // closes it so the next tap's dialog is the latest one.
        for (int row = 0; row < 15; row++) {
            tap(row);
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue("row " + row, shown.isShowing() && shown.findViewById(R.id.headmessage) != null);
            shown.findViewById(R.id.okbutton).performClick();
        }
        // No wall was started and the page was never replaced.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(page() == offers);
    }

    @Test
    public void failedSwitchCheckShowsTheNoOffersToast() throws Exception {
        openOffers();
        // With the backend stopped the switch check fails, and the list answers with the no-offers
        // toast instead of opening anything.
        backend.stop();
        tap(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.no_more_offers), ShadowToast.getTextOfLatestToast());
        assertTrue(page() == offers);
    }

    @Test
    public void sdkWallsOpenThroughTheirSdks() throws Exception {
        openOffers();
        // These flags mark each wall's intro popup as already shown, so a tap goes straight to the
        // wall.
        for (String flag : new String[]{"fyberdialogShown", "nativexdialogShown", "adxmidialog", "adsecnedialog",
                "suprdialogShown", "personadialogShown", "veldavex"}) {
            loginPrefs().edit().putBoolean(flag, true).commit();
        }
        // Every SDK wall must receive this same encoded user id, each under its own extra or
        // parameter name.
        String user = offers.encodedUserId;
        tap(1);
        Intent fyber = next();
        assertEquals(com.fyber.ads.ofw.OfferWallActivity.class.getName(), target(fyber));
        assertEquals(user, fyber.getStringExtra("userId"));
        tap(7);
        assertEquals(net.evlara.android.AdBrowser.class.getName(), target(next()));
        tap(8);
        Intent adscend = next();
        assertEquals(com.privinex.sdk.ui.OffersActivity.class.getName(), target(adscend));
        // Here the id travels inside a JSON string extra, under subid2.
        assertEquals(user, new JSONObject(adscend.getStringExtra("optional_params")).getString("subid2"));
        tap(9);
        Intent superRewards = next();
        assertEquals(com.solrozo.superrewards.activities.SRWebViewActivity.class.getName(), target(superRewards));
        assertEquals(user, superRewards.getStringExtra("uid"));
        tap(10);
        // Row 10 opens a URL whose uid query parameter carries the user.
        assertEquals(user, next().getData().getQueryParameter("uid"));
        tap(13);
        assertEquals(com.veldavex.sdk.ui.activity.VeldaVexWallActivity.class.getName(), target(next()));

        // Row 4 answers with an alert dialog; row 5 starts no activity but adds its ScreenEvent
        // view as the last child of the content frame.
        tap(4);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        tap(5);
        ViewGroup frame = home.findViewById(R.id.content_frame);
        waitFor(() -> frame.getChildAt(frame.getChildCount() - 1) instanceof ScreenEvent);
    }

    @Test
    public void ownCampaignsListInstallRecordAndRunCreditsPoints() throws Exception {
        openOffers();
        ListView list = campaigns();
        // The campaign list starts with three apps.
        assertEquals(3, list.getAdapter().getCount());

        // Picking a campaign records it as INSTALLING and drops it from the list, leaving 2; the
        // dialog's OK then opens the store search.
        shadowOf(list).performItemClick(1);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(history(), history().contains("INSTALLING"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        assertEquals("market://search?q=recipes", next().getDataString());
        assertEquals(2, list.getAdapter().getCount());

        // Usage stats for the campaign's package, plus five seconds of main-looper time, are what
        // it takes for the record to turn DONE with 40 points and for the success toast to show.
        ShadowUsageStatsManager stats = shadowOf(app().getSystemService(UsageStatsManager.class));
        long now = System.currentTimeMillis();
        stats.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("org.example.recipes").setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> history().contains("DONE"));
        waitFor(() -> home.getString(R.string.notification_installation_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(history(), history().contains("\"points\":40.0,\"status\":\"DONE\""));

        // Leaving the campaign page must report one impression each for ids 1 and 3.
        home.getFragmentManager().popBackStackImmediate();
        waitFor(() -> backend.impressions(1) == 1);
        assertEquals(1, backend.impressions(3));
    }

    @Test
    public void installWaitsForAVerifiedUserAndUsageAccess() throws Exception {
        openOffers();
        // An unverified user gets the failed-validation dialog instead of an install.
        loginPrefs().edit().putBoolean("USER_VERIFIED", false).commit();
        ListView list = campaigns();
        shadowOf(list).performItemClick(0);
        assertEquals(home.getString(R.string.dialog_error_title_failed_validation),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());

        home.getFragmentManager().popBackStackImmediate();
        loginPrefs().edit().putBoolean("USER_VERIFIED", true).commit();
        // With usage access denied, OK on the install dialog opens the usage access settings and
        // records nothing, so the history stays an empty array.
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), app().getPackageName(), AppOpsManager.MODE_IGNORED);
        list = campaigns();
        shadowOf(list).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next().getAction());
        assertEquals("[]", history().trim());
    }

    @Test
    public void campaignsAllOnTheDeviceGiveTheNoOfferPage() throws Exception {
        openOffers();
        // When every campaign package is already in installed_apps, none is left to offer and
        // NoOfferFragment is shown.
        loginPrefs().edit().putStringSet("installed_apps", new HashSet<>(Arrays.asList(
                "org.example.wordpuzzle", "org.example.recipes", "org.example.steps"))).commit();
        tap(0);
        waitFor(() -> page() instanceof NoOfferFragment);
        assertEquals(home.getString(R.string.no_offer_message), ((TextView) page().getView()).getText().toString());
    }

    /** Opens the own campaigns row and waits for its list. */
    ListView campaigns() throws Exception {
        // Row 0 is the own-campaigns row; the wait ends once its list has an adapter.
        tap(0);
        waitFor(() -> page() instanceof AppListFragment && ((AppListFragment) page()).appListView.getAdapter() != null);
        return ((AppListFragment) page()).appListView;
    }

    String history() {
        // The raw history text the assertions search in, fetched with the stored Authorization
        // header.
        return ApiClient.fetchAppInstallHistory(app(), loginPrefs().getString("Authorization", ""), "1", "10", "");
    }

    /** In a sandbox of its own: the SDK reads its host setting once per class loader. */
    @Test
    @Config(instrumentedPackages = "stub.weltaren")
    public void weltarenWallOpensOnceTheSdkHasLoadedItsConfig() throws Exception {
        // The service is registered and its address published before openOffers(), because the
        // list starts the SDK; the property is cleared at the end.
        WeltarenOfferService service = new WeltarenOfferService("secret");
        service.registerApp("YOUR_WELTAREN_APP_ID");
        System.setProperty("weltaren.staticUrl", service.staticUrl());
        openOffers();
        loginPrefs().edit().putBoolean("woobidialogShown", true).commit();
        tap(2);
        Intent wall = next();
        assertEquals(com.weltaren.view.OfferWallActivity.class.getName(), target(wall));
        assertEquals("YOUR_WELTAREN_APP_ID", wall.getStringExtra("APP_ID_EXTRA"));
        // The SDK must have fetched its config for this app id before opening the wall.
        assertTrue(service.requests().stream().anyMatch(r -> r.contains("appId=YOUR_WELTAREN_APP_ID")));
        service.stop();
        System.clearProperty("weltaren.staticUrl");
    }

    @Test
    public void obrorioWallOpensFromTheOnStartEventWithTheUserAsSession() throws Exception {
        // reset() clears the shared SDK state so this test gets a fresh instance; the private
        // static field sdk is then read by reflection and wrapped in a BrainDriver.
        SdkTestSupport.reset();
        openOffers();
        Field sdk = Obrorio.class.getDeclaredField("sdk");
        sdk.setAccessible(true);
        BrainDriver brain = new BrainDriver(SdkTestSupport.brain((ObrorioSdk) sdk.get(null)));
        // ready() and the answer to the awaited flow call act as the SDK's side; only after them
        // is the wall activity started.
        brain.ready();
        loginPrefs().edit().putBoolean("trialdialogShown", true).commit();
        tap(3);
        brain.answer(brain.awaitFlowCall());
        Intent wall = next();
        assertEquals(WebContainerActivity.class.getName(), target(wall));
        Uri url = Uri.parse(wall.getStringExtra("url"));
        // The wall URL must point at the service's /wall path, with the user as the sid parameter.
        assertEquals(SdkTestSupport.service().base() + "/wall", url.getScheme() + "://" + url.getAuthority() + url.getPath());
        assertEquals(offers.encodedUserId, url.getQueryParameter("sid"));
    }

    @Test
    public void firstTapShowsTheIntroPopupWhoseButtonOpensTheWall() throws Exception {
        openOffers();
        // With no intro flag set, the first tap only shows the popup and its ratebutton opens the
        // wall; the second tap skips the popup.
        tap(9);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.ratebutton).performClick();
        assertEquals(com.solrozo.superrewards.activities.SRWebViewActivity.class.getName(), target(next()));

        tap(9);
        assertEquals(com.solrozo.superrewards.activities.SRWebViewActivity.class.getName(), target(next()));

        // Row 8 also shows its popup first, and the wall it opens gets the user as sub_id1.
        tap(8);
        ShadowDialog.getLatestDialog().findViewById(R.id.ratebutton).performClick();
        assertEquals(offers.encodedUserId, next().getStringExtra("sub_id1"));
    }

    @Test
    public void webWallsLoadTheirAddressForTheUser() throws Exception {
        openOffers();
        // Web walls load into wallWebView; their URLs carry the URL-encoded user id.
        String user = android.net.Uri.encode(offers.encodedUserId);
        tap(6);
        waitFor(() -> page() instanceof PeanutsOfferwallFragment);
        assertEquals("https://wall.peanutlabs.example/wall?appId=YOUR_PEANUTS_APP_ID&userId=" + user, loaded());
        home.getFragmentManager().popBackStackImmediate();
        tap(11);
        // The wait also excludes PeanutsOfferwallFragment, so it passes only once the new page is
        // in place.
        waitFor(() -> page() instanceof WannadsOfferFragment && !(page() instanceof PeanutsOfferwallFragment));
        assertEquals("https://wall.wannads.example/wall?apiKey=YOUR_WANNADS_API_KEY&userId=" + user, loaded());
        home.getFragmentManager().popBackStackImmediate();
        tap(12);
        waitFor(() -> page() instanceof AarkiFragment);
        // Only the prefix is fixed; further parameters follow the &.
        assertTrue(loaded().startsWith("https://ar.aarki.net/garden?src=YOUR_AARKI_SOURCE_ID&user_id=" + user + "&"));
    }

    String loaded() {
        return shadowOf((WebView) home.findViewById(R.id.wallWebView)).getLastLoadedUrl();
    }

    @Test
    public void addThisOffersOpenTheirClickUrlForTheUser() throws Exception {
        openOffers();
        tap(14);
        waitFor(() -> page() instanceof AppOfferFragment);
        ListView list = home.findViewById(R.id.mylistview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        String url = next().getDataString();
        // source is the Base64 of the user id "42" with its trailing = removed; the click id is
        // that value followed by five lowercase letters.
        String source = Base64.encodeToString("42".getBytes(), Base64.NO_WRAP).replaceFirst("=$", "");
        assertTrue(url, url.matches("https://offers\\.example/click\\?o=12&source=" + source + "&clickid=" + source + "[a-z]{5}"));
    }
}
