/*
 * Robolectric tests drive the activity page opened from the home drawer and check its three tabs
 * against data seeded through ApiClient and the backend. Each test signs in, seeds installs,
 * credits or referred users, and only then opens the page with openHome, so the page loads what
 * was seeded. tab() idles the main looper before looking up the child fragment in content_frame,
 * so tab changes posted by clicks or swipes have been applied. Rows are built straight from the
 * list adapter, and the swipe test sends a raw down/up pair to the page's root view and checks
 * which tab is left showing.
 */
package com.nordato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import org.junit.Test;

/** The ACTIVITY page: points totals, my points with the install history, referral levels 1 and 2. */
public class PointsTest extends HomeScreens {
    /**
     * Assigned by each test from openHome; tab() and swipe() read it, so they may only run after
     * that assignment.
     */
    PointsFragment points;

    Fragment tab() {
        // Without idling, a tab switch posted by a click or swipe may not have run yet, and the
        // frame would still hold the previous tab.
        shadowOf(Looper.getMainLooper()).idle();
        return points.getChildFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        // A null convert view makes the adapter inflate a new row for the position, so the check
        // works even if the ListView never laid out its children.
        return list.getAdapter().getView(position, null, list);
    }

    /** Registers a user who joined with the given referral code and earns the given points; returns its referral code. */
    String referral(String name, String code, double earns) {
        String mail = name.toLowerCase() + (++users) + "@example.com";
        String basic = "Basic " + Base64.encodeToString((mail + ":" + password).getBytes(), Base64.NO_WRAP);
        ApiClient.registerUser(app(), basic, name, mail, password, password, code, "yes");
        // The credit comes after registration, so the points count under the referrer; the
        // level-one test expects 10.0 for the referrer from a credit of 100.
        backend.credit(mail, earns);
        // The new user's own header is used to read back its referral code, which lets a caller
        // chain a further user under it.
        return JsonUtil.getJsonString(ApiClient.getUserProfile(app(), basic), "referral_code");
    }

    String myCode() {
        return JsonUtil.getJsonString(ApiClient.getUserProfile(app(), header()), "referral_code");
    }

    @Test
    public void myPointsListsTheInstallHistoryAndShowMoreAsksForTheNextPage() throws Exception {
        loggedInUser();
        for (int campaign = 1; campaign <= 3; campaign++) {
            // Three installs with campaign ids "1" to "3" on one device give three history rows.
            ApiClient.recordAppInstall(app(), header(), String.valueOf(campaign), "device1", "", "US", "maker", "model");
        }
        backend.credit(email, 12);
        points = openHome(R.string.drawer_activity);
        MyPointsFragment mine = (MyPointsFragment) tab();
        // The adapter and the total load asynchronously, so the wait covers both; the credit of 12
        // is shown as "12.0".
        waitFor(() -> mine.listView.getAdapter() != null && "12.0".equals(mine.appPointsValue.getText().toString()));
        assertEquals("12.0", points.appPoints.getText().toString());
        assertEquals(3, mine.listView.getAdapter().getCount());
        assertEquals("INSTALLING", text(row(mine.listView, 0), R.id.app_points_install_status_as_text));
        // The row order is not asserted, so the date field is accepted when it holds any of the
        // three campaign names.
        assertTrue(text(row(mine.listView, 0), R.id.app_points_install_date).matches("Word Puzzle|Daily Recipes|Step Counter"));

        mine.rootView.findViewById(R.id.list_show_more_button).performClick();
        // With only three installs, the next page adds nothing and the count stays at 3.
        drain();
        assertEquals(3, mine.listView.getAdapter().getCount());
    }

    @Test
    public void referralLevelOneListsWhatDirectReferralsEarnedForYou() throws Exception {
        loggedInUser();
        referral("Bee", myCode(), 100);
        points = openHome(R.string.drawer_activity);
        points.secondTab.performClick();
        ReferralLevel1Fragment level1 = (ReferralLevel1Fragment) tab();
        waitFor(() -> level1.listView.getAdapter() != null && "10.0".equals(level1.appPointsView.getText().toString()));
        assertEquals(1, level1.listView.getAdapter().getCount());
        View row = row(level1.listView, 0);
        assertEquals("Bee", text(row, R.id.name_view).trim());
        assertEquals("10.0", text(row, R.id.points_view));
        assertEquals("app", text(row, R.id.status_view));
    }

    @Test
    public void referralLevelTwoListsWhatTheirReferralsEarnedForYou() throws Exception {
        loggedInUser();
        // The inner call registers Bee under the signed-in user with no points and returns Bee's
        // code; Cee joins under Bee and earns 100, and the signed-in user, two levels up, sees
        // 5.0.
        referral("Cee", referral("Bee", myCode(), 0), 100);
        points = openHome(R.string.drawer_activity);
        points.thirdTab.performClick();
        ReferralLevel2Fragment level2 = (ReferralLevel2Fragment) tab();
        waitFor(() -> level2.listView.getAdapter() != null && "5.0".equals(level2.appPointsLevel2.getText().toString()));
        // The count must be read only after the wait, because the wait is what confirms that the
        // level-two data has loaded.
        assertEquals("1", level2.activeUsersLevel2.getText().toString());
        View row = row(level2.listView, 0);
        assertEquals("Cee", text(row, R.id.txtName).trim());
        assertEquals("5.0", text(row, R.id.txtPoints));
    }

    // ---- rules

    void swipe(float from, float to) {
        View root = points.getView();
        // Both events share down time t and the up event comes 100 ms later; y stays at 100, so
        // the gesture is purely horizontal with a length of to minus from.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 100, 0));
    }

    @Test
    public void longSwipesTurnTheTabsAndShortOnesDoNot() throws Exception {
        loggedInUser();
        points = openHome(R.string.drawer_activity);
        // A leftward move of 100 px leaves the tab unchanged, while 200 px turns it, so the
        // threshold lies between these values; a second rightward swipe on the first tab stays
        // there.
        swipe(400, 300);
        assertTrue(tab() instanceof MyPointsFragment);
        swipe(400, 200);
        assertTrue(tab() instanceof ReferralLevel1Fragment);
        swipe(200, 400);
        assertTrue(tab() instanceof MyPointsFragment);
        swipe(200, 400);
        assertTrue(tab() instanceof MyPointsFragment);
    }
}
