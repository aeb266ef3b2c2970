/*
 * Robolectric tests call ApiClient directly against a local Backend that is started once per class
 * from stubs/backend/data, with HttpRequest.BASE pointed at it so every call in the class goes
 * there. Each test registers its own user through newUser, with a fresh address from the static
 * users counter, so earlier tests' server state does not affect it. Tests check both the reply
 * JSON and ApiClient.lastResponseCode, which holds only the most recent call's code and so must be
 * read right after that call. Balances are seeded with backend.credit, and the midnight test moves
 * the backend's clock a day ahead and restores it in finally.
 */
package com.nordato.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.nordato.device.Crypto;
import com.nordato.device.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Clock;
import java.time.Duration;

import stub.backend.Backend;

/** The app's ApiClient against the backend stand-in in stubs/backend, as the screens call it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendTest {
    static Backend backend;
    /**
     * Static, so addresses stay unique across every test in the class even though the server keeps
     * its users.
     */
    static int users;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data"));
        // start(0) asks for any free port, and its return value completes the base URL.
        HttpRequest.BASE = "http://127.0.0.1:" + backend.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    Context ctx() { return RuntimeEnvironment.getApplication(); }

    static String basic(String email, String password) {
        // NO_WRAP keeps the encoded credentials on one line, as a header value needs.
        return "Basic " + Base64.encodeToString((email + ":" + password).getBytes(), Base64.NO_WRAP);
    }

    /** Registers a new user as MainActivity does after GET /user answered 404; returns its header. */
    String newUser(String referralCode) {
        String email = "user" + (++users) + "@example.com", auth = basic(email, "secret1");
        ApiClient.registerUser(ctx(), auth, "user" + users, email, "secret1", "secret1", referralCode, "yes");
        // Checked here so that a failing registration shows up at its cause and not in a later
        // assertion.
        assertEquals("200", ApiClient.lastResponseCode);
        return auth;
    }

    static double number(String json, String key) {
        // Throws NumberFormatException if the field is missing or not numeric.
        return Double.parseDouble(JsonUtil.getJsonString(json, key));
    }

    @Test
    public void unknownUserGets404ThenRegistersAndLogsIn() {
        String auth = basic("ann@example.com", "secret1");
        ApiClient.getUserProfile(ctx(), auth);
        assertEquals("404", ApiClient.lastResponseCode);
        ApiClient.registerUser(ctx(), auth, "ann", "ann@example.com", "secret1", "secret1", "", "yes");
        assertEquals("200", ApiClient.lastResponseCode);

        String profile = ApiClient.getUserProfile(ctx(), auth);
        assertEquals("200", ApiClient.lastResponseCode);
        assertEquals("ann@example.com", JsonUtil.getJsonString(profile, "email"));
        // A new account starts at "0.00" and is unverified, with verified_at set to "null".
        assertEquals("0.00", JsonUtil.getJsonString(profile, "points_left"));
        assertEquals("null", JsonUtil.getJsonString(profile, "verified_at"));

        ApiClient.registerUser(ctx(), auth, "ann", "ann@example.com", "secret1", "secret1", "", "yes");
        // A second registration with the same email gets 400, and a wrong password gets 401.
        assertEquals("400", ApiClient.lastResponseCode);
        ApiClient.getUserProfile(ctx(), basic("ann@example.com", "wrong1"));
        assertEquals("401", ApiClient.lastResponseCode);
    }

    @Test
    public void requestWithoutCredentialsIsRefusedWith401() {
        // An empty header and an empty token mean no credentials at all, and the server still
        // replies with a message body.
        String body = ApiClient.fetchTotalPoints(ctx(), "", "");
        assertEquals("401", ApiClient.lastResponseCode);
        assertTrue(JsonUtil.getJsonString(body, "message").length() > 0);
    }

    @Test
    public void facebookTokenLogsInAndKeepsItsUser() {
        String first = ApiClient.loginWithFacebook(ctx(), "fb-token-1");
        assertEquals("200", ApiClient.lastResponseCode);
        // The token is passed in the last argument instead of a Basic header.
        ApiClient.fetchMessages(ctx(), "", "fb-token-1");
        assertEquals("200", ApiClient.lastResponseCode);
        String again = ApiClient.loginWithFacebook(ctx(), "fb-token-1");
        assertEquals(JsonUtil.getJsonString(first, "user_id"), JsonUtil.getJsonString(again, "user_id"));
    }

    @Test
    public void passwordChangeReplacesTheOldOne() {
        String auth = newUser("");
        String email = "user" + users + "@example.com";
        ApiClient.changePassword(ctx(), auth, "wrong", "secret2", "secret2", "");
        assertEquals("400", ApiClient.lastResponseCode);
        ApiClient.changePassword(ctx(), auth, "secret1", "secret2", "secret2", "");
        assertEquals("200", ApiClient.lastResponseCode);
        ApiClient.getUserProfile(ctx(), auth);
        // After the change, the old header is refused with 401 and the new password works.
        assertEquals("401", ApiClient.lastResponseCode);
        ApiClient.getUserProfile(ctx(), basic(email, "secret2"));
        assertEquals("200", ApiClient.lastResponseCode);
    }

    @Test
    public void dailyBonusPaysOncePerDay() throws Exception {
        String auth = newUser("");
        JSONArray days = new JSONObject(ApiClient.fetchBonusHistory(ctx(), auth, "")).getJSONArray("daily_bonus");
        assertEquals(5, days.length());
        assertEquals("0", days.getJSONObject(0).getString("is_claimed"));
        String id = days.getJSONObject(0).getString("id");

        String reply = ApiClient.withdrawDailyBonus(ctx(), auth, id, "");
        assertEquals("200", ApiClient.lastResponseCode);
        // Claiming day one pays 1 point from a balance of 0; a second claim on the same id gets
        // 400.
        assertEquals(1.0, number(reply, "points_left"), 0.001);
        ApiClient.withdrawDailyBonus(ctx(), auth, id, "");
        assertEquals("400", ApiClient.lastResponseCode);
        days = new JSONObject(ApiClient.fetchBonusHistory(ctx(), auth, "")).getJSONArray("daily_bonus");
        assertEquals("1", days.getJSONObject(0).getString("is_claimed"));
        // Once day one is claimed, the next day carries a time_left field.
        assertTrue(days.getJSONObject(1).has("time_left"));
    }

    /** The wheel: the bet is encrypted with the nonce of GET /spingame, and a nonce is good once. */
    @Test
    public void wheelSpinChangesPointsAndNonceIsSingleUse() throws Exception {
        String auth = newUser("");
        backend.credit("user" + users + "@example.com", 10);
        // The nonce is read under the server's key name, "nounce".
        String nonce = JsonUtil.getJsonString(ApiClient.fetchSpinGame(ctx(), auth, ""), "nounce");
        String data = Base64.encodeToString(Crypto.encrypt("", "false:1:2.0" + nonce), Base64.NO_WRAP);

        String reply = ApiClient.submitSpinWin(ctx(), auth, "", data);
        assertEquals("200", ApiClient.lastResponseCode);
        double points = number(reply, "user_points");
        // With 10 points credited, the balance is 12 on a win and 8 on a loss, a move of 2 either
        // way.
        assertEquals(Boolean.parseBoolean(JsonUtil.getJsonString(reply, "winorlose")) ? 12.0 : 8.0, points, 0.001);
        int angle = Integer.parseInt(JsonUtil.getJsonString(reply, "angle_pointer"));
        assertTrue(angle >= 0 && angle < 360);
        assertEquals(points, number(ApiClient.fetchPointsLockScreen(ctx(), auth, ""), "points_left"), 0.001);

        // Resending the same data reuses a spent nonce and gets 400 with a message.
        reply = ApiClient.submitSpinWin(ctx(), auth, "", data);
        assertEquals("400", ApiClient.lastResponseCode);
        assertNotEquals("", JsonUtil.getJsonString(reply, "message"));
    }

    @Test
    public void flipStarBooksPaidAndDiscoveredPoints() throws Exception {
        String auth = newUser("");
        backend.credit("user" + users + "@example.com", 5);
        JSONObject reply = new JSONObject(ApiClient.submitFlipGrids(ctx(), auth, "{\"grids\":[1,7,13]}", ""));
        assertEquals("200", ApiClient.lastResponseCode);
        assertEquals(5, reply.getJSONArray("system_grid").length());
        // Three picked grids cost 1.5, and the balance equals 5 minus 1.5 plus whatever was
        // discovered.
        assertEquals(1.5, reply.getDouble("you_paid"), 0.001);
        assertEquals(5 - 1.5 + reply.getDouble("discover_points"), reply.getDouble("points_left"), 0.001);

        // Six grids are refused with 400.
        ApiClient.submitFlipGrids(ctx(), auth, "{\"grids\":[1,2,3,4,5,6]}", "");
        assertEquals("400", ApiClient.lastResponseCode);
    }

    @Test
    public void scratchCardPlaysOnceThenWaitsForItsTimer() {
        String auth = newUser("");
        String reply = ApiClient.fetchScratch(ctx(), auth, "");
        assertEquals("200", ApiClient.lastResponseCode);
        String message = JsonUtil.getJsonString(reply, "message");
        // A card reply of "Win" pays 5 points; any other reply pays nothing.
        assertEquals(message.equals("Win") ? 5.0 : 0.0, number(reply, "user_points"), 0.001);

        reply = ApiClient.fetchScratch(ctx(), auth, "");
        assertEquals("400", ApiClient.lastResponseCode);
        // A second play before the timer ends gets 400 and no random_no, and the timer reports a
        // three-part time_left.
        assertEquals("", JsonUtil.getJsonString(reply, "random_no"));
        String timer = ApiClient.fetchScratchTimer(ctx(), auth, "");
        assertEquals("1", JsonUtil.getJsonString(timer, "game_no"));
        assertEquals(3, JsonUtil.getJsonString(timer, "time_left").split(":").length);
    }

    @Test
    public void tapGameKeepsTheEncryptedTapCount() throws Exception {
        String auth = newUser("");
        // The count is sent encrypted and Base64-encoded; the plain "1200" sent later is refused
        // with 400.
        ApiClient.submitTaps(ctx(), auth, "", Base64.encodeToString(Crypto.encrypt("", "1200"), Base64.NO_WRAP));
        assertEquals("200", ApiClient.lastResponseCode);
        String game = ApiClient.fetchGames(ctx(), auth, "");
        assertEquals("1200", JsonUtil.getJsonString(game, "user_taps"));
        assertEquals("1", JsonUtil.getJsonString(game, "current_rank"));
        // The ban call resets the day's taps to 0.
        ApiClient.fetchGameBan(ctx(), auth, "");
        assertEquals("0", JsonUtil.getJsonString(ApiClient.fetchGames(ctx(), auth, ""), "user_taps"));

        ApiClient.submitTaps(ctx(), auth, "", "1200");
        assertEquals("400", ApiClient.lastResponseCode);
    }

    /** At midnight the tap game ranks the day's tappers and the daily prize draws a ticket; each pays once. */
    @Test
    public void midnightDrawsPayTheirWinnersOnce() throws Exception {
        String auth = newUser("");
        backend.credit("user" + users + "@example.com", 1);
        String today = JsonUtil.getJsonString(ApiClient.fetchGames(ctx(), auth, ""), "server_date");
        ApiClient.submitTaps(ctx(), auth, "", Base64.encodeToString(Crypto.encrypt("", "999999"), Base64.NO_WRAP));
        ApiClient.enterDailyPrize(ctx(), auth, "", "4");
        // The credit of 1 is spent by these calls, leaving a balance of 0.
        assertEquals(0.0, number(ApiClient.fetchPointsLockScreen(ctx(), auth, ""), "points_left"), 0.001);
        try {
            // Moving the backend clock a day ahead makes today's draws due.
            backend.clock = Clock.offset(Clock.systemUTC(), Duration.ofDays(1));
            JSONObject won = new JSONObject(ApiClient.fetchGameWinner(ctx(), auth, "")).getJSONArray("won_point").getJSONObject(0);
            assertEquals(today, won.getString("draw_date"));
            assertEquals("1", won.getString("user_rank"));
            assertEquals("0", won.getString("is_point_claimed"));
            String prize = ApiClient.fetchDailyPrizeWinner(ctx(), auth, "");
            assertEquals(today, JsonUtil.getJsonString(prize, "win_date"));
            // The prize draw for today pays 50.
            assertEquals(50.0, number(prize, "user_points"), 0.001);

            String claim = ApiClient.claimGamePoints(ctx(), auth, "", today, "1000");
            assertEquals("200", ApiClient.lastResponseCode);
            // The claim adds 10 on top of the 50, giving 60; a second claim for the same date gets
            // 400.
            assertEquals(50.0 + 10.0, number(claim, "points_left"), 0.001);
            ApiClient.claimGamePoints(ctx(), auth, "", today, "1000");
            assertEquals("400", ApiClient.lastResponseCode);
        } finally {
            // Restored even when an assertion fails, so later tests see real time.
            backend.clock = Clock.systemUTC();
        }
    }

    /** An app install pays on its first run, and the referrer gets 10% of it. */
    @Test
    public void campaignRunPaysTheUserAndTheReferrer() throws Exception {
        String referrerAuth = newUser("");
        String code = JsonUtil.getJsonString(ApiClient.getUserProfile(ctx(), referrerAuth), "referral_code");
        String auth = newUser(code);

        JSONObject campaign = new JSONArray(ApiClient.fetchCampaigns(ctx(), auth, "device", "")).getJSONObject(0);
        String install = ApiClient.recordAppInstall(ctx(), auth, campaign.getString("id"), "device", "", "US", "maker", "model");
        assertEquals("INSTALLING", JsonUtil.getJsonString(install, "status"));
        String run = ApiClient.markAppRun(ctx(), auth, JsonUtil.getJsonString(install, "id"), "");
        assertEquals("DONE", JsonUtil.getJsonString(run, "status"));
        // The first run moves the install to DONE and pays the campaign's points.
        assertEquals(campaign.getDouble("points"), number(run, "points_left"), 0.001);

        String totals = ApiClient.fetchTotalPoints(ctx(), referrerAuth, "");
        // The referrer gets a tenth of the campaign points in both totals; for example, 20 points
        // give 2.
        assertEquals(campaign.getDouble("points") / 10, number(totals, "level1_points"), 0.001);
        assertEquals(campaign.getDouble("points") / 10, number(totals, "app_points_level1"), 0.001);
        JSONArray history = new JSONArray(ApiClient.fetchAppInstallHistory(ctx(), auth, "1", "10", ""));
        assertEquals("DONE", history.getJSONObject(0).getString("status"));
    }

    @Test
    public void giftCardOrderLowersPointsLeft() throws Exception {
        String auth = newUser("");
        backend.credit("user" + users + "@example.com", 600);
        String reply = ApiClient.placeGiftCardOrder(ctx(), auth, "", "STEAM-E-500", "Sam Doe", "sam@example.com", "500");
        assertEquals("200", ApiClient.lastResponseCode);
        // Ordering 500 from a balance of 600 leaves 100; the type is the product code without its
        // "-500" suffix.
        assertEquals(100.0, number(reply, "points_left"), 0.001);
        assertEquals("STEAM-E", JsonUtil.getJsonString(reply, "type"));
        // The profile reports the new balance with two decimals, "100.00".
        assertEquals("100.00", JsonUtil.getJsonString(ApiClient.getUserProfile(ctx(), auth), "points_left"));
        JSONObject row = new JSONArray(ApiClient.fetchWithdrawHistory(ctx(), auth, "1", "50", "")).getJSONObject(0);
        assertEquals(500.0, row.getDouble("points"), 0.001);

        ApiClient.placeGiftCardOrder(ctx(), auth, "", "STEAM-E-500", "Sam Doe", "sam@example.com", "500");
        // A second identical order, with only 100 points left, is refused with 400.
        assertEquals("400", ApiClient.lastResponseCode);
    }
}
