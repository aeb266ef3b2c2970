package com.nordato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.nordato.R;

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
        waitFor(() -> menuPoints() == 30.00);
        assertEquals(30.00, serverPoints(), 0.001);
        waitFor(() -> "PLAYER".equals(text(R.id.winnerName)));
        assertEquals(1, winnerPopups());

        play(R.id.betting_icon);
        waitFor(() -> "PLAYER".equals(text(R.id.winnerName)));
        assertEquals(1, winnerPopups());
    }
}
