package com.nordato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.view.View;
import android.widget.TextView;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** The tap game: taps counted and synced, power bought, the digit bonus and its penalty, the daily draw. */
public class TapGameTest extends GameTest {

    private String serverTaps() {
        return JsonUtil.getJsonString(ApiClient.fetchGames(app(), loginPrefs().getString("Authorization", ""), ""), "user_taps");
    }

    private TextView taps() {
        return home.findViewById(R.id.tapCounter);
    }

    /** Opens the game, taps it three times and lets its periodic refresh sync the taps. */
    private MoneyMakerFragment tapThree() throws Exception {
        MoneyMakerFragment game = play(R.id.money_maker_icon);
        waitFor(() -> "0".equals(taps().getText().toString()));
        Thread firstSync = game.heartbeatThread;
        for (int i = 0; i < 3; i++) {
            home.findViewById(R.id.buttonImg).performClick();
        }
        assertEquals("3", taps().getText().toString());
        wait(Duration.ofSeconds(284));
        waitFor(() -> "3".equals(serverTaps()));
        waitFor(() -> !firstSync.isAlive());  // the refresh's sync loop took over from the first one
        return game;
    }

    /** A digit as a player draws it: the stored stroke, a little off. */
    private Gesture drawn(String digit) {
        GestureLibrary digits = GestureLibraries.fromRawResource(app(), R.raw.gestures);
        digits.load();
        float[] p = digits.getGestures(digit).get(0).getStrokes().get(0).points;
        ArrayList<GesturePoint> points = new ArrayList<>();
        for (int i = 0; i < p.length; i += 2) {
            points.add(new GesturePoint(p[i] + i % 4 * 2, p[i + 1], i * 5L));
        }
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        return gesture;
    }

    /** Runs the game's clock until its digit dialog asks for a digit. */
    private void untilDigitAsked(MoneyMakerFragment game) {
        wait(Duration.ofSeconds(90));
        assertTrue(game.gestureDialog.isShowing());
    }

    @Test
    public void tapsSyncPowerCostsAPointAndTheAskedDigitPaysTheBonus() throws Exception {
        player(5, 1);
        MoneyMakerFragment game = tapThree();

        home.findViewById(R.id.powerButton).performClick();
        assertEquals(4.00, menuPoints(), 0.001);
        waitFor(() -> serverPoints() == 4.00);
        assertTrue(((TextView) home.findViewById(R.id.timerView)).getText().toString().matches("0[12]:[0-5][0-9]"));

        untilDigitAsked(game);
        game.onGesturePerformed(game.gestureOverlay, drawn(game.gestureTarget));
        assertFalse(game.gestureDialog.isShowing());
        waitFor(() -> serverPoints() == 4.10);
    }

    @Test
    public void tenWrongDigitsCostTheDaysTaps() throws Exception {
        player(0, 1);
        MoneyMakerFragment game = tapThree();
        untilDigitAsked(game);
        String wrong = game.gestureTarget.equals("7") ? "3" : "7";
        for (int i = 0; i < 10; i++) {
            game.onGesturePerformed(game.gestureOverlay, drawn(wrong));
        }
        waitFor(() -> "0".equals(serverTaps()));
        waitFor(() -> "0".equals(taps().getText().toString()));
        Dialog penalty = dialog();
        assertEquals(home.getString(R.string.gest_user), ((TextView) penalty.findViewById(R.id.alertMessage)).getText().toString());
        assertTrue(game.gestureDialog.isShowing());

        // An eleventh, as the overlay reports it: the gesture ends, then it is matched. It costs once.
        game.onGestureEnded(game.gestureOverlay, null);
        game.onGesturePerformed(game.gestureOverlay, drawn(wrong));
        HomeScreens.drain();
        assertEquals(2, penalties());
    }

    private int penalties() {
        int shown = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(R.id.alertMessage);
            shown += message != null && message.getText().toString().equals(home.getString(R.string.gest_user)) ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void afterMidnightTheDaysWinnerSeesThePrizeAndItIsClaimed() throws Exception {
        player(0, 1);
        MoneyMakerFragment first = tapThree();
        later(Duration.ofHours(12).plusMinutes(2));

        play(R.id.money_maker_icon);
        assertFalse(first.winnerPollHandler.hasCallbacks(first.pollRunnable));  // stopped with its screen
        waitFor(() -> serverPoints() == 10.00);
        Dialog prize = dialog();
        assertEquals("10.00", ((TextView) prize.findViewById(R.id.winnerTitleName)).getText().toString());
        assertEquals("1", ((TextView) prize.findViewById(R.id.tvMessage)).getText().toString());
        waitFor(() -> home.findViewById(R.id.winnerLayout).getVisibility() == View.VISIBLE);
    }
}
