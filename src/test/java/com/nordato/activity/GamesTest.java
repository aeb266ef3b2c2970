package com.nordato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.nordato.R;
import com.nordato.api.ApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The games center's level gates and the games opened from it, against the backend stand-in. */
public class GamesTest extends GameTest {

    @Test
    public void lockedGameShowsTheLevelItNeedsAndAnOpenOneStarts() {
        player(1, 9);
        GameCenterFragment center = openGames();
        home.findViewById(R.id.wheel_icon).performClick();
        Dialog locked = dialog();
        assertEquals(home.getString(R.string.wheel),
                ((TextView) locked.findViewById(R.id.advertise_reason_tv_message)).getText().toString());
        assertSame(center, page());
        locked.findViewById(R.id.advertise_reason_btn).performClick();
        assertFalse(locked.isShowing());

        home.findViewById(R.id.betting_icon).performClick();
        idle();
        assertTrue(page() instanceof BettingGame);
    }

    private static long winnerPopups() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.num) != null).count();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyPrizeSellsEntriesUpToTheDayLimitAndShowsTheWinnerOnce() throws Exception {
        player(30, 5);
        play(R.id.betting_icon);
        waitFor(() -> home.findViewById(R.id.timerLayout).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.btnMaxTickets).performClick();
        assertEquals("100", text(R.id.txtTicketCount));
        home.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "100".equals(text(R.id.lblEntries)));
        assertEquals(5.00, menuPoints(), 0.001);
        assertEquals(5.00, serverPoints(), 0.001);

        home.findViewById(R.id.btnPlus).performClick();
        assertEquals(home.getString(R.string.dialog_no_left_ponits_message), ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(R.id.txtTicketCount));

        later(Duration.ofHours(13));
        play(R.id.betting_icon);
        waitFor(() -> menuPoints() == 55.00);
        assertEquals(55.00, serverPoints(), 0.001);
        waitFor(() -> "PLAYER".equals(text(R.id.winnerName)));
        assertEquals(1, winnerPopups());

        play(R.id.betting_icon);
        waitFor(() -> "PLAYER".equals(text(R.id.winnerName)));
        assertEquals(1, winnerPopups());
    }

    /** A press of a button, as a finger gives it: pressed while it clicks. */
    private void press(int id) {
        View button = home.findViewById(id);
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    @Test
    public void wheelTakesABetWithinTheBalanceSpinsAndBooksTheResult() throws Exception {
        player(0.35, 10);
        play(R.id.wheel_icon);
        waitFor(() -> !loginPrefs().getString("NOUNCEPREF", "").isEmpty());
        press(R.id.plus_wheel_bet);
        press(R.id.plus_wheel_bet);
        assertEquals("0.30", text(R.id.bet_num));
        press(R.id.plus_wheel_bet);
        Dialog refused = dialog();
        assertEquals(home.getString(R.string.notEnoughPoints), ((TextView) refused.findViewById(R.id.text_waitingMsg)).getText().toString());
        assertEquals("0.30", text(R.id.bet_num));

        home.findViewById(R.id.yellow_btn).performClick();
        waitFor(() -> dialog() != refused && !(dialog() instanceof ProgressDialog));
        wait(Duration.ofSeconds(7));
        Dialog result = dialog();
        boolean won = serverPoints() == 0.65;
        assertEquals(won, result.findViewById(R.id.text_result) != null);
        wait(Duration.ofSeconds(4));
        assertFalse(result.isShowing());
        assertEquals(won ? 0.65 : 0.05, menuPoints(), 0.001);
    }

    @Test
    public void aColourTappedOfflineLeavesNoBetBehindWhenTheWheelIsLeft() throws Exception {
        player(1, 10);
        play(R.id.wheel_icon);
        waitFor(() -> !loginPrefs().getString("NOUNCEPREF", "").isEmpty());
        String nonce = loginPrefs().getString("NOUNCEPREF", "");
        home.findViewById(R.id.yellow_btn).performClick();
        waitFor(() -> !nonce.equals(loginPrefs().getString("NOUNCEPREF", "")));  // the bet's reply is in
        wait(Duration.ofSeconds(12));
        double booked = serverPoints();

        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        home.findViewById(R.id.yellow_btn).performClick();
        shadowOf(network).setActiveNetworkInfo(online);
        openGames();
        HomeScreens.drain();
        assertEquals(booked, serverPoints(), 0.001);
    }

    @Test
    public void secretChestOpensWhenItsCountdownEndsAndPaysThePrize() throws Exception {
        player(0, 20);
        play(R.id.rewards_icon);
        String ready = home.getString(R.string.open_chest);
        waitFor(() -> ready.equals(text(R.id.message_text)));
        home.findViewById(R.id.chest_image).performClick();
        waitFor(() -> text(R.id.message_text).startsWith("YOU WIN"));
        double prize = serverPoints();
        assertTrue(prize >= 1 && prize <= 10);
        assertEquals(prize, menuPoints(), 0.001);
        assertTrue(((TextView) dialog().findViewById(R.id.dialog_desc_win)).getText().toString().startsWith("You win"));

        dialog().findViewById(R.id.btn_done_win).performClick();
        waitFor(() -> home.getString(R.string.next_chest).equals(text(R.id.message_text)));
        assertEquals("Player ", text(R.id.txtWinnerName));
        assertEquals("00 seconds ago", text(R.id.txtTime));

        later(Duration.ofHours(24).minusSeconds(5));
        play(R.id.rewards_icon);
        // The timer is visible from the start: wait for the server's status to start the countdown.
        waitFor(() -> home.getString(R.string.next_chest).equals(text(R.id.message_text))
                && home.findViewById(R.id.timer_text).getVisibility() == View.VISIBLE);
        wait(Duration.ofSeconds(6));
        assertEquals(ready, text(R.id.message_text));
        later(Duration.ofSeconds(5));
        home.findViewById(R.id.chest_image).performClick();
        waitFor(() -> serverPoints() > prize);
        waitFor(() -> menuPoints() == serverPoints());
    }

    private static double number(Dialog dialog, int id) {
        return Double.parseDouble(((TextView) dialog.findViewById(id)).getText().toString().trim());
    }

    @Test
    public void flipStarTakesOneToFiveCellsAndPaysWhatTheyUncover() throws Exception {
        player(5, 30);
        play(R.id.flip_star_icon);
        int[] cells = {R.id.cell_1, R.id.cell_7, R.id.cell_13, R.id.cell_19, R.id.cell_25, R.id.cell_2};
        for (int i = 0; i < 5; i++) {
            home.findViewById(cells[i]).performClick();
        }
        assertEquals(" 3.00", text(R.id.tv_flip_points));
        home.findViewById(cells[5]).performClick();
        assertEquals(home.getString(R.string.flip_min_4_box_select), ((TextView) dialog().findViewById(R.id.tv_status)).getText().toString());

        home.findViewById(R.id.btn_flip_unlock).performClick();
        wait(Duration.ofMillis(1100));
        Dialog result = dialog();
        assertEquals(3.0, number(result, R.id.tv_points), 0.001);
        assertEquals(5 - 3 + number(result, R.id.tv_yt_points), serverPoints(), 0.001);
        assertEquals(serverPoints(), menuPoints(), 0.001);
    }

    @Test
    public void flipStarAsksForACellAndShowsTheServersRefusalOfAnUnpaidRound() throws Exception {
        player(0, 30);
        play(R.id.flip_star_icon);
        home.findViewById(R.id.btn_flip_unlock).performClick();
        assertEquals(home.getString(R.string.flip_box_select), ((TextView) dialog().findViewById(R.id.tv_status)).getText().toString());

        home.findViewById(R.id.cell_1).performClick();
        home.findViewById(R.id.btn_flip_unlock).performClick();
        idle();
        assertEquals("Not enough points.", ((TextView) dialog().findViewById(R.id.tv_status_message)).getText().toString());
        assertEquals(0, serverPoints(), 0.001);
    }

    @Test
    public void aBlockedAccountIsTurnedAwayByTheTapGameAndTheWheel() throws Exception {
        player(1, 10);
        ApiClient.disablePayment(app(), loginPrefs().getString("Authorization", ""), "");
        String blocked = "This account is blocked from the game.";

        play(R.id.money_maker_icon);
        waitFor(() -> dialog().findViewById(R.id.titleName) != null);
        assertEquals(blocked, ((TextView) dialog().findViewById(R.id.titleName)).getText().toString());

        play(R.id.wheel_icon);
        waitFor(() -> dialog().findViewById(R.id.text_waitingMsg) != null);
        assertEquals(blocked, ((TextView) dialog().findViewById(R.id.text_waitingMsg)).getText().toString());
        dialog().findViewById(R.id.btn_close).performClick();
        idle();
        assertTrue(page() instanceof GameCenterFragment);
    }

    @Test
    public void aRefusedEntryLeavesNoSpinnerOverTheGamesCenter() throws Exception {
        player(30, 5);
        play(R.id.betting_icon);
        waitFor(() -> home.findViewById(R.id.timerLayout).getVisibility() == View.VISIBLE);
        backend.credit(email, -30); // the server now refuses the entry the screen still allows
        home.findViewById(R.id.btnMaxTickets).performClick();
        home.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> dialog().isShowing() && dialog().findViewById(R.id.exitDialogOk) != null);
        dialog().findViewById(R.id.exitDialogOk).performClick();
        idle();
        assertTrue(page() instanceof GameCenterFragment);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void flipStarsNextRoundReplacesTheFinishedOne() throws Exception {
        player(5, 30);
        play(R.id.flip_star_icon);
        home.findViewById(R.id.cell_1).performClick();
        home.findViewById(R.id.btn_flip_unlock).performClick();
        wait(Duration.ofSeconds(6));
        assertTrue(page() instanceof FlipStarFragment);
        assertEquals(1, ((android.view.ViewGroup) home.findViewById(R.id.content_frame)).getChildCount());
    }
}
