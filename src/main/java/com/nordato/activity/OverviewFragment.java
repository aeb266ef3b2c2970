/*
 * Drives the overview screen: it shows the user's level, lock-screen points for today, yesterday
 * and the last seven days, five daily bonus slots, a goal bar, a message icon and level-gated game
 * icons, and it raises rating, referral and error dialogs. onCreate applies the stored language.
 * onCreateView binds views and the lock-screen switch, and starts checkMessages when online.
 * onActivityCreated shows a spinner, starts loadOverview, resends any stored notification points
 * and draws the goal bar from stored values. Each server call runs in an AsyncTask whose
 * doInBackground calls ApiClient and reads the static ApiClient.lastResponseCode, and whose
 * onPostExecute updates views on the main thread. State passes between steps through shared fields
 * such as loginPrefs, prefsEditor, currentDialog, loadingDialog and the static resultStatus, and
 * through the login_check, MY_PREFS_, LEVEL_VALUE and MyPrefe preference files.
 */
package com.nordato.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.constants.AppConstants;
import com.nordato.device.JsonUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment whose instance is kept across configuration changes by setRetainInstance(true) in
 * onCreate, so fields such as the parsed message arrays, bonusIds and bonus5Claimed outlive a
 * recreated view, while the views themselves are bound again in onCreateView. Many fields are
 * written from several AsyncTasks, so a value read in one method may have been set by whichever
 * task finished last.
 */
public class OverviewFragment extends Fragment
{
    // UI Components
    TextView levelView,pointsView,welcomeView,referralCodeView,referralCodeLabel,yesterdayLabel,last7DaysLabel,yesterdayPoints,last7DaysPoints,todayLabel,todayPoints,referralLabel,gameCenterLabel,lockScreenLabel,bonusButtonView;
    /**
     * Custom switch whose checked state mirrors the boolean applock in the MyScrnLock preferences;
     * its listener starts or stops LockScreenService and writes that flag.
     */
    SwitchButton lockSwitch;
    ImageView referralIcon, messageIcon,goalIcon,moneyMakerIcon,bettingIcon,wheelIcon,flipIcon,scratchIcon,bonus1Icon,bonus2Icon,bonus3Icon,bonus4Icon,bonus5Icon,chestIcon,goalBadge;
    LinearLayout bonus1Layout,bonus2Layout,bonus3Layout,bonus4Layout,bonus5Layout;

    // Data variables
    String currentLevel, bonusTimeLeft, pointsWithdrawn,levelValueText,ratingResponse,refUserPoints;
    /**
     * Bonus ids in the order the daily_bonus array lists them, not by their day field. The day
     * buttons withdraw bonusIds[0] to bonusIds[4], so the array's order decides which id each
     * button sends. The array is sized for the five slots.
     */
    String[] bonusIds;
    Button day1Button, day2Button,day3Button,day4Button,day5Button;
    TextView day1Points,day2Points,day3Points,day4Points,day5Points;
    TextView day1Subtitle,day2Subtitle,day3Subtitle,day4Subtitle,day5Subtitle;
    TextView day1Detail,day2Detail,day3Detail,day4Detail,day5Detail;
    TextView levelTitle,nextLevelTitle;

    /**
     * loginPrefs is reassigned in several places. onCreateView, updatePointsDisplay and the
     * background steps of the message, rating, referral and withdraw tasks point it at
     * login_check. The rating dialog buttons and loadOverview's result handler point it at
     * MY_PREFS_. Any read through it returns data from whichever file was assigned last.
     */
    SharedPreferences loginPrefs, sharedPrefsData, ratingPrefs,levelValuePrefs;
    /**
     * Created once from login_check in onCreateView and never reassigned. Every write through
     * prefsEditor (msgShown, the timestamps, points_left, bouns_time_left, removal of points)
     * therefore lands in login_check, even while loginPrefs points at MY_PREFS_.
     */
    SharedPreferences.Editor prefsEditor;

    // Text
    String todayDate, userPoints, referralChoice, userRating, dailyBonus, currentLevelPointsText,
            userTotalPointsText, previousLevelPointsText, nextLevelPointsText, withdrawMessage,referralCode,referralCodeText,previousLevel,nextLevel,referralResult,referralResponse,ratingResult,updatedPointsLeft,bonusTimeLeftText;
    /**
     * Seven-day, yesterday and today lock-screen point values as text from the lock_screen_points
     * object; the literal "null" is shown as 0.00.
     */
    String last7DaysPointsText, yesterdayPointsText, todayPointsText;
    /**
     * Parallel arrays parsed by checkMessages from one response. showMessageDetail shows index 0
     * of titles and messages, and updatedAts[0] is kept as the newest timestamp.
     */
    String[] titles, messages, updatedAts;
    /**
     * points_left as read in onActivityCreated, before loadOverview returns; it feeds pointsValue
     * and so the goal bar.
     */
    String savedPointsLeft;

    // Numbers
    float currentLevelPointsValue,userTotalPoints, previousLevelPoints, nextLevelPoints,pointsValue,refUserPointsValue;
    /**
     * Static fields, so they are shared by every instance and every task. welcomeResponse holds
     * the last bonus-history body. serverResponse is written by both checkMessages and
     * WithdrawBonusTask, so an error message read from it comes from whichever of those wrote
     * last.
     */
    private static String welcomeResponse,serverResponse;
    /**
     * Static status shared by the load, message, push-points and withdraw tasks. Each task
     * overwrites it with the response code and then with the body or "FALSE", so it carries no
     * meaning from one task to the next.
     */
    private static String resultStatus = "FALSE";
    /**
     * currentLevelValue is the level as read back from LEVEL_VALUE after loadOverview stores it.
     * It stays 0 until then, so the game icon handlers treat every gated game as locked until the
     * first load completes.
     */
    int defaultLevel = 10, currentLevelValue = 0;

    // Fonts
    Typeface boldFont, regularFont, semiboldFont,extraboldFont;

    // Alert Dialog
    Dialog currentDialog;

    // Other
    Context appContext;
    boolean isDialogShowing = false;
    EditText referralInput;
    JSONObject bonusJson;

    /**
     * Set to true when day 5 is found claimed or is withdrawn. A later loadOverview run in this
     * instance then draws day 1 as claimed even when it carries time_left. When the array lists
     * day 1 before day 5, a value set during one pass affects only the next pass.
     */
    boolean[] bonus5Claimed = {false};
    /**
     * oldTimestamp is the updated_at of the message the user last opened, saved as old_timestamp.
     * newTimestamp is the newest updated_at from checkMessages. Comparing the two tells whether a
     * newer message has arrived since the last tap.
     */
    String oldTimestamp = null;
    String lastTimestamp = null;
    String newTimestamp = null;
    String isReferral;
    /**
     * messageShown mirrors msgShown in login_check. messageRead lives only in memory, is set when
     * the icon is tapped, and starts false in each new instance.
     */
    boolean messageShown = false;
    boolean messageRead = false;
    /**
     * Percent values for the level bar and the goal bar; both bars are given a max of 100.
     */
    private int progressPercent = 0, levelPercent = 0,goalBarProgress = 0;
    ProgressBar pointsProgress, goalProgress,goalCompleteProgress;
    SharedPreferences goalPrefs;
    private long toastDelayMs = 9000;
    String lockScreenPoints;
    ProgressDialog loadingDialog;
    String audioStatus;
    private MediaPlayer soundPlayer;

    private Handler mainHandler = new Handler();
    private Handler backgroundHandler = new Handler();

    // Menu
    private Menu optionsMenu;
    /**
     * The credits menu item and the TextView in its action view, found again on each
     * updatePointsDisplay call.
     */
    private MenuItem pointsMenuItem;
    private TextView pointsActionView;

    /**
     * settingsEditor starts on MyPrefe in onCreate and is later replaced by editors on MY_PREFS_
     * in the rating buttons and in loadOverview. A commit through it writes to whichever file it
     * was last made from.
     */
    SharedPreferences.Editor lockPrefsEditor,settingsEditor;
    SharedPreferences lockScreenPrefs,settingsPrefs;
    /**
     * Whole days since the stored rattingdate, computed in loadOverview and compared against 10
     * and 20 to decide whether to ask for a rating again.
     */
    long days1;

    /**
     * Binds every view, applies fonts, restores the lock-screen switch and sets up the
     * referral-code copy. It calls getActivity() before any null check, so it expects to run while
     * attached. The appContext guard covers the binding, and the listeners set up later in
     * onActivityCreated rely on these fields being non-null.
     */
    @SuppressLint("CommitPrefEdits")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Obtain application context
        appContext = getActivity().getApplicationContext();

        // Inflate the fragment's UI
        View rootView = inflater.inflate(R.layout.fragment_welcome, container, false);
        // Without this flag onCreateOptionsMenu is not called for this fragment, optionsMenu stays
        // null and updatePointsDisplay cannot reach the credits item.
        setHasOptionsMenu(true);

        // Retrieve audio preference status
        audioStatus = getActivity().getSharedPreferences("AUDIOPREF", Context.MODE_PRIVATE)
                .getString("aStatus", "ON");

        // Proceed only if context is available
        if (appContext != null)
        {
            // Shows the no-internet dialog when offline. The return value is not used here; the
            // second check at the end of this method decides whether messages are fetched.
            checkNetwork();

            // Initialize custom fonts
            boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
            regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
            semiboldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Semibold.ttf");
            extraboldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proximanova-extrabold.ttf");

            // Map and apply font to TextViews
            levelView = (TextView) rootView.findViewById(R.id.levelView);
            levelView.setTypeface(boldFont);

            pointsView = (TextView) rootView.findViewById(R.id.pointsView);
            pointsView.setTypeface(boldFont);

            // Set today's date formatted as yyyy-MM-dd
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Formats today as a four-digit year, month and day joined by dashes; todayDate is set
            // again the same way further down.
            todayDate = sdf.format(new Date());

            last7DaysLabel = (TextView) rootView.findViewById(R.id.last7DaysLabel);
            yesterdayLabel = (TextView) rootView.findViewById(R.id.yesterdayLabel);
            todayLabel = (TextView) rootView.findViewById(R.id.todayLabel);

            last7DaysLabel.setTypeface(regularFont);
            yesterdayLabel.setTypeface(regularFont);
            todayLabel.setTypeface(regularFont);

            last7DaysPoints = (TextView) rootView.findViewById(R.id.last7DaysPoints);
            yesterdayPoints = (TextView) rootView.findViewById(R.id.yesterdayPoints);
            todayPoints = (TextView) rootView.findViewById(R.id.todayPoints);

            last7DaysPoints.setTypeface(boldFont);
            yesterdayPoints.setTypeface(boldFont);
            todayPoints.setTypeface(boldFont);

            // Initialize daily bonus points and styling for bonus TextViews
            day1Points = (TextView) rootView.findViewById(R.id.day1Points);
            day1Points.setTypeface(boldFont);
            day2Points = (TextView) rootView.findViewById(R.id.day2Points);
            day2Points.setTypeface(boldFont);
            day3Points = (TextView) rootView.findViewById(R.id.day3Points);
            day3Points.setTypeface(boldFont);
            day4Points = (TextView) rootView.findViewById(R.id.day4Points);
            day4Points.setTypeface(boldFont);
            day5Points = (TextView) rootView.findViewById(R.id.day5Points);
            day5Points.setTypeface(boldFont);

            // Repeat styling and initialization for subtitles, details, buttons, and labels
            day1Subtitle = (TextView) rootView.findViewById(R.id.day1Subtitle);
            day1Subtitle.setTypeface(regularFont);
            day2Subtitle = (TextView) rootView.findViewById(R.id.day2Subtitle);
            day2Subtitle.setTypeface(regularFont);
            day3Subtitle = (TextView) rootView.findViewById(R.id.day3Subtitle);
            day3Subtitle.setTypeface(regularFont);
            day4Subtitle = (TextView) rootView.findViewById(R.id.day4Subtitle);
            day4Subtitle.setTypeface(regularFont);
            day5Subtitle = (TextView) rootView.findViewById(R.id.day5Subtitle);
            day5Subtitle.setTypeface(regularFont);

            day1Detail = (TextView) rootView.findViewById(R.id.day1Detail);
            day1Detail.setTypeface(regularFont);
            day2Detail = (TextView) rootView.findViewById(R.id.day2Detail);
            day2Detail.setTypeface(regularFont);
            day3Detail = (TextView) rootView.findViewById(R.id.day3Detail);
            day3Detail.setTypeface(regularFont);
            day4Detail = (TextView) rootView.findViewById(R.id.day4Detail);
            day4Detail.setTypeface(regularFont);
            day5Detail = (TextView) rootView.findViewById(R.id.day5Detail);
            day5Detail.setTypeface(regularFont);

            day1Button = (Button) rootView.findViewById(R.id.day1Button);
            day1Button.setTypeface(boldFont);
            day2Button = (Button) rootView.findViewById(R.id.day2Button);
            day2Button.setTypeface(boldFont);
            day3Button = (Button) rootView.findViewById(R.id.day3Button);
            day3Button.setTypeface(boldFont);
            day4Button = (Button) rootView.findViewById(R.id.day4Button);
            day4Button.setTypeface(boldFont);
            day5Button = (Button) rootView.findViewById(R.id.day5Button);
            day5Button.setTypeface(boldFont);

            levelTitle = (TextView) rootView.findViewById(R.id.levelTitle);
            levelTitle.setTypeface(extraboldFont);
            nextLevelTitle = (TextView) rootView.findViewById(R.id.nextLevelTitle);
            nextLevelTitle.setTypeface(extraboldFont);

            // Generic labels
            referralCodeView = (TextView) rootView.findViewById(R.id.referralCodeView);
            referralCodeView.setTypeface(boldFont);
            welcomeView = (TextView) rootView.findViewById(R.id.welcomeView);
            welcomeView.setTypeface(extraboldFont);
            referralCodeLabel = (TextView) rootView.findViewById(R.id.referralCodeLabel);
            referralCodeLabel.setTypeface(boldFont);

            // Horizontal scrollbars resetting script
            final HorizontalScrollView hs1 = (HorizontalScrollView)rootView.findViewById(R.id.scrollView);
            final HorizontalScrollView hs2 = (HorizontalScrollView)rootView.findViewById(R.id.bonusScrollView);

            // Set up level preferences
            levelValuePrefs = appContext.getSharedPreferences("LEVEL_VALUE", Context.MODE_PRIVATE);

            // Timer script
            new CountDownTimer(3000, 1000) {

                public void onTick(long millisUntilFinished) {
                    hs1.fullScroll(View.FOCUS_LEFT);
                    hs1.fullScroll(View.FOCUS_RIGHT);

                    hs2.fullScroll(View.FOCUS_LEFT);
                    hs2.fullScroll(View.FOCUS_RIGHT);
                    System.out.println("not complite123");
                }

                public void onFinish() {
                    System.out.println("comlete");
                    hs2.fullScroll(View.FOCUS_LEFT);
                }

            }.start();

            // Lock screen switch
            lockSwitch = (SwitchButton) rootView.findViewById(R.id.lockSwitch);
            lockSwitch.setTypeface(boldFont);

            //Setup Lock screen Prefs
            lockScreenPrefs = getActivity().getSharedPreferences("MyScrnLock", Context.MODE_PRIVATE);
            lockPrefsEditor = lockScreenPrefs.edit();

            // Start or stop lockscreen service
            Boolean mSwitch = lockScreenPrefs.getBoolean("applock", false);
            Log.d("before", mSwitch.toString());
            if (mSwitch) {
                appContext.startService(new Intent(getActivity(), LockScreenService.class));
                // The switch is set before its listener is attached below, so restoring the saved
                // state does not run the listener or send an analytics event.
                lockSwitch.setChecked(mSwitch);
            } else {
                appContext.stopService(new Intent(getActivity(), LockScreenService.class));
                lockSwitch.setChecked(mSwitch);
            }

            lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Both branches only queue the flag. The commit after the if-else writes it
                    // synchronously, so the flag is on disk before the handler returns.
                    lockScreenPrefs = getActivity().getSharedPreferences("MyScrnLock", Context.MODE_PRIVATE);
                    lockPrefsEditor = lockScreenPrefs.edit();
                    if (!isChecked) {
                        // Stop service for lock screen
                        appContext.stopService(new Intent(getActivity(), LockScreenService.class));
                        lockPrefsEditor.putBoolean("applock", false);
                        logEvent("lockscreenbtn on overviewpage", "click on off btn", "success");
                    } else {
                        // Start service for lock screen
                        appContext.startService(new Intent(getActivity(), LockScreenService.class));
                        lockPrefsEditor.putBoolean("applock", true);
                        logEvent("lockscreenbtn on overviewpage", "click on On btn", "success");
                    }
                lockPrefsEditor.commit();
                }
            });

            // Initialize progress bar
            pointsProgress = (ProgressBar) rootView.findViewById(R.id.pointsProgress);

            // Format to current day: yyyy-MM-dd
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
            todayDate = dateFormat2.format(new Date());

            // Three preference files are opened here: login_check for session data and points,
            // SHARED_PREF_DATA for the app id sent with every request, and MY_PREFS_ for rating
            // data.
            loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
            sharedPrefsData = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
            ratingPrefs = getActivity().getSharedPreferences("MY_PREFS_", Context.MODE_PRIVATE);
            prefsEditor = loginPrefs.edit();
            // Defaults to a single space. This text is what referralCodeView shows once
            // loadOverview finds the level at 20 or more.
            referralCodeText = loginPrefs.getString("referral_code", " ");
            loginPrefs.getString("points_left", "");
            // Find labels and icons
            bonusButtonView = (TextView) rootView.findViewById(R.id.bonusButtonView);
            gameCenterLabel = (TextView) rootView.findViewById(R.id.gameCenterLabel);
            referralLabel = (TextView) rootView.findViewById(R.id.referralLabel);
            lockScreenLabel =  (TextView) rootView.findViewById(R.id.lockScreenLabel);
            messageIcon = (ImageView) rootView.findViewById(R.id.messageIcon);
            moneyMakerIcon = (ImageView) rootView.findViewById(R.id.moneyMakerIcon);
            bettingIcon = (ImageView) rootView.findViewById(R.id.bettingIcon);
            wheelIcon = (ImageView) rootView.findViewById(R.id.wheelIcon);
            chestIcon = (ImageView) rootView.findViewById(R.id.chestIcon);
            scratchIcon = (ImageView) rootView.findViewById(R.id.scratchIcon);
            flipIcon = (ImageView) rootView.findViewById(R.id.flipIcon);
            referralIcon = (ImageView) rootView.findViewById(R.id.referralIcon);

            bonus1Icon = (ImageView) rootView.findViewById(R.id.bonus1Icon);
            bonus2Icon = (ImageView) rootView.findViewById(R.id.bonus2Icon);
            bonus3Icon = (ImageView) rootView.findViewById(R.id.bonus3Icon);
            bonus4Icon = (ImageView) rootView.findViewById(R.id.bonus4Icon);
            bonus5Icon = (ImageView) rootView.findViewById(R.id.bonus5Icon);

            bonus1Layout = (LinearLayout) rootView.findViewById(R.id.bonus1Layout);
            bonus2Layout = (LinearLayout) rootView.findViewById(R.id.bonus2Layout);
            bonus3Layout = (LinearLayout) rootView.findViewById(R.id.bonus3Layout);
            bonus4Layout = (LinearLayout) rootView.findViewById(R.id.bonus4Layout);
            bonus5Layout = (LinearLayout) rootView.findViewById(R.id.bonus5Layout);

            referralCodeView.setGravity(Gravity.CENTER_VERTICAL);
            // ref_user_points is stored as text; an empty or non-numeric value such as "" falls
            // into the catch and becomes 0.
            refUserPoints = loginPrefs.getString("ref_user_points", "");

            try {
                refUserPointsValue = Float.parseFloat(refUserPoints);
            } catch (NumberFormatException e) {
                refUserPointsValue = 0;
            }

            System.out.println(" before overview goals");

            pointsProgress = (ProgressBar) rootView.findViewById(R.id.pointsProgress);

            goalIcon = (ImageView)rootView.findViewById(R.id.goalIcon);
            goalBadge = (ImageView) rootView.findViewById(R.id.goalBadge);

            // Initialize progress bars
            goalProgress = (ProgressBar)rootView.findViewById(R.id.goalProgress);
            goalCompleteProgress = (ProgressBar)rootView.findViewById(R.id.goalCompleteProgress);

            // Initial value only; checkMessages reads msgShown again when its result arrives.
            messageShown = loginPrefs.getBoolean("msgShown",false);


            // Copies whatever referralCodeView shows, which below level 20 is the not-generated
            // message rather than a code. The toast is skipped for a detached fragment, but the
            // clipboard write runs either way.
            referralCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Success!",referralCodeView.getText().toString());
                        if (getActivity() != null && isAdded())
                        {
                            Toast.makeText(getActivity(), getResources().getString(R.string.toast_copy), Toast.LENGTH_LONG).show();
                        }
                    clipboard.setPrimaryClip(clip);
                }
            });
        }
        // Resets MediationDone to false with a synchronous commit each time the view is created.
        if (getActivity() != null) { // Ensure the activity is not null
            getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("MediationDone", false)
                    .commit();
            Log.d("MediationDone", "Yes");
        }
        // Messages are fetched only when a network is active or connecting.
        boolean isOnline = checkNetwork();
        if (isOnline) {
            checkMessages();
        }
        return rootView;
    }

    // Unlocks game icons for the given level, or for the stored level when 0 is passed
    private void updateLevelIcons(int level) {
        // Unlocks are cumulative by threshold: 5 betting, 10 wheel, 15 scratch, 20 chest, 30 flip.
        // For level 17 the first three icons change, while chest and flip keep their layout
        // images. Icons are only switched to their unlocked images here, never back, so a lower
        // level later leaves earlier unlocks drawn. With 0 the stored currentLevelValue is used
        // instead.
        if (level != 0) {
            if (level >= 5) {
                bettingIcon.setImageResource(R.drawable.ic_betting);
            }

            if (level >= 10) {
                wheelIcon.setImageResource(R.drawable.ic_wheel);
            }

            if (level >= 15) {
                scratchIcon.setImageResource(R.drawable.ic_scratch);
            }

            if (level >= 20) {
                chestIcon.setImageResource(R.drawable.ic_chest);
            }

            if (level >= 30) {
                flipIcon.setImageResource(R.drawable.ic_flip);
            }
        } else {
            if (currentLevelValue >= 5) {
                bettingIcon.setImageResource(R.drawable.ic_betting);
            }

            if (currentLevelValue >= 10) {
                wheelIcon.setImageResource(R.drawable.ic_wheel);
            }

            if (currentLevelValue >= 15) {
                scratchIcon.setImageResource(R.drawable.ic_scratch);
            }

            if (currentLevelValue >= 20) {
                chestIcon.setImageResource(R.drawable.ic_chest);
            }

            if (currentLevelValue >= 30) {
                flipIcon.setImageResource(R.drawable.ic_flip);
            }
        }
    }

    /**
     * Reports the screen view each time the fragment resumes, including returns from the game
     * screens it opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        Globals.getInstance().sendScreenView("FragmentWellcome Fragment");
    }

    /**
     * Sends every analytics event in this fragment through one place.
     */
    private void logEvent(String category, String action, String label)
    {
        Globals.getInstance().sendEvent(category, action, label);
    }

    /**
     * Follow-up dialog for a rounded rating of 3 or less. button1 submits the chosen rating,
     * records rattingchoice 1 with today's date and opens the Facebook page. button2 submits 0 and
     * records rattingchoice 2. loadOverview later asks again after 20 days for choice 1 and after
     * 10 days for choice 2. The dialog is not cancelable, so one button must be pressed.
     */
    private void showLowRatingDialog(final int rating) {
        currentDialog = new Dialog(getActivity());
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.dialog_thanks);

        currentDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        TextView imTitlePopup = (TextView) currentDialog.findViewById(R.id.dialogTitle);
        TextView imAlertMsg = (TextView) currentDialog.findViewById(R.id.dialogMessage);
        TextView dialogImage = (TextView) currentDialog.findViewById(R.id.dialogImage);

        String imAlertMsgi = "";
        String alertMsgi = "";
        String buttonTexti = "";
        String buttonTextj = "";

        alertMsgi = getActivity().getString(R.string.rating_low_title);
        imAlertMsgi = getActivity().getString(R.string.rating_low_desc);

        buttonTexti = getActivity().getString(R.string.rating_facebook);
        buttonTextj = getActivity().getString(R.string.rating_later);
        dialogImage.setText(getActivity().getString(R.string.rating_dialog));
        imTitlePopup.setText(Html.fromHtml(alertMsgi));
        imTitlePopup.setTypeface(semiboldFont);
        dialogImage.setTypeface(semiboldFont);
        imAlertMsg.setText(Html.fromHtml(imAlertMsgi));
        imAlertMsg.setTypeface(regularFont);

        Button button1 = (Button) currentDialog.findViewById(R.id.button1);
        Button button2 = (Button) currentDialog.findViewById(R.id.button2);
        button1.setText(Html.fromHtml(buttonTexti));
        button2.setText(Html.fromHtml(buttonTextj));
        button1.setTypeface(boldFont);
        button2.setTypeface(boldFont);
        currentDialog.setCancelable(false);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is dismissed by submitRating's onPostExecute; the preference writes
                // below do not wait for it.
                loadingDialog = new ProgressDialog(getActivity());
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage(getString(R.string.loading_message));
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.show();
                SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                submitRating(rating);
                Calendar currentDate = Calendar.getInstance();
                // Points the shared loginPrefs field at MY_PREFS_, where the rating choice and
                // date live. Later reads through loginPrefs use this file until some task points
                // it back.
                loginPrefs = getActivity().getSharedPreferences("MY_PREFS_", Context.MODE_PRIVATE);
                settingsEditor = loginPrefs.edit();
                settingsEditor.putString("rattingchoice", "1");
                settingsEditor.putString("rattingdate", date.format(currentDate.getTime()));
                settingsEditor.commit();

                // Launch Facebook Page in Facebook App
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // getPackageInfo throws NameNotFoundException when the Facebook app is
                            // absent, which sends control to the browser fallback; versionCode is
                            // read only to trigger that check.
                            int versionCode = getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                            Uri uri = Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/exampleapp");
                            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(facebookIntent);
                        } catch (PackageManager.NameNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://www.facebook.com/exampleapp")));
                        }
                        // Remove Dialog
                        currentDialog.dismiss();
                    }
                });
            }
        });

        // Declines: submits 0 instead of the chosen rating and stores choice 2, so the next prompt
        // can come after 10 days.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = new ProgressDialog(getActivity());
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage(getString(R.string.loading_message));
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.show();
                int rattingchoice = 0;
                submitRating(rattingchoice);
                Calendar currentDate = Calendar.getInstance();
                loginPrefs = getActivity().getSharedPreferences("MY_PREFS_", Context.MODE_PRIVATE);
                settingsEditor = loginPrefs.edit();
                settingsEditor.putString("rattingchoice", "2");
                SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                settingsEditor.putString("rattingdate", date.format(currentDate.getTime()));
                settingsEditor.commit();

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Remove Dialog
                        currentDialog.dismiss();
                    }
                });
            }
        });

        currentDialog.show();
    }

    /**
     * Follow-up dialog for a rounded rating of 4 or 5. button1 submits the rating and opens the
     * app's Play Store page without storing a rating choice or date. button2 submits 0 and stores
     * choice 2 with today's date, the same as declining in the low-rating dialog.
     */
    private void showHighRatingDialog(final int rating) {
        currentDialog = new Dialog(getActivity());
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.dialog_thanks);

        currentDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        TextView imTitlePopup = (TextView) currentDialog.findViewById(R.id.dialogTitle);
        TextView imAlertMsg = (TextView) currentDialog.findViewById(R.id.dialogMessage);
        TextView dialogImage = (TextView) currentDialog.findViewById(R.id.dialogImage);

        String imAlertMsgi = "";
        String alertMsgi = "";
        String buttonTexti = "";
        String buttonTextj = "";

        alertMsgi = getActivity().getString(R.string.rating_thanks_title);
        imAlertMsgi = getActivity().getString(R.string.rating_thanks_desc);

        buttonTexti = getActivity().getString(R.string.rating_rate);
        buttonTextj = getActivity().getString(R.string.rating_no);
        dialogImage.setText(getActivity().getString(R.string.rating_high));
        imTitlePopup.setText(Html.fromHtml(alertMsgi));
        imTitlePopup.setTypeface(semiboldFont);
        dialogImage.setTypeface(semiboldFont);
        imAlertMsg.setText(Html.fromHtml(imAlertMsgi));
        imAlertMsg.setTypeface(regularFont);

        Button button1 = (Button) currentDialog.findViewById(R.id.button1);
        Button button2 = (Button) currentDialog.findViewById(R.id.button2);
        button1.setText(Html.fromHtml(buttonTexti));
        button2.setText(Html.fromHtml(buttonTextj));
        button1.setTypeface(boldFont);
        button2.setTypeface(boldFont);
        currentDialog.setCancelable(false);

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = new ProgressDialog(getActivity());
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage(getString(R.string.loading_message));
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.show();
                int rattingchoice = 0;
                submitRating(rattingchoice);
                Calendar currentDate = Calendar.getInstance();
                loginPrefs = getActivity().getSharedPreferences("MY_PREFS_", Context.MODE_PRIVATE);
                settingsEditor = loginPrefs.edit();
                settingsEditor.putString("rattingchoice", "2");
                SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                settingsEditor.putString("rattingdate", date.format(currentDate.getTime()));
                settingsEditor.commit();

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        currentDialog.dismiss();
                    }
                });
            }
        });

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = new ProgressDialog(getActivity());
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage(getString(R.string.loading_message));
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.show();
                submitRating(rating);
                String appPackageName = appContext.getPackageName();

                // Open the Play Store page, falling back to the browser
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + appPackageName)));
                }
                currentDialog.dismiss();
            }
        });
        currentDialog.show();
    }
    /**
     * Sends the rating in the background and returns "TRUE" for a 200 code, or "FALSE" for any
     * other code or any exception. rate is 0 when the user declined in either follow-up dialog.
     */
    private void submitRating(final int rate) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the main thread but still calls getActivity(), so it needs the fragment
                // to stay attached; it also points loginPrefs back at login_check.
                loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
                String apiKey = loginPrefs.getString("Authorization", "");
                String appId = sharedPrefsData.getString("SHARED_PREF_DETAIL", "");
                try {
                    ratingResponse = ApiClient.submitPlayStoreRating(appContext, apiKey, appId,rate);
                    // lastResponseCode is a static field on ApiClient that is set by the call
                    // just made. It is read immediately after the call so that the code belongs to
                    // this request. Only the string "200" counts as success.
                    ratingResult = ApiClient.lastResponseCode;
                    System.out.print("status for ratting" + ratingResult);
                    if (ratingResult.equalsIgnoreCase("200")) {
                        ratingResult = "TRUE";
                    } else {
                        ratingResult = "FALSE";
                    }
                } catch (Exception ex) {
                    ratingResult = "FALSE";
                    ex.printStackTrace();
                }
                return ratingResult;
            }

            @Override
            protected void onPostExecute(String result) {
                // A success toast appears only when attached. The spinner opened by the dialog
                // button is dismissed in both outcomes, provided the activity still exists.
                if(getActivity() != null) {
                    if (!result.equalsIgnoreCase("FALSE")) {
                        if(getActivity() != null && isAdded())
                        {
                            Toast.makeText(getActivity(), "Rating Submit successfully", Toast.LENGTH_LONG).show();
                        }
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Stores the menu for updatePointsDisplay; no items are added here.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenu = menu;
    }

    /**
     * Normalizes a number string for the day-point labels and the saved points: commas become
     * dots, and Arabic-Indic or Extended Arabic-Indic digits become ASCII. It returns null only
     * when the default language is en, and callers then keep their original text. For example, in
     * a Spanish locale "12,50" becomes "12.50".
     */
    private static String localizeDigits(String digits) {
        // replace the , in NUMBER with . (Normalize)
        digits = digits.replaceAll(",", ".");

        final String languageCode = Locale.getDefault().getLanguage();
        // The three tests reduce to languageCode equal to en; any other language, ar and fa
        // included, goes on to the conversion.
        if (!languageCode.equals("ar") && !languageCode.equals("fa") && languageCode.equals("en")) {
            return null;
        }
        // Convert Arabic-Indic and Extended Arabic-Indic digits to ASCII digits
        final char[] localizedDigits = new char[digits.length()];
        for (int i = 0; i < digits.length(); ++i) {
            final char digitCharacter = digits.charAt(i);
            if (digitCharacter >= '\u0660' && digitCharacter <= '\u0669') {
                // Both ranges map onto '0' to '9' by subtracting a fixed offset. U+0660 is 1632,
                // and 1632 minus 1584 is 48, the code of '0', so U+0665 (1637) becomes '5'. For
                // the extended range U+06F0 is 1776, and 1776 minus 1728 is again 48.
                localizedDigits[i] = (char)(digitCharacter - 1584);
            } else if (digitCharacter >= '\u06f0' && digitCharacter <= '\u06f9') {
                localizedDigits[i] = (char)(digitCharacter - 1728);
            } else {
                localizedDigits[i] = digitCharacter;
            }
        }
        return new String(localizedDigits);
    }

    /**
     * Needs the options menu to exist already, meaning optionsMenu has been set by
     * onCreateOptionsMenu and has a menu_credits item whose action view contains action_title.
     * The value is also stored as "points_left", which onActivityCreated reads for the goal bar.
     */
    private void updatePointsDisplay(String points) {
        // Creates a MediaPlayer on every call and plays it only when audio is ON and the fragment
        // is attached.
        System.out.println("LoadWithdrawCalled points update");
        soundPlayer = MediaPlayer.create(getActivity(), R.raw.woosh);
        if (audioStatus.equals("ON")) {
            if(isAdded()) {
                soundPlayer.start();
            }
        }
        // Both the item title and the TextView in its action view get the points, so the count
        // shows whichever way the item is drawn.
        pointsMenuItem = optionsMenu.findItem(R.id.menu_credits);
        pointsMenuItem.setTitle(points);
        pointsActionView = (TextView) pointsMenuItem.getActionView().findViewById(R.id.action_title);
        pointsActionView.setEnabled(true);
        pointsActionView.setText(points);
        pointsActionView.setGravity(Gravity.CENTER_VERTICAL);
        pointsActionView.setTextColor(appContext.getResources().getColor(R.color.white));
        // setTextSize with one argument uses scaled pixels, so 15 follows the user's font scale.
        pointsActionView.setTextSize(15);
        // Points loginPrefs back at login_check before the write. apply stores asynchronously but
        // updates the in-memory value at once.
        loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
        SharedPreferences.Editor loginPrefsEditor = loginPrefs.edit();
        loginPrefsEditor.putString("points_left", points);
        loginPrefsEditor.apply();
    }

    /**
     * Reports stored notification points to the server. On 200 the points key is removed in the
     * background, and on 400 onPostExecute removes it too. Any other code or an exception keeps
     * it, so the next onActivityCreated sends it again.
     */
    private void clearStoredPoints(final String points) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // Reads Authorization through the shared loginPrefs field as it stands when
                    // this background step runs, and reads the app id fresh from SHARED_PREF_DATA.
                    String apiKey = loginPrefs.getString("Authorization", "");
                    SharedPreferences manager = getActivity().getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    String appId = manager.getString("SHARED_PREF_DETAIL", "");

                    ApiClient.sendPushPoints(appContext, apiKey, appId, points);
                    resultStatus = ApiClient.lastResponseCode;
                    if (resultStatus.equalsIgnoreCase("200")) {
                        prefsEditor.remove("points");
                        prefsEditor.commit();
                    } else {
                        resultStatus = "FALSE";
                    }
                } catch (Exception ex) {
                    resultStatus = "FALSE";
                    ex.printStackTrace();
                }
                return resultStatus;
            }

            @Override
            protected void onPostExecute(String result) {
                // Tests ApiClient.lastResponseCode rather than the result, because doInBackground
                // turns a 400 into "FALSE", and the result alone cannot tell 400 apart from other
                // failures.
                if (ApiClient.lastResponseCode.equalsIgnoreCase("400")) {
                    prefsEditor.remove("points");
                    prefsEditor.commit();
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Fetches the message list; doInBackground returns the body on 200 and "FALSE" otherwise.
     * onPostExecute parses the arrays, records the newest timestamp and picks the icon's unread or
     * read ring. It also dismisses the shared spinner if it is still showing, which can be the one
     * onActivityCreated opened for loadOverview.
     */
    private void checkMessages() {
        System.out.println("Starting...");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    String apiKey = loginPrefs.getString("Authorization", "");
                    String appId = sharedPrefsData.getString("SHARED_PREF_DETAIL", "");
                    serverResponse = ApiClient.fetchMessages(appContext, apiKey, appId);
                    resultStatus = ApiClient.lastResponseCode;
                    if (resultStatus.equalsIgnoreCase("200")) {
                        return serverResponse;
                    }
                    resultStatus = "FALSE";
                } catch (Exception ex) {
                    resultStatus = "FALSE";
                    ex.printStackTrace();
                }
                return resultStatus;
            }

            @SuppressLint("NewApi")
            @Override
            protected void onPostExecute(String result) {
                Log.d("SimpleMsg", "Called me");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (resultStatus.equals("401")) {
                    getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).edit().remove("SHARED_PREF_DETAIL").apply();
                }

                // Only a real body is parsed. The sentinel "FALSE" and an empty string are
                // skipped, which leaves the icon as it was.
                if (result != null && !result.equalsIgnoreCase("FALSE") && !result.isEmpty()) {
                    messages = JsonUtil.parseStringArray(result, "message");
                    titles = JsonUtil.parseStringArray(result, "title");
                    updatedAts = JsonUtil.parseStringArray(result, "updated_at");
                    messageShown = loginPrefs.getBoolean("msgShown", false);
                    // The response must contain at least one message; updatedAts[0] is taken as
                    // the latest timestamp, and the getString on the next line reads it back.
                    prefsEditor.putString("new_timestamp",updatedAts[0]).apply();
                    newTimestamp = loginPrefs.getString("new_timestamp",updatedAts[0]);
                    oldTimestamp = loginPrefs.getString("old_timestamp", "");
                    // There are three states. On the first run msgShown and messageRead are false,
                    // so the unread ring shows. After a tap, messageRead is true, so the read ring
                    // shows. In a later instance, the same message has msgShown true and matching
                    // timestamps, so it shows read. A newer message instead has a differing
                    // old_timestamp while messageRead is false, so msgShown is removed and the
                    // unread ring returns.
                    if (!messageShown && !messageRead) {
                        messageIcon.setVisibility(View.VISIBLE);
                        messageIcon.setImageResource(R.drawable.ic_message);
                        messageIcon.setBackgroundResource(R.drawable.ring);
                    } else if ((oldTimestamp != null && oldTimestamp.equals(newTimestamp) && messageShown) || messageRead) {
                        messageIcon.setImageResource(R.drawable.ic_message);
                        messageIcon.setBackgroundResource(R.drawable.ring_read);
                    } else if (oldTimestamp != null && !oldTimestamp.equals(newTimestamp) && !messageRead) {
                        prefsEditor.remove("msgShown");
                        messageIcon.setVisibility(View.VISIBLE);
                        messageIcon.setImageResource(R.drawable.ic_message);
                        messageIcon.setBackgroundResource(R.drawable.ring);
                    }
                    // Writes the msgShown removal queued above, asynchronously.
                    prefsEditor.apply();
                }
            }
        }.execute(null, null, null);
    }


    /**
     * Loads the overview data and draws most of the screen. doInBackground returns the
     * bonus-history body on 200 or "FALSE". onPostExecute fills the lock-screen points, level
     * icons and the five bonus slots, wires the day buttons, stores the level, may open the
     * referral or rating dialog, and animates the level bar. It uses views bound in onCreateView,
     * so it must start after them, as onActivityCreated does.
     */
    private void loadOverview() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    String apiKey = loginPrefs.getString("Authorization", "");
                    String appId = sharedPrefsData.getString("SHARED_PREF_DETAIL", "");
                    // The body is kept in the static welcomeResponse, so the failure branch can
                    // read an error message from it after resultStatus has become "FALSE".
                    welcomeResponse = ApiClient.fetchBonusHistory(appContext, apiKey, appId);
                    resultStatus = ApiClient.lastResponseCode;
                    System.out.println("kfragmnt wellcome"+welcomeResponse);
                    if (resultStatus.equalsIgnoreCase("200")) {
                        resultStatus = welcomeResponse;
                    } else {
                        resultStatus = "FALSE";
                    }
                } catch (Exception ex) {
                    resultStatus = "FALSE";
                    ex.printStackTrace();
                }
                return resultStatus;
            }

            @Override
            protected void onPostExecute(String result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // On failure, the error text under messageKey decides the dialog. Text containing
                // Authentication opens the dialog that logs the user out, other text opens a plain
                // error dialog, and no text shows nothing.
                if (result.equalsIgnoreCase("FALSE")) {
                    try
                    {
                        String errorMsg = JsonUtil.getJsonString(welcomeResponse, AppConstants.messageKey);

                        if (errorMsg != null && !errorMsg.equals(""))
                        {
                            if(errorMsg.contains("Authentication"))
                            {
                                showAuthErrorDialog(errorMsg,getString(R.string.error_title));
                            }
                            else
                            {
                                showMessageDialog(errorMsg,getString(R.string.error_title));
                            }
                            nextLevelPointsText = JsonUtil.getJsonString(result, "next_level_points");
                        }
                    }catch (Exception e)
                    {
                        // Errors while reporting the failure are ignored
                    }


                } else {
                    // Success path: the body is read field by field with JsonUtil.getJsonString,
                    // and the values stay as text until each use parses them.
                    userPoints = JsonUtil.getJsonString(result, "user_points");
                    referralChoice = JsonUtil.getJsonString(result, "referral_choice");
                    userRating = JsonUtil.getJsonString(result, "user_rating");
                    pointsWithdrawn = JsonUtil.getJsonString(result, "points_withdrawn");
                    dailyBonus = JsonUtil.getJsonString(result, "daily_bonus");
                    lockScreenPoints = JsonUtil.getJsonString(result, "lock_screen_points");

                    currentLevel = JsonUtil.getJsonString(result, "current_level");
                    // current_level must be an integer string. parseInt throws
                    // NumberFormatException otherwise, and the rest of this handler would not run.
                    Integer levele2 = Integer.parseInt(currentLevel);

                    // Same thresholds as updateLevelIcons, applied straight from the response
                    // level; updateLevelIcons is called again below once the lock-screen points
                    // parse.
                    if (levele2 >= 5) {
                        bettingIcon.setImageResource(R.drawable.ic_betting);
                    }

                    if (levele2 >= 10) {
                        wheelIcon.setImageResource(R.drawable.ic_wheel);
                    }

                    if (levele2 >= 15) {
                        scratchIcon.setImageResource(R.drawable.ic_scratch);
                    }

                    if (levele2 >= 20) {
                        chestIcon.setImageResource(R.drawable.ic_chest);
                    }

                    if (levele2 >= 30) {
                        flipIcon.setImageResource(R.drawable.ic_flip);
                    }

                    try {
                        // lock_screen_points is itself a JSON object in text form. A missing key
                        // or bad text throws JSONException, which skips the three labels and the
                        // updateLevelIcons call but not the bonus section.
                        JSONObject jsonArray = new JSONObject(lockScreenPoints);
                        last7DaysPointsText = jsonArray.getString("unlock_points_last_7_days");
                        yesterdayPointsText = jsonArray.getString("unlock_points_yesterday");
                        todayPointsText = jsonArray.getString("unlock_points_today");

                        // A '.' separator and the 0.00 pattern fix the format in every locale:
                        // 12.5 becomes "12.50" and 3 becomes "3.00". A value of "null" is shown as
                        // 0.00.
                        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
                        otherSymbols.setDecimalSeparator('.');
                        DecimalFormat decim = new DecimalFormat("0.00", otherSymbols);
                        decim.getDecimalFormatSymbols();

                        if(last7DaysPointsText.equals("null"))
                        {
                            last7DaysPoints.setText(decim.format(Double.valueOf("0.00")));
                        }
                        else
                        {
                            last7DaysPoints.setText(decim.format(Double.valueOf(last7DaysPointsText)));
                        }
                        if(yesterdayPointsText.equals("null"))
                        {
                            yesterdayPoints.setText(decim.format(Double.valueOf("0.00")));
                        }
                        else
                        {
                            yesterdayPoints.setText(decim.format(Double.valueOf(yesterdayPointsText)));
                        }
                        if(todayPointsText.equals("null"))
                        {
                            todayPoints.setText(decim.format(Double.valueOf("0.00")));
                        }
                        else
                        {
                            todayPoints.setText(decim.format(Double.valueOf(todayPointsText)));
                        }

                        updateLevelIcons(levele2);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Each array entry describes one day slot. Its day field picks the slot's
                        // views, while its position j picks the bonusIds index, so the two line up
                        // only when the array lists days 1 to 5 in order.
                        JSONArray jsonarray = new JSONArray(dailyBonus);
                        System.out.println("kfragmnt123 wellcome points json"+jsonarray);
                        bonusIds = new String[5];
                        // Whether the previous day's bonus has been claimed
                        boolean bonusAvailable = false;
                        for (int j = 0; j < jsonarray.length(); j++) {
                            bonusJson = jsonarray.getJSONObject(j);
                            bonusIds[j] = bonusJson.getString("id");
                            // day selects which slot's views the entry updates; a value outside 1
                            // to 5 changes no slot but still fills bonusIds[j].
                            int order = bonusJson.getInt("day");
                            Double points = bonusJson.getDouble("points");
                            // Unlike the lock-screen format above, this DecimalFormat uses the
                            // default locale's symbols. In a Spanish locale 12.5 gives "12,50",
                            // which localizeDigits turns into "12.50"; in English it already reads
                            // "12.50" and is kept.
                            DecimalFormat decim = new DecimalFormat("0.00");
                            // is_claimed is read as text. "0" means ready to claim: the button
                            // shows with the ready background. "1" means claimed: a check icon
                            // shows and the button is hidden. Anything else, including a JSON null
                            // read as "null", means not yet available: a gray, disabled button.
                            String isClaimed = bonusJson.getString("is_claimed");
                            // is_today is optional; without it the slot keeps the normal
                            // background.
                            Boolean istoday = false;
                            if (bonusJson.has("is_today")) {
                                istoday = bonusJson.getBoolean("is_today");
                            }
                            if (order == 1) {

                                if (isClaimed.equals("0")) {
                                    day1Button.setBackgroundResource(R.drawable.bonus_reday);
                                    day1Button.setVisibility(View.VISIBLE);
                                    bonus1Icon.setVisibility(View.GONE);
                                    bonusAvailable = false;
                                } else if (isClaimed.equals("1")) {
                                    // Day 1 claimed. If day 5 was seen as claimed in this
                                    // instance, day 1 shows the claimed icon. Otherwise, a
                                    // time_left entry turns the button into disabled gray
                                    // countdown text, and without one the claimed icon shows and
                                    // the next day is marked available.
                                    if (!bonus5Claimed[0]) {
                                            if(bonusJson.has("time_left"))
                                            {
                                                bonus1Icon.setVisibility(View.GONE);
                                                String timeLeft = bonusJson.getString("time_left");
                                                day1Button.setText(timeLeft);
                                                day1Button.setVisibility(View.VISIBLE);
                                                day1Button.setBackgroundResource(R.drawable.bonus_gray);
                                                day1Button.setVisibility(View.VISIBLE);
                                                day1Button.setEnabled(false);
                                            }
                                        else
                                            {
                                                bonus1Icon.setImageResource(R.drawable.ic_bonus_claimed);
                                                bonus1Icon.setVisibility(View.VISIBLE);
                                                day1Button.setText("");
                                                day1Button.setVisibility(View.GONE);
                                                day1Button.setEnabled(false);
                                                bonusAvailable = true;
                                          }
                                    } else {
                                        bonus1Icon.setImageResource(R.drawable.ic_bonus_claimed);
                                        bonus1Icon.setVisibility(View.VISIBLE);
                                        day1Button.setText("");
                                        day1Button.setVisibility(View.GONE);
                                        day1Button.setEnabled(false);
                                        bonusAvailable = true;
                                    }


                                } else {
                                    // In this branch day 1 reacts only to the exact "null" text;
                                    // any other value leaves its button as it was. Unlike days 2
                                    // to 5, its time_left is shown without checking
                                    // bonusAvailable.
                                    if (isClaimed.equals("null")) {
                                        Log.d("claim","gray");
                                        day1Button.setBackgroundResource(R.drawable.bonus_gray);
                                        day1Button.setVisibility(View.VISIBLE);
                                        day1Button.setEnabled(false);
                                        bonus1Icon.setVisibility(View.GONE);
                                        System.out.println("onnno::"+bonusJson.has("time_left"));
                                        if (bonusJson.has("time_left")) {
                                            bonus1Icon.setVisibility(View.GONE);
                                            String timeLeft = bonusJson.getString("time_left");
                                            day1Button.setText(timeLeft);
                                        }
                                    }
                                }

                                // The slot marked as today gets a highlighted background, whatever
                                // its claim state.
                                if (istoday) {
                                   bonus1Layout.setBackgroundResource(R.drawable.today_bonus_background);
                                } else {
                                   bonus1Layout.setBackgroundResource(R.drawable.bonus_background);
                                }

                                day1Points.setText(decim.format(points));

                                // localizeDigits is called twice on the same text; a null result
                                // leaves the label unchanged.
                                if (localizeDigits(day1Points.getText().toString()) != null) {
                                    day1Points.setText(localizeDigits(day1Points.getText().toString()));
                                }
                                else
                                {
                                    day1Points.setText(day1Points.getText().toString());
                                }
                            } else if (order == 2) {
                                // Days 2 to 5 share this pattern. bonusAvailable carries across
                                // iterations: "1" sets it true and "0" sets it false, so a locked
                                // slot shows its time_left only right after a claimed slot. For
                                // example, day 1 "1" followed by day 2 null with time_left
                                // "05:12:00" shows that text on day 2's gray button. Had day 1
                                // been "0", day 2 would stay blank.
                                if (isClaimed.equals("0")) {
                                    day2Button.setBackgroundResource(R.drawable.bonus_reday);
                                    day2Button.setVisibility(View.VISIBLE);
                                    bonus2Icon.setVisibility(View.GONE);
                                    bonusAvailable = false;
                                } else if (isClaimed.equals("1")) {
                                        bonus2Icon.setImageResource(R.drawable.ic_bonus_claimed);
                                        bonus2Icon.setVisibility(View.VISIBLE);
                                        day2Button.setText("");
                                        day2Button.setVisibility(View.GONE);
                                        day2Button.setEnabled(false);
                                        bonusAvailable = true;
                                } else  {

                                    day2Button.setBackgroundResource(R.drawable.bonus_gray);
                                    day2Button.setVisibility(View.VISIBLE);
                                    day2Button.setEnabled(false);
                                    bonus2Icon.setVisibility(View.GONE);
                                    // The countdown text appears only after a claimed previous
                                    // slot; the button stays disabled either way.
                                    if (bonusJson.has("time_left") && bonusAvailable == true) {
                                        String timeLeft = bonusJson.getString("time_left");
                                        day2Button.setText(timeLeft);
                                        bonus2Icon.setVisibility(View.GONE);
                                    }
                                }
                                if (istoday) {
                                    bonus2Layout.setBackgroundResource(R.drawable.today_bonus_background);
                                } else {
                                    bonus2Layout.setBackgroundResource(R.drawable.bonus_background);
                                }
                                day2Points.setText(decim.format(points));
                                if (localizeDigits(day2Points.getText().toString()) != null) {
                                    day2Points.setText(localizeDigits(day2Points.getText().toString()));
                                }
                                else
                                {
                                    day2Points.setText(day2Points.getText().toString());
                                }
                            } else if (order == 3) {

                                // Day 3 follows day 2's rules, using bonusAvailable as left by the
                                // entry before it.
                                if (isClaimed.equals("0")) {
                                    day3Button.setBackgroundResource(R.drawable.bonus_reday);
                                    day3Button.setVisibility(View.VISIBLE);
                                    bonus3Icon.setVisibility(View.GONE);
                                    bonusAvailable = false;
                                } else if (isClaimed.equals("1")) {
                                    bonus3Icon.setImageResource(R.drawable.ic_bonus_claimed);
                                    bonus3Icon.setVisibility(View.VISIBLE);
                                    day3Button.setText("");
                                    day3Button.setVisibility(View.GONE);
                                    day3Button.setEnabled(false);
                                    bonusAvailable = true;
                                } else  {
                                    day3Button.setBackgroundResource(R.drawable.bonus_gray);
                                    day3Button.setVisibility(View.VISIBLE);
                                    day3Button.setEnabled(false);
                                    bonus3Icon.setVisibility(View.GONE);
                                    if (bonusJson.has("time_left") && bonusAvailable == true) {
                                        String timeLeft = bonusJson.getString("time_left");
                                        day3Button.setText(timeLeft);
                                        bonus3Icon.setVisibility(View.GONE);
                                    }
                                }
                                if (istoday) {
                                    bonus3Layout.setBackgroundResource(R.drawable.today_bonus_background);
                                } else {
                                   bonus3Layout.setBackgroundResource(R.drawable.bonus_background);
                                }
                                day3Points.setText(decim.format(points));
                                if (localizeDigits(day3Points.getText().toString()) != null) {
                                    day3Points.setText(localizeDigits(day3Points.getText().toString()));
                                }
                                else
                                {
                                    day3Points.setText(day3Points.getText().toString());
                                }

                            } else if (order == 4) {
                                // Day 4 follows the same rules.
                                if (isClaimed.equals("0")) {
                                    day4Button.setBackgroundResource(R.drawable.bonus_reday);
                                    day4Button.setVisibility(View.VISIBLE);
                                    bonus4Icon.setVisibility(View.GONE);
                                    bonusAvailable = false;
                                } else if (isClaimed.equals("1")) {
                                    bonus4Icon.setImageResource(R.drawable.ic_bonus_claimed);
                                    bonus4Icon.setVisibility(View.VISIBLE);
                                    day4Button.setText("");
                                    day4Button.setVisibility(View.GONE);
                                    day4Button.setEnabled(false);
                                    bonusAvailable = true;
                                } else {
                                    day4Button.setBackgroundResource(R.drawable.bonus_gray);
                                    day4Button.setVisibility(View.VISIBLE);
                                    day4Button.setEnabled(false);
                                    bonus4Icon.setVisibility(View.GONE);
                                    if (bonusJson.has("time_left") && bonusAvailable == true) {
                                        String timeLeft = bonusJson.getString("time_left");
                                        day4Button.setText(timeLeft);
                                        bonus4Icon.setVisibility(View.GONE);
                                    }
                                }
                                if (istoday) {
                                    bonus4Layout.setBackgroundResource(R.drawable.today_bonus_background);
                                } else {
                                   bonus4Layout.setBackgroundResource(R.drawable.bonus_background);
                                }
                                day4Points.setText(decim.format(points));
                                if (localizeDigits(day4Points.getText().toString()) != null) {
                                    day4Points.setText(localizeDigits(day4Points.getText().toString()));
                                }
                                else
                                {
                                    day4Points.setText(day4Points.getText().toString());
                                }
                            } else if (order == 5) {
                                // Day 5 follows the same rules. When claimed, it also sets
                                // bonus5Claimed, which changes how day 1 is drawn on a later load.
                                if (isClaimed.equals("0")) {
                                    day5Button.setBackgroundResource(R.drawable.bonus_reday);
                                    day5Button.setVisibility(View.VISIBLE);
                                    bonus5Icon.setVisibility(View.GONE);
                                    bonusAvailable = false;
                                } else if (isClaimed.equals("1")) {
                                    bonus5Icon.setImageResource(R.drawable.ic_bonus_claimed);
                                    bonus5Icon.setVisibility(View.VISIBLE);
                                    day5Button.setText("");
                                    day5Button.setVisibility(View.GONE);
                                    day5Button.setEnabled(false);
                                    bonus5Claimed[0] = true;
                                    bonusAvailable = true;
                                } else {
                                    day5Button.setBackgroundResource(R.drawable.bonus_gray);
                                    day5Button.setVisibility(View.VISIBLE);
                                    day5Button.setEnabled(false);
                                    bonus5Icon.setVisibility(View.GONE);
                                    if (bonusJson.has("time_left") && bonusAvailable == true) {
                                        Log.d("kkklko", "hhhh");
                                        String timeLeft = bonusJson.getString("time_left");
                                        Log.d("kkklko", timeLeft);
                                        day5Button.setText(timeLeft);
                                        bonus5Icon.setVisibility(View.GONE);
                                    }
                                }
                                if (istoday) {
                                    bonus5Layout.setBackgroundResource(R.drawable.today_bonus_background);
                                } else {
                                    bonus5Layout.setBackgroundResource(R.drawable.bonus_background);
                                }
                                day5Points.setText(decim.format(points));
                                if (localizeDigits(day5Points.getText().toString()) != null) {
                                    day5Points.setText(localizeDigits(day5Points.getText().toString()));
                                }
                                else
                                {
                                    day5Points.setText(day5Points.getText().toString());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Each day button withdraws its own bonus id. On success it marks its slot
                    // claimed and writes the stored countdown onto the next day's button, with day
                    // 5 wrapping to day 1. The listeners are replaced on every load, and bonusIds
                    // is read at click time.
                    day1Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request runs in the background. The claimed state is drawn in
                            // onPostExecute, after the task's own handling has stored the new
                            // "bouns_time_left", so the read below sees this withdrawal's value.
                            new WithdrawBonusTask(bonusIds[0]) {
                                @Override
                                protected void onPostExecute(String result) {
                                    super.onPostExecute(result);
                            // result is the response body on success, and "0" or "FALSE" skips the
                            // redraw. The base handler has already stored the points and countdown
                            // and shown any message.
                            if (result != null) {
                                if (!result.equals("0") && !result.equalsIgnoreCase("FALSE")) {
                                    bonus1Icon.setImageResource(R.drawable.ic_bonus_claimed);
                                    bonus1Icon.setVisibility(View.VISIBLE);
                                    day1Button.setText("");
                                    day1Button.setVisibility(View.GONE);
                                    day1Button.setEnabled(false);
                                    bonusTimeLeft = loginPrefs.getString("bouns_time_left", "");
                                    // When no countdown was stored, the current clock time in
                                    // h:mm:ss (12-hour, no am or pm) is shown instead, for example
                                    // 3:07:09.
                                    if(bonusTimeLeft.isEmpty() || bonusTimeLeft == null)
                                    {
                                        Date myDate = new Date();
                                        String timeNow = new SimpleDateFormat("h:mm:ss").format(myDate);
                                        System.out.println(timeNow);
                                        bonusTimeLeft = timeNow;
                                    }
                                    System.out.print("bunustest" + bonusTimeLeft);
                                    // The countdown goes onto the next day's button, day 2 here,
                                    // which keeps the gray disabled state it got during the load.
                                    day2Button.setText(""+bonusTimeLeft);
                                }
                            }
                                }
                            }.execute(null, null, null);
                            // Logged at the moment of the click, before the request finishes, so
                            // Success here records a tap rather than the server outcome.
                            logEvent("button1","withdraw Bonus1","Success");
                        }
                    });

                    day2Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same flow for day 2, writing the countdown onto day 3.
                            new WithdrawBonusTask(bonusIds[1]) {
                                @Override
                                protected void onPostExecute(String result) {
                                    super.onPostExecute(result);
                            if (result != null) {
                                if (!result.equals("0") && !result.equalsIgnoreCase("FALSE")) {
                                    bonus2Icon.setImageResource(R.drawable.ic_bonus_claimed);
                                    bonus2Icon.setVisibility(View.VISIBLE);
                                    day2Button.setText("");
                                    day2Button.setVisibility(View.GONE);
                                    day2Button.setEnabled(false);
                                    bonusTimeLeft = loginPrefs.getString("bouns_time_left", "");
                                    if(bonusTimeLeft.isEmpty() || bonusTimeLeft == null)
                                    {
                                        Date myDate = new Date();
                                        String timeNow = new SimpleDateFormat("h:mm:ss").format(myDate);
                                        System.out.println(timeNow);
                                        bonusTimeLeft = timeNow;
                                    }
                                    System.out.print("bunustest" + bonusTimeLeft);
                                    day3Button.setText(""+bonusTimeLeft);
                                }
                            }
                                }
                            }.execute(null, null, null);
                            logEvent("button2","withdraw Bonus2","Success");
                        }
                    });

                    day3Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same flow for day 3, writing onto day 4.
                            new WithdrawBonusTask(bonusIds[2]) {
                                @Override
                                protected void onPostExecute(String result) {
                                    super.onPostExecute(result);
                            if (result != null) {
                                if (!result.equals("0") && !result.equalsIgnoreCase("FALSE")) {
                                    bonus3Icon.setImageResource(R.drawable.ic_bonus_claimed);
                                    bonus3Icon.setVisibility(View.VISIBLE);
                                    day3Button.setText("");
                                    day3Button.setVisibility(View.GONE);
                                    day3Button.setEnabled(false);
                                    bonusTimeLeft = loginPrefs.getString("bouns_time_left", "");
                                    if(bonusTimeLeft.isEmpty() || bonusTimeLeft == null)
                                    {
                                        Date myDate = new Date();
                                        String timeNow = new SimpleDateFormat("h:mm:ss").format(myDate);
                                        System.out.println(timeNow);
                                        bonusTimeLeft = timeNow;
                                    }
                                    System.out.print("bunustest" + bonusTimeLeft);
                                    day4Button.setText(""+bonusTimeLeft);
                                }
                            }
                                }
                            }.execute(null, null, null);
                            logEvent("button3","withdraw Bonus3","Success");
                        }
                    });
                    day4Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same flow for day 4, writing onto day 5.
                            new WithdrawBonusTask(bonusIds[3]) {
                                @Override
                                protected void onPostExecute(String result) {
                                    super.onPostExecute(result);
                            if (result != null) {
                                if (!result.equals("0") && !result.equalsIgnoreCase("FALSE")) {
                                    bonus4Icon.setImageResource(R.drawable.ic_bonus_claimed);
                                    bonus4Icon.setVisibility(View.VISIBLE);
                                    day4Button.setText("");
                                    day4Button.setVisibility(View.GONE);
                                    day4Button.setEnabled(false);
                                    bonusTimeLeft = loginPrefs.getString("bouns_time_left", "");
                                    if(bonusTimeLeft.isEmpty() || bonusTimeLeft == null)
                                    {
                                        Date myDate = new Date();
                                        String timeNow = new SimpleDateFormat("h:mm:ss").format(myDate);
                                        System.out.println(timeNow);
                                        bonusTimeLeft = timeNow;
                                    }
                                    System.out.print("bunustest" + bonusTimeLeft);
                                    day5Button.setText(""+bonusTimeLeft);
                                }
                            }
                                }
                            }.execute(null, null, null);
                            logEvent("button4","withdraw Bonus4","Success");
                        }
                    });
                    day5Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Day 5 closes the cycle. On success it hides day 1's claimed icon,
                            // turns day 1's button into a gray disabled countdown, and sets
                            // bonus5Claimed, which a later load in this instance reads for day 1.
                            new WithdrawBonusTask(bonusIds[4]) {
                                @Override
                                protected void onPostExecute(String result) {
                                    super.onPostExecute(result);

                            if (result != null) {
                                if (!result.equals("0") && !result.equalsIgnoreCase("FALSE")) {
                                    bonus5Icon.setImageResource(R.drawable.ic_bonus_claimed);
                                    bonus5Icon.setVisibility(View.VISIBLE);
                                    day5Button.setText("");
                                    day5Button.setVisibility(View.GONE);
                                    day5Button.setEnabled(false);
                                    bonus1Icon.setVisibility(View.GONE);
                                    bonusTimeLeft = loginPrefs.getString("bouns_time_left", "");
                                    System.out.print("bunustest" + bonusTimeLeft);
                                    if(bonusTimeLeft.isEmpty() || bonusTimeLeft == null)
                                    {
                                        Date myDate = new Date();
                                        String timeNow = new SimpleDateFormat("h:mm:ss").format(myDate);
                                        System.out.println(timeNow);
                                        bonusTimeLeft = timeNow;
                                    }
                                    day1Button.setBackgroundResource(R.drawable.bonus_gray);
                                    day1Button.setVisibility(View.VISIBLE);
                                    day1Button.setText(""+bonusTimeLeft);
                                    day1Button.setEnabled(false);
                                    bonus5Claimed[0] = true;
                                }
                            }
                                }
                            }.execute(null, null, null);
                            logEvent("button5", "withdraw Bonus5","Success");
                        }
                    });


                    // Stores levels from 0 through 100; every range branch writes the same value.
                    // A level outside 0 to 100 writes nothing, so currentLevelValue below keeps
                    // whatever was stored before. For example, 45 stores 45, while 101 leaves the
                    // old value.
                    SharedPreferences levelPrefs = appContext.getSharedPreferences("LEVEL_VALUE",Context.MODE_PRIVATE);
                    if (levele2 >= 0 && levele2 <= 10) {
                        SharedPreferences.Editor editor = levelPrefs.edit();
                        editor.putInt("levelvalue", levele2);
                        editor.apply();
                    }
                    if (levele2 > 10 && levele2 <= 20) {
                        SharedPreferences.Editor editor = levelPrefs.edit();
                        editor.putInt("levelvalue", levele2);
                        editor.apply();
                    }
                    if (levele2 > 20 && levele2 <= 30) {
                        SharedPreferences.Editor editor = levelPrefs.edit();
                        editor.putInt("levelvalue", levele2);
                        editor.apply();
                    }
                    if (levele2 > 30 && levele2 <= 40) {
                        SharedPreferences.Editor editor = levelPrefs.edit();
                        editor.putInt("levelvalue", levele2);
                        editor.apply();
                    }
                    if (levele2 > 40 && levele2 <= 50) {
                        SharedPreferences.Editor editor = levelPrefs.edit();
                        editor.putInt("levelvalue", levele2);
                        editor.apply();
                    }
                    if (levele2 > 50 && levele2 <= 60) {
                        SharedPreferences.Editor editor = levelPrefs.edit();
                        editor.putInt("levelvalue", levele2);
                        editor.apply();
                    }
                    if (levele2 > 60 && levele2 <= 70) {
                        SharedPreferences.Editor editor = levelPrefs.edit();
                        editor.putInt("levelvalue", levele2);
                        editor.apply();
                    }
                    if (levele2 > 70 && levele2 <= 80) {
                        SharedPreferences.Editor editor = levelPrefs.edit();
                        editor.putInt("levelvalue", levele2);
                        editor.apply();
                    }
                    if (levele2 > 80 && levele2 <= 90) {
                        SharedPreferences.Editor editor = levelPrefs.edit();
                        editor.putInt("levelvalue", levele2);
                        editor.apply();
                    }
                    if (levele2 > 90 && levele2 <= 100) {
                        SharedPreferences.Editor editor = levelPrefs.edit();
                        editor.putInt("levelvalue", levele2);
                        editor.apply();
                    }


                    isReferral = JsonUtil.getJsonString(result, "is_referral");
                    // apply updates the in-memory preferences immediately, so this read already
                    // sees the level stored just above.
                    levelValueText = String.valueOf(levelValuePrefs.getInt("levelvalue", 0));
                    currentLevelValue = Integer.parseInt(levelValueText);

                    // Asks for a referral code only while user_points is 30 or less and the choice
                    // is the literal "null" or "2". "2" is what the Later button sends, so Later
                    // asks again on the next load, while Skip sends "0" and stops the prompt.
                    // user_points must parse as a float.
                    if (referralChoice.equals("null") && Float.parseFloat(userPoints) <= 30) {
                        System.out.println("Referal choice123.."+referralChoice);
                        showReferralDialog();
                    } else if(referralChoice.equals("2") && Float.parseFloat(userPoints) <= 30) {
                        showReferralDialog();
                    }

                    System.out.println("userRAtting number"+userRating);

                    // From here loginPrefs and settingsEditor point at MY_PREFS_, which holds the
                    // rating choice and date; when detached, they keep their previous targets.
                    if (getActivity() != null && isAdded()) {
                        loginPrefs = getActivity().getSharedPreferences("MY_PREFS_", Context.MODE_PRIVATE);
                        settingsEditor = loginPrefs.edit();
                    }
                    Calendar currentDate = Calendar.getInstance();
                    loginPrefs.getString("date", null);
                    SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                    String datee = date.format(currentDate.getTime());
                    String ratingchoice = loginPrefs.getString("rattingchoice", null);
                    String ratingdate = loginPrefs.getString("rattingdate", null);

                    // The first load stores today as rattingdate, so days1 starts at 0. Later
                    // loads measure from the stored date, which the rating buttons reset.
                    if (ratingdate == null) {
                        settingsEditor.putString("rattingdate", datee);
                        settingsEditor.commit();
                    } else {
                        datee = ratingdate;
                    }

                    if (datee != null) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date currentDate1 = new Date();
                            Date pastDate = format.parse(datee);
                            // Parsed dates fall at local midnight, so the difference counts whole
                            // days elapsed, truncated: 10 days and 15 hours gives days1 = 10. A
                            // parse failure leaves days1 at its previous value.
                            long mills = currentDate1.getTime() - pastDate.getTime();
                            long seconds = mills / 1000;
                            long minutes = seconds / 60;
                            long hour = minutes / 60;
                            days1 = hour / 24;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // Rating prompt rules. At level 10 or more with user_rating "null", ask now.
                    // At level 10 or more with a rating of 3 or less, ask if no choice is stored,
                    // after 20 days for choice 1, or after 10 days for choice 2. A rating of 4 or
                    // 5, or a level below 10, gives no prompt. For example, level 12, rating "2",
                    // choice "2" and days1 = 11 gives a prompt.
                    if ((!userRating.equals(null) && !userRating.equals("null")) || currentLevelValue < 10) {
                        if (userRating != null && currentLevelValue >= 10) {
                            System.out.println("user ratting in 2st chk");
                            if (Integer.parseInt(userRating) <= 3) {
                                System.out.println("user ratting in 2st chk inside");
                                if(ratingchoice == null)
                                {
                                    System.out.println("null chk");
                                    showRatingDialog();
                                }else if (ratingchoice.equals("1")) {
                                    if (days1 >= 20) {
                                        showRatingDialog();
                                    }
                                } else if (ratingchoice.equals("2")) {
                                    if (days1 >= 10) {
                                        showRatingDialog();
                                    }
                                }

                            }
                        }
                    } else {
                        System.out.println("user ratting in 1st chk");
                        showRatingDialog();
                    }

                    previousLevel = JsonUtil.getJsonString(result, "previous_level");
                    nextLevel = JsonUtil.getJsonString(result, "next_level");

                    userTotalPointsText = JsonUtil.getJsonString(result, "user_total_points");
                    // These four point fields must parse as floats; parseFloat throws on anything
                    // else, including the literal "null".
                    userTotalPoints = Float.parseFloat(userTotalPointsText);

                    currentLevelPointsText = JsonUtil.getJsonString(result, "current_level_points");
                    currentLevelPointsValue = Float.parseFloat(currentLevelPointsText);

                    previousLevelPointsText = JsonUtil.getJsonString(result, "previous_level_points");
                    previousLevelPoints = Float.parseFloat(previousLevelPointsText);

                    nextLevelPointsText = JsonUtil.getJsonString(result, "next_level_points");
                    nextLevelPoints = Float.parseFloat(nextLevelPointsText);
                    // levelView shows the level text exactly as the server sent it.
                    levelView.setText(currentLevel);

                    // From level 20 the stored referral code is shown and the icon hidden; below
                    // 20 the not-generated message and the icon show.
                    if (currentLevel != null && currentLevel.length() >= 0) {
                        if (levele2 >= 20) {
                            referralCodeView.setText(referralCodeText);
                            referralIcon.setVisibility(View.INVISIBLE);
                        } else if(getActivity() != null && isAdded())
                        {
                            referralCodeView.setText(getResources().getString(R.string.code_not_gen));
                            referralIcon.setVisibility(View.VISIBLE);
                        }
                    }

                    // The share of the way from this level's threshold to the next, truncated. For
                    // example, total 150, current 100 and next 300 give 50 / 200 = 25 percent. At
                    // or below the threshold the bar is 0. Values above 100 are capped by the
                    // bar's max when set.
                    float numerator = userTotalPoints - currentLevelPointsValue;
                    float denominator = nextLevelPoints - currentLevelPointsValue;
                    if (numerator <= 0) {
                        progressPercent = 0;
                    } else {
                        progressPercent = (int) (((numerator / denominator) * 100));
                    }

                    if (getActivity() != null) {
                        int bar1 = appContext.getResources().getColor(R.color.grey_bar);
                        pointsProgress.getProgressDrawable().setColorFilter(bar1, android.graphics.PorterDuff.Mode.DST);
                        pointsProgress.setMax(100);
                    }

                    // Animates from the bar's present progress to progressPercent over one second,
                    // speeding up toward the end.
                    ObjectAnimator pointsAnimator = ObjectAnimator.ofInt(pointsProgress, "progress", progressPercent);
                    pointsAnimator.setDuration(1000);
                    pointsAnimator.setInterpolator(new AccelerateInterpolator());
                    pointsAnimator.start();

                }
            }
        }.execute(null, null, null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Starts the overview load behind a blocking spinner, resends any stored notification points,
     * wires the click listeners and draws the goal bar. It depends on onCreateView having set
     * appContext and the views; when appContext is null, nothing here runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (appContext != null) {
                // Non-cancelable spinner kept in the shared loadingDialog. loadOverview's result
                // dismisses it, and checkMessages or a withdraw task may dismiss it first if they
                // finish earlier.
                loadingDialog = new ProgressDialog(getActivity());
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage(getString(R.string.loading_message));
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.show();
                loadOverview();


            // Read before loadOverview or any withdrawal finishes, so the goal bar reflects the
            // last stored points_left, not the fresh server value.
            savedPointsLeft = loginPrefs.getString("points_left", "");
            System.out.println("overview points12" + savedPointsLeft);
            String points = loginPrefs.getString("points", "");
            System.out.println("overview notification points"+points);

            // A non-empty points value is sent and cleared by clearStoredPoints; an empty one
            // means nothing is pending.
            if(!points.isEmpty())
            {
                System.out.println("overview notification points123"+points);
                clearStoredPoints(points);
            }


            referralLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReferralInfoDialog();
                    logEvent("referal on overviewpage","click of referal dialog","success");
                }
            });

            messageIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Message Btn");
                    // showMessageDetail reads titles[0] and messages[0], so it needs checkMessages
                    // to have parsed at least one message. The handler then marks the message read
                    // in memory and in login_check, and stores its timestamp as old_timestamp,
                    // which checkMessages compares on the next load.
                    showMessageDetail();
                    prefsEditor.putBoolean("msgShown",true);
                    oldTimestamp = newTimestamp;
                    prefsEditor.putString("old_timestamp",oldTimestamp);
                    messageRead = true;
                    prefsEditor.apply();
                    messageIcon.setImageResource(R.drawable.ic_message);
                    messageIcon.setBackgroundResource(R.drawable.ring_read);
                    messageIcon.setVisibility(View.VISIBLE);
                    logEvent("new message","new message show","success");
                }
            });

            // The money-maker screen has no level gate. It replaces content_frame and is added to
            // the back stack, so Back returns here.
            moneyMakerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoneyMakerFragment dashboardFragment = new MoneyMakerFragment();
                    FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, dashboardFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    logEvent("moneymaker on overviewpage","click of moneymaker","success");
                }
            });

            // The game icons below are each gated on currentLevelValue, which is 0 until
            // loadOverview has stored the level. Below the threshold, the level dialog gets the
            // threshold as text, which must be one of the five strings showLevelDialog recognises.
            bettingIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentLevelValue >= 5) {
                        BettingGame dashboardFragment = new BettingGame();
                        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, dashboardFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        logEvent("bettinggame on overviewpage","click of bettinggame","success");
                    } else {
                        showLevelDialog("5");
                    }
                }
            });

            // The wheel game requires level 10.
            wheelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentLevelValue >= 10) {
                        WheelGameFragment dashboardFragment = new WheelGameFragment();
                        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, dashboardFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        logEvent("wheelgame on overviewpage","click of wheelgame","success");
                    } else {
                        showLevelDialog("10");
                    }
                }
            });

            // The chest game requires level 20.
            chestIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentLevelValue >= 20) {
                        SecretChestFragment dashboardFragment = new SecretChestFragment();
                        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, dashboardFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        logEvent("chestgame on overviewpage","click of chestgame","success");
                    } else{
                        showLevelDialog("20");
                    }
                }
            });

            // The scratch game requires level 15.
            scratchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentLevelValue >= 15) {
                        ScratchCenter dashboardFragment = new ScratchCenter();
                        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, dashboardFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        logEvent("scratchgame on overviewpage","click of scratchgame","success");
                    } else {
                        showLevelDialog("15");
                    }
                }
            });

            // The flip game requires level 30.
            flipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentLevelValue >= 30) {
                        FlipStarFragment dashboardFragment = new FlipStarFragment();
                        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, dashboardFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        logEvent("flipgame on overviewpage","click of flipgame","success");
                    } else {
                        showLevelDialog("30");
                    }
                }
            });

            // This label and the two after it only open explanatory dialogs and log the tap.
            bonusButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBonusDialog();
                    logEvent("bonus button on overviewpage","click of bonusbtn","success");
                }
            });

            gameCenterLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGameCenterDialog();
                    logEvent("gamecenter btn on overviewpage","click of gamecenter btn","success");
                }
            });

            lockScreenLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLockScreenDialog();
                    logEvent("lockscreen on overviewpage","click of lockscreendialog","success");
                }
            });

            // MyPrefe also holds the language choice read in onCreate; here its goals key holds
            // the chosen goal as name-value.
            goalPrefs = getActivity().getSharedPreferences("MyPrefe",Context.MODE_PRIVATE);

            // Localized digits are normalized before parsing, and an empty value becomes "0", so
            // the parse below yields 0.
            if(localizeDigits(savedPointsLeft) != null) {
                savedPointsLeft = localizeDigits(savedPointsLeft); // Returns normalized digits
            }
            if(savedPointsLeft == null || savedPointsLeft.equals(""))
            {
                savedPointsLeft = "0";
            }

            System.out.println("overview points"+savedPointsLeft);

            // On a parse failure pointsValue keeps its previous value, which is 0 for a fresh
            // instance.
            try {
                pointsValue = Float.parseFloat(savedPointsLeft);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            goalIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnusedFragment dashboardFragment = new UnusedFragment();
                    FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, dashboardFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    logEvent("goal on overviewpage","click of goalbtn","success");
                }
            });

            // The text "null" is the default and means no goal has been chosen; that case uses the
            // default goal below.
            String coin = goalPrefs.getString("goals", "null");

            if(!coin.equalsIgnoreCase("null")) {
                goalCompleteProgress.setVisibility(View.GONE);
                goalProgress.setVisibility(View.VISIBLE);
                // The stored goal must contain a dash: "paypal-250" splits into name "paypal" and
                // value "250". A value without a dash has no arr[1] and throws.
                String[] arr = coin.split("-");
                String name = arr[0];
                String value = arr[1];

                System.out.println("overview goals"+coin);

                System.out.println("green progress bar");

                float coinValue = Float.parseFloat(value);
                float coinValue1 = pointsValue;

                if(coin.equals("null"))
                {
                    goalBarProgress = 0;
                }
                else
                {
                    // Percent toward the goal: points are scaled by 100 and cut to an int, divided
                    // by the goal, then cut again. For example, 87.5 points toward 250 gives 8750
                    // / 250 = 35. At 300 points the result is 120; the bar's max of 100 caps it,
                    // and the goal-reached branch below also runs.
                    goalBarProgress = (int) ((int) (pointsValue*100)/coinValue);
                }

                if (getActivity() != null) {
                    int bar1 = appContext.getResources().getColor(R.color.green_bar);
                    goalProgress.getProgressDrawable().setColorFilter(bar1, android.graphics.PorterDuff.Mode.DST);
                    goalProgress.setMax(100);
                }

                ObjectAnimator goalAnimator = ObjectAnimator.ofInt(goalProgress, "progress", goalBarProgress);
                goalAnimator.setDuration(1000);
                goalAnimator.setInterpolator(new AccelerateInterpolator());
                goalAnimator.start();

                // Each known goal name maps to its icon; an unknown name keeps the layout's
                // default icon.
                if(name.equalsIgnoreCase("paypal"))
                {
                    goalIcon.setImageResource(R.drawable.ic_paypal);
                }
                else if(name.equalsIgnoreCase("facebookcard"))
                {
                    goalIcon.setImageResource(R.drawable.ic_facebookcard);
                }
                else if(name.equalsIgnoreCase("bestbuy"))
                {
                    goalIcon.setImageResource(R.drawable.ic_bestbuy);
                }
                else if(name.equalsIgnoreCase("prepaidvisa"))
                {
                    goalIcon.setImageResource(R.drawable.ic_prepaidvisa);
                }
                else if(name.equalsIgnoreCase("amazonus"))
                {
                    goalIcon.setImageResource(R.drawable.ic_amazonus);
                }
                else if(name.equalsIgnoreCase("amazonca"))
                {
                    goalIcon.setImageResource(R.drawable.ic_amazonca);
                }
                else if(name.equalsIgnoreCase("amazonuk"))
                {
                    goalIcon.setImageResource(R.drawable.ic_amazonuk);
                }
                else if(name.equalsIgnoreCase("amazonfr"))
                {
                    goalIcon.setImageResource(R.drawable.ic_amazonfr);
                }
                else if(name.equalsIgnoreCase("amazonit"))
                {
                    goalIcon.setImageResource(R.drawable.ic_amazonit);
                }
                else if(name.equalsIgnoreCase("amazonge"))
                {
                    goalIcon.setImageResource(R.drawable.ic_amazonge);
                }
                else if(name.equalsIgnoreCase("amazonsp"))
                {
                    goalIcon.setImageResource(R.drawable.ic_amazonsp);
                }
                else if(name.equalsIgnoreCase("googleplay"))
                {
                    goalIcon.setImageResource(R.drawable.ic_googleplay);
                }
                else if(name.equalsIgnoreCase("playstation"))
                {
                    goalIcon.setImageResource(R.drawable.ic_playstation);
                }
                else if(name.equalsIgnoreCase("steamcard"))
                {
                    goalIcon.setImageResource(R.drawable.ic_steamcard);
                }
                else if(name.equalsIgnoreCase("targetcard"))
                {
                    goalIcon.setImageResource(R.drawable.ic_targetcard);
                }
                else if(name.equalsIgnoreCase("xboxlive"))
                {
                    goalIcon.setImageResource(R.drawable.ic_xboxlive);
                }

                // Goal reached: a glowing badge is set, the normal bar is swapped for the complete
                // bar, and the complete bar pulses by fading between full and no opacity every
                // second, forever.
                if(pointsValue >= coinValue)
                {
                    System.out.println("animated1");
                    goalBadge.setImageBitmap(blurBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_goal_badge)));
                    goalProgress.setVisibility(View.GONE);
                    goalCompleteProgress.setVisibility(View.VISIBLE);
                    Animation startAnimation = new AlphaAnimation(1.0f, 0.0f);

                    // set the duration to show the animation
                    startAnimation.setDuration(1000);
                    int bar1 = appContext.getResources().getColor(R.color.green_bar);
                    goalCompleteProgress.getProgressDrawable().setColorFilter(bar1, android.graphics.PorterDuff.Mode.DST);
                    goalCompleteProgress.setMax(100);
                    startAnimation.setInterpolator(new LinearInterpolator());
                    // set to Repeat always
                    startAnimation.setRepeatCount(Animation.INFINITE);
                    startAnimation.setRepeatMode(Animation.REVERSE);
                    goalCompleteProgress.startAnimation(startAnimation);
                }

            } else {

                // No goal chosen. At 1000 points or more the complete bar pulses with the paypal
                // icon, and no goal is stored. Below that, the default paypal-250 goal is stored
                // and progress is measured against 250.
                if(pointsValue >= 1000) {
                    System.out.println("animated progress bar");
                    goalProgress.setVisibility(View.GONE);
                    goalCompleteProgress.setVisibility(View.VISIBLE);
                    Animation startAnimation = new AlphaAnimation(1.0f, 0.0f);

                    // set the duration to show the animation
                    startAnimation.setDuration(1000);
                    int bar1 = appContext.getResources().getColor(R.color.green_bar);
                    goalCompleteProgress.getProgressDrawable().setColorFilter(bar1, android.graphics.PorterDuff.Mode.DST);
                    goalCompleteProgress.setMax(100);
                    startAnimation.setInterpolator(new LinearInterpolator());
                    // set to Repeat always
                    startAnimation.setRepeatCount(Animation.INFINITE);
                    startAnimation.setRepeatMode(Animation.REVERSE);
                    goalCompleteProgress.startAnimation(startAnimation);
                    goalIcon.setImageResource(R.drawable.ic_paypal);
                } else {
                    goalProgress.setVisibility(View.VISIBLE);
                    goalCompleteProgress.setVisibility(View.GONE);
                    int bar1 = appContext.getResources().getColor(R.color.green_bar);
                    goalCompleteProgress.getProgressDrawable().setColorFilter(bar1, android.graphics.PorterDuff.Mode.DST);
                    goalCompleteProgress.setMax(100);
                    // Integer division after the cast: 99.9 points gives 9990 / 250 = 39. From 250
                    // points up the value exceeds 100, and the bar shows full.
                    goalBarProgress = (int) (pointsValue*100)/250;
                    ObjectAnimator goalAnimator = ObjectAnimator.ofInt(goalProgress, "progress", goalBarProgress);
                    goalAnimator.setDuration(1000);
                    goalAnimator.setInterpolator(new AccelerateInterpolator());
                    goalAnimator.start();
                    goalIcon.setImageResource(R.drawable.ic_paypal);
                    // Default goal when none has been chosen
                    SharedPreferences.Editor goalEditor = goalPrefs.edit();
                    // Storing the default goal sends the next visit through the goal branch above,
                    // with paypal as the name and 250 as the value.
                    goalEditor.putString("goals", "paypal-250");
                    goalEditor.apply();
                    // Between 250 and 1000 points the badge pulses, but unlike the goal branch the
                    // bars are not swapped, and the complete bar stays hidden.
                    if (pointsValue >= 250) {
                        System.out.println("animated1");
                        goalBadge.setImageBitmap(blurBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_goal_badge)));
                        Animation startAnimation = new AlphaAnimation(1.0f, 0.0f);
                        // set the duration to show the animation
                        startAnimation.setDuration(1000);
                        startAnimation.setInterpolator(new LinearInterpolator());
                        // set to Repeat always
                        startAnimation.setRepeatCount(Animation.INFINITE);
                        startAnimation.setRepeatMode(Animation.REVERSE);
                        goalBadge.startAnimation(startAnimation);
                    }
                }
            }
        }
    }


    /**
     * Withdraws one daily bonus by id. The day-button handlers in loadOverview subclass it and
     * call super.onPostExecute first, so the points and countdown are stored before they redraw
     * the slots.
     */
    class WithdrawBonusTask extends AsyncTask<Void, Void, String> {
        String bonusId;
        public WithdrawBonusTask(String id) {
            bonusId = id;
        }

        @Override
        protected String doInBackground(Void... voids) {
                try {
                    // When the fragment is detached, no request is made, and the method returns
                    // the current value of the shared static resultStatus, whatever the last task
                    // left there.
                    if (getActivity() != null && isAdded()) {
                        loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
                        String apiKey = loginPrefs.getString("Authorization", "");
                        String appId = sharedPrefsData.getString("SHARED_PREF_DETAIL", "");
                        serverResponse = ApiClient.withdrawDailyBonus(appContext, apiKey, bonusId, appId);
                        resultStatus = ApiClient.lastResponseCode;
                        System.out.println("withdraw123"+resultStatus);
                        if (resultStatus.equalsIgnoreCase("200")) {
                            return serverResponse;
                        }
                        resultStatus = "FALSE";
                    }
                } catch (Exception ex) {
                    resultStatus = "FALSE";
                    ex.printStackTrace();
                }
                return resultStatus;
            }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(String result)
        {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // Success path: points_left and bouns_time_left from the body are stored in
            // login_check through prefsEditor. The server's message is then shown as a toast, and
            // updatePointsDisplay refreshes the menu count and plays the sound.
            if (!result.equalsIgnoreCase("FALSE")) {
                withdrawMessage = JsonUtil.getJsonString(result, "message");
                updatedPointsLeft = JsonUtil.getJsonString(result, "points_left");
                bonusTimeLeftText = JsonUtil.getJsonString(result,"bouns_time_left");
                prefsEditor.putString("points_left", updatedPointsLeft);
                prefsEditor.apply();
                prefsEditor.putString("bouns_time_left", bonusTimeLeftText);
                prefsEditor.apply();
                if(getActivity() != null && isAdded())
                {
                    Toast.makeText(getActivity(), withdrawMessage, Toast.LENGTH_LONG).show();
                }
                updatePointsDisplay(updatedPointsLeft);
            } else {
                // Failure path: the error text comes from the static serverResponse, so it
                // reflects the last withdraw or message call. An Authentication error opens the
                // logout dialog.
                String errorMsg = JsonUtil.getJsonString(serverResponse, AppConstants.messageKey);
                if (errorMsg != null && !errorMsg.equals("") && isAdded()) {
                    if(errorMsg.contains("Authentication"))
                    {
                        showAuthErrorDialog(errorMsg,getString(R.string.error_title));
                    }
                    else
                    {
                        showMessageDialog(errorMsg,getString(R.string.error_title));
                    }
                }
            }
        }
    }

    /**
     * Asks for a star rating. On OK the rating is rounded to the nearest whole star and routed:
     * 2.5 or 3.0 rounds to 3 or less and opens the low-rating dialog, while 3.5 rounds to 4 and
     * opens the high-rating one. An untouched bar gives 0 and opens the low-rating dialog.
     */
    private void showRatingDialog() {
        if(getActivity() != null && isAdded()) {
            currentDialog = new Dialog(getActivity());
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            currentDialog.setContentView(R.layout.dialog_ratting);

            currentDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            TextView imAlertMsg = (TextView) currentDialog.findViewById(R.id.textmsg);
            final RatingBar ratingBar = (RatingBar) currentDialog.findViewById(R.id.ratingBar);

            String msg = getActivity().getString(R.string.rating_title);
            imAlertMsg.setText(Html.fromHtml(msg));
            imAlertMsg.setTypeface(regularFont);

            Button showDialog = (Button) currentDialog.findViewById(R.id.okButton);
            showDialog.setTypeface(boldFont);
            showDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getRating can return a fraction, depending on the bar's step, so it is
                    // rounded before routing.
                    float rating = ratingBar.getRating();
                    // The tint is applied at click time, just before this dialog closes.
                    android.support.v4.graphics.drawable.DrawableCompat.setTint(ratingBar.getProgressDrawable(), Color.YELLOW);
                    Float ratingValue = Float.parseFloat(String.valueOf(rating));
                    int rate = Math.round(ratingValue);
                    if (rate <= 3) {
                        currentDialog.dismiss();
                        showLowRatingDialog(rate);
                    } else {
                        currentDialog.dismiss();
                        showHighRatingDialog(rate);
                    }
                }
            });
            currentDialog.show();
        }
    }

    /**
     * Asks for a referral code. Later submits "2" and Skip submits "0" as the code; both open a
     * spinner and close the dialog at once. Submit sends the typed code. The dialog is not
     * cancelable, so one of the three must be chosen.
     */
    private void showReferralDialog()
    {
        if(getActivity() != null && isAdded()) {
            currentDialog = new Dialog(getActivity());
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            currentDialog.setContentView(R.layout.dialog_referral);

            TextView imTitlePopup = (TextView) currentDialog.findViewById(R.id.dialogTitle);
            imTitlePopup.setTypeface(boldFont);

            TextView imAlertMsg = (TextView) currentDialog.findViewById(R.id.text);
            imAlertMsg.setTypeface(regularFont);

            TextView imDontShow = (TextView) currentDialog.findViewById(R.id.referralSubmit);
            imDontShow.setTypeface(boldFont);

            TextView skipShow = (TextView) currentDialog.findViewById(R.id.referralSkip);
            skipShow.setTypeface(boldFont);

            TextView okShow = (TextView) currentDialog.findViewById(R.id.referralLater);
            okShow.setTypeface(boldFont);

            currentDialog.setCancelable(false);
            referralInput = (EditText) currentDialog.findViewById(R.id.referralInput);
            referralInput.setTypeface(regularFont);

            okShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    loadingDialog = new ProgressDialog(getActivity());
                    loadingDialog.setCancelable(false);
                    loadingDialog.setMessage(getString(R.string.loading_message));
                    loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    loadingDialog.show();
                    // referralCode is a field read by submitReferralCode's background step, so it
                    // must be set before the task starts.
                    referralCode = "2";
                    submitReferralCode();

                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // Remove Dialog
                            currentDialog.dismiss();
                        }
                    });
                }
            });

            skipShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingDialog = new ProgressDialog(getActivity());
                    loadingDialog.setCancelable(false);
                    loadingDialog.setMessage(getString(R.string.loading_message));
                    loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    loadingDialog.show();
                    referralCode = "0";
                    submitReferralCode();

                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // Remove Dialog
                            currentDialog.dismiss();
                        }
                    });
                }
            });

            imDontShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    referralCode = referralInput.getText().toString().trim();

                    // Codes shorter than five characters after trimming are refused with an inline
                    // error: "abcd" is rejected and "ABCDE" is sent. On Submit the dialog stays
                    // open until submitReferralCode's result closes it.
                    if (referralCode.length() >= 5) {

                        loadingDialog = new ProgressDialog(getActivity());
                        loadingDialog.setCancelable(false);
                        loadingDialog.setMessage(getString(R.string.loading_message));
                        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        loadingDialog.show();
                        submitReferralCode();
                    } else {
                        referralInput.requestFocus();
                        referralInput.setError(getString(R.string.referral_error));
                    }
                }
            });
            currentDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            currentDialog.show();
        }
    }

    /**
     * Posts referralCode in the background and returns "TRUE" for a 200 code, else "FALSE".
     * onPostExecute closes the dialog and spinner, shows a toast only for a real code, and on
     * failure picks an error message from the body.
     */
    private void submitReferralCode() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(Void... voids) {
                loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
                String apiKey = loginPrefs.getString("Authorization", "");
                String appId = sharedPrefsData.getString("SHARED_PREF_DETAIL", "");
                    try {
                        referralResponse = ApiClient.submitReferralCode(appContext, referralCode, apiKey, appId);
                        referralResult = ApiClient.lastResponseCode;
                        if (referralResult.equalsIgnoreCase("200")) {
                            referralResult = "TRUE";
                        } else {
                            referralResult = "FALSE";
                        }
                    } catch (Exception ex) {
                        referralResult = "FALSE";
                        ex.printStackTrace();
                    }
                    return referralResult;
            }

            @Override
            protected void onPostExecute(String result) {
                // Read once here, so every branch below tests the same value.
                String responseCode = ApiClient.lastResponseCode;

                // currentDialog is shared by every dialog here, so whichever one is current when
                // the result arrives is the one closed.
                if (currentDialog != null && currentDialog.isShowing() && isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            currentDialog.dismiss();
                        }
                    });
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // The sentinels "0" and "2" from Skip and Later succeed silently; only a typed
                // code gets the success toast.
                if (!result.equalsIgnoreCase("FALSE")) {
                    if (!referralCode.equals("0") && !referralCode.equals("2")) {
                        if(getActivity() != null && isAdded())
                        {
                            Toast.makeText(getActivity(), "Referral Code Submit successfully", Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (isAdded()) {
                    // A null body becomes empty, so the JSON lookups below have text to work on.
                    if (referralResponse == null) referralResponse = "";

                    String errorMsg = JsonUtil.getJsonString(referralResponse, AppConstants.messageKey);
                    if (errorMsg != null && !errorMsg.equals("")) {
                        showMessageDialog(errorMsg, getString(R.string.error_title));
                    // When no text was found under messageKey, a 400 answer is still reported from
                    // it. Any other failure body is read as a JSON array, and its first string is
                    // shown. A body that is not such an array gets the generic response error.
                    } else if (responseCode.equalsIgnoreCase("400") ) {

                        String errorMsg1 = JsonUtil.getJsonString(referralResponse, AppConstants.messageKey);
                        showMessageDialog(errorMsg1, getString(R.string.error_title));
                    } else {
                        try {
                            JSONArray jsonArray = new JSONArray(referralResponse);
                            String errorMsg1 = jsonArray.getString(0);
                            showMessageDialog(errorMsg1, getString(R.string.bonus_error_title));
                        } catch (JSONException e) {
                            showMessageDialog(getString(R.string.response_error), getString(R.string.error_title));
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Returns true when a network is connected or still connecting; with no active network it
     * shows the no-internet dialog and returns false.
     */
    private boolean checkNetwork() {
        boolean isConnected = false;
        ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            showNoInternetDialog();
            return false;
        }
        return true;
    }

    /**
     * OK cancels the dialog and ends the whole process with System.exit(0). The dialog is
     * cancelable, so Back closes it without exiting. It lives in a local variable, so onStop does
     * not dismiss it.
     */
    private void showNoInternetDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.alertTitle)).setText(R.string.no_internet_title);
        ((TextView) dialog.findViewById(R.id.alertMessage)).setText(R.string.no_internet_message);
        Button ok = (Button) dialog.findViewById(R.id.closeButton);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                System.exit(0);
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Adds a white glow around the shape. extractAlpha with a SOLID blur of radius 15 yields the
     * blurred alpha mask, and offsetXY receives where that mask must be drawn relative to the
     * source's top-left. The mask is drawn in white and recycled, and the original is drawn over
     * it. The output keeps the source size, so any glow outside those bounds is not kept.
     */
    public Bitmap blurBitmap(Bitmap bitmap){
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // Clear canvas

        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
        int[] offsetXY = new int[2];
        // paint to canvas with blur filter
        Bitmap b2 = bitmap.extractAlpha(paint, offsetXY);
        Paint p2 = new Paint();
        int color = Color.WHITE;
        p2.setColor(color);
        canvas.drawBitmap(b2, offsetXY[0], offsetXY[1], p2);
        b2.recycle();
        canvas.drawBitmap(bitmap, 0, 0, null);

        return outputBitmap;

    }

    /**
     * Explains the daily bonus in a cancelable dialog kept in currentDialog, so onStop closes it.
     */
    public void showBonusDialog() {
        if (getActivity() != null && isAdded()) {
            currentDialog = new Dialog(getActivity());
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            currentDialog.setContentView(R.layout.dialog_daily_bonus);

            currentDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            TextView imTitlePopup = (TextView) currentDialog.findViewById(R.id.bonusTitle);
            TextView imAlertMsg = (TextView) currentDialog.findViewById(R.id.bonusMessage);
            Button dondissmiss = (Button) currentDialog.findViewById(R.id.okButton);

            String bonusContent = getString(R.string.bonus_alert_text);
            imAlertMsg.setText(Html.fromHtml(bonusContent));

            imTitlePopup.setTypeface(boldFont);
            imAlertMsg.setTypeface(regularFont);
            dondissmiss.setTypeface(regularFont);

            currentDialog.setCancelable(true);
            dondissmiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentDialog.dismiss();
                }
            });
            currentDialog.show();
        }
    }

    /**
     * Not guarded against a detached fragment, and kept in a local variable, so onStop does not
     * close it. Only "5", "10", "15", "20" and "30" set a message; any other text leaves the
     * layout's default.
     */
    public void showLevelDialog(String level) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        TextView imTitlePopup = (TextView) dialog.findViewById(R.id.alertTitle);
        TextView imDescription = (TextView) dialog.findViewById(R.id.alertMessage);
        imTitlePopup.setText(R.string.error_title);

        if (level.equals("5")) {
            imDescription.setText(R.string.bonus_5_text);
        }

        if (level.equals("10")) {
            imDescription.setText(R.string.bonus_10_text);
        }

        if (level.equals("15")) {
            imDescription.setText(R.string.bonus_15_text);
        }

        if (level.equals("20")) {
            imDescription.setText(R.string.bonus_20_text);
        }

        if (level.equals("30")) {
            imDescription.setText(R.string.bonus_30_text);
        }

        Button ok = (Button) dialog.findViewById(R.id.closeButton);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a title and text with one close button; used for the server error messages throughout.
     */
    public void showMessageDialog(String content, String title) {
        if(getActivity() != null && isAdded()) {
            currentDialog = new Dialog(getActivity());
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            currentDialog.setContentView(R.layout.dialog_alert);
            currentDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            TextView imTitlePopup = (TextView) currentDialog.findViewById(R.id.alertTitle);
            TextView imDescription = (TextView) currentDialog.findViewById(R.id.alertMessage);
            imTitlePopup.setText(title);
            imDescription.setText(content);
            Button ok = (Button) currentDialog.findViewById(R.id.closeButton);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentDialog.dismiss();
                }
            });
            currentDialog.show();
        }
    }

    /**
     * Explains the game centre in a cancelable dialog kept in currentDialog.
     */
    public void showGameCenterDialog() {
        if(getActivity() != null && isAdded()) {
            currentDialog = new Dialog(getActivity());
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            currentDialog.setContentView(R.layout.dialog_game_center);

            currentDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            TextView imTitlePopup = (TextView) currentDialog.findViewById(R.id.gameCenterTitle);
            TextView imAlertMsg = (TextView) currentDialog.findViewById(R.id.gameCenterMessage);
            Button dondissmiss = (Button) currentDialog.findViewById(R.id.okButton);

            String imAlertMsgi = getString(R.string.game_center_text);
            imTitlePopup.setTypeface(boldFont);
            imAlertMsg.setText(Html.fromHtml(imAlertMsgi));
            imAlertMsg.setTypeface(regularFont);
            dondissmiss.setTypeface(regularFont);

            currentDialog.setCancelable(true);
            dondissmiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentDialog.dismiss();
                }
            });
            currentDialog.show();
        }
    }

    /**
     * Same layout as the error dialog, but OK logs the user out: it removes isAlreadyLogin from
     * login_check, starts MainActivity and pops the back stack before closing.
     */
    public void showAuthErrorDialog(String content, String title) {
        if(getActivity() != null && isAdded()) {
            currentDialog = new Dialog(getActivity());
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            currentDialog.setContentView(R.layout.dialog_alert);
            currentDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            TextView imTitlePopup = (TextView) currentDialog.findViewById(R.id.alertTitle);
            TextView imDescription = (TextView) currentDialog.findViewById(R.id.alertMessage);
            imTitlePopup.setText(title);
            imDescription.setText(content);
            Button ok = (Button) currentDialog.findViewById(R.id.closeButton);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE)
                            .edit()
                            .remove("isAlreadyLogin")
                            .apply();
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    startActivity(i);
                    getActivity().getFragmentManager().popBackStack();
                    currentDialog.dismiss();
                }
            });
            currentDialog.show();
        }
    }

    /**
     * Shows four HTML-formatted referral detail strings in a cancelable dialog.
     */
    public void showReferralInfoDialog() {
        if(getActivity() != null && isAdded()) {
            currentDialog = new Dialog(getActivity());
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            currentDialog.setContentView(R.layout.dialog_referral_info);

            currentDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            TextView imTitlePopup = (TextView) currentDialog.findViewById(R.id.referralInfoTitle);
            TextView imAlertMsg1 = (TextView) currentDialog.findViewById(R.id.referralInfoMessage1);
            TextView imAlertMsg2 = (TextView) currentDialog.findViewById(R.id.referralInfoMessage2);
            TextView imAlertMsg3 = (TextView) currentDialog.findViewById(R.id.referralInfoMessage3);
            TextView imAlertMsg4 = (TextView) currentDialog.findViewById(R.id.referralInfoMessage4);
            Button dondissmiss = (Button) currentDialog.findViewById(R.id.okButton);
            imAlertMsg1.setText(Html.fromHtml(getString(R.string.referral_detail1)));
            imAlertMsg2.setText(Html.fromHtml(getString(R.string.referral_detail2)));
            imAlertMsg3.setText(Html.fromHtml(getString(R.string.referral_detail3)));
            imAlertMsg4.setText(Html.fromHtml(getString(R.string.referral_detail4)));
            imTitlePopup.setTypeface(boldFont);
            imAlertMsg1.setTypeface(regularFont);
            imAlertMsg2.setTypeface(regularFont);
            imAlertMsg3.setTypeface(regularFont);
            imAlertMsg4.setTypeface(regularFont);
            dondissmiss.setTypeface(regularFont);

            currentDialog.setCancelable(true);
            dondissmiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentDialog.dismiss();
                }
            });
            currentDialog.show();
        }
    }

    /**
     * Shows three HTML-formatted lock-screen strings in a cancelable dialog.
     */
    public void showLockScreenDialog() {
        if(getActivity() != null && isAdded()) {
            currentDialog = new Dialog(getActivity());
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            currentDialog.setContentView(R.layout.dialog_lock_screen);

            currentDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            TextView imTitlePopup = (TextView) currentDialog.findViewById(R.id.lockScreenTitle);
            TextView imAlertMsg1 = (TextView) currentDialog.findViewById(R.id.lockScreenMessage1);
            TextView imAlertMsg2 = (TextView) currentDialog.findViewById(R.id.lockScreenMessage2);
            TextView imAlertMsg3 = (TextView) currentDialog.findViewById(R.id.lockScreenMessage3);

            Button dondissmiss = (Button) currentDialog.findViewById(R.id.okButton);
            imAlertMsg1.setText(Html.fromHtml(getString(R.string.lock_desc_1)));
            imAlertMsg2.setText(Html.fromHtml(getString(R.string.lock_desc_3)));
            imAlertMsg3.setText(Html.fromHtml(getString(R.string.lock_desc_2)));

            imTitlePopup.setTypeface(boldFont);
            imAlertMsg1.setTypeface(regularFont);
            imAlertMsg2.setTypeface(regularFont);
            imAlertMsg3.setTypeface(regularFont);
            dondissmiss.setTypeface(regularFont);

            currentDialog.setCancelable(true);
            dondissmiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentDialog.dismiss();
                }
            });
            currentDialog.show();
        }
    }

    /**
     * Shows the first message only, so titles and messages must already hold at least one entry
     * from checkMessages. ScrollingMovementMethod lets a long body scroll inside its TextView.
     */
    public void showMessageDetail() {
        if(getActivity() != null && isAdded()) {
            currentDialog = new Dialog(getActivity());
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            currentDialog.setContentView(R.layout.dialog_message_detail);
            currentDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            TextView imTitlePopup = (TextView) currentDialog.findViewById(R.id.messageTitle);
            imTitlePopup.setText(titles[0]);
            TextView imAlertMsg = (TextView) currentDialog.findViewById(R.id.messageBody);
            imAlertMsg.setText(messages[0]);
            imAlertMsg.setMovementMethod(new ScrollingMovementMethod());
            Button dondissmiss = (Button) currentDialog.findViewById(R.id.okButton);
            imTitlePopup.setTypeface(boldFont);
            imAlertMsg.setTypeface(regularFont);
            dondissmiss.setTypeface(regularFont);
            dondissmiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentDialog.dismiss();
                }
            });
            currentDialog.show();
        }
    }

    /**
     * Closes the current shared dialog and the spinner when the fragment stops. Dialogs kept in
     * local variables, such as the level and no-internet dialogs, are not reached here.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Applies the language before the view is built, so strings loaded in onCreateView use it, and
     * keeps the instance across configuration changes. The choice is stored in MyPrefe under a key
     * named English; an empty value means no choice, and nothing changes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        Locale myLocale;
        settingsPrefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
        settingsEditor = settingsPrefs.edit();
        String language = settingsPrefs.getString("English", "");

        if(!language.isEmpty())
        {
            // A stored name that matches a known language selects its locale and is written back
            // unchanged: English maps to en, español to es, Русский to ru and português to pt.
            if(language.equalsIgnoreCase("English"))
            {
                settingsEditor.putString("English","English");
                myLocale = new Locale("en");
                Locale.setDefault(myLocale);
                Configuration config = new Configuration();
                config.locale = myLocale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            }
            else if(language.equalsIgnoreCase("español"))
            {
                settingsEditor.putString("English","español");
                myLocale = new Locale("es");
                Locale.setDefault(myLocale);
                Configuration config = new Configuration();
                config.locale = myLocale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            }
            else if(language.equalsIgnoreCase("Русский"))
            {
                settingsEditor.putString("English","Русский");
                myLocale = new Locale("ru");
                Locale.setDefault(myLocale);
                Configuration config = new Configuration();
                config.locale = myLocale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            }
            else if(language.equalsIgnoreCase("português"))
            {
                settingsEditor.putString("English","português");
                myLocale = new Locale("pt");
                Locale.setDefault(myLocale);
                Configuration config = new Configuration();
                config.locale = myLocale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            }
            else
            {
                // For any other stored value, the device's display language, named in its own
                // language, picks the locale. A Spanish device yields "español" and gets es; an
                // unrecognized name falls back to en.
                String langname = Locale.getDefault().getDisplayLanguage();
                Log.d("LOCALE",langname);

                if(langname.equalsIgnoreCase("español"))
                {
                    myLocale = new Locale("es");
                    Locale.setDefault(myLocale);
                    Configuration config = new Configuration();
                    config.locale = myLocale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
                }
                else if(langname.equalsIgnoreCase("Русский"))
                {
                    myLocale = new Locale("ru");
                    Locale.setDefault(myLocale);
                    Configuration config = new Configuration();
                    config.locale = myLocale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
                }
                else if(langname.equalsIgnoreCase("português"))
                {
                    myLocale = new Locale("pt");
                    Locale.setDefault(myLocale);
                    Configuration config = new Configuration();
                    config.locale = myLocale;
                    getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());
                }
                else
                {
                    myLocale = new Locale("en");
                    Locale.setDefault(myLocale);
                    Configuration config = new Configuration();
                    config.locale = myLocale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
                }
            }
            // The write-back is queued only inside this branch, so nothing is written when no
            // language is stored.
            settingsEditor.apply();
        }
    }
}
