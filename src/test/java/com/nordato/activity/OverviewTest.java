/*
 * Tests the overview dashboard, the first home page, opened through openHome from HomeScreens.
 * openOverview() opens or reopens the page and waits until the level is shown, which marks the
 * dashboard data as loaded. Tests then tap its buttons, work through the dialogs it raises
 * (referral, rating, message, error) and check both the views and the server state read back
 * through ApiClient. drain() follows actions whose server call must finish before asserting.
 * Several tests reopen the page to see how stored preferences and server state change what it
 * shows next time.
 */
package com.nordato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The overview dashboard (drawer row OVERVIEW, the home screen's first page). */
public class OverviewTest extends HomeScreens {
    /**
     * Replaced on each openOverview(), so the views checked always belong to the latest page.
     */
    OverviewFragment page;

    void openOverview() throws Exception {
        page = openHome(R.string.drawer_overview);
        // An empty level label means the dashboard answer has not been handled yet.
        waitFor(() -> page.levelView.getText().length() > 0);
    }

    /**
     * Reads a TextView in a dialog, for the dialogs whose message the tests compare.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsLevelUnlockStatsAndUnlockedGames() throws Exception {
        loggedInUser();
        // 450 credited points and three lock-screen fetches give level 5, 0.03 today and in the
        // last 7 days, 0.00 yesterday, and a progress of 50 after two seconds of main-looper time.
        backend.credit(email, 450);
        for (int i = 0; i < 3; i++) ApiClient.fetchLockScreen(app(), header(), "");
        openOverview();
        assertEquals("5", page.levelView.getText().toString());
        assertEquals("0.03", page.todayPoints.getText().toString());
        assertEquals("0.03", page.last7DaysPoints.getText().toString());
        assertEquals("0.00", page.yesterdayPoints.getText().toString());
        assertEquals(R.drawable.ic_betting, shadowOf(page.bettingIcon.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(50, page.pointsProgress.getProgress());
    }

    @Test
    public void claimingTodaysBonusBooksItAndMarksTheDay() throws Exception {
        loggedInUser();
        openOverview();
        // Claiming day 1 books 1.0 point, stored as points_left and shown in the action bar title;
        // the day's button hides and its bonus icon shows.
        page.day1Button.performClick();
        waitFor(() -> "1.0".equals(loginPrefs().getString("points_left", "")));
        assertEquals(View.VISIBLE, page.bonus1Icon.getVisibility());
        assertEquals(View.GONE, page.day1Button.getVisibility());
        assertEquals("1.0", ((TextView) home.getWindow().getDecorView().findViewById(R.id.action_title)).getText().toString());
    }

    @Test
    public void messageIconOpensTheLatestMessage() throws Exception {
        loggedInUser();
        openOverview();
        // titles is filled once the messages are loaded; the latest is titled Welcome, and opening
        // it sets msgShown.
        waitFor(() -> page.titles != null);
        page.messageIcon.performClick();
        assertEquals("Welcome", text(ShadowDialog.getLatestDialog(), R.id.messageTitle));
        assertTrue(loginPrefs().getBoolean("msgShown", false));
    }

    @Test
    public void wrongReferralCodeShowsTheServersMessage() throws Exception {
        loggedInUser();
        openOverview();
        // For a new user the referral prompt is the latest dialog after opening.
        Dialog referral = ShadowDialog.getLatestDialog();
        ((EditText) referral.findViewById(R.id.referralInput)).setText("WRONG9");
        referral.findViewById(R.id.referralSubmit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alertMessage) != null);
        // The text is the server's own message, not a local string.
        assertEquals("The referral code is invalid.", text(ShadowDialog.getLatestDialog(), R.id.alertMessage));
    }

    @Test
    public void fiveStarsAreSentAndOpenTheStoreListing() throws Exception {
        loggedInUser();
        // With 900 points credited, the rating prompt is the latest dialog once the page is open.
        backend.credit(email, 900);
        openOverview();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5);
        rating.findViewById(R.id.okButton).performClick();
        // Five stars lead to a second dialog whose button1 opens the store listing, and the server
        // records the rating as 5.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertEquals("market://details?id=com.nordato", started(home).getDataString());
        drain();
        assertEquals("5", JsonUtil.getJsonString(ApiClient.fetchBonusHistory(app(), header(), ""), "user_rating"));
    }

    @Test
    public void lockScreenSwitchStartsAndStopsTheService() throws Exception {
        loggedInUser();
        openOverview();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
        // Switching on starts the service and sets applock; switching off stops it and clears the
        // flag.
        page.lockSwitch.performClick();
        assertEquals(LockScreenService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(app().getSharedPreferences("MyScrnLock", 0).getBoolean("applock", false));
        page.lockSwitch.performClick();
        assertEquals(LockScreenService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(!app().getSharedPreferences("MyScrnLock", 0).getBoolean("applock", true));
    }

    // ---- rules and error paths the dashboard rests on

    int ring() {
        // Resource id of the message icon's background: ring while unread, ring_read once read.
        return shadowOf(page.messageIcon.getBackground()).getCreatedFromResId();
    }

    @Test
    public void readMessagesStayReadUntilANewOneArrives() throws Exception {
        loggedInUser();
        openOverview();
        waitFor(() -> page.titles != null);
        assertEquals(R.drawable.ring, ring());
        page.messageIcon.performClick();
        openOverview();
        waitFor(() -> page.titles != null);
        assertEquals(R.drawable.ring_read, ring());
        // Requesting a verification token gives the user a new message, so the ring turns unread
        // again on the next open.
        ApiClient.sendVerificationToken(app(), header(), "");
        openOverview();
        waitFor(() -> page.titles != null);
        assertEquals(R.drawable.ring, ring());
    }

    @Test
    public void referralPromptAcceptsAValidCodeRejectsAShortOneAndStopsAfterSkip() throws Exception {
        loggedInUser();
        String friend = email;
        // The first user's own referral code; the second loggedInUser() switches to a fresh user
        // who enters it.
        String friendCode = JsonUtil.getJsonString(ApiClient.getUserProfile(app(), header()), "referral_code");
        loggedInUser();
        openOverview();
        Dialog referral = ShadowDialog.getLatestDialog();
        EditText input = referral.findViewById(R.id.referralInput);
        // "AB1" is refused locally with referral_error; a real code is accepted, confirmed by
        // toast, and the server then reports is_referral 1.
        input.setText("AB1");
        referral.findViewById(R.id.referralSubmit).performClick();
        assertEquals(page.getString(R.string.referral_error), String.valueOf(input.getError()));
        input.setText(friendCode);
        referral.findViewById(R.id.referralSubmit).performClick();
        drain();
        assertEquals("Referral Code Submit successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("1", JsonUtil.getJsonString(ApiClient.fetchBonusHistory(app(), header(), ""), "is_referral"));

        loggedInUser();
        openOverview();
        // After Skip and a reopen, the referral prompt is not shown again.
        ShadowDialog.getLatestDialog().findViewById(R.id.referralSkip).performClick();
        drain();
        openOverview();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.referralInput) == null);
    }

    @Test
    public void lowRatingIsAskedAgainTenDaysAfterLater() throws Exception {
        loggedInUser();
        backend.credit(email, 900);
        ApiClient.submitPlayStoreRating(app(), header(), "", 2);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SharedPreferences rating = app().getSharedPreferences("MY_PREFS_", 0);
        // A 2-star choice dated 5 days ago (5 × 86400000 ms) keeps the prompt away; moving the
        // date to 11 days ago brings it back.
        rating.edit().putString("rattingchoice", "2").putString("rattingdate", day.format(new Date(System.currentTimeMillis() - 5 * 86400000L))).commit();
        openOverview();
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar) == null);
        rating.edit().putString("rattingdate", day.format(new Date(System.currentTimeMillis() - 11 * 86400000L))).commit();
        openOverview();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar) != null);
    }

    @Test
    public void lockedGameShowsItsLevelAndTheGoalOpensItsPage() throws Exception {
        loggedInUser();
        openOverview();
        page.wheelIcon.performClick();
        // At this user's level the wheel is locked and shows bonus_10_text; the goal icon swaps
        // the page to UnusedFragment.
        assertEquals(page.getString(R.string.bonus_10_text), text(ShadowDialog.getLatestDialog(), R.id.alertMessage));
        page.goalIcon.performClick();
        assertTrue(page() instanceof UnusedFragment);
    }

    @Test
    public void bonusThatIsNotDueShowsTheServersRefusal() throws Exception {
        loggedInUser();
        openOverview();
        // Day 2 is not due for a new user, so the server's refusal is shown and points_left stays
        // 0.0.
        page.day2Button.performClick();
        drain();
        assertEquals("This bonus is not available yet.", text(ShadowDialog.getLatestDialog(), R.id.alertMessage));
        assertEquals("0.0", loginPrefs().getString("points_left", ""));
    }

    @Test
    public void rejectedLoginOffersToSignInAgain() throws Exception {
        loggedInUser();
        // A Basic header with a wrong password makes the server refuse the dashboard calls;
        // closing the error dialog returns to login and removes isAlreadyLogin.
        loginPrefs().edit().putString("Authorization", "Basic " + Base64.encodeToString((email + ":wrong").getBytes(), Base64.NO_WRAP)).commit();
        page = openHome(R.string.drawer_overview);
        drain();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(text(error, R.id.alertMessage).startsWith("Authentication failed"));
        error.findViewById(R.id.closeButton).performClick();
        assertEquals(MainActivity.class.getName(), started(home).getComponent().getClassName());
        assertTrue(!loginPrefs().contains("isAlreadyLogin"));
    }

    @Test
    public void pendingPushPointsAreSentOnceOnOpen() throws Exception {
        loggedInUser();
        // Points cached under "points" are sent on open and the key is then removed, so they are
        // not sent twice; the server then shows 3.0.
        loginPrefs().edit().putString("points", "3").commit();
        openOverview();
        drain();
        assertTrue(!loginPrefs().contains("points"));
        assertEquals("3.0", JsonUtil.getJsonString(ApiClient.fetchPointsLockScreen(app(), header(), ""), "points_left"));
    }

    @Test
    public void refusedBonusKeepsItsDayUnclaimed() throws Exception {
        loggedInUser();
        openOverview();
        page.day2Button.performClick();
        drain();
        // After a refusal the day's button stays visible, so the bonus can still be claimed later.
        assertEquals(View.VISIBLE, page.day2Button.getVisibility());
    }

    @Test
    public void drawerRowsSurviveAShortPictureAddressAndRecycling() throws Exception {
        loggedInUser();
        // A short picture address, and a row view passed back as convertView, must still give a
        // row with its leftPanel visible.
        loginPrefs().edit().putString(com.nordato.constants.AppConstants.profilePictureKey, "http://pics.example/me.png").commit();
        openOverview();
        android.widget.ListAdapter drawer = home.drawerList.getAdapter();
        View overview = drawer.getView(0, null, home.drawerList);
        View games = drawer.getView(1, overview, home.drawerList);
        assertEquals(View.VISIBLE, games.findViewById(R.id.leftPanel).getVisibility());
    }
}
