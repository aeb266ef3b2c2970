package com.nordato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nordato.R;

import org.junit.Test;
import android.content.Context;
import android.net.ConnectivityManager;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The scratch center and its five cards, against the backend stand-in. */
public class ScratchTest extends GameTest {

    private static void touch(View card, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Drags a finger over the whole card, row by row. Robolectric's legacy canvas paints no pixels,
     * so the cover that the strokes clear is first cleared in the card's bitmap.
     */
    private static void scratch(ScratchImageView card) throws Exception {
        Field cover = ScratchImageView.class.getDeclaredField("bitmap");
        cover.setAccessible(true);
        ((Bitmap) cover.get(card)).eraseColor(0);
        touch(card, MotionEvent.ACTION_DOWN, 0, 0);
        for (int y = 0; y <= card.getHeight(); y += 60) {
            for (int x = 0; x <= card.getWidth(); x += 30) {
                touch(card, MotionEvent.ACTION_MOVE, y / 60 % 2 == 0 ? x : card.getWidth() - x, y);
            }
        }
        touch(card, MotionEvent.ACTION_UP, card.getWidth(), card.getHeight());
    }

    private static boolean loaded() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** Opens a card from the scratch center and waits for the server's draw. */
    private void open(int card) throws Exception {
        play(R.id.scratch_icon);
        waitFor(ScratchTest::loaded);
        home.findViewById(card).performClick();
        waitFor(ScratchTest::loaded);
    }

    @Test
    public void eachCardIsScratchedPastItsThresholdToItsResultAndTheCenterTimesTheNext() throws Exception {
        player(0, 15);
        int[][] cards = {
                {R.id.blueLayout, R.id.scratch_view3, R.id.resultTitle, R.id.winTitle},
                {R.id.yellowLayout, R.id.scratch_view, R.id.alert_result_title_text, R.id.result_image},
                {R.id.greenLayout, R.id.scratch_image, R.id.dialog_game_title_text, R.id.dialog_win_msg_text},
                {R.id.kingLayout, R.id.xx_scratch_view, R.id.dirGamesOpt1, R.id.dirGamesMsg},
                {R.id.fruitLayout, R.id.myImageViewText, R.id.resultTitle, R.id.winTitle}};
        double points = 0;
        for (int[] card : cards) {
            later(Duration.ofMinutes(1));
            open(card[0]);
            scratch(home.findViewById(card[1]));
            waitFor(() -> {
                wait(Duration.ofMillis(100));
                return dialog().findViewById(card[2]) != null;
            });
            Dialog result = dialog();
            boolean won = serverPoints() > points;
            assertEquals(won, result.findViewById(card[3]) != null);
            points = serverPoints();
            assertEquals(points, menuPoints(), 0.001);
        }

        play(R.id.scratch_icon);
        waitFor(() -> home.findViewById(R.id.timerLayout3).getVisibility() == View.VISIBLE);
        wait(Duration.ofSeconds(2));
        assertTrue(((TextView) home.findViewById(R.id.timerlabel3)).getText().toString().matches("02:5[0-9]:[0-9]{2}"));
        HomeScreens.drain();  // the strokes' checks end here, not in the next test
    }

    @Test
    public void aCardPlayedAgainBeforeItsTimeShowsTheServersWait() throws Exception {
        player(0, 15);
        open(R.id.fruitLayout);
        open(R.id.fruitLayout);
        assertTrue(((TextView) dialog().findViewById(R.id.dialog_message)).getText().toString().startsWith("Your next card is ready in"));
    }

    @Test
    public void aCardWhoseServerDoesNotAnswerSaysSoInsteadOfPlaying() throws Exception {
        player(0, 15);
        play(R.id.scratch_icon);
        waitFor(ScratchTest::loaded);
        backend.stop();
        home.findViewById(R.id.fruitLayout).performClick();
        idle();
        waitFor(ScratchTest::loaded);
        assertEquals(home.getString(R.string.ALERT_EMPTY_RESPONSE),
                ((TextView) dialog().findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void aKingCardOpenedOfflineAndScratchedKeepsTheBalance() throws Exception {
        player(5, 15);
        play(R.id.scratch_icon);
        waitFor(ScratchTest::loaded);
        home.findViewById(R.id.kingLayout).performClick();      // online: the card is opened
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        idle();                                                  // ...but it starts offline
        assertTrue(loaded());
        dialog().cancel();                                       // back on the no-network dialog
        scratch(home.findViewById(R.id.xx_scratch_view));
        wait(Duration.ofSeconds(2));
        assertEquals(5.0, Double.parseDouble(loginPrefs().getString("points_left", "")), 0.001);
        assertEquals(5.0, menuPoints(), 0.001);
        HomeScreens.drain();
    }
}
