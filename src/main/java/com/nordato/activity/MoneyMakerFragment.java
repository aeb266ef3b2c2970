/*
 * Runs a tapping game screen. A tap on the button image adds one to five taps, depending on the
 * power level, to a count stored under "userTaps" in "MyPrefsForTaps" as Base64 of Crypto.encrypt
 * output, while a Timer posts to tapHandler to spawn falling icons. onStart shows a spinner, loads
 * the user's state through fetchUserData, resumes a running power countdown from saved timestamps,
 * and schedules repeating Handler callbacks; onStop removes them. These callbacks poll the server,
 * show a countdown followed by a gesture check, and offer a reward popup. Every server call runs
 * in an AsyncTask through ApiClient and yields the response body on HTTP 200 or "FALSE" otherwise,
 * sharing the static lastResultCode. The power button spends one point per level and starts a
 * countdown measured from the level-1 press.
 */
package com.nordato.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.vungle.publisher.VunglePub;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.constants.AppConstants;
import com.nordato.device.Crypto;
import com.nordato.device.JsonUtil;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyMakerFragment extends Fragment implements GestureOverlayView.OnGestureListener, GestureOverlayView.OnGesturePerformedListener {
    /**
     * Passed as the preferences name when onStart rebuilds counterEditor and reads the saved power
     * level. Those reads and writes therefore use this name, not the "MY_PREF_" file that the
     * power button reads.
     */
    protected static final String prefsName = null;
    protected static List<String> pendingNames = new ArrayList<>();
    private static final Field childFragmentManagerField;
    /**
     * Shared by every AsyncTask in this class. It is set from ApiClient.lastResponseCode after a
     * request, then replaced by "FALSE" for any non-200 code or exception. unregisterDevice sets
     * it to "TRUE" when nothing is queued. doInBackground returns it whenever it has no response
     * body to return.
     */
    private static String lastResultCode;

    // Reflective handle used to clear the child fragment manager when the fragment is detached.
    static {
        // Stays null when the lookup throws NoSuchFieldException; onDetach checks for null and
        // then skips the reflective reset.
        Field field = null;
        try {
            field = Fragment.class.getDeclaredField("mChildFragmentManager");
            // setAccessible lets onDetach write this private platform field without an
            // IllegalAccessException.
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e("NoSuchFieldException", "Error getting mChildFragmentManager field", e);
        }
        childFragmentManagerField = field;
    }

    TextView helpLink;
    Typeface regularFont;
    Typeface boldFont;
    View rootView;
    /**
     * Total length in milliseconds of the current power level, counted from the level-1 press:
     * 300000 for level 2, 450000 for level 3 and 560000 for level 4. Level 1 uses a fixed 150000
     * and does not set this field.
     */
    int timerLimitMs;
    Handler tapHandler;
    /**
     * Power level from 0 to 4, persisted as "SaveCounterValue". A tap adds boostLevel + 1 to the
     * count, and tapHandler picks the floating icon by it. Every level countdown that finishes
     * sets it back to 0; pressing past level 4 holds it at 4.
     */
    int boostLevel;
    /**
     * Time of the level-1 press in this instance; later levels subtract it from their own press
     * time. When it is 0, for example after the fragment was rebuilt, the persisted
     * savedFirstTapTime from "MY_PREFS_NAME_FOR_FIRST_TAP" is used instead.
     */
    long firstTapTime;
    long savedFirstTapTime;
    long secondTapTime;
    ImageView tapImage;
    long thirdTapTime;
    long fourthTapTime;
    /**
     * Milliseconds from the level-1 press to the level-2 press; subtracted from the five-minute
     * limit so level 2 ends at a fixed time after level 1 began.
     */
    long elapsedSecond;
    /**
     * Same role for levels 3 and 4: time since the level-1 press, subtracted from that level's
     * total length.
     */
    long elapsedThird;
    Typeface semiboldFont;
    Typeface boldItalicFont;
    String finalTimerText;
    String finalTimerText2;
    String finalTimerText3;
    /**
     * Countdowns started by the power button for levels 1 to 4. Each new level cancels the earlier
     * ones so only one writes timerView, and onDetach cancels all of them.
     */
    CountDownTimer powerTimer1;
    CountDownTimer powerTimer2;
    CountDownTimer powerTimer3;
    CountDownTimer powerTimer4;
    CountDownTimer powerTimer5;
    /**
     * Countdowns rebuilt by onStart for a level that was still running when the screen came back.
     * The power button cancels the matching one when the next level starts.
     */
    CountDownTimer resumeTimer1;
    long elapsedSinceTap;
    /**
     * Background thread started by each successful fetchUserData. It calls syncTaps, then sleeps
     * seven minutes, in a loop; an interrupt during the sleep ends it.
     */
    Thread heartbeatThread;
    Runnable heartbeatRunnable;
    Handler vibrateHandler;
    Handler winnerPollHandler;
    Handler boostHandler;
    Handler popupHandler;
    Handler timerHandler;
    Runnable vibrateRunnable;
    Runnable pollRunnable;
    Runnable boostRunnable;
    Runnable popupRunnable;
    Runnable timerRunnable;
    /**
     * Loaded from R.raw.gestures each time the gesture dialog is built; onGesturePerformed asks it
     * to recognize the drawn stroke.
     */
    GestureLibrary gestureLibrary;
    GestureOverlayView gestureOverlay;
    /**
     * Shared by the countdown prompt, the message dialog and the help dialog; each of them
     * replaces the reference when it opens.
     */
    Dialog mainDialog;
    Dialog secondDialog;
    Dialog rewardDialog;
    Dialog gestureDialog;
    /**
     * Digit the user must draw in the gesture dialog; it is compared with the name of the best
     * gesture prediction.
     */
    String gestureTarget;
    String banResponse;
    String gesturePointsResponse;
    String pendingValue = null;
    int gestureHits = 0;
    /**
     * Wrong digits drawn since the last correct one. At ten, deductBonusTaps runs, and
     * onGestureEnded keeps calling it while the count stays above nine.
     */
    int gestureMistakes = 0;
    /**
     * Delay in milliseconds before the next run of vibrateRunnable. It is re-drawn at random each
     * time the countdown or gesture dialog is built.
     */
    int dialogDelay;
    CountDownTimer resumeTimer2;
    CountDownTimer resumeTimer3;
    CountDownTimer resumeTimer4;
    String userDataResponse;
    String syncResponse;
    String todayDate;
    String pointsLeft;
    ProgressDialog progressDialog;
    /**
     * Editor for the saved power level. It is created for "MY_PREF_" in onCreateView and recreated
     * in onStart for the prefsName file, and the power button writes the new level through it.
     */
    Editor counterEditor;
    SharedPreferences pointsPrefs;
    /**
     * Credits item of the options menu. The power button writes the remaining points into its
     * title and action view, so onPrepareOptionsMenu must have run before the first press.
     */
    MenuItem pointsMenuItem;
    /**
     * Power level as a string, set by each power press. unregisterDevice fills it with the queued
     * power count read from sessionStore instead.
     */
    String currentTapCount;
    String powerResponse;
    String wonPointsResponse;
    String pointsFormatted;
    String userRank;
    String userPts;
    String rankCopy;
    String drawDate;
    String claimResponse;
    /**
     * Counts down to the draw from "time_left". The eight-minute winner screen started when it
     * ends is winnerCountdown2, and winnerCountdown3 is a winner screen resumed from
     * "winner_timeout" when the server already reports a winner.
     */
    CountDownTimer winnerCountdown;
    CountDownTimer winnerCountdown2;
    CountDownTimer winnerCountdown3;
    /**
     * Balance parsed at the last power press. The branch for presses past level 4 reads it as it
     * is, without parsing again.
     */
    float pointsValue;
    TextView menuTitleView;
    double pointsDouble;
    /**
     * Read only by showWinnerDialog, where it selects which log line is written.
     */
    Boolean adShown = false;
    SharedPreferences audioPrefs;
    /**
     * Value of "aStatus" in "AUDIOPREF". Tap and win sounds play only while it equals the default
     * "" that is returned when no value is saved.
     */
    String audioStatus;
    /**
     * Shown in place of tapLayer while a winner is being declared; every winner countdown callback
     * toggles the two together.
     */
    LinearLayout winnerLayout;
    TextView statLabel1;
    TextView statLabel2;
    TextView timerText;
    TextView statLabel3;
    String formattedPoints;
    float pointsFloat;
    private final String analyticsTag = "AdColonyDemo";
    /**
     * Limits how many times vibrateRunnable reposts itself. Each run subtracts 1000 and reposts
     * only while the result is above 0, so starting from 9000 the chain runs nine times. onStart
     * does not reset it, so once it is used up each start gets a single run.
     */
    private long winnerDelayMs = 9000L;
    private ArrayList<String> listItems;
    private ArrayAdapter<String> listAdapter;
    /**
     * Three entries of the same drawable; tapHandler picks one at random for each confetti piece.
     */
    private int[] confettiIcons = {R.drawable.prize_confetti,
            R.drawable.prize_confetti, R.drawable.prize_confetti};
    /**
     * Display bounds filled in onCreateView. animateConfettiBurst uses right as the range for a
     * random start column and bottom as the fall distance.
     */
    private Rect screenRect = new Rect();
    private RelativeLayout tapLayer;
    /**
     * Gets every confetti piece and level icon that tapHandler spawns into tapLayer.
     */
    private ArrayList<View> floatingViews = new ArrayList<>();
    /**
     * Display density, used to turn dp sizes such as 40, 50, 150 and 200 into pixels.
     */
    private float density;
    /**
     * Player for tap and win sounds. Before MediaPlayer.create replaces it, each new sound stops,
     * resets and releases the previous player; the power-level sounds use local players instead.
     */
    private MediaPlayer mediaPlayer;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private int screenHeight;
    private int screenWidth;
    /**
     * Whether updateRotationAnimation should spin the sunrays image. onCreateView flips it from
     * false to true, onResume sets it true and onStop sets it false.
     */
    private boolean rotating = false;
    /**
     * Delay before the first vibrateRunnable run, drawn at random in onStart.
     */
    int periodicDelay;
    int randomDelay;
    boolean serverReachFlag = false;
    /**
     * "server_date" from the latest fetch. Taps are only counted once it is non-empty, that is,
     * after a load has succeeded.
     */
    String serverDate = "";
    String storedServerDate;
    String currentServerDate;
    /**
     * Raw preference string read before each update; decrypting and parsing it gives the current
     * count.
     */
    String storedTaps;
    /**
     * Latest tap count as Base64 of the encrypted decimal string. syncTaps sends it, the 600000
     * cap checks it, and deductBonusTaps compares it with 5000.
     */
    String encodedTaps = "0";
    SharedPreferences tapPrefs;
    SharedPreferences tapUpdatePrefs;
    Editor tapEditor;
    String email;
    String userId;
    SharedPreferences langPrefs;
    Editor langEditor;
    ImageView floatingImage;
    float horizontalOffset;
    /**
     * Flips on every animateFallingView call so successive icons drift to opposite sides.
     */
    boolean directionFlag;
    String pointClaimed;
    String botStatus;
    String winnerStatus;
    /**
     * Remaining winner-screen time parsed from "winner_timeout". It keeps its last value when the
     * field is missing or "false".
     */
    long winnerTimeoutMs;
    SharedPreferences currentDatePrefs;
    SharedPreferences datePrefs;
    Typeface typeface1;
    Typeface typeface2;
    /**
     * Seven minutes, the same as the sleep in the sync loop that fetchUserData starts.
     */
    final long heartbeatDelayMs = 420000L;
    private ImageView rotateImage = null;
    private RotateAnimation rotateAnimation = null;
    /**
     * Multiplier on the 3000 ms base duration, so one full turn of the sunrays takes 18000 ms.
     */
    private int rotationSpeed = 6;
    private Menu optionsMenu;
    private ImageView backgroundImage;
    final VunglePub vunglePublisher = VunglePub.getInstance();
    final String vungleAppId = "VUNGLE_APP_ID";
    final String audioPrefsName = "AUDIOPREF";
    TextView titleText;
    TextView messageText;
    TextView timeView;
    TextView messageView2;
    Context context;
    /**
     * Created per tap to run TickTask every 100 ms, and cancelled at the end of the same click
     * handler.
     */
    Timer tapTimer;
    /**
     * onStart attaches a three-second spin to the tap image only when this is positive.
     */
    int spinCount = 0;
    SharedPreferences loginPrefs;
    SharedPreferences fragmentPrefs;
    Editor loginEditor;
    Editor fragmentEditor;
    TextView tapCountView;
    TextView tapLabel;
    TextView timerView;
    TextView statusView;
    TextView winnerTimerView;
    TextView rankView;
    TextView pointsView;
    TextView gestureTitleView;
    Button powerButton;

    /**
     * Shows a non-cancelable ten-second countdown dialog, then opens the gesture check unless one
     * is already showing. It also picks the delay before vibrateRunnable's next run.
     */
    private void showCountdownDialog() {

        mainDialog = new Dialog(getActivity());
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.setContentView(R.layout.dialog_countdown_game);
        final TextView countdownText = (TextView) mainDialog.findViewById(R.id.countdownText);
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainDialog.show();

        // nextInt(540001) yields 0 to 540000, so the next prompt comes 120000 to 660000 ms later,
        // between two and eleven minutes.
        dialogDelay = new Random().nextInt(540001) + 120000;

        new CountDownTimer(10000, 1000) {

            @Override
            public void onFinish() {
                mainDialog.dismiss();
                // gestureDialog is non-null from onCreateView on, so this check works even before
                // the first real gesture dialog has been built.
                if (!gestureDialog.isShowing()) {
                    showGestureDialog();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The int cast binds to millisUntilFinished before the division, which then
                // truncates; for example 9700 ms left shows "9".
                countdownText.setText(String.valueOf((int) millisUntilFinished / 1000));
                // Set again on every tick, so the dialog stays non-cancelable for the whole
                // countdown.
                mainDialog.setCancelable(false);
            }
        }.start();

    }

    // Replaces Arabic-Indic and Eastern Arabic-Indic digits with ASCII digits for the matching languages.
    private static String toLatinDigits(String s) {
        // When the default locale's language fails the test below, null is returned rather than
        // the input. Every caller therefore uses the pattern "toLatinDigits(x) != null ?
        // toLatinDigits(x) : x" to keep the original text.
        Locale locale = Locale.getDefault();
        final String language = locale.getLanguage();
        if (language.equals("") || language.equals("")) {
            final char[] chars = new char[s.length()];
            for (int i = 0; i < s.length(); i++) {
                final char ch = s.charAt(i);
                if (ch >= '\u0660' && ch <= '\u0669') {
                    // Subtracting the block start and adding '0' maps each digit, for example
                    // U+0663 to '3'.
                    chars[i] = (char) (ch - '\u0660' + '0');
                } else if (ch >= '\u06F0' && ch <= '\u06F9') {
                    // Extended block U+06F0 to U+06F9 maps the same way, for example U+06F7 to
                    // '7'. All other characters, including the '.' separator, are copied
                    // unchanged.
                    chars[i] = (char) (ch - '\u06F0' + '0');
                } else {
                    chars[i] = ch;
                }
            }
            return new String(chars);
        } else {
            return null;
        }
    }

    /**
     * Builds the non-cancelable gesture dialog, which shows one random digit and waits for the
     * user to draw it on the GestureOverlayView. onGesturePerformed then checks the drawing
     * against gestureTarget.
     */
    private void showGestureDialog() {

        gestureDialog = new Dialog(this.getActivity());
        gestureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gestureDialog.setContentView(R.layout.alphabet_gesture_template);
        gestureDialog.getWindow().setGravity(Gravity.CENTER);
        final TextView targetLetterView = (TextView)
                gestureDialog.findViewById(R.id.target_letter);
        gestureDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shuffling the ten digits and taking index 0 picks each digit with equal chance.
        List<String> letters = new ArrayList<>(Arrays.asList("2", "6", "0", "1", "4", "3", "5", "8", "9", "7"));
        Collections.shuffle(letters);
        gestureTarget = letters.get(0);
        // Overwrites the delay set by showCountdownDialog with 120000 to 420000 ms, so this range
        // decides when vibrateRunnable runs next.
        dialogDelay = new Random().nextInt(300001) + 120000;

        gestureTitleView = (TextView) gestureDialog.findViewById(R.id.gestureTitleView);
        gestureLibrary = GestureLibraries.fromRawResource(getActivity(), R.raw.gestures);

        gestureTitleView.setTypeface(boldItalicFont);
        targetLetterView.setTypeface(regularFont);
        targetLetterView.setText(gestureTarget);

        // If the raw gesture library cannot be loaded, the hosting activity is finished, because
        // no drawing could be recognized.
        if (!gestureLibrary.load()) {
            getActivity().finish();
        }

        gestureOverlay = (GestureOverlayView)
                gestureDialog.findViewById(R.id.gestureOverlay);
        gestureOverlay.setGestureStrokeAngleThreshold(90.0f);
        // Registers this fragment for both callbacks: onGesturePerformed checks the digit, and
        // onGestureEnded applies the penalty after repeated misses.
        gestureOverlay.addOnGesturePerformedListener(this);
        gestureOverlay.addOnGestureListener(this);
        // Not cancelable, so the dialog only closes through a correct digit in onGesturePerformed.
        gestureDialog.setCancelable(false);
        gestureDialog.show();
    }

    /**
     * Six-second countdown that leads into the win dialog; popupRunnable shows it every six
     * minutes while no winner is declared.
     */
    private void showRewardCountdownDialog() {
        secondDialog = new Dialog(this.getActivity());
        secondDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        secondDialog.setContentView(R.layout.dialog_countdown_game);
        randomDelay = new Random().nextInt(180000);
        final TextView countdownText = (TextView) secondDialog.findViewById(R.id.countdownText);

        secondDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        secondDialog.show();

        new CountDownTimer(6000, 1000) {

            @Override
            public void onFinish() {
                secondDialog.dismiss();
                // The countdown dialog is closed before the reward dialog opens; showWinDialog
                // reuses the same secondDialog field.
                showWinDialog();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                countdownText.setText(String.valueOf((int) millisUntilFinished / 1000));
                secondDialog.setCancelable(false);
            }
        }.start();

    }

    /**
     * Offers the reward. Its button dismisses the dialog and calls awardRandomTaps, which adds the
     * free taps and shows how many were won.
     */
    private void showWinDialog() {
        secondDialog = new Dialog(getActivity());
        secondDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        secondDialog.setContentView(R.layout.dialog_win_prize_template);
        secondDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        secondDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        randomDelay = new Random().nextInt(180000);
        ImageView gifImg = (ImageView) secondDialog.findViewById(R.id.rewardGif);
        Button getPointsButton = (Button) secondDialog.findViewById(R.id.awardPointsButton);

        gifImg.setImageResource(R.drawable.finish);

        getPointsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                secondDialog.dismiss();
                awardRandomTaps();
            }
        });
        secondDialog.show();
    }

    /**
     * Loads the user's game state and applies it on the main thread: draw and winner countdowns,
     * points, rank, ban state and the stored tap count. It then restarts the periodic tap sync. It
     * is called from onStart, from pollRunnable while no winner is declared, and when each winner
     * countdown ends.
     */
    private void fetchUserData() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Credentials come from two preference files: the "Authorization" token in
                    // "login_check" and a stored request body in "SHARED_PREF_DATA". Every request
                    // in this class reads them the same way.
                    loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    loginEditor = loginPrefs.edit();
                    String authToken = loginPrefs.getString("Authorization", "");
                    SharedPreferences preferences = context.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    String body = preferences.getString("SHARED_PREF_DETAIL", "");
                    userDataResponse = ApiClient.fetchGames(context, authToken, body);
                    System.out.println("" + userDataResponse);
                    lastResultCode = ApiClient.lastResponseCode;
                    // A null code is turned into "" so equalsIgnoreCase cannot throw. Only "200"
                    // returns the body; any other code, or any exception, returns "FALSE".
                    if (lastResultCode == null) {
                        lastResultCode = "";
                    }
                    if (lastResultCode.equalsIgnoreCase("200")) {
                        return userDataResponse;
                    }
                    lastResultCode = "FALSE";
                } catch (Exception e) {
                    lastResultCode = "FALSE";
                    e.printStackTrace();
                }
                return lastResultCode;
            }

            // Applies a fetched body. A null result becomes "" and a "FALSE" result returns early,
            // so a failed request leaves all views and preferences as they were. It runs from
            // onPostExecute, on the main thread.
            @SuppressLint("ResourceAsColor")
            protected void storeUserData(String resultData) {

                if (resultData == null) {
                    resultData = "";
                }

                if (resultData.equalsIgnoreCase("FALSE")) {
                    return;
                }

                // Each value is read by key from the JSON body through JsonUtil. The code below
                // expects "hh:mm:ss" strings for "time_left" and "winner_timeout".
                String timeLeft = JsonUtil.getJsonString(resultData, "time_left");
                serverDate = JsonUtil.getJsonString(resultData, "server_date");
                String userTaps = JsonUtil.getJsonString(resultData, "user_taps");
                winnerStatus = JsonUtil.getJsonString(resultData, "winner_declare");
                String winnerTimeLeft = JsonUtil.getJsonString(resultData, "winner_timeout");
                System.out.println("winner time" + winnerTimeLeft);

                // Converts "hh:mm:ss" to milliseconds; for example "01:02:03" gives 3600000 +
                // 120000 + 3000 = 3723000. A missing value or "false" keeps the previous
                // winnerTimeoutMs.
                if (winnerTimeLeft != null && !winnerTimeLeft.equals("false")) {
                    String remainTime[] = winnerTimeLeft.split(":");
                    long hour = (Long.valueOf(remainTime[0]));
                    long min = (Long.valueOf(remainTime[1]));
                    long sec = (Long.valueOf(remainTime[2]));
                    winnerTimeoutMs = ((hour * 60 * 60 * 1000) + (min * 60 * 1000) + (sec * 1000));
                    System.out.println("winner time log" + winnerTimeoutMs);
                }

                // The raw server tap value is saved so that onStart can seed or reset the local
                // count before its own fetch returns.
                tapUpdatePrefs = context.getSharedPreferences("userTapsForUpdate", Context.MODE_PRIVATE);
                Editor editor = tapUpdatePrefs.edit();
                editor.putString("userTapsUpdate", userTaps);
                editor.apply();

                // When a winner is already declared, the winner panel replaces the tap area for
                // the remaining winnerTimeoutMs. The eight-minute countdown is cancelled first so
                // that two timers do not both write timerText.
                if (winnerStatus == "true" || winnerStatus.equals("true")) {
                    System.out.println("waitning time in winnerghalt");
                    if (winnerCountdown2 != null) {
                        winnerCountdown2.cancel();
                    }
                    tapLayer.setVisibility(View.INVISIBLE);
                    winnerLayout.setVisibility(View.VISIBLE);

                    winnerCountdown3 = new CountDownTimer(winnerTimeoutMs, 1000) {

                        public void onTick(long millisUntilFinished) {
                            long second = (millisUntilFinished / 1000);
                            long minute = (millisUntilFinished / (1000 * 60));
                            long hour = (millisUntilFinished / (1000 * 60 * 60));
                            System.out.println("winner time log in counter " + winnerTimeoutMs);
                            // hour % 24 wraps the display, so 25 hours left would show "01:00:00";
                            // minutes and seconds are reduced to 0 to 59 the same way.
                            timerText.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", (hour % 24), (minute % 60), (second % 60)));
                        }

                        public void onFinish() {
                            tapLayer.setVisibility(View.VISIBLE);
                            winnerLayout.setVisibility(View.GONE);
                            Fragment frg;
                            // Detaching and reattaching the fragment rebuilds its view. A fresh
                            // fetch then reloads state now that the winner period is over.
                            frg = getActivity().getFragmentManager().findFragmentById(R.id.moneyMakerFragment);
                            if (frg instanceof MoneyMakerFragment) {
                                final FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                                ft.detach(frg);
                                ft.attach(frg);
                                ft.commitAllowingStateLoss();
                            }
                            fetchUserData();
                        }
                    }.start();
                }

                // "time_left" is the time until the draw. When it runs out, the winner panel is
                // shown for 480000 ms, eight minutes, and then the fragment reloads.
                if (!timeLeft.isEmpty()) {
                    String timeParts[] = timeLeft.split(":");
                    long h = (Long.valueOf(timeParts[0]));
                    long m = (Long.valueOf(timeParts[1]));
                    long s = (Long.valueOf(timeParts[2]));

                    winnerCountdown = new CountDownTimer((h * 60 * 60 * 1000) + (m * 60 * 1000) + (s * 1000), 1000) {
                        public void onTick(long millisUntilFinished) {

                            long second = (millisUntilFinished / 1000) % 60;
                            long minute = (millisUntilFinished / (1000 * 60)) % 60;
                            long hour = (millisUntilFinished / (1000 * 60 * 60)) % 24;
                            // In the last half hour the draw timer turns red; for example 00:25:10
                            // is red, while 01:10:00 keeps the layout's color.
                            if (hour == 0 && minute <= 30) {
                                winnerTimerView.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second));
                                winnerTimerView.setTextColor(Color.RED);

                            } else {
                                winnerTimerView.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second));
                            }
                        }

                        public void onFinish() {
                            winnerTimerView.setText("");
                            Log.d("GET WINNER POPUP", "YOUR WINNER POPUP");

                            // Any resumed winner countdown is cancelled and winnerStatus is set to
                            // "true". That stops pollRunnable, vibrateRunnable and popupRunnable
                            // from acting until a later fetch brings back "false".
                            if (winnerCountdown3 != null) {
                                winnerCountdown3.cancel();
                            }

                            winnerStatus = "true";
                            tapLayer.setVisibility(View.INVISIBLE);
                            winnerLayout.setVisibility(View.VISIBLE);

                            winnerCountdown2 = new CountDownTimer(480000, 1000) {

                                public void onTick(long millisUntilFinished) {
                                    long second = (millisUntilFinished / 1000);
                                    long minute = (millisUntilFinished / (1000 * 60));
                                    long hour = (millisUntilFinished / (1000 * 60 * 60));

                                    timerText.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", (hour % 24), (minute % 60), (second % 60)));
                                }

                                public void onFinish() {
                                    tapLayer.setVisibility(View.VISIBLE);
                                    winnerLayout.setVisibility(View.GONE);
                                    Fragment frg;
                                    frg = getActivity().getFragmentManager().findFragmentById(R.id.moneyMakerFragment);
                                    if (frg instanceof MoneyMakerFragment) {
                                        final FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                                        ft.detach(frg);
                                        ft.attach(frg);
                                        ft.commitAllowingStateLoss();
                                    }
                                    fetchUserData();
                                }
                            }.start();
                        }
                    }.start();

                }

                String currentPoints = JsonUtil.getJsonString(resultData, "user_points");

                // Points are shown with two decimals and '.' as the separator whatever the locale;
                // for example "12.5" shows "12.50".
                if (!currentPoints.isEmpty()) {
                    userPts = currentPoints;
                    pointsFloat = Float.parseFloat(currentPoints);

                    DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
                    decimalFormatSymbols.setDecimalSeparator('.');
                    DecimalFormat twoDForm = new DecimalFormat("0.00", decimalFormatSymbols);
                    twoDForm.getDecimalFormatSymbols();
                    formattedPoints = String.valueOf(twoDForm.format(pointsFloat));

                    formattedPoints = toLatinDigits(formattedPoints) != null ? toLatinDigits(formattedPoints) : formattedPoints;
                    pointsView.setText(formattedPoints);
                }
                String currentRank = JsonUtil.getJsonString(resultData, "current_rank");

                botStatus = JsonUtil.getJsonString(resultData, "isbot_ban");
                if (botStatus == null) {
                    botStatus = "";
                }

                // Any value other than "false" (case-insensitive), including a null turned into
                // "", is treated as a ban. The ban text becomes the dialog title, ad listeners are
                // cleared and vibrateRunnable is removed.
                if (botStatus == null || !botStatus.equalsIgnoreCase("false")) {
                    vunglePublisher.clearEventListeners();
                    showMessageDialog(botStatus, "");
                    if (vibrateHandler != null) {
                        vibrateHandler.removeCallbacks(vibrateRunnable);
                    }
                    Log.d("testrying", "");

                    tapPrefs = context.getSharedPreferences("MyPrefsForTaps", Context.MODE_PRIVATE);
                    storedTaps = tapPrefs.getString("userTaps", "").trim();

                    try {

                        // When the server also reports zero taps, the stored count is cleared and
                        // replaced by an encrypted "0", and the display shows 0.
                        if (userTaps.equals("0") && botStatus != null) {

                            tapEditor.clear();
                            tapEditor.apply();
                            try {
                                encodedTaps = Base64.encodeToString(Crypto.encrypt("", "0"), Base64.NO_WRAP);
                            } catch (Exception ce) {
                                ce.printStackTrace();
                            }

                            tapCountView.setText("0");
                            tapEditor.putString("userTaps", encodedTaps);
                            tapEditor.apply();

                        }
                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                    // Set to a fixed "true" after handling, so later checks in onCreateView see a
                    // known value.
                    botStatus = "true";
                }

                // Takes the activity's application context when context is still null.
                if (context == null) {
                    context = getActivity().getApplicationContext();
                }

                SharedPreferences currentRankPrefs = context.
                        getSharedPreferences("ranUpdate", Context.MODE_PRIVATE);
                Editor currentRankEditor = currentRankPrefs.edit();

                // The rank is compared with the value saved by the previous fetch; a larger number
                // is a worse rank.
                if (currentRankPrefs.contains("ranUpdate")) {
                    String oldRank = currentRankPrefs.getString("ranUpdate", "");
                    Log.d("oldrankcheck", "" + oldRank);
                    Log.d("currentrankcheck", "" + currentRank);
                    System.out.println("currentrank" + currentRank);
                    // Missing ranks get defaults so parseInt does not fail: "500" for the current
                    // rank and "1400" for the previous one.
                    if (currentRank.isEmpty() || currentRank.equals("")) {
                        currentRank = "500";
                    }

                    if (oldRank.isEmpty() || oldRank.equals("")) {
                        oldRank = "1400";
                    }
                    System.out.println("random chk");

                    // A rank that did not improve, for example 150 after 120, shows with "-" in
                    // red for three seconds. An improvement, for example 95 after 120, shows with
                    // "+" in green. Both then settle to white without a sign.
                    if (Integer.parseInt(currentRank) >= Integer.parseInt(oldRank)) {

                        final String downRank = currentRank;

                        new CountDownTimer(3000, 1000) {

                            public void onTick(long millisUntilFinished) {
                                rankView.setText(downRank + " -");
                                rankView.setTextColor(Color.RED);
                            }

                            public void onFinish() {
                                rankView.setText(downRank);
                                rankView.setTextColor(Color.WHITE);

                            }
                        }.start();
                    } else {

                        final String upRank = currentRank;

                        new CountDownTimer(3000, 1000) {

                            public void onTick(long millisUntilFinished) {
                                rankView.setText(upRank + " +");
                                rankView.setTextColor(Color.GREEN);
                            }

                            public void onFinish() {
                                rankView.setText(upRank);
                                rankView.setTextColor(Color.WHITE);

                            }
                        }.start();
                    }

                    // Both puts use the key "ranUpdate". The later putString replaces the boolean
                    // in the same editor, so a string is what gets stored and read back on the
                    // next fetch.
                    currentRankEditor.putBoolean("ranUpdate", true);
                    currentRankEditor.putString("ranUpdate", currentRank);
                    currentRankEditor.apply();
                } else {
                    // On the first fetch there is no saved rank, so the rank is stored and shown
                    // as an improvement.
                    currentRankEditor.putBoolean("ranUpdate", true);
                    currentRankEditor.putString("ranUpdate", currentRank);
                    currentRankEditor.apply();
                    rankView.setText(currentRank + " +");
                    rankView.setTextColor(Color.GREEN);
                }

                // The server date is written and then read straight back, so currentServerDate
                // equals this fetch's date. storedServerDate is the date on which the taps were
                // last reset.
                SharedPreferences dateCurrentPrefs = context.getSharedPreferences("MyPrefsForCurrentDate", Context.MODE_PRIVATE);

                System.out.println("pref date::" + dateCurrentPrefs);
                Editor pEdit = dateCurrentPrefs.edit();
                pEdit.putString("ServerCurrentDate", serverDate);
                pEdit.apply();

                currentServerDate = dateCurrentPrefs.getString("ServerCurrentDate", "");

                SharedPreferences savedDatePrefs = context.getSharedPreferences("MyPrefsForDate", Context.MODE_PRIVATE);
                storedServerDate = savedDatePrefs.getString("ServerDate", "");

                tapPrefs = context.getSharedPreferences("MyPrefsForTaps", Context.MODE_PRIVATE);
                tapEditor = tapPrefs.edit();
                storedTaps = tapPrefs.getString("userTaps", "").trim();

                if (storedTaps.equals("")) {
                    storedTaps = "";
                }

                // A new server day, meaning a date different from the last reset date, together
                // with server taps "null", resets the local count to an encrypted "0" and records
                // the date.
                if (userTaps.equals("null") && !storedServerDate.equals(currentServerDate)) {

                    SharedPreferences datePref = context.getSharedPreferences("MyPrefsForDate", Context.MODE_PRIVATE);
                    Editor dateEditor = datePref.edit();
                    dateEditor.putString("ServerDate", serverDate);
                    dateEditor.apply();

                    tapEditor.clear();
                    tapEditor.apply();
                    try {
                        encodedTaps = Base64.encodeToString(Crypto.encrypt("", "0"), Base64.NO_WRAP);

                    } catch (Exception ce) {
                        ce.printStackTrace();
                    }

                    tapCountView.setText("0");
                    tapEditor.putString("userTaps", encodedTaps);
                    tapEditor.apply();
                    Log.d("TAP Count", encodedTaps);
                } else {
                    // When there is no local count yet, the server's user_taps is encrypted as the
                    // seed, then decrypted and parsed back; for example "42" is stored and
                    // displayed as 42. A non-numeric value throws and is ignored, so encodedTaps
                    // keeps its previous value before it is written.
                    if (storedTaps.equals("0") || storedTaps.equals("")) {
                        try {
                            storedTaps = Base64.encodeToString(Crypto.encrypt("",
                                    userTaps), Base64.NO_WRAP);
                            encodedTaps = Base64.encodeToString(Crypto.encrypt("",
                                    String.valueOf(Integer.parseInt(
                                            new String(Crypto.decrypt("", storedTaps)).trim()
                                    ))), Base64.NO_WRAP);

                            tapCountView.setText(String.valueOf(Integer.parseInt(
                                    new String(Crypto.decrypt("", storedTaps)).trim()
                            )));

                            Integer.parseInt(new String(Crypto.decrypt("", storedTaps)).trim());
                        } catch (Exception E) {

                        }

                        tapEditor.putString("userTaps", encodedTaps);
                        tapEditor.apply();

                    } else {
                        // A local count already exists, so it is kept instead of the server value:
                        // it is decrypted, parsed, re-encrypted into encodedTaps and shown.
                        try {
                            encodedTaps = Base64.encodeToString(Crypto.encrypt("",
                                    String.valueOf(Integer.parseInt(
                                            new String(Crypto.decrypt("", storedTaps)).trim()))),
                                    Base64.NO_WRAP);

                            tapCountView.setText(String.valueOf(Integer.parseInt(
                                    new String(Crypto.decrypt("", storedTaps)).trim()))
                            );

                            Integer.parseInt(new String(Crypto.decrypt("", storedTaps)).trim());
                        } catch (Exception E) {

                        }

                        tapEditor.putString("userTaps", encodedTaps);
                        tapEditor.apply();
                    }
                }

                // Loading is over, so the spinner opened in onStart is removed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (heartbeatThread != null) {
                    heartbeatThread.interrupt(); // this fetch's loop replaces the earlier one
                }
                // syncTaps runs immediately, then again after each seven-minute sleep. An
                // interrupt during the sleep returns and ends the thread, which is how a later
                // fetch or onDestroy stops it.
                heartbeatRunnable = new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            System.out.println();
                            syncTaps();

                            try {
                                Thread.sleep(420000L);
                            } catch (InterruptedException e) {
                                return;
                            }

                        }
                    }
                };
                heartbeatThread = new Thread(heartbeatRunnable);
                heartbeatThread.start();

            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @SuppressLint("ResourceAsColor")
            @Override
            protected void onPostExecute(String s) {
                // Delegates to storeUserData, which also handles the "FALSE" result.
                storeUserData(s);
            }
        }.execute(null, null, null);
    }

    /**
     * Sends the current encodedTaps to the server through ApiClient.submitTaps. Afterwards only
     * the spinner is handled, so a failed upload is left for the next heartbeat, which sends the
     * newer count.
     */
    private void syncTaps() {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Uses loginPrefs as set by onCreateView or an earlier task; this method does
                    // not open the file itself.
                    String authToken = loginPrefs.getString("Authorization", "");
                    SharedPreferences preferences = context.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    String body = preferences.getString("SHARED_PREF_DETAIL", "");

                    // encodedTaps is read on the background thread when the request is built, so
                    // it carries the count at that moment.
                    syncResponse = ApiClient.submitTaps(context, authToken, body, encodedTaps);
                    lastResultCode = ApiClient.lastResponseCode;
                    if (lastResultCode == null) {
                        lastResultCode = "";
                    }
                    if (lastResultCode.equalsIgnoreCase("200")) {
                        return syncResponse;
                    }
                    lastResultCode = "FALSE";
                } catch (Exception e) {
                    lastResultCode = "FALSE";
                    e.printStackTrace();
                }
                return lastResultCode;
            }

            @Override
            protected void onPostExecute(String s) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Reports a power-level activation to the server through ApiClient.addPower; each successful
     * power-button press calls it once.
     */
    private void reportSession() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Same credential read as the other requests: token from "login_check" and
                    // body from "SHARED_PREF_DATA".
                    loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    currentTapCount = "";
                    loginEditor = loginPrefs.edit();
                    String authToken = loginPrefs.getString("Authorization", "");
                    SharedPreferences preferences = context.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    String body = preferences.getString("SHARED_PREF_DETAIL", "");

                    powerResponse = ApiClient.addPower(context, authToken, currentTapCount, body);
                    lastResultCode = ApiClient.lastResponseCode;
                    if (lastResultCode == null) {
                        lastResultCode = "";
                    }
                    if (lastResultCode.equalsIgnoreCase("200")) {
                        return powerResponse;
                    }
                    lastResultCode = "FALSE";
                } catch (Exception e) {
                    lastResultCode = "FALSE";
                    e.printStackTrace();
                }
                return lastResultCode;
            }

            @Override
            protected void onPostExecute(String s) {
                String resultData3 = s;
                if (resultData3 == null) {
                    resultData3 = "";
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only a failed request is queued locally for a later retry.
                if (!resultData3.equalsIgnoreCase("FALSE")) {
                    return;
                }

                try {
                    // The value is encrypted and Base64-encoded like the tap count before it is
                    // queued with the user id in sessionStore. unregisterDevice later sends queued
                    // records and deletes them.
                    currentTapCount = Base64.encodeToString(Crypto.encrypt("", currentTapCount), Base64.NO_WRAP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EmulatorCheckHomeActivity.sessionStore.insertPower(new PowerRecord(userId, currentTapCount));
            }
        }.execute(null, null, null);
    }

    /**
     * Fetches past draw results and, for each unclaimed win, plays a sound, shows the winner
     * dialog and claims the points. onCreate runs it once.
     */
    private void fetchWonPoints() {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {

                    // The request is skipped when the fragment has no attached activity, because
                    // the preferences are read through getActivity.
                    if (getActivity() != null && isAdded()) {
                        loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
                        loginEditor = loginPrefs.edit();
                        String authToken = loginPrefs.getString("Authorization", "");
                        SharedPreferences preferences = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                        String body = preferences.getString("SHARED_PREF_DETAIL", "");

                        wonPointsResponse = ApiClient.fetchGameWinner(getActivity(), authToken, body);
                        lastResultCode = ApiClient.lastResponseCode;
                        if (lastResultCode == null) {
                            lastResultCode = "";
                        }
                        if (lastResultCode.equalsIgnoreCase("200")) {
                            return wonPointsResponse;
                        }
                        lastResultCode = "FALSE";
                    }
                } catch (Exception e) {
                    lastResultCode = "FALSE";
                    e.printStackTrace();
                }

                return lastResultCode;
            }

            @SuppressLint("ResourceAsColor")
            @Override
            protected void onPostExecute(String s) {

                DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
                decimalFormatSymbols.setDecimalSeparator('.');
                DecimalFormat twoDForm = new DecimalFormat("0.00", decimalFormatSymbols);
                twoDForm.getDecimalFormatSymbols();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                String wonPointsReply = s;
                if (wonPointsReply == null) {
                    wonPointsReply = "";
                }
                if (wonPointsReply.equalsIgnoreCase("FALSE")) {

                    return;
                }
                try {

                    JSONObject wonPointObject = new JSONObject(wonPointsReply);
                    JSONArray wonPointsArray = wonPointObject.getJSONArray("won_point");

                    for (int i = 0; i < wonPointsArray.length(); i++) {
                        JSONObject objects = wonPointsArray.getJSONObject(i);

                        pointClaimed = objects.getString("is_point_claimed");
                        // Points are formatted to two decimals with '.'; for example "3.456"
                        // becomes "3.46".
                        double wonPoints = Double.parseDouble(objects.getString("user_points"));
                        pointsFormatted = String.valueOf(twoDForm.format(wonPoints));
                        userRank = objects.getString("user_rank");
                        rankCopy = userRank;
                        drawDate = objects.getString("draw_date");

                        if (pointClaimed == null) {
                            pointClaimed = "";
                        }

                        // Only entries with is_point_claimed equal to "0" are announced and
                        // claimed; entries already claimed are skipped.
                        if (pointClaimed.equalsIgnoreCase("0")) {

                            // Ranks below 100 get the top-100 sound and other ranks get the other
                            // sound. Both then show the same winner dialog, with the points as
                            // title and the rank as message, and start the claim.
                            if (Integer.parseInt(userRank) < 100) {

                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                    mediaPlayer.reset();
                                    mediaPlayer.release();
                                }
                                if (audioStatus.equals("")) {
                                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.top100_volume2);
                                    mediaPlayer.start();
                                }
                                showWinnerDialog(pointsFormatted, rankCopy);
                                showUpdateToast();
                            } else {
                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                    mediaPlayer.reset();
                                    mediaPlayer.release();
                                }
                                if (audioStatus.equals("")) {
                                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.notop100_volume2);
                                    mediaPlayer.start();
                                }
                                showWinnerDialog(pointsFormatted, rankCopy);
                                showUpdateToast();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }.execute(null, null, null);
    }

    /**
     * Claims the won points through ApiClient.claimGamePoints and, on success, shows the status
     * toast if the fragment is still attached. drawDate and pointsFormatted are read when the
     * background work runs, not when the task is started.
     */
    private void showUpdateToast() {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Same token and body read as fetchUserData; any exception here turns into
                    // "FALSE".
                    loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    loginEditor = loginPrefs.edit();
                    String authToken = loginPrefs.getString("Authorization", "");
                    SharedPreferences preferences = context.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    String body = preferences.getString("SHARED_PREF_DETAIL", "");

                    claimResponse = ApiClient.claimGamePoints(context, authToken, body, drawDate, pointsFormatted);
                    lastResultCode = ApiClient.lastResponseCode;
                    if (lastResultCode == null) {
                        lastResultCode = "";
                    }
                    if (lastResultCode.equalsIgnoreCase("200")) {
                        return claimResponse;
                    }
                    lastResultCode = "FALSE";
                } catch (Exception e) {
                    lastResultCode = "FALSE";
                    e.printStackTrace();
                }
                return lastResultCode;
            }

            @Override
            protected void onPostExecute(String s) {
                String resultData = s;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (resultData == null) {
                    resultData = "";
                }
                if (resultData.equalsIgnoreCase("FALSE")) {

                    return;
                }
                // isAdded guards getResources, which needs an attached fragment.
                if (isAdded()) {
                    Toast.makeText(context, getResources().getString(R.string.status_update), Toast.LENGTH_LONG).show();
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Penalty after repeated wrong gestures. It fetches a message from the server, then takes 5000
     * taps off the stored count or zeroes it, and shows the message.
     */
    private void deductBonusTaps() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {

                    loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    loginEditor = loginPrefs.edit();
                    String authToken = loginPrefs.getString("Authorization", "");
                    SharedPreferences preferences = context.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    String body = preferences.getString("SHARED_PREF_DETAIL", "");

                    banResponse = ApiClient.fetchGameBan(context, authToken, body);
                    lastResultCode = ApiClient.lastResponseCode;
                    if (lastResultCode == null) {
                        lastResultCode = "";
                    }
                    if (lastResultCode.equalsIgnoreCase("200")) {
                        return banResponse;
                    }
                    lastResultCode = "FALSE";
                } catch (Exception e) {
                    lastResultCode = "FALSE";
                    e.printStackTrace();
                }
                return lastResultCode;
            }

            @Override
            protected void onPostExecute(String s) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A null or "FALSE" result skips both the deduction and the dialog.
                if (s == null || s.equalsIgnoreCase("FALSE")) {
                    return;
                }

                // The dialog title comes from the user-message field of banResponse, which is the
                // same body returned in s.
                String botMessage = JsonUtil.getJsonString(banResponse, AppConstants.JSON_KEY_USER_MESSAGE);
                JsonUtil.getJsonString(s, "user_taps");

                if (getActivity() != null) {
                    tapPrefs = getActivity().getSharedPreferences("MyPrefsForTaps", Context.MODE_PRIVATE);
                } else {
                    tapPrefs = context.getSharedPreferences("MyPrefsForTaps", Context.MODE_PRIVATE);
                }
                storedTaps = tapPrefs.getString("userTaps", "").trim();

                try {
                    // The test uses encodedTaps while the subtraction uses the stored value; for
                    // example 7200 becomes 2200, and 3000 resets to an encrypted "0".
                    if (Integer.parseInt(
                            new String(Crypto.decrypt("", encodedTaps)).trim()) >= 5000) {
                        encodedTaps = Base64.encodeToString(Crypto.encrypt("",
                                String.valueOf(Integer.parseInt(
                                        new String(Crypto.decrypt("", storedTaps)).trim()) - 5000
                                )), Base64.NO_WRAP);
                        tapEditor.putString("userTaps", encodedTaps);
                        tapEditor.apply();

                        tapCountView.setText(String.valueOf(Integer.parseInt(
                                new String(Crypto.decrypt("", storedTaps)).trim()) - 5000
                        ));

                    } else {
                        tapEditor.clear();
                        tapEditor.apply();
                        try {
                            encodedTaps = Base64.encodeToString(Crypto.encrypt("", "0"), Base64.NO_WRAP);
                        } catch (Exception ce) {
                            ce.printStackTrace();
                        }

                        tapCountView.setText("0");
                        tapEditor.putString("userTaps", encodedTaps);
                        tapEditor.apply();
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

                // Closing this message relaunches the activity, as showMessageDialog does for
                // every message.
                showMessageDialog(botMessage, getString(R.string.gest_user));
            }
        }.execute(null, null, null);
    }

    /**
     * Tells the server that a gesture check was passed, through ApiClient.fetchGesturePoints; the
     * reply only ends the spinner.
     */
    private void syncWithServer() {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {

                    loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    loginEditor = loginPrefs.edit();
                    String authToken = loginPrefs.getString("Authorization", "");
                    SharedPreferences preferences = context.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    String body = preferences.getString("SHARED_PREF_DETAIL", "");

                    gesturePointsResponse = ApiClient.fetchGesturePoints(context, authToken, body);
                    lastResultCode = ApiClient.lastResponseCode;
                    if (lastResultCode == null) {
                        lastResultCode = "";
                    }
                    if (lastResultCode.equalsIgnoreCase("200")) {
                        return gesturePointsResponse;
                    }
                    lastResultCode = "FALSE";
                } catch (Exception e) {
                    lastResultCode = "FALSE";
                    e.printStackTrace();
                }
                return lastResultCode;
            }

            @Override
            protected void onPostExecute(String s) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        }.execute(null, null, null);
    }

    /**
     * Flushes power activations queued by reportSession. It reads the stored count for the user
     * from sessionStore, sends it with addPower, and deletes the record on success. onDestroy
     * calls it.
     */
    private void unregisterDevice() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {

                    loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    loginEditor = loginPrefs.edit();
                    String authToken = loginPrefs.getString("Authorization", "");
                    SharedPreferences preferences = context.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    String body = preferences.getString("SHARED_PREF_DETAIL", "");

                    // userId is refreshed here so that the delete in onPostExecute uses the same
                    // id as the query.
                    userId = loginPrefs.getString(AppConstants.USER_ID, "");

                    currentTapCount = EmulatorCheckHomeActivity.sessionStore.queryPowerCount(new PowerRecord(userId, null));

                    // A count of "0" means nothing is queued. "TRUE" is returned so that
                    // onPostExecute does not read it as a failure, and the delete is still skipped
                    // because the count is "0".
                    if (!currentTapCount.equals("0")) {
                        powerResponse = ApiClient.addPower(context, authToken, currentTapCount, body);
                        lastResultCode = ApiClient.lastResponseCode;
                        if (lastResultCode == null) {
                            lastResultCode = "";
                        }
                        if (lastResultCode.equalsIgnoreCase("200")) {
                            return powerResponse;
                        }
                        lastResultCode = "FALSE";
                    } else {
                        lastResultCode = "TRUE";
                    }
                } catch (Exception e) {
                    lastResultCode = "FALSE";
                    e.printStackTrace();
                }
                return lastResultCode;
            }

            @Override
            protected void onPostExecute(String s) {
                String resultData2 = s;
                if (resultData2 == null) {
                    resultData2 = "";
                }

                // The record is deleted only after a 200 response for a non-zero count; on failure
                // it stays queued for the next flush.
                if (!resultData2.equalsIgnoreCase("FALSE") && !currentTapCount.equals("0")) {
                    EmulatorCheckHomeActivity.sessionStore.deletePower(new PowerRecord(userId, currentTapCount));
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Grants a random number of free taps and shows an award dialog for two seconds. It needs
     * context and tapEditor to be already set up, and does nothing when the fragment has no
     * activity.
     */
    private void awardRandomTaps() {

        if (getActivity() != null) {
            rewardDialog = new Dialog(getActivity());
            rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rewardDialog.setContentView(R.layout.dialog_win_prize_template);
            rewardDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            randomDelay = new Random().nextInt(180000);
            ImageView gifImg = (ImageView) rewardDialog.findViewById(R.id.rewardGif);
            Button getPointsButton = (Button) rewardDialog.findViewById(R.id.awardPointsButton);
            gifImg.setImageResource(R.drawable.award);
            // The award dialog reuses the win layout with its button hidden, so it closes only
            // through the timer below.
            getPointsButton.setVisibility(View.INVISIBLE);
            rewardDialog.show();

            tapPrefs = context.getSharedPreferences("MyPrefsForTaps", Context.MODE_PRIVATE);
            String savedTaps = tapPrefs.getString("userTaps", "");

            int[] freeTaps = new int[]{250, 500, 1000, 250, 250, 250, 250, 250, 250, 250};
            // Math.random() * 9 truncates to an index from 0 to 8. Of those nine entries one gives
            // 500, one gives 1000 and the rest give 250; for example 0.15 gives index 1, 500 taps.
            int random = (int) (Math.random() * (9));

            try {

                // The saved count is decrypted, the prize is added and the re-encrypted sum is
                // stored; for example 120 + 250 = 370. A failed decrypt or parse leaves the stored
                // value unchanged, and the toast still appears.
                tapCountView.setText(String.valueOf(Integer.parseInt(
                        new String(Crypto.decrypt("", savedTaps)).trim()) + freeTaps[random]));

                String encodedStoredTaps = Base64.encodeToString(Crypto.encrypt("",
                        String.valueOf(
                                Integer.parseInt(
                                        new String(Crypto.decrypt("", savedTaps)).trim()) + freeTaps[random]
                        )), Base64.NO_WRAP);

                tapEditor.putString("userTaps", encodedStoredTaps);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tapEditor.apply();
            Locale.getDefault().getLanguage();

            langPrefs = context.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
            langEditor = langPrefs.edit();
            // The language chosen in settings is stored under the key "English" in "MyPrefe". The
            // toast text follows it and falls back to English when it is unset or not one of the
            // listed values.
            String language_value = langPrefs.getString("English", "");

            if (!language_value.isEmpty()) {

                if (language_value.equalsIgnoreCase("English")) {
                    Toast.makeText(context, "Congrats! You won " + freeTaps[random] + " Clicks!", Toast.LENGTH_LONG).show();
                } else if (language_value.equalsIgnoreCase("espa\u00f1ol")) {
                    Toast.makeText(context, "Felicitaciones! Has Ganado " + freeTaps[random] + " Clicks!", Toast.LENGTH_LONG).show();
                } else if (language_value.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "\u041f\u043e\u0437\u0434\u0440\u0430\u0432\u043b\u044f\u0435\u043c! \u0412\u044b \u0432\u044b\u0438\u0433\u0440\u0430\u043b\u0438 " + freeTaps[random] + " \u043a\u043b\u0438\u043a\u043e\u0432!", Toast.LENGTH_LONG).show();
                } else if (language_value.equalsIgnoreCase("portugu\u00eas")) {
                    Toast.makeText(getActivity(), "Parab\u00e9ns! Voc\u00ea ganhou " + freeTaps[random] + " Cliques!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Congrats! You won " + freeTaps[random] + " Clicks!", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "Congrats! You won " + freeTaps[random] + " Clicks!", Toast.LENGTH_LONG).show();
            }

            // The dialog closes itself after two seconds; each tick keeps it non-cancelable until
            // then.
            new CountDownTimer(2000, 1000) {

                @Override
                public void onFinish() {
                    rewardDialog.dismiss();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    rewardDialog.setCancelable(false);
                }
            }.start();
        }
    }

    /**
     * Starts or stops the endless spin of the sunrays image according to rotating. A running
     * animation is cancelled first so that restarts do not stack.
     */
    private void updateRotationAnimation() {
        if (rotateImage == null)
            return;

        if (rotating) {
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
                rotateAnimation = null;
            }

            // 270 to 630 degrees is one full turn starting a quarter turn in, pivoting on the
            // image center.
            rotateAnimation = new RotateAnimation(270f, 630f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setDuration(3000 * rotationSpeed);
            rotateAnimation.setRepeatCount(Animation.INFINITE);

            rotateAnimation.start();

            rotateImage.startAnimation(rotateAnimation);
        } else {
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }

            // Removes the stopped animation so the image stays at rest.
            rotateImage.clearAnimation();
        }
    }

    /**
     * Drops one confetti view. After a random 0 to 199 ms delay it falls past the bottom of the
     * screen over three seconds, speeding up, while it turns and drifts sideways, and it is then
     * hidden.
     */
    public void animateConfettiBurst(final ImageView view) {

        view.setPivotX(view.getWidth());
        view.setPivotY(view.getHeight());

        long startDelay = new Random().nextInt(200);

        ValueAnimator fallingAnimator = ValueAnimator.ofFloat(0f, 1f);

        fallingAnimator.setDuration(3000);
        fallingAnimator.setInterpolator(new AccelerateInterpolator());
        fallingAnimator.setStartDelay(startDelay);
        fallingAnimator.start();

        fallingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Each piece gets its own spin of 60 to 159 degrees, tripled over the fall, and a
            // start column below screenRect.right. nextInt needs that width to be positive, so
            // onCreateView must have filled screenRect.
            int rotationDegrees = (int) (Math.random() * 100 + 60);
            int startX = new Random().nextInt(screenRect.right);

            public void onAnimationUpdate(ValueAnimator animation) {

                float progress = (Float) animation.getAnimatedValue();

                view.setRotation(rotationDegrees * progress * 3);
                // Drift is measured from a column 300 px from the left; for example startX 500
                // ends 200 px to the right, and startX 100 ends 200 px to the left.
                view.setTranslationX((startX - 300) * progress);
                // The piece falls the full screen height plus 150 dp, so it ends out of sight.
                view.setTranslationY(progress * (screenRect.bottom + 150 * density));
            }
        });

        fallingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden at the end; the view itself stays in tapLayer.
                view.setVisibility(View.GONE);
                view.setAnimation(null);

            }
        });
    }

    /**
     * Shows a non-cancelable message with a title and a body and replaces mainDialog. Its OK
     * button relaunches the current activity from the activity's own intent without a transition
     * animation, then cancels the dialog.
     */
    public void showMessageDialog(String title, String message) {
        mainDialog = new Dialog(getActivity());
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.setContentView(R.layout.dialog_message_template);
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainDialog.setCancelable(false);

        final TextView alertText = (TextView) mainDialog.findViewById(R.id.alertMessage);
        alertText.setText(message);

        TextView titleNameView = (TextView) mainDialog.findViewById(R.id.titleName);
        titleNameView.setText(title);

        Button okButton = (Button) mainDialog.findViewById(R.id.btnOK);

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getActivity().overridePendingTransition(0, 0);
                // FLAG_ACTIVITY_NO_ANIMATION on the reused intent, together with
                // overridePendingTransition(0, 0), suppresses the transition when the activity
                // restarts.
                getActivity().getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Intent i = new Intent(context, HomePageActivity.class);
                i.putExtra("open_fragment", "0");
                getActivity().overridePendingTransition(0, 0);
                startActivity(getActivity().getIntent());
                mainDialog.cancel();
            }
        });
        mainDialog.show();
    }

    /**
     * Moves a level icon from a random spot near the tap image upward and sideways over three
     * seconds, then hides it by setting alpha to 0.
     */
    public void animateFallingView(final ImageView imageToFall) {
        Random num = new Random();
        float horizontalRandomFactor = num.nextFloat() * 6;
        float horizontalStartPos = num.nextFloat();
        // All values are in multiples of the view's own size. horizontalEnd falls between about
        // -1.51 and 5.49, and verticalEnd between about -4.49 and -3.49, so the icon rises three
        // and a half to four and a half of its own heights.
        float horizontalEnd = 0 + horizontalRandomFactor - (num.nextFloat() + 0.51f);
        float verticalEnd = -(5 - (num.nextFloat() + 0.51f));

        // Every second call mirrors the sideways end so that icons alternate sides.
        if (directionFlag) {
            horizontalEnd = -horizontalEnd;
            directionFlag = false;
        } else {
            directionFlag = true;
        }

        // The start is -2 to 1 widths horizontally and horizontalOffset heights vertically, which
        // keeps its default of 0 in this class.
        Animation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -2 + horizontalStartPos * 3,
                Animation.RELATIVE_TO_SELF, horizontalEnd,
                Animation.RELATIVE_TO_SELF, horizontalOffset,
                Animation.RELATIVE_TO_SELF, verticalEnd);
        translate.setDuration(3000);
        translate.setFillAfter(true);
        translate.setFillEnabled(true);
        imageToFall.startAnimation(translate);

        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Alpha goes to 0 at once so the icon vanishes instead of jumping back when the
                // fill is cleared.
                imageToFall.animate().alpha(0.0f).setDuration(0);
                imageToFall.clearAnimation();

            }
        });

    }

    /**
     * Shows the win dialog with the title as the large text and the message on the second line;
     * fetchWonPoints passes the points and the rank.
     */
    public void showWinnerDialog(String title, String message) {

        Log.i("WasIt", "Called showWinner()");

        if (adShown) {
            Log.i("AdOver", "Yes Ad over");
        } else {
            Log.i("AdOver", "Ad did not show");
        }
        final Dialog dialog = new Dialog(this.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message3_template);
        dialog.getWindow().getAttributes().windowAnimations = R.style.WinnerDialogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        titleText = (TextView) dialog.findViewById(R.id.winnerTitleName);
        typeface1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/yukari.ttf");
        titleText.setTypeface(typeface1);

        messageText = (TextView) dialog.findViewById(R.id.tvMessage);
        messageText.setTypeface(typeface1);
        messageText.setText(message);

        titleText.setText(title);

        timeView = (TextView) dialog.findViewById(R.id.time);
        typeface2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Titillium-Regular.otf");
        timeView.setTypeface(typeface2);

        messageView2 = (TextView) dialog.findViewById(R.id.tvMessage2);
        messageView2.setTypeface(typeface2);

        dialog.show();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retains the instance across configuration changes, so fields and running timers survive
        // activity recreation. It stores the application context that most preference and network
        // calls use, then checks for unclaimed wins.
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        setRetainInstance(true);

        // Initializes the mobile ads SDK with the application context before any ad code runs.
        com.google.android.gms.ads.MobileAds.initialize(getActivity().getApplicationContext(), "");

        if (getActivity() != null && isAdded()) {
            context = getActivity().getApplicationContext();
        }

        fetchWonPoints();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenuInfo menuInfo) {
        // Fills the credits item of a context menu with the points balance, with digits passed
        // through toLatinDigits, and shows it in the action bar's custom view.
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.home_page_options_detail, menu);
        MenuItem creditsItem = menu.findItem(R.id.menu_credits);
        pointsLeft = toLatinDigits(pointsLeft) != null ? toLatinDigits(pointsLeft) : pointsLeft;
        creditsItem.setTitle(pointsLeft);

        View actView = creditsItem.getActionView();
        TextView menuTitle = (TextView) actView.findViewById(R.id.action_title);
        menuTitle.setText(pointsLeft);
        menuTitle.setGravity(Gravity.CENTER_VERTICAL);
        menuTitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        menuTitle.setTypeface(boldFont);

        Activity mActivity = getActivity();

        if (mActivity != null && isAdded()) {
            if (mActivity.getActionBar() != null) {
                mActivity.getActionBar().setCustomView(menuTitle);
            } else {
                onPrepareOptionsMenu(menu);
            }
        } else {
            super.onStart();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only keeps the menu; onPrepareOptionsMenu binds the credits item later.
        optionsMenu = menu;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates the game layout, binds and styles its views, sizes the spinning background,
        // applies the saved language, and installs the tap, power and help handlers plus
        // tapHandler.
        rootView = inflater.inflate(R.layout.money_maker_fragment, container, false);
        // Placeholder dialog, so the isShowing checks in showCountdownDialog and vibrateRunnable
        // work before the first gesture dialog is built.
        gestureDialog = new Dialog(getActivity());
        // Get tracker.
        if (getActivity() != null) {
            // Sends a screen view for this screen to the app's analytics tracker.
            com.google.android.gms.analytics.Tracker t = ((Globals) getActivity().getApplication()).getTracker(Globals.TrackerType.APP_TRACKER);
            t.setScreenName("Money Maker");
            t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
            loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
        }

        setHasOptionsMenu(true);

        vibrateHandler = new Handler();
        boostHandler = new Handler();
        tapImage = (ImageView) rootView.findViewById(R.id.buttonImg);

        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
        semiboldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Semibold.ttf");
        boldItalicFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-BoldIt.ttf");

        winnerLayout = (LinearLayout) rootView.findViewById(R.id.winnerLayout);
        winnerLayout.setVisibility(View.GONE);
        statLabel1 = (TextView) rootView.findViewById(R.id.statLabel1);
        statLabel2 = (TextView) rootView.findViewById(R.id.statLabel2);
        timerText = (TextView) rootView.findViewById(R.id.timerText);
        statLabel3 = (TextView) rootView.findViewById(R.id.statLabel3);

        statLabel1.setTypeface(regularFont);
        statLabel2.setTypeface(regularFont);
        timerText.setTypeface(boldFont);
        statLabel3.setTypeface(regularFont);

        tapCountView = (TextView) rootView.findViewById(R.id.tapCounter);
        tapCountView.setTypeface(boldFont);

        tapLabel = (TextView) rootView.findViewById(R.id.tapLabel);
        tapLabel.setTypeface(boldItalicFont);

        timerView = (TextView) rootView.findViewById(R.id.timerView);
        timerView.setTypeface(boldFont);

        statusView = (TextView) rootView.findViewById(R.id.statusView);
        statusView.setTypeface(boldFont);

        winnerTimerView = (TextView) rootView.findViewById(R.id.winnerTimeDisplay);
        winnerTimerView.setTypeface(boldFont);

        rankView = (TextView) rootView.findViewById(R.id.userRank);
        rankView.setTypeface(boldFont);

        pointsView = (TextView) rootView.findViewById(R.id.userCredits);
        pointsView.setTypeface(boldFont);

        this.powerButton = (Button) rootView.findViewById(R.id.powerButton);
        this.powerButton.setTypeface(semiboldFont);

        helpLink = (TextView) rootView.findViewById(R.id.helpLink2);

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        // Display bounds and density are read here because animateConfettiBurst and tapHandler
        // need them for positions and sizes.
        display.getRectSize(screenRect);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        density = metrics.density;

        tapLayer = (RelativeLayout) rootView.findViewById(R.id.moneyMakerLayout);

        ButterKnife.bind(MoneyMakerFragment.this, rootView);

        currentDatePrefs = getActivity().getSharedPreferences("MyPrefsForCurrentDate", Context.MODE_PRIVATE);
        storedServerDate = currentDatePrefs.getString("ServerCurrentDate", "");

        datePrefs = getActivity().getSharedPreferences("MyPrefsForDate", Context.MODE_PRIVATE);
        currentServerDate = datePrefs.getString("ServerDate", "");

        backgroundImage = (ImageView) rootView.findViewById(R.id.rotateBackground);

        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // The rotating image covers the screen diagonal so its corners never show while spinning.
        int imageSize = (int) Math.sqrt((screenWidth * screenWidth + screenHeight * screenHeight));

        rotateImage = (ImageView) rootView.findViewById(R.id.rotateBackground);
        // For example, a 1080 by 1920 screen gives sqrt(1166400 + 3686400), about 2202 px, for a
        // square bitmap.
        rotateImage.setImageBitmap(Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.prize_sunrays), imageSize, imageSize, true));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                imageSize, imageSize);
        params.gravity = Gravity.CENTER;

        rotateImage.setLayoutParams(params);
        // rotating starts as false, so this toggle turns the spin on.
        rotating = !rotating;
        updateRotationAnimation();

        LinearLayout layoutPositioner = (LinearLayout) rootView.findViewById(R.id.sunRaysLayout);

        // A negative top padding centers the oversized image vertically; for example (2202 - 1920)
        // / -2 = -141 px.
        int offset = (int) ((imageSize - screenHeight) / -2.0f);
        layoutPositioner.setPadding(0, offset, 0, 0);

        // Relies on the context set in onCreate; the user's email and id are read from
        // "login_check".
        loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
        email = loginPrefs.getString("email", "");
        userId = loginPrefs.getString(AppConstants.USER_ID, "");

        counterEditor = context.getSharedPreferences("MY_PREF_", Context.MODE_PRIVATE).edit();

        fragmentPrefs = getActivity().getSharedPreferences("fragmentopn", Context.MODE_PRIVATE);
        fragmentEditor = fragmentPrefs.edit();
        // Marks the game screen as open; onDestroyView and onDestroy write "CLOSE".
        fragmentEditor.putString("open", "OPEN");
        fragmentEditor.apply();

        listAdapter = new ArrayAdapter<String>(context, R.layout.listview_template, R.id.gesture_target, listItems);

        langPrefs = context.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
        langEditor = langPrefs.edit();

        // Reapplies the saved language by setting the default locale and updating the base
        // context's resource configuration. When nothing is saved, the configuration is left
        // alone; a saved value that is not in the list falls back to the device's display
        // language.
        String language = langPrefs.getString("English", "");
        Log.d("Game LOCALE::", Locale.getDefault().getDisplayLanguage());

        if (!language.isEmpty()) {

            if (language.equalsIgnoreCase("English")) {
                langEditor.putString("English", "English");
                Locale locale = new Locale("");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config,
                        getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else if (language.equalsIgnoreCase("espa\u00f1ol")) {
                langEditor.putString("English", "espa\u00f1ol");
                Locale locale = new Locale("");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config,
                        getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else if (language.equalsIgnoreCase("")) {
                langEditor.putString("English", "");
                Locale locale = new Locale("");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config,
                        getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else if (language.equalsIgnoreCase("portugu\u00eas")) {
                langEditor.putString("English", "portugu\u00eas");
                Locale locale = new Locale("");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config,
                        getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else {
                String language1 = Locale.getDefault().getDisplayLanguage();
                Log.d("LOCALE", language1);
                if (language1.equalsIgnoreCase("espa\u00f1ol")) {
                    Locale locale = new Locale("");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config,
                            getActivity().getBaseContext().getResources().getDisplayMetrics());
                } else if (language1.equalsIgnoreCase("")) {
                    Locale locale = new Locale("");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config,
                            getActivity().getBaseContext().getResources().getDisplayMetrics());
                } else if (language1.equalsIgnoreCase("portugu\u00eas")) {
                    Locale locale = new Locale("");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getResources().updateConfiguration(config,
                            getActivity().getResources().getDisplayMetrics());
                } else {
                    Locale locale = new Locale("");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config,
                            getActivity().getBaseContext().getResources().getDisplayMetrics());
                }
            }
            langEditor.apply();
        }

        System.out.println("botStatus" + botStatus);
        System.out.println("winner Status" + winnerStatus);

        // On first creation no fetch has run yet, so both statuses start as "false" and the ad
        // publisher is initialized. When the instance is retained, both keep their fetched values.
        if (botStatus == null) {
            botStatus = "false";
            winnerStatus = "false";
        }

        if (botStatus.equals("false") && winnerStatus.equals("false")) {
            System.out.println("in side botStatus");
            vunglePublisher.init(getActivity(), "VUNGLE_APP_ID");
        }

        // Mode 0 is MODE_PRIVATE. Sounds depend on the "aStatus" value read here.
        audioPrefs = getActivity().getSharedPreferences("AUDIOPREF", 0);
        audioStatus = audioPrefs.getString("aStatus", "");

        if (getActivity() != null) {
            tapPrefs = getActivity().getSharedPreferences("MyPrefsForTaps", Context.MODE_PRIVATE);
        } else {
            tapPrefs = context.getSharedPreferences("MyPrefsForTaps", Context.MODE_PRIVATE);
        }

        tapEditor = tapPrefs.edit();

        // Each tap plays a click and spawns floating icons through TickTask. Once a fetch has set
        // serverDate, it also adds boostLevel + 1 to the encrypted count.
        tapImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("click click");
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.button_click);
                tapImage.startAnimation(animation);
                animation.cancel();
                Log.d("LIST", "removed object!");
                tapTimer = new Timer();
                // The first run is immediate, then one runs every 100 ms, each posting one message
                // to tapHandler; the timer is cancelled at the end of this handler.
                tapTimer.schedule(new TickTask(), 0, 100);
                if (serverDate != null && !serverDate.isEmpty()) {

                    if (boostLevel == 0) {

                        // Level 0 adds 1: the stored string is decrypted, parsed, incremented,
                        // re-encrypted and saved, and the display is updated; for example 41
                        // becomes 42. Levels 1 to 4 repeat the same steps with 2 to 5.
                        storedTaps = tapPrefs.getString("userTaps", "").trim();

                        if (storedTaps.equals("")) {
                            storedTaps = "";
                        }

                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.release();
                        }
                        if (audioStatus.equals("")) {
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.tap_click);
                            mediaPlayer.start();
                        }

                        try {
                            encodedTaps = Base64.encodeToString(Crypto.encrypt("",
                                    String.valueOf(
                                            Integer.parseInt(
                                                    new String(Crypto.decrypt(
                                                            "", storedTaps)).trim()) + 1
                                    )), Base64.NO_WRAP);

                            tapEditor.putString("userTaps", encodedTaps);
                            tapEditor.apply();
                            tapCountView.setText(String.valueOf(Integer.parseInt(
                                    new String(Crypto.decrypt("", storedTaps)).trim()) + 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (boostLevel == 1) {

                        tapPrefs = getActivity().getSharedPreferences("MyPrefsForTaps", Context.MODE_PRIVATE);
                        storedTaps = tapPrefs.getString("userTaps", "").trim();
                        if (storedTaps.equals("")) {
                            storedTaps = "";
                        }

                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.release();
                        }
                        if (audioStatus.equals("")) {
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.tap_click);
                            mediaPlayer.start();
                        }

                        try {
                            encodedTaps = Base64.encodeToString(Crypto.encrypt("",
                                    String.valueOf(
                                            Integer.parseInt(
                                                    new String(Crypto.decrypt("", storedTaps)).trim()) + 2
                                    )), Base64.NO_WRAP);

                            tapEditor.putString("userTaps", encodedTaps);
                            tapEditor.apply();

                            tapCountView.setText(String.valueOf(Integer.parseInt(
                                    new String(Crypto.decrypt("", storedTaps)).trim()) + 2
                            ));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (boostLevel == 2) {

                        tapPrefs = getActivity().getSharedPreferences("MyPrefsForTaps", Context.MODE_PRIVATE);
                        storedTaps = tapPrefs.getString("userTaps", "").trim();
                        if (storedTaps.equals("")) {
                            storedTaps = "";
                        }

                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.release();
                        }
                        if (audioStatus.equals("")) {
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.tap_click);
                            mediaPlayer.start();
                        }

                        try {
                            encodedTaps = Base64.encodeToString(Crypto.encrypt("",
                                    String.valueOf(
                                            Integer.parseInt(
                                                    new String(Crypto.decrypt("", storedTaps)).trim()) + 3
                                    )), Base64.NO_WRAP);

                            tapEditor.putString("userTaps", encodedTaps);
                            tapEditor.apply();

                            tapCountView.setText(String.valueOf(Integer.parseInt(
                                    new String(Crypto.decrypt("", storedTaps)).trim()) + 3
                            ));
                        } catch (Exception e) {

                        }

                    } else if (boostLevel == 3) {

                        tapPrefs = getActivity().getSharedPreferences("MyPrefsForTaps", Context.MODE_PRIVATE);
                        storedTaps = tapPrefs.getString("userTaps", "").trim();
                        if (storedTaps.equals("")) {
                            storedTaps = "";
                        }

                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.release();
                        }
                        if (audioStatus.equals("")) {
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.tap_click);
                            mediaPlayer.start();
                        }

                        try {
                            encodedTaps = Base64.encodeToString(Crypto.encrypt("",
                                    String.valueOf(
                                            Integer.parseInt(
                                                    new String(Crypto.decrypt("", storedTaps)).trim()) + 4
                                    )), Base64.NO_WRAP);

                            tapEditor.putString("userTaps", encodedTaps);
                            tapEditor.apply();

                            tapCountView.setText(String.valueOf(Integer.parseInt(
                                    new String(Crypto.decrypt("", storedTaps)).trim()) + 4
                            ));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (boostLevel == 4) {

                        tapPrefs = getActivity().getSharedPreferences("MyPrefsForTaps", Context.MODE_PRIVATE);
                        storedTaps = tapPrefs.getString("userTaps", "").trim();

                        if (storedTaps.equals("")) {
                            storedTaps = "";
                        }

                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.release();
                        }

                        if (audioStatus.equals("")) {
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.tap_click);
                            mediaPlayer.start();
                        }

                        try {
                            encodedTaps = Base64.encodeToString(
                                    Crypto.encrypt("",
                                            String.valueOf(
                                                    Integer.parseInt(
                                                            new String(Crypto.decrypt(
                                                                    "", storedTaps)).trim()) + 5
                                            )), Base64.NO_WRAP);

                            tapEditor.putString("userTaps", encodedTaps);
                            tapEditor.apply();

                            tapCountView.setText(String.valueOf(Integer.parseInt(
                                    new String(Crypto.decrypt("", storedTaps)).trim()) + 5
                            ));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {

                        // Once the new count reaches 600000, the user is told the limit is
                        // reached, the stored count becomes an encrypted empty string and the
                        // display is blanked.
                        if (Integer.parseInt(
                                new String(Crypto.decrypt("", encodedTaps)).trim()) >= 600000) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.reached_tap_limit),
                                    Toast.LENGTH_SHORT).show();
                            encodedTaps = Base64.encodeToString(Crypto.encrypt("", ""), Base64.NO_WRAP);
                            tapEditor.putString("userTaps", encodedTaps);
                            tapEditor.apply();

                            tapCountView.setText("");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (tapTimer != null) {
                    tapTimer.cancel();
                }

            }
        });

        // Created here without a looper argument, so it runs on the main thread and TickTask's
        // timer thread can trigger view changes through it. Each message spawns one confetti piece
        // plus one level icon.
        tapHandler = new Handler() {

            // Adds a 40 dp icon chosen at random from the given drawables, placed half the screen
            // width from the left and 200 dp from the top of tapLayer. It reassigns floatingImage.
            private void displayIcons(int[] freeTapIcons) {

                Random random = new Random();
                int r = random.nextInt(freeTapIcons.length);

                Drawable drawable = getResources().getDrawable(freeTapIcons[r]);

                LayoutInflater inflater = LayoutInflater.from(getActivity());

                floatingImage = (ImageView) inflater.inflate(R.layout.icon_springoffer, null);
                floatingImage.setImageDrawable(drawable);
                floatingViews.add(floatingImage);
                tapLayer.addView(floatingImage);

                float displayWidth = getActivity().getWindowManager()
                        .getDefaultDisplay().getWidth() / 2.0f;

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatingImage.getLayoutParams();
                lp.setMargins((int) displayWidth, (int) (200 * density), 0, 0);
                lp.width = (int) (40 * density);
                lp.height = (int) (40 * density);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                int r = new Random().nextInt(confettiIcons.length);

                Drawable drawable = getResources().getDrawable(confettiIcons[r]);

                LayoutInflater moneyinflater = LayoutInflater.from(getActivity());

                floatingImage = (ImageView) moneyinflater.inflate(R.layout.icon_springmoney, null);
                floatingImage.setImageDrawable(drawable);
                floatingViews.add(floatingImage);
                tapLayer.addView(floatingImage);

                float displayWidth;

                try {

                    // Falls back to 240 px if the activity or display cannot be reached.
                    displayWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                } catch (Exception e) {
                    displayWidth = 240;
                }

                // The width divided by 1 to 4, plus 100 px, gives the left margin; for example
                // 1080 / 3 + 100 = 460 px. The piece starts 150 dp above the layer.
                displayWidth = displayWidth / ((new Random().nextInt(4)) + (1));

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatingImage.getLayoutParams();
                lp.setMargins(
                        (int) (displayWidth + 20 * 5), (int) (-150 * density), 0,
                        0);
                lp.width = (int) (50 * density);
                lp.height = (int) (50 * density);

                animateConfettiBurst(floatingImage);

                // Because displayIcons reassigns floatingImage, animateFallingView moves the new
                // level icon, not the confetti piece. The icon follows the level: arrow, trophy,
                // target, heart and crown for levels 0 to 4.
                if (boostLevel == 0) {
                    displayIcons(new int[]{R.drawable.prize_arrow, R.drawable.prize_arrow,
                            R.drawable.prize_arrow});
                    animateFallingView(floatingImage);

                }
                if (boostLevel == 1) {
                    displayIcons(new int[]{R.drawable.prize_trophy, R.drawable.prize_trophy,
                            R.drawable.prize_trophy});
                    animateFallingView(floatingImage);

                }
                if (boostLevel == 2) {
                    displayIcons(new int[]{R.drawable.prize_target, R.drawable.prize_target,
                            R.drawable.prize_target});

                    animateFallingView(floatingImage);
                }
                if (boostLevel == 3) {
                    displayIcons(new int[]{R.drawable.prize_heart, R.drawable.prize_heart,
                            R.drawable.prize_heart});
                    animateFallingView(floatingImage);

                }
                if (boostLevel == 4) {
                    displayIcons(new int[]{R.drawable.prize_crown, R.drawable.prize_crown,
                            R.drawable.prize_crown});
                    animateFallingView(floatingImage);

                }
            }
        };

        // Each press moves to the next level, spends one point, and starts a countdown that ends
        // at a fixed time after the level-1 press. The new balance and level are then saved.
        this.powerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
                decimalFormatSymbols.setDecimalSeparator('.');
                DecimalFormat twoDForm = new DecimalFormat("0.00", decimalFormatSymbols);
                twoDForm.getDecimalFormatSymbols();

                SharedPreferences counterPrefs = getActivity().getSharedPreferences("MY_PREF_", Context.MODE_PRIVATE);
                // The level is read again from "MY_PREF_", with the in-memory value as the
                // default, before it is incremented.
                boostLevel = counterPrefs.getInt("SaveCounterValue", boostLevel);
                SharedPreferences firstTapPrefs = getActivity().getSharedPreferences("MY_PREFS_NAME_FOR_FIRST_TAP", Context.MODE_PRIVATE);

                savedFirstTapTime = firstTapPrefs.getLong("saveTimeValue", 0);

                boostLevel = boostLevel + 1;
                audioPrefs = getActivity().getSharedPreferences("AUDIOPREF", 0);
                audioStatus = audioPrefs.getString("aStatus", "");

                if (boostLevel == 1) {
                    firstTapTime = System.currentTimeMillis();
                    powerButton.setBackgroundResource(R.drawable.royal_countdown_button);

                    powerButton.setAlpha(1.0f);
                    Editor gEditor = getActivity().getSharedPreferences("MY_PREFS_NAME_FOR_FIRST_TAP", Context.MODE_PRIVATE).edit();

                    gEditor.putLong("saveTimeValue", firstTapTime);
                    gEditor.apply();

                    currentTapCount = String.valueOf(boostLevel);

                    // pointsLeft was set by onStart or onPrepareOptionsMenu and must parse as a
                    // float.
                    pointsValue = Float.parseFloat(pointsLeft);

                    if (pointsValue >= 1) {
                        if (audioStatus.equals("")) {
                            MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), R.raw.power_mode_level1);
                            mediaPlayer.start();
                        }
                        // One point is spent per level and the balance is shown with two decimals;
                        // for example "3.50" becomes "2.50", which is also written into the
                        // credits menu item.
                        pointsDouble = pointsValue - 1.0;
                        statusView.setText("");

                        pointsLeft = String.valueOf(twoDForm.format(pointsDouble));
                        pointsLeft = toLatinDigits(pointsLeft) != null ? toLatinDigits(pointsLeft) : pointsLeft;
                        pointsMenuItem.setTitle(pointsLeft);
                        menuTitleView = (TextView) pointsMenuItem.getActionView().findViewById(R.id.action_title);
                        menuTitleView.setText(pointsLeft);

                        reportSession();

                        // Level 1 lasts 150000 ms. Ticks show mm:ss; for example 150000 shows
                        // "02:30".
                        powerTimer1 = new CountDownTimer(150000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                int seconds = (int) (millisUntilFinished / 1000);
                                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                                timerView.setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds % 60));
                            }

                            @Override
                            public void onFinish() {
                                timerView.setText("00:00");
                                statusView.setText("");
                                finalTimerText = timerView.getText().toString();

                                boostLevel = 0;

                                if (powerTimer1 != null) {
                                    powerTimer1.cancel();
                                }

                            }
                        }.start();
                    } else {
                        // With less than one point the level falls back to 0 and the button looks
                        // disabled.
                        Toast.makeText(getActivity(), "Insufficient points to use POWER.", Toast.LENGTH_SHORT).show();
                        boostLevel = 0;
                        powerButton.setBackgroundResource(R.drawable.royal_countdown_button_disabled);
                        powerButton.setAlpha(0.5f);

                    }
                } else if (boostLevel == 2) {

                    secondTapTime = System.currentTimeMillis();

                    currentTapCount = String.valueOf(boostLevel);

                    powerButton.setBackgroundResource(R.drawable.royal_countdown_button);

                    powerButton.setAlpha(1.0f);
                    pointsValue = Float.parseFloat(pointsLeft);

                    if (resumeTimer1 != null) {
                        resumeTimer1.cancel();
                    }

                    if (pointsValue >= 1) {
                        pointsDouble = pointsValue - 1.0;

                        if (audioStatus.equals("")) {
                            MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), R.raw.power_mode_level2);
                            mediaPlayer.start();
                        }
                        pointsLeft = String.valueOf(twoDForm.format(pointsDouble));

                        statusView.setText("");

                        pointsLeft = toLatinDigits(pointsLeft) != null ? toLatinDigits(pointsLeft) : pointsLeft;
                        pointsMenuItem.setTitle(pointsLeft);
                        menuTitleView = (TextView) pointsMenuItem.getActionView().findViewById(R.id.action_title);
                        menuTitleView.setText(pointsLeft);

                        // Elapsed time since level 1 uses this instance's press time or the saved
                        // one. For example, level 1 at 0 s and level 2 at 60 s gives 300000 -
                        // 60000 = 240000 ms, shown as "04:00", so level 2 ends five minutes after
                        // the first press.
                        if (firstTapTime != 0) {
                            elapsedSecond = secondTapTime - firstTapTime;

                        } else {
                            elapsedSecond = secondTapTime - savedFirstTapTime;

                        }
                        timerLimitMs = 5 * 60 * 1000;

                        // The previous level's timer is cancelled so that only one countdown
                        // writes timerView.
                        if (powerTimer1 != null) {
                            powerTimer1.cancel();
                        }

                        reportSession();

                        powerTimer2 = new CountDownTimer(timerLimitMs - elapsedSecond,
                                1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                int seconds = (int) (millisUntilFinished / 1000);
                                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);

                                timerView.setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds % 60));
                            }

                            @Override
                            public void onFinish() {
                                timerView.setText("00:00");
                                statusView.setText("");
                                finalTimerText2 = timerView.getText().toString();
                                boostLevel = 0;

                                if (powerTimer1 != null) {
                                    powerTimer1.cancel();
                                }

                                if (powerTimer2 != null) {
                                    powerTimer2.cancel();
                                }
                            }
                        }.start();

                    } else {
                        Toast.makeText(getActivity(), "Insufficient points to use POWER.", Toast.LENGTH_LONG).show();

                        powerButton.setBackgroundResource(R.drawable.royal_countdown_button_disabled);
                        powerButton.setAlpha(0.5f);

                        boostLevel = 0;
                    }
                } else if (boostLevel == 3) {

                    thirdTapTime = System.currentTimeMillis();

                    currentTapCount = String.valueOf(boostLevel);

                    powerButton.setBackgroundResource(R.drawable.royal_countdown_button);

                    powerButton.setAlpha(1.0f);
                    pointsValue = Float.parseFloat(pointsLeft);

                    if (resumeTimer2 != null) {
                        resumeTimer2.cancel();
                    }

                    if (pointsValue >= 1) {

                        pointsDouble = pointsValue - 1.0;

                        if (audioStatus.equals("")) {
                            MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), R.raw.power_mode_level3);
                            mediaPlayer.start();
                        }

                        pointsLeft = String.valueOf(twoDForm.format(pointsDouble));
                        pointsLeft = toLatinDigits(pointsLeft) != null ? toLatinDigits(pointsLeft) : pointsLeft;
                        pointsMenuItem.setTitle(pointsLeft);
                        menuTitleView = (TextView) pointsMenuItem.getActionView().findViewById(R.id.action_title);
                        menuTitleView.setText(pointsLeft);

                        if (firstTapTime != 0) {
                            elapsedThird = thirdTapTime - firstTapTime;

                        } else {
                            elapsedThird = thirdTapTime - savedFirstTapTime;

                        }
                        // Level 3 ends 450000 ms, seven and a half minutes, after the level-1
                        // press; its earlier timers are cancelled below.
                        timerLimitMs = 450000;

                        statusView.setText("");

                        if (powerTimer1 != null) {
                            powerTimer1.cancel();
                        }

                        if (powerTimer2 != null) {
                            powerTimer2.cancel();
                        }

                        reportSession();

                        powerTimer3 = new CountDownTimer(timerLimitMs - elapsedThird,
                                1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                int seconds = (int) (millisUntilFinished / 1000);
                                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);

                                timerView.setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds % 60));
                            }

                            @Override
                            public void onFinish() {
                                timerView.setText("00:00");
                                statusView.setText("");
                                finalTimerText3 = timerView.getText().toString();
                                boostLevel = 0;

                                if (powerTimer1 != null) {
                                    powerTimer1.cancel();
                                }

                                if (powerTimer2 != null) {
                                    powerTimer2.cancel();
                                }

                                if (powerTimer3 != null) {
                                    powerTimer3.cancel();
                                }
                            }
                        }.start();

                    } else {
                        Toast.makeText(getActivity(), "Insufficient points to use POWER.", Toast.LENGTH_LONG).show();

                        powerButton.setBackgroundResource(R.drawable.royal_countdown_button_disabled);
                        powerButton.setAlpha(0.5f);

                        boostLevel = 0;
                    }

                } else if (boostLevel == 4) {

                    if (resumeTimer3 != null) {
                        resumeTimer3.cancel();
                    }

                    fourthTapTime = System.currentTimeMillis();

                    // Level 4 is the last level: the button looks disabled right away, and the
                    // finish of its countdown restores it.
                    powerButton.setBackgroundResource(R.drawable.royal_countdown_button_disabled);

                    powerButton.setAlpha(0.5f);
                    currentTapCount = String.valueOf(boostLevel);

                    pointsValue = Float.parseFloat(pointsLeft);

                    if (pointsValue >= 1) {
                        if (audioStatus.equals("")) {
                            MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), R.raw.power_mode_level4);
                            mediaPlayer.start();
                        }
                        pointsDouble = pointsValue - 1.0;

                        pointsLeft = String.valueOf(twoDForm.format(pointsDouble));

                        pointsLeft = toLatinDigits(pointsLeft) != null ? toLatinDigits(pointsLeft) : pointsLeft;
                        pointsMenuItem.setTitle(pointsLeft);
                        menuTitleView = (TextView) pointsMenuItem.getActionView().findViewById(R.id.action_title);
                        menuTitleView.setText(pointsLeft);

                        if (firstTapTime != 0) {
                            elapsedThird = fourthTapTime - firstTapTime;

                        } else {
                            elapsedThird = fourthTapTime - savedFirstTapTime;

                        }

                        // Level 4 ends 560000 ms after the level-1 press; all three earlier timers
                        // are cancelled.
                        timerLimitMs = 1000 * 560;

                        statusView.setText("");

                        if (powerTimer1 != null) {
                            powerTimer1.cancel();
                        }

                        if (powerTimer2 != null) {
                            powerTimer2.cancel();
                        }

                        if (powerTimer3 != null) {
                            powerTimer3.cancel();
                        }

                        reportSession();
                        powerTimer4 = new CountDownTimer(timerLimitMs - elapsedThird, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                int seconds = (int) (millisUntilFinished / 1000);
                                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                                timerView.setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds % 60));
                            }

                            @Override
                            public void onFinish() {
                                timerView.setText("00:00");
                                statusView.setText("");
                                powerButton.setBackgroundResource(R.drawable.royal_countdown_button);
                                powerButton.setEnabled(true);
                                powerButton.setAlpha(1.0f);
                                boostLevel = 0;
                                if (powerTimer1 != null) {
                                    powerTimer1.cancel();

                                }
                                if (powerTimer2 != null) {
                                    powerTimer2.cancel();

                                }
                                if (powerTimer3 != null) {
                                    powerTimer3.cancel();

                                }
                                if (powerTimer4 != null) {
                                    powerTimer4.cancel();

                                }

                            }
                        }.start();

                    } else {
                        Toast.makeText(getActivity(), "Insufficient points to use POWER.", Toast.LENGTH_LONG).show();

                        powerButton.setBackgroundResource(R.drawable.royal_countdown_button_disabled);
                        powerButton.setAlpha(0.5f);
                        boostLevel = 0;
                    }
                } else if (boostLevel >= 5) {
                    if (pointsValue >= 1) {
                        langPrefs = context.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
                        langEditor = langPrefs.edit();
                        String language_value = langPrefs.getString("English", "");

                        if (!language_value.isEmpty()) {

                            if (language_value.equalsIgnoreCase("English")) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.boost_limit), Toast.LENGTH_LONG).show();
                            } else if (language_value.equalsIgnoreCase("espa\u00f1ol")) {
                                Toast.makeText(getActivity(), "El limite del Boost ha sido alcanzado.", Toast.LENGTH_LONG).show();
                            } else if (language_value.equalsIgnoreCase("")) {
                                Toast.makeText(getActivity(), "\u041b\u0438\u043c\u0438\u0442 \u043a\u043d\u043e\u043f\u043a\u0438 \u0443\u0441\u0438\u043b\u0435\u043d\u0438\u044f \u0434\u043e\u0441\u0442\u0438\u0433\u043d\u0443\u0442.", Toast.LENGTH_LONG).show();
                            } else if (language_value.equalsIgnoreCase("portugu\u00eas")) {
                                Toast.makeText(getActivity(), "Limite do bot\u00e3o de energia alcan\u00e7ado.", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.boost_limit), Toast.LENGTH_LONG).show();
                            }
                        }
                        Toast.makeText(getActivity(), getActivity().getString(R.string.boost_limit), Toast.LENGTH_LONG).show();
                        powerButton.setBackgroundResource(R.drawable.royal_countdown_button_disabled);
                        powerButton.setAlpha(0.5f);
                        boostLevel = 4;
                    }

                }

                // The balance is saved under "key" in "MyPREFS" and as "points_left" in
                // "login_check", where onStart and onPrepareOptionsMenu read it. The level is
                // saved through counterEditor.
                pointsPrefs = getActivity().getSharedPreferences("MyPREFS", Context.MODE_PRIVATE);
                Editor editor = pointsPrefs.edit();
                editor.putString("key", pointsLeft);

                counterEditor.putInt("SaveCounterValue", boostLevel);
                counterEditor.apply();

                editor.apply();

                loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
                loginEditor = loginPrefs.edit();
                loginEditor.putString("points_left", pointsLeft);
                loginEditor.apply();

            }
        });

        // Opens a cancelable help dialog that shows the welcome text as HTML.
        helpLink.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainDialog = new Dialog(getActivity());
                mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mainDialog.setContentView(R.layout.help_template);
                mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final TextView headerText = (TextView) mainDialog.findViewById(R.id.helpHeader);
                final TextView helpText = (TextView) mainDialog.findViewById(R.id.helpText);
                helpText.setText(Html.fromHtml(getActivity().getString(R.string.welcome_message)));
                Button okButton = (Button) mainDialog.findViewById(R.id.okButton);
                mainDialog.setCancelable(true);
                okButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mainDialog.dismiss();
                    }
                });

                mainDialog.show();

            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases the player if it is playing, removes the callbacks, ends the sync loop and the
        // winner timers, marks the screen closed, and flushes queued power reports through
        // unregisterDevice.
        super.onDestroy();
        System.out.println();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        }

        if (vibrateHandler != null) {
            vibrateHandler.removeCallbacks(vibrateRunnable);
        }

        if (popupHandler != null) {
            popupHandler.removeCallbacks(popupRunnable);
        }

        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }

        if (heartbeatThread != null) {
            heartbeatThread.interrupt();
        }

        if (winnerCountdown2 != null) {
            winnerCountdown2.cancel();
        }

        if (winnerCountdown3 != null) {
            winnerCountdown3.cancel();
        }

        if (getActivity() != null) {
            if (fragmentEditor != null) {
                fragmentEditor.putString("open", "CLOSE");
                // commit writes synchronously, so "CLOSE" is stored before the fragment goes away.
                fragmentEditor.commit();
                System.out.println("closed fragment.....");
                vunglePublisher.clearEventListeners();
                unregisterDevice();

            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the vibrate callback and marks the screen closed, writing with commit so the
        // value is stored before returning.
        super.onDestroyView();
        System.out.println("123.....");
        if (vibrateHandler != null) {
            System.out.println("1234.....");
            vibrateHandler.removeCallbacks(vibrateRunnable);
        }

        if (getActivity() != null) {
            fragmentPrefs = getActivity().getSharedPreferences("fragmentopn", Context.MODE_PRIVATE);
            fragmentEditor = fragmentPrefs.edit();
            fragmentEditor.putString("open", "CLOSE");
            fragmentEditor.commit();
            System.out.println("closed fragment  view.....");
        }
    }

    @Override
    public void onDetach() {
        // Cancels every countdown timer and pending runnable so that no callback touches views
        // after detach. It then clears the child fragment manager through reflection.
        super.onDetach();
        if (vibrateHandler != null) {
            vibrateHandler.removeCallbacks(vibrateRunnable);
        }
        if (popupHandler != null) {
            popupHandler.removeCallbacks(popupRunnable);
        }
        if (winnerPollHandler != null) {
            winnerPollHandler.removeCallbacks(pollRunnable);
        }
        if (boostHandler != null) {
            boostHandler.removeCallbacks(boostRunnable);
        }
        if (winnerCountdown != null) {
            winnerCountdown.cancel();
        }
        if (winnerCountdown2 != null) {
            winnerCountdown2.cancel();
        }
        if (winnerCountdown3 != null) {
            winnerCountdown3.cancel();
        }
        if (resumeTimer1 != null) {
            resumeTimer1.cancel();
        }
        if (resumeTimer2 != null) {
            resumeTimer2.cancel();
        }
        if (resumeTimer3 != null) {
            resumeTimer3.cancel();
        }
        if (resumeTimer4 != null) {
            resumeTimer4.cancel();
        }
        if (powerTimer1 != null) {
            powerTimer1.cancel();
        }
        if (powerTimer2 != null) {
            powerTimer2.cancel();
        }
        if (powerTimer3 != null) {
            powerTimer3.cancel();
        }
        if (powerTimer4 != null) {
            powerTimer4.cancel();
        }
        if (powerTimer5 != null) {
            powerTimer5.cancel();
        }

        if (childFragmentManagerField != null) {
            try {
                // Clears the private child fragment manager reference held by the platform
                // Fragment; a failure is logged and detach continues.
                childFragmentManagerField.set(this, null);

            } catch (Exception e) {
                Log.e("Exception", "Error setting mChildFragmentManager field", e);
                return;
            }
        }

    }

    @Override
    public void onGesture(GestureOverlayView overlay, MotionEvent event) {

    }

    @Override
    public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {

    }

    @Override
    public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
        // Once more than nine misses have built up, every completed stroke calls deductBonusTaps;
        // at exactly nine only a warning toast appears. The count resets only on a correct digit.
        if (gestureMistakes > 9) {
            deductBonusTaps();
        } else if (gestureMistakes == 9) {
            Toast.makeText(context, "You reached maximum limit.", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {

        // Compares the best prediction with gestureTarget. Predictions scoring 1.0 or less are
        // ignored and count neither as a hit nor as a miss.
        overlay.setGestureColor(R.color.blue);
        ArrayList<Prediction> gesturePredictions = gestureLibrary.recognize(gesture);
        if (gesturePredictions.size() > 0 && gesturePredictions.get(0).score > 1.0) {
            String touchGesture = gesturePredictions.get(0).name;
            System.out.println("TouchGesture in onGesture::" + touchGesture);
            System.out.println("TouchGesture in onGesture prediction::" + gesturePredictions.get(0).score);
            System.out.println("TouchGesture in onGesture strGesture::" + gestureTarget);

            // For example, target "7" and a top prediction "7" with score 3.2 give a server credit
            // through syncWithServer, close the dialog and reset the misses to 0.
            if (gestureTarget.equals(touchGesture)) {
                syncWithServer();
                gestureDialog.dismiss();
                gestureMistakes = 0;
            } else {
                // A wrong digit counts a miss and shows a toast; the tenth miss triggers the first
                // penalty.
                gestureMistakes++;
                Toast.makeText(context, "Oops! Letter didn't match. Try again.", Toast.LENGTH_SHORT).show();
                System.out.println("counterForTouchGesture :: " + gestureMistakes);
                if (gestureMistakes == 10) { // later gestures are charged in onGestureEnded
                    deductBonusTaps();
                }
            }
        }
    }

    @Override
    public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {

    }

    @Override
    public void onPause() {
        // Dismisses the loading spinner so it is not left showing while the screen is paused.
        super.onPause();
        if (popupHandler != null) {
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Binds pointsMenuItem, which the power button needs, and shows "points_left" from
        // "login_check" in its action view using the bold font.
        menu.findItem(R.id.menu_credits).setVisible(true);
        pointsMenuItem = menu.findItem(R.id.menu_credits);
        getActivity().getSharedPreferences("MyPREFS", Context.MODE_PRIVATE);
        loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
        pointsLeft = loginPrefs.getString("points_left", "");
        View actView = pointsMenuItem.getActionView();
        TextView menuTitle = (TextView) actView.findViewById(R.id.action_title);
        pointsLeft = toLatinDigits(pointsLeft) != null ? toLatinDigits(pointsLeft) : pointsLeft;
        pointsMenuItem.setTitle(pointsLeft);
        menuTitle.setText(pointsLeft);
        menuTitle.setGravity(Gravity.CENTER_VERTICAL);
        menuTitle.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        menuTitle.setTypeface(boldFont);

        Activity mActivity = getActivity();

        if (mActivity != null && isAdded()) {
            if (mActivity.getActionBar() != null) {

                mActivity.getActionBar().setCustomView(menuTitle);
            }
        } else {
            super.onStart();
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        // Reapplies the saved language as onCreateView does, then restarts the sunrays spin.
        super.onResume();

        langPrefs = context.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
        langEditor = langPrefs.edit();
        String language = langPrefs.getString("English", "");
        Log.d("Game LOCALE::", Locale.getDefault().getDisplayLanguage());

        if (!language.isEmpty()) {

            if (language.equalsIgnoreCase("English")) {
                langEditor.putString("English", "English");
                Locale locale = new Locale("");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config,
                        getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else if (language.equalsIgnoreCase("espa\u00f1ol")) {
                langEditor.putString("English", "espa\u00f1ol");
                Locale locale = new Locale("");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config,
                        getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else if (language.equalsIgnoreCase("")) {
                langEditor.putString("English", "");
                Locale locale = new Locale("");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config,
                        getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else if (language.equalsIgnoreCase("portugu\u00eas")) {
                langEditor.putString("English", "portugu\u00eas");
                Locale locale = new Locale("");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config,
                        getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else {
                String language1 = Locale.getDefault().getDisplayLanguage();
                Log.d("LOCALE", language1);
                if (language1.equalsIgnoreCase("espa\u00f1ol")) {
                    Locale locale = new Locale("");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config,
                            getActivity().getBaseContext().getResources().getDisplayMetrics());
                } else if (language1.equalsIgnoreCase("")) {
                    Locale locale = new Locale("");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config,
                            getActivity().getBaseContext().getResources().getDisplayMetrics());
                } else if (language1.equalsIgnoreCase("portugu\u00eas")) {
                    Locale locale = new Locale("");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getResources().updateConfiguration(config,
                            getActivity().getResources().getDisplayMetrics());
                } else {
                    Locale locale = new Locale("");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config,
                            getActivity().getBaseContext().getResources().getDisplayMetrics());
                }
            }
            langEditor.apply();
        }

        rotating = true;
        updateRotationAnimation();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onStart() {
        // Shows the loading dialog and starts the fetch, restores power and tap state from
        // preferences, then schedules the three repeating runnables that onStop removes.
        super.onStart();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading_games));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        if (isAdded()) {
            progressDialog.show();
        }

        Random random = new Random();

        System.out.println();

        fetchUserData();

        // The first countdown prompt comes 60000 to 360000 ms after start.
        periodicDelay = random.nextInt(300001) + 60000;

        loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
        pointsLeft = loginPrefs.getString("points_left", "");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        todayDate = context.getSharedPreferences("TODAYS DATE", Context.MODE_PRIVATE).getString("tadayDate", "");

        pointsLeft = toLatinDigits(pointsLeft) != null ? toLatinDigits(pointsLeft) : pointsLeft;
        // An empty balance becomes "0" so that parseFloat does not throw.
        if (pointsLeft == null || pointsLeft.equals("")) {
            pointsLeft = "0";
        }

        // The enabled look needs at least one point and a level below 4.
        if (Float.parseFloat(pointsLeft) >= 1 && boostLevel != 4) {
            powerButton.setBackgroundResource(R.drawable.royal_countdown_button);

        } else {
            powerButton.setBackgroundResource(R.drawable.royal_countdown_button_disabled);
            powerButton.setAlpha(0.5f);
        }

        counterEditor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

        SharedPreferences counterPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        SharedPreferences firstTapPrefs = context.getSharedPreferences("MY_PREFS_NAME_FOR_FIRST_TAP", Context.MODE_PRIVATE);

        boostLevel = counterPrefs.getInt("SaveCounterValue", boostLevel);
        savedFirstTapTime = firstTapPrefs.getLong("saveTimeValue", 0);

        // For example, a level-1 press 100000 ms ago gives elapsedSinceTap 100000; a saved time of
        // 0 gives a huge value, which falls outside every window.
        elapsedSinceTap = System.currentTimeMillis() - savedFirstTapTime;

        // Resume the countdown of a power level that is still running.
        if (elapsedSinceTap <= 1000 * 560 && elapsedSinceTap > 0) {

            // Each level resumes only inside its own window. Level 1 pressed 100000 ms ago gets
            // 150000 - 100000 = 50000 ms, shown as "00:50", and level 3 pressed 200000 ms ago gets
            // 250000 ms, shown as "04:10". Outside its window, or beyond 560000 ms, the level
            // resets to 0.
            if (boostLevel == 1 && elapsedSinceTap < 150000) {

                Log.d("GAME", elapsedSinceTap + "@" + boostLevel);

                statusView.setText("");

                counterEditor.putInt("SaveCounterValue", boostLevel);

                resumeTimer1 = new CountDownTimer((150000 - elapsedSinceTap), 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        int seconds = (int) (millisUntilFinished / 1000);
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);

                        timerView.setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds % 60));
                    }

                    @Override
                    public void onFinish() {
                        timerView.setText("00:00");
                        statusView.setText("");

                        boostLevel = 0;

                        counterEditor.putInt("SaveCounterValue", boostLevel);
                        counterEditor.apply();

                        if (powerTimer1 != null) {
                            powerTimer1.cancel();
                        }

                    }
                }.start();

            } else if (boostLevel == 2 && elapsedSinceTap < (5 * 60 * 1000)) {

                statusView.setText("");

                counterEditor.putInt("SaveCounterValue", boostLevel);

                resumeTimer2 = new CountDownTimer((5 * 60 * 1000) - elapsedSinceTap, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        int seconds = (int) (millisUntilFinished / 1000);
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);

                        timerView.setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds % 60));
                    }

                    @Override
                    public void onFinish() {
                        timerView.setText("00:00");
                        statusView.setText("");
                        finalTimerText2 = timerView.getText().toString();
                        boostLevel = 0;
                        counterEditor.putInt("SaveCounterValue", boostLevel);
                        counterEditor.apply();
                    }
                }.start();

            } else if (boostLevel == 3 && elapsedSinceTap < 450000) {

                statusView.setText("");

                counterEditor.putInt("SaveCounterValue", boostLevel);

                resumeTimer3 = new CountDownTimer(450000 - elapsedSinceTap, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        int seconds = (int) (millisUntilFinished / 1000);
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);

                        timerView.setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds % 60));
                    }

                    @Override
                    public void onFinish() {

                        timerView.setText("00:00");
                        statusView.setText("");

                        finalTimerText3 = timerView.getText().toString();
                        boostLevel = 0;

                        counterEditor.putInt("SaveCounterValue", boostLevel);

                        counterEditor.apply();

                        if (powerTimer1 != null) {
                            powerTimer1.cancel();

                        }
                        if (powerTimer2 != null) {
                            powerTimer2.cancel();

                        }
                        if (powerTimer3 != null) {
                            powerTimer3.cancel();

                        }

                    }
                }.start();

            } else if (boostLevel == 4 && elapsedSinceTap < 560000) {

                // A resumed level 4 keeps the button disabled and not clickable until its
                // countdown ends.
                fourthTapTime = System.currentTimeMillis();

                powerButton.setBackgroundResource(R.drawable.royal_countdown_button_disabled);
                powerButton.setEnabled(false);
                powerButton.setAlpha(0.5f);
                if (pointsLeft.equals("")) {
                    pointsLeft = "0";
                }

                pointsValue = Float.parseFloat(pointsLeft);

                statusView.setText("");

                counterEditor.putInt("SaveCounterValue", boostLevel);

                resumeTimer4 = new CountDownTimer(560000 - (elapsedSinceTap), 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        int seconds = (int) (millisUntilFinished / 1000);
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);

                        timerView.setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds % 60));
                    }

                    @Override
                    public void onFinish() {
                        timerView.setText("00:00");
                        statusView.setText("");
                        powerButton.setBackgroundResource(R.drawable.royal_countdown_button);
                        powerButton.setEnabled(true);
                        powerButton.setAlpha(1.0f);
                        boostLevel = 0;

                        counterEditor.putInt("SaveCounterValue", boostLevel);
                        counterEditor.apply();

                    }
                }.start();

            } else {
                boostLevel = 0;

                counterEditor.putInt("SaveCounterValue", boostLevel);
                counterEditor.apply();

            }
        } else {
            boostLevel = 0;
            counterEditor.putInt("SaveCounterValue", boostLevel);
            counterEditor.apply();
        }

        // The level is saved again so that every branch leaves it persisted.
        counterEditor.putInt("SaveCounterValue", boostLevel);
        counterEditor.apply();

        tapPrefs = context.getSharedPreferences("MyPrefsForTaps", Context.MODE_PRIVATE);
        tapEditor = tapPrefs.edit();

        tapUpdatePrefs = context.getSharedPreferences("userTapsForUpdate", Context.MODE_PRIVATE);
        String userTap = tapUpdatePrefs.getString("userTapsUpdate", "");

        // Same tap restore as in fetchUserData, but from the server value saved by the last fetch,
        // so a count shows before the new fetch returns.
        if (userTap.equals("null") && !storedServerDate.equalsIgnoreCase(currentServerDate)) {
            tapEditor.clear();
            tapEditor.apply();
            try {
                encodedTaps = Base64.encodeToString(Crypto.encrypt("", "0"), Base64.NO_WRAP);

            } catch (Exception ce) {
                ce.printStackTrace();
            }

            tapCountView.setText("0");
            tapEditor.putString("userTaps", encodedTaps);
            tapEditor.apply();

            Log.d("TAP Count", encodedTaps);

        } else {
            storedTaps = tapPrefs.getString("userTaps", "").trim();

            if (storedTaps.equals("0") || storedTaps.equals("")) {
                try {

                    storedTaps = Base64.encodeToString(Crypto.encrypt("",
                            userTap), Base64.NO_WRAP);

                    encodedTaps = Base64.encodeToString(Crypto.encrypt("",
                            String.valueOf(
                                    Integer.parseInt(new String(Crypto.decrypt("", storedTaps)).trim())
                            )), Base64.NO_WRAP);

                    tapCountView.setText(String.valueOf(Integer.parseInt(
                            new String(Crypto.decrypt("", storedTaps)).trim()
                    )));

                    Integer.parseInt(new String(Crypto.decrypt("", storedTaps)).trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                tapEditor.putString("userTaps", encodedTaps);
                tapEditor.apply();
            } else {
                try {
                    encodedTaps = Base64.encodeToString(Crypto.encrypt("",
                            String.valueOf(
                                    Integer.parseInt(new String(Crypto.decrypt("", storedTaps)).trim())
                            )), Base64.NO_WRAP);

                    tapCountView.setText(String.valueOf(Integer.parseInt(new String(Crypto.decrypt("",
                            storedTaps)).trim())));

                    Integer.parseInt(new String(Crypto.decrypt("", storedTaps)).trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                tapEditor.putString("userTaps", encodedTaps);
                tapEditor.apply();
            }

        }

        if (spinCount > 0) {
            Animation rotation = new RotateAnimation(
                    0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setDuration(3000);
            tapImage.setAnimation(rotation);
        }

        winnerPollHandler = new Handler();

        // Fetches again every 283250 ms, about 4 min 43 s, while no winner is declared, and always
        // reposts itself.
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                System.out.println();

                if (winnerStatus == "false" || winnerStatus.equals("false")) {
                    fetchUserData();
                }
                winnerPollHandler.postDelayed(this, 283250L);
            }
        };
        winnerPollHandler.postDelayed(pollRunnable, 283250L);

        vibrateHandler = new Handler();
        // Each run vibrates for 800 ms and, if the fragment is attached and no gesture dialog is
        // up, starts the countdown prompt. The next run waits dialogDelay, which the dialogs set.
        vibrateRunnable = new Runnable() {
            @Override
            public void run() {
                if (winnerStatus == "false" || winnerStatus.equals("false")) {
                    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(800);
                    if (isAdded() && !gestureDialog.isShowing()) {
                        showCountdownDialog();
                    }
                }
                winnerDelayMs = winnerDelayMs - 1000;
                if (winnerDelayMs > 0) {
                    vibrateHandler.postDelayed(this, dialogDelay);

                }
            }
        };
        vibrateHandler.postDelayed(vibrateRunnable, periodicDelay);

        popupHandler = new Handler();
        // While no winner is declared, each run vibrates and shows the reward countdown. The
        // repost condition is a constant that is always true, so it reposts every six minutes
        // until onStop removes it.
        popupRunnable = new Runnable() {
            @Override
            public void run() {
                if (winnerStatus == "false" || winnerStatus.equals("false")) {
                    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(800);
                    showRewardCountdownDialog();
                }
                if (20000L - 1000L > 0L) {
                    popupHandler.postDelayed(this, 360000L);
                }
            }
        };
        popupHandler.postDelayed(popupRunnable, 360000L);

    }

    @Override
    public void onStop() {
        // Clears the rotation flag and removes the three runnables that onStart posted; onStart
        // posts them again.
        super.onStop();

        rotating = false;
        popupHandler.removeCallbacks(popupRunnable);
        vibrateHandler.removeCallbacks(vibrateRunnable);
        winnerPollHandler.removeCallbacks(pollRunnable);
    }

    /**
     * Posts a message to the tap handler, which spawns a floating icon.
     */
    private class TickTask extends TimerTask {
        /**
         * Runs on the Timer's thread, so it only posts to tapHandler, which changes views on the
         * main thread.
         */
        @Override
        public void run() {
            tapHandler.sendEmptyMessage(1);
        }
    }

}
