/*
 * Runs a daily prize screen: on view creation it starts two background requests, one for the
 * user's entries, level, last winner and time left, which fills the views and starts a countdown,
 * and one for the latest winner, which refreshes the points and shows a popup to a winning user
 * once per win date. The ticket selector keeps its state as displayed text in ticketCount,
 * pointsValue and entriesText, parsed again through localizeDigits on each click, with each ticket
 * costing 0.25 points and the user's entries capped at 100. The enter button sends the chosen
 * count through submitEntry, whose reply updates the points in the menu_credits menu item and in
 * the login_check preferences. The menu reference set in onCreateOptionsMenu must exist before
 * hasEnoughPoints or updateMenuPoints run, and context must be set in onCreateView before any task
 * starts. Background tasks and click handlers share fields such as responseCode, entriesResponse,
 * loginPrefs and editor.
 */
package com.nordato.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.constants.AppConstants;
import com.nordato.device.JsonUtil;

import java.text.DecimalFormat;
import java.util.Locale;

public class BettingGame extends Fragment {
    /**
     * entriesText, ticketCount and pointsValue hold the screen's numeric state as text; handlers
     * parse them on each click instead of keeping separate counters.
     */
    private TextView headerText, titleLabel, levelText, winnerText, timerText, entriesText, ticketCount, ticketLabel, bannerText, subtitleText,
            pointsValue, hintText, labelOne, labelTwo;
    private Context context;
    private Button minusButton, plusButton, maxButton, enterButton;
    /**
     * entriesResponse and winnerResponse hold the raw response bodies; responseCode holds the last
     * HTTP code as text, or "FALSE" after a non-200 reply or an exception.
     */
    private String arg1, arg2, entriesResponse, winnerResponse, responseCode, userId, soundStatus;
    /**
     * Shown while view creation and each submit run, and dismissed in the tasks' onPostExecute
     * when it is still showing.
     */
    private ProgressDialog progressDialog;
    private Typeface extraBoldFont, boldFont, regularFont, lightFont, extraBoldItalicFont, lightItalicFont;
    /**
     * loginPrefs is reassigned by several methods, and loadWinnerInfo points it at the "WinnerPop"
     * file, so its target depends on which method ran last.
     */
    private SharedPreferences sessionPrefs, levelPrefs, loginPrefs;
    private TextView pointsView;
    private Menu menu;
    /**
     * Reassigned together with loginPrefs; updateMenuPoints resets it to the login_check editor
     * before submitEntry writes through it.
     */
    private SharedPreferences.Editor editor;
    private ImageView imageView;
    /**
     * Replaced by a new player each time a sound is prepared in updateMenuPoints or
     * showWinnerPopup.
     */
    private MediaPlayer mp;
    private CountDownTimer countDownTimer;
    private LinearLayout timerLayout;
    /**
     * Reused by every toast site so a new toast is shown only when no earlier one is still
     * visible.
     */
    private Toast toast;
    /**
     * These two are set by showMaxEntriesDialog each time it builds its dialog.
     */
    private Button btnOk;
    private TextView txtMessage;

    /**
     * Shows the no-internet dialog; back or an outside touch dismisses it, while the OK button
     * ends the whole process with System.exit(0), not just this fragment.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.setCancelable(true);
        // The transparent window background lets only the layout's own drawing show around the
        // dialog content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtTitle = (TextView) dialog.findViewById(R.id.exitDialogTitle);
        txtTitle.setText(R.string.no_internet_alert_title);
        TextView txtMsg = (TextView) dialog.findViewById(R.id.exitDialogMessage);
        txtMsg.setText(R.string.no_internet_alert);

        Button btnOk = (Button) dialog.findViewById(R.id.exitDialogOk);
        btnOk.setOnClickListener(new View.OnClickListener() {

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
     * Forwards the category, action and label triple to Globals.sendEvent; every button handler
     * calls it after its own work, whatever the outcome.
     */
    private void trackEvent(String category, String action, String label) {
        Globals.getInstance();
        Globals.sendEvent(category, action, label);
    }

    /**
     * Shows newPoints in both the menu item title and its action view, optionally plays a sound,
     * and saves the value under "points_left" in login_check. It needs menu to be set and the
     * menu_credits item to carry an action view containing R.id.action_title.
     */
    private void updateMenuPoints(String newPoints, boolean playAudio) {
        // playing sound at points collection here
        mp = MediaPlayer.create(getActivity(), 2131165191);
        // The player is created every time, but it only starts when sound is "ON", the fragment is
        // attached and playAudio is true.
        if (soundStatus.equals("ON")) {
            if (isAdded() && playAudio) {
                mp.start();
            }
        }
        MenuItem updPoints = menu.findItem(R.id.menu_credits);
        // The title is kept in step because hasEnoughPoints reads the title, not the action view
        // text.
        updPoints.setTitle(newPoints);


        pointsView = (TextView) updPoints.getActionView().findViewById(R.id.action_title);
        pointsView.setEnabled(true);

        System.out.println("After response is OK");
        pointsView.setText(newPoints);

        pointsView.setGravity(Gravity.CENTER_VERTICAL);
        pointsView.setTextColor(context.getResources().getColor(R.color.txt_color));
        pointsView.setTextSize(15);

        // keeping the recent points in preferences
        loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is on disk before the method returns.
        editor = loginPrefs.edit();
        editor.putString("points_left", newPoints);
        editor.commit();
    }

    /**
     * Each ticket costs 0.25 points, checked against the number shown in the menu_credits title.
     * Example: title "3.00" with 13 tickets needs 3.25 and returns false; 12 tickets need exactly
     * 3.00 and return true, since equality passes.
     */
    private boolean hasEnoughPoints(int ticketstobuy) {
        String currentPonits;
        MenuItem currentMenuItem = menu.findItem(R.id.menu_credits);
        if (BettingGame.localizeDigits(currentMenuItem.getTitle().toString()) != null) {
            currentPonits = BettingGame.localizeDigits(currentMenuItem.getTitle().toString());
        } else {
            currentPonits = currentMenuItem.getTitle().toString();

        }
        // In an English locale the title is parsed as is, with no comma replacement; any
        // non-numeric title makes parseDouble throw NumberFormatException.
        double menuValue = Double.parseDouble(currentPonits);
        System.out.println("Current menu value :" + menuValue);
        System.out.println("ticket value:" + (ticketstobuy * 0.25));
        if (menuValue < ticketstobuy * 0.25) {
            return false;
        } else {
            return true;
        }
    }

    // converts Arabic-Indic and Persian digits to ASCII digits; returns null for English
    private static String localizeDigits(String strNumber) {
        String defaultLanguage = Locale.getDefault().getLanguage();
        // Commas become dots first, so "2,50" reads as "2.50", but only the non-English branch
        // returns this converted text.
        String filterStrNumber = strNumber.replaceAll(",", ".");
        if (!defaultLanguage.equals("en")) {
            char[] result = new char[filterStrNumber.length()];

            for (int i = 0; i < filterStrNumber.length(); ++i) {
                char ch = filterStrNumber.charAt(i);
                // Each digit is shifted down to its ASCII counterpart: U+0663 minus (U+0660 minus
                // '0') gives '3', and U+06F5 gives '5'; any other character is copied unchanged.
                if (ch >= '\u0660' && ch <= '\u0669') ch -= '\u0660' - '0';
                else if (ch >= '\u06f0' && ch <= '\u06f9') ch -= '\u06f0' - '0';
                result[i] = ch;
            }

            return new String(result);
        } else {
            // Callers treat null as "use the original text", which is why each of them calls this
            // method twice.
            return null;
        }
    }

    /**
     * Shows a retry dialog that cannot be cancelled; its button replaces this fragment in
     * content_frame with a GameCenterFragment.
     */
    private void showRetryDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.exitDialogTitle);
        txtTitle.setText(R.string.no_internet_alert_title);
        TextView txtMsg = (TextView) dialog.findViewById(R.id.exitDialogMessage);
        txtMsg.setText(R.string.retry_message);

        Button btnOk = (Button) dialog.findViewById(R.id.exitDialogOk);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isAdded guards the getActivity call, which has no activity to return once the
                // fragment is detached.
                if (dialog != null && isAdded()) {
                    if (BettingGame.this != null) {
                        dialog.dismiss();
                        GameCenterFragment frag = new GameCenterFragment();
                        // commitAllowingStateLoss lets the replacement go through even if the
                        // activity has already saved its state.
                        getActivity().getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.content_frame, frag)
                                .commitAllowingStateLoss();
                    }
                }

            }
        });

        dialog.show();
    }

    /**
     * Sends ticketCount to enterDailyPrize on a background thread, using the stored token and
     * device id. A reply whose "message" is "OK" updates the points and adds the count to the
     * shown entries; any other reply shows the retry dialog.
     */
    private void submitEntry(final String ticketCount) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {

                    loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    String token = loginPrefs.getString("Authorization", "");

                    SharedPreferences sharedPref = context.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    String deviceId = sharedPref.getString("SHARED_PREF_DETAIL", "");
                    // Writes the shared entriesResponse field, which loadDailyWinnerInfo also
                    // writes.
                    entriesResponse = ApiClient.enterDailyPrize(context, token, deviceId, ticketCount);
                    // storing the response code in a variable
                    responseCode = ApiClient.lastResponseCode;
                    // A null code is turned into "" so the equalsIgnoreCase call below cannot
                    // throw.
                    if (responseCode == null) {
                        responseCode = "";
                    }
                    // Both branches end up returning entriesResponse: on a non-200 reply it is
                    // still the new body, and after an exception it is whatever the field held
                    // before.
                    if (responseCode.equalsIgnoreCase("200"))

                        return entriesResponse;
                    else
                        responseCode = "FALSE";
                } catch (Exception ex) {
                    responseCode = "FALSE";
                    ex.printStackTrace();
                }

                return entriesResponse;
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Once the fragment is detached, getActivity and getResources below could not be
                // used, so the result is dropped.
                if (!isAdded()) return;

                // updating the points after successful retrieval from server
                String message = JsonUtil.getJsonString(result, "message");
                // Success is decided by the body's "message" field, not by responseCode.
                if (message.equalsIgnoreCase("OK")) {
                    String newPoints = JsonUtil.getJsonString(result, "user_ponits");

                    // false keeps the purchase silent; only the winner refresh plays the points
                    // sound.
                    updateMenuPoints(newPoints, false);
                    editor.putString("points_left", newPoints);
                    editor.commit();

                    Log.i("Res_points", newPoints);
                    Log.i("saved_points", loginPrefs.getString("points_left", "Null"));

                    int currentEntries = Integer.parseInt(entriesText.getText().toString());

                    //to show the toast only if there is no toast being visible
                    if ((toast == null) || (toast.getView() == null) || (toast.getView().getWindowVisibility() != View.VISIBLE)) {
                        toast = Toast.makeText(getActivity(), getResources().getString(R.string.daily_points_bought_message) + " " + ticketCount + " " + getResources().getString(R.string.yazred_stick), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    String currentEntryCount;
                    // Adds the bought count to the shown entries, e.g. "37" plus "5" becomes "42",
                    // and the result is written back in ASCII digits.
                    if (BettingGame.localizeDigits(entriesText.getText().toString()) != null) {
                        currentEntryCount = BettingGame.localizeDigits(entriesText.getText().toString());
                    } else {
                        currentEntryCount = entriesText.getText().toString();
                    }
                    int totalEntries = Integer.parseInt(currentEntryCount) + Integer.parseInt(ticketCount);
                    entriesText.setText(String.valueOf(totalEntries));

                    // isNetworkAvailable runs only when the spinner was still up, and it opens the
                    // exit dialog if the connection has dropped; its return value is ignored.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        isNetworkAvailable();

                    }

                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showRetryDialog();
                }

            }
        };

        // doInBackground ignores its parameters, so the three nulls passed here carry nothing.
        task.execute(new Void[]{null, null, null});

    }

    /**
     * Returns true when there is an active network that is connected or connecting. Otherwise it
     * also opens the exit dialog, so callers get that dialog as a side effect.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        boolean isNetworkAvailable = (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
        if (!isNetworkAvailable) {
            // Dialog to show the no internet availability message
            showExitDialog();
            return false;
        } else
            return true;
    }

    /**
     * Shows the max-entries dialog, which the plus, max and enter handlers open when the points
     * cannot cover the chosen tickets; OK just dismisses it.
     */
    private void showMaxEntriesDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.maxentries_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(R.string.daily_prize_max_entry_reached);

        btnOk = (Button) dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Fetches the daily prize state in the background, then fills the winner name, profile image,
     * level and entries, and starts the countdown. The returned value is whatever entriesResponse
     * holds when execute returns, since the task fills it later; onCreateView ignores it.
     */
    private String loadDailyWinnerInfo() {

        AsyncTask<Void, Void, String> task1 = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {

                    loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    String token = loginPrefs.getString("Authorization", "");

                    SharedPreferences sharedPref = context.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    String deviceId = sharedPref.getString("SHARED_PREF_DETAIL", "");
                    entriesResponse = ApiClient.fetchDailyPrize(context, token, deviceId);
                    // storing the response code in a variable
                    responseCode = ApiClient.lastResponseCode;
                    if (responseCode == null) {
                        responseCode = "";
                    }
                    if (responseCode.equalsIgnoreCase("200"))

                        return entriesResponse;
                    else
                        responseCode = "FALSE";
                } catch (Exception ex) {
                    responseCode = "FALSE";
                    ex.printStackTrace();
                }

                return entriesResponse;
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // A null or empty body skips all view updates, but the spinner below is still
                // dismissed.
                if (result != null && !result.equals("")) {
                    // parsing JSON response from server
                    String userLeftTime, entriesFromServer, lastWinner, userLevel, profileImage, userServerDate;
                    userLeftTime = JsonUtil.getJsonString(result, "time_left");
                    entriesFromServer = JsonUtil.getJsonString(result, "my_entries");
                    lastWinner = JsonUtil.getJsonString(result, "last_winner");
                    userLevel = JsonUtil.getJsonString(result, "user_level");
                    profileImage = JsonUtil.getJsonString(result, "profile_pic");
                    userServerDate = JsonUtil.getJsonString(result, "server_date");
                    // When all six fields are empty the retry dialog opens, and the code below
                    // still runs, so the name and level get their fallback values.
                    if (userLeftTime.equals("") && entriesFromServer.equals("") && lastWinner.equals("") && userLevel.equals("") && profileImage.equals("") && userServerDate.equals("")) {
                        showRetryDialog();
                    }
                    System.out.println("Time left : " + userLeftTime + "\nEntries : " + entriesFromServer + "\nLast Winner : " + lastWinner + "\nUser Level : " + userLevel + "\nProfile pic : " + profileImage + "\nDate : " + userServerDate);

                    // The literal text "null" is treated like a missing value, and a fallback name
                    // is shown instead.
                    if (!lastWinner.equals("") && !lastWinner.equals("null")) {
                        winnerText.setText(lastWinner.toUpperCase());
                    } else {
                        winnerText.setText("ROBIN");
                    }
                    if (!(profileImage.isEmpty()) && !profileImage.equals("")) {
                        // Picasso loads the URL into imageView; fit and centerCrop scale it to the
                        // view's bounds.
                        com.squareup.picasso.Picasso.with(context).load(String.valueOf(profileImage)).fit().centerCrop().into(imageView);
                    }
                    if (!userLevel.equals("") && !userLevel.equals("null")) {
                        levelText.setText(userLevel);
                    } else {
                        levelText.setText("100");
                    }
                    // Without a usable value the entries view keeps whatever text it already had.
                    if (!entriesFromServer.equals("") && !entriesFromServer.equals("null")) {
                        entriesText.setText(entriesFromServer);
                    }

                    // starting the CountDownTimer
                    if (!userLeftTime.equals("") && !userLeftTime.isEmpty()) {
                        // Expects "H:M:S"; "02:15:30" gives 2*3600000 + 15*60000 + 30*1000 =
                        // 8130000 ms. Fewer than three parts throws ArrayIndexOutOfBoundsException
                        // and non-numeric parts throw NumberFormatException, neither of which is
                        // caught here.
                        String[] times = userLeftTime.split(":");
                        long hour = Long.valueOf(times[0]);
                        long minute = Long.valueOf(times[1]);
                        long second = Long.valueOf(times[2]);

                        // Ticks once per second for the whole remaining time.
                        countDownTimer = new CountDownTimer(hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000, 1000) {
                            @Override
                            public void onTick(long l) {
                                // Splits the remaining milliseconds: 8130000 gives seconds 8130 %
                                // 60 = 30, minutes 135 % 60 = 15 and hours 2, shown as "02:15:30".
                                // Hours wrap at 24, so 25 hours left would show as 01.
                                long seconds = (l / 1000) % 60;
                                long minutes = (l / (1000 * 60)) % 60;
                                long hour = (l / (1000 * 60 * 60)) % 24;

                                // turns the timer red in the last 30 minutes
                                if (hour == 0 && minutes <= 30) {
                                    // Locale.ENGLISH keeps ASCII digits in the display whatever
                                    // the device language is.
                                    timerText.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minutes, seconds));
                                    timerText.setTextColor(Color.RED);
                                } else {
                                    timerText.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minutes, seconds));
                                }
                            }

                            @Override
                            public void onFinish() {
                                timerText.setText("00:00:00");
                                if (!userLeftTime.isEmpty()) {
                                }
                            }
                        };
                        countDownTimer.start();
                        // The timer row is made visible only once a countdown has actually
                        // started.
                        timerLayout.setVisibility(View.VISIBLE);
                    }

                }

                // Of the two load tasks, the first to finish dismisses the shared spinner; the
                // second then sees it hidden and skips the network check.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    isNetworkAvailable();
                }
            }
        };

        task1.execute(new Void[]{null, null, null});

        return entriesResponse;
    }

    /**
     * Fetches the latest winner in the background, refreshes the points with a sound, and shows
     * the winner popup when the current user is the winner and that win date has not been shown
     * yet.
     */
    private String loadWinnerInfo() {

        AsyncTask<Void, Void, String> task2 = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {

                    loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    String token = loginPrefs.getString("Authorization", "");

                    SharedPreferences sharedPref = context.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    String deviceId = sharedPref.getString("SHARED_PREF_DETAIL", "");
                    winnerResponse = ApiClient.fetchDailyPrizeWinner(context, token, deviceId);
                    // storing the response code in a variable
                    responseCode = ApiClient.lastResponseCode;
                    if (responseCode == null) {
                        responseCode = "";
                    }
                    if (responseCode.equalsIgnoreCase("200"))

                        return winnerResponse;
                    else
                        responseCode = "FALSE";
                } catch (Exception ex) {
                    responseCode = "FALSE";
                    ex.printStackTrace();
                }

                return winnerResponse;
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // The literal text "null" counts as no winner, like an empty body.
                if (!result.equals("") && !result.equals("null")) {
                    // parsing JSON response from server
                    String winnerId, pointsEarned, date;
                    winnerId = JsonUtil.getJsonString(result, "user_id");
                    pointsEarned = JsonUtil.getJsonString(result, "user_points");
                    date = JsonUtil.getJsonString(result, "win_date");

                    if (!pointsEarned.equals("") && !pointsEarned.equals("null")) {
                        // updating the ui with new points
                        updateMenuPoints(pointsEarned, true);
                    }

                    // userId is read from login_check in onCreateView and is "" when no id was
                    // stored.
                    if (userId.equals(winnerId)) {
                        // loginPrefs and editor now point at "WinnerPop" until the next method
                        // reassigns them.
                        loginPrefs = context.getSharedPreferences("WinnerPop", Context.MODE_PRIVATE);
                        editor = loginPrefs.edit();
                        System.out.println("winner date " + date);
                        System.out.println("winner date pref " + loginPrefs.getString("WinnerPopUpDate", ""));
                        // The popup shows once per win date: a stored "" against a new date stores
                        // that date and shows it, and a later load with the same date skips it.
                        if (!loginPrefs.getString("WinnerPopUpDate", "").equals(date)) {
                            editor.putString("WinnerPopUpDate", date);
                            editor.commit();
                            // show the popup
                            showWinnerPopup();
                        }
                    }
                } else {
                    System.out.println("Server did not return ay winner");
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    isNetworkAvailable();
                }
            }
        };

        task2.execute(new Void[]{null, null, null});

        return winnerResponse;
    }

    /**
     * A TypefaceSpan that applies a given Typeface object rather than a font family name. The lint
     * suppression covers the missing Parcelable CREATOR that TypefaceSpan would otherwise call
     * for.
     */
    @SuppressLint("ParcelCreator")
    public class CustomTypefaceSpan extends TypefaceSpan {
        private final Typeface typeface;

        /**
         * The family string goes to the superclass, but both overrides below apply the stored
         * typeface directly.
         */
        public CustomTypefaceSpan(String family, Typeface type) {
            super(family);
            typeface = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Both draw and measure apply the same typeface, so the measured width matches the
            // drawn glyphs.
            applyTypeface(ds, typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyTypeface(paint, typeface);
        }

        /**
         * Fakes any style the old paint typeface had that tf lacks, then installs tf.
         */
        private void applyTypeface(Paint paint, Typeface tf) {
            int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            // Example: old BOLD_ITALIC (3) and tf NORMAL (0) give fake 3, turning on fake bold and
            // a -0.25 skew; if tf is already bold, bold is not faked. With no old typeface,
            // oldStyle is 0 and nothing is faked.
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(tf);
        }
    }


    /**
     * Plays the winner sound when sound is "ON" and the fragment is attached, shows the winners
     * popup with its number in a custom asset font, and closes it after three seconds.
     */
    private void showWinnerPopup() {
        // plays the winner popup sound
        mp = MediaPlayer.create(getActivity(), 2131165201);
        if (soundStatus.equals("ON")) {
            if (isAdded()) {
                mp.start();
            }
        }
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.winners_popup);
        // The window animation is set before show so it applies when the popup appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.popUpAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Typeface fontForPop = Typeface.createFromAsset(getActivity().getAssets(), "fonts/yukari.ttf");

        TextView num = (TextView) dialog.findViewById(R.id.num);
        num.setText("50");
        num.setTypeface(fontForPop);

        dialog.show();
        // This Handler binds to the calling thread's looper; the method is called from
        // onPostExecute on the main thread, so the delayed dismiss runs there too.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // closes the popup after 3 seconds
                dialog.dismiss();
            }
        }, 3000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Integer.parseInt throws NumberFormatException here if the entries view's text is not a
        // plain integer at this point.
        int currentEntries = Integer.parseInt(entriesText.getText().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // arg1 and arg2 stay null when the fragment was created without an arguments bundle.
        if (getArguments() != null) {
            arg1 = getArguments().getString("param1");
            arg2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Nothing is inflated into the menu here; the reference is kept so the menu_credits item
        // can be looked up later.
        this.menu = menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this the fragment would not receive onCreateOptionsMenu, and menu would stay
        // null.
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.fragment_betting_game, container,
                false);

        // The cast requires the application object to be a Globals instance, or a
        // ClassCastException is thrown.
        com.google.android.gms.analytics.Tracker mTracker = ((Globals) this.getActivity().getApplication()).getTracker(
                Globals.TrackerType.APP_TRACKER);
        mTracker.setScreenName("Betting Game");
        com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder builder = new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder();
        mTracker.send(builder.build());

        String currentAppLanguage = Locale.getDefault().getLanguage();
        System.out.println("Language:" + currentAppLanguage);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.daily_prize_progress_spinner));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner cannot be cancelled and stays up until one of the two load tasks started at
        // the end of this method dismisses it.
        progressDialog.show();

        SharedPreferences audioPref = getActivity().getSharedPreferences("AUDIOPREF", Context.MODE_PRIVATE);
        // Sound defaults to "ON" when no audio preference has been stored.
        soundStatus = audioPref.getString("aStatus", "ON");

        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
        extraBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-ExtraBold.ttf");
        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Light.ttf");
        lightItalicFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-LightItalic.ttf");
        extraBoldItalicFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-ExtraBoldItalic.ttf");

        timerLayout = (LinearLayout) v.findViewById(R.id.timerLayout);


        // getting the context for getting the shared preferences
        context = getActivity().getApplicationContext();

        timerText = (TextView) v.findViewById(R.id.countDownTimer);
        entriesText = (TextView) v.findViewById(R.id.lblEntries);

        imageView = (ImageView) v.findViewById(R.id.profileImg);

        winnerText = (TextView) v.findViewById(R.id.winnerName);

        subtitleText = (TextView) v.findViewById(R.id.txtSubTitle);

        ticketCount = (TextView) v.findViewById(R.id.txtTicketCount);
        ticketLabel = (TextView) v.findViewById(R.id.lblTicket);
        ticketLabel.setTypeface(regularFont);
        ticketCount.setTypeface(regularFont);

        plusButton = (Button) v.findViewById(R.id.btnPlus);

        minusButton = (Button) v.findViewById(R.id.btnMinus);

        maxButton = (Button) v.findViewById(R.id.btnMaxTickets);

        pointsValue = (TextView) v.findViewById(R.id.lblPointsValue);

        hintText = (TextView) v.findViewById(R.id.lblHint);

        enterButton = (Button) v.findViewById(R.id.btnSubmit);

        headerText = (TextView) v.findViewById(R.id.headerTitle);
        bannerText = (TextView) v.findViewById(R.id.textBanner);


        titleLabel = (TextView) v.findViewById(R.id.lblTtileLbl);

        sessionPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
        // loadWinnerInfo compares this id with the winner id the server returns.
        userId = sessionPrefs.getString(AppConstants.userIdKey, "");

        levelPrefs = context.getSharedPreferences("LEVEL_VALUE", Context.MODE_PRIVATE);
        levelText = (TextView) v.findViewById(R.id.levelNo);

        labelOne = (TextView) v.findViewById(R.id.plusText);
        labelTwo = (TextView) v.findViewById(R.id.entryText);

        labelOne.setTypeface(boldFont);
        labelTwo.setTypeface(boldFont);
        maxButton.setTypeface(boldFont);
        enterButton.setTypeface(boldFont);


        headerText.setTypeface(extraBoldFont);
        levelText.setTypeface(extraBoldFont);

        ticketLabel.setTypeface(regularFont);
        pointsValue.setTypeface(regularFont);
        hintText.setTypeface(regularFont);
        ticketCount.setTypeface(regularFont);

        bannerText.setTypeface(extraBoldItalicFont);
        subtitleText.setTypeface(lightItalicFont);

        winnerText.setTypeface(regularFont);


        loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
        editor = loginPrefs.edit();

        // title: first six characters in extra bold italic, the rest in light
        SpannableStringBuilder SS = new SpannableStringBuilder(getResources().getString(R.string.title_for_betting));
        // The title text must be at least six characters long or setSpan throws; e.g. for 20
        // characters, 0 to 6 gets the extra bold italic font and 6 to 20 the light one.
        SS.setSpan(new CustomTypefaceSpan("", extraBoldItalicFont), 0, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SS.setSpan(new CustomTypefaceSpan("", lightFont), 6, getResources().getString(R.string.title_for_betting).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleLabel.setText(SS);


        plusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // adds one ticket if the entry limit of 100 and the points allow it
                int currentEntries;
                if (BettingGame.localizeDigits(entriesText.getText().toString()) != null) {
                    currentEntries = Integer.parseInt(BettingGame.localizeDigits(entriesText.getText().toString()));
                } else {
                    currentEntries = Integer.parseInt(entriesText.getText().toString());
                }

                int numberOfTickets;
                if (BettingGame.localizeDigits(ticketCount.getText().toString()) != null) {
                    numberOfTickets = Integer.parseInt(BettingGame.localizeDigits(ticketCount.getText().toString()));
                } else {
                    numberOfTickets = Integer.parseInt(ticketCount.getText().toString());

                }
                double currentBettingPoints;
                if (BettingGame.localizeDigits(pointsValue.getText().toString()) != null) {
                    currentBettingPoints = Double.parseDouble(BettingGame.localizeDigits(pointsValue.getText().toString()));
                } else {
                    currentBettingPoints = Double.parseDouble(pointsValue.getText().toString());
                }

                // b caps the selector below 100, and b2 requires entries plus one more ticket to
                // stay within 100. Example: 97 entries and 3 tickets give 100 - 97 - 4 = -1, so
                // the toast shows instead.
                boolean b = numberOfTickets < (100);
                boolean b2 = (100 - currentEntries - (numberOfTickets + 1)) >= 0;
                if (b & b2) {
                    // Points are checked for the increased count before the display changes.
                    if (hasEnoughPoints((numberOfTickets + 1))) {
                        ticketCount.setText(String.valueOf(numberOfTickets + 1));
                        // The price grows from the shown value rather than being recomputed from
                        // the count: "0.75" becomes 1.00.
                        double newPoints = (currentBettingPoints) + 0.25;
                        DecimalFormat twoPlaces = new DecimalFormat("0.00");
                        String Language = Locale.getDefault().getLanguage();

                        // Arabic uses String.valueOf, giving "1.0"; other locales use the 0.00
                        // pattern, whose decimal sign follows the default locale, and
                        // localizeDigits turns a comma back into a dot on the next read.
                        if (Language.equalsIgnoreCase("ar")) {
                            pointsValue.setText(String.valueOf(newPoints));
                        } else {
                            pointsValue.setText(twoPlaces.format(newPoints));
                        }
                    } else {
                        // not enough points
                        showMaxEntriesDialog();
                    }
                } else {

                    if ((toast == null) || (toast.getView() == null) || (toast.getView().getWindowVisibility() != View.VISIBLE)) {
                        toast = Toast.makeText(getActivity(), getResources().getString(R.string.dialog_no_left_ponits_message), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                // tracking the event
                trackEvent("Plus Btn of DailyWinner", "Click on Plus btn", "success");
            }
        });


        // Lowers the selector by one ticket and 0.25 points, never below one ticket: 2 tickets at
        // "0.50" become 1 at "0.25".
        minusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                double currentPonits;
                int numberOfTickets;
                if (BettingGame.localizeDigits(ticketCount.getText().toString()) != null) {
                    numberOfTickets = Integer.parseInt(BettingGame.localizeDigits(ticketCount.getText().toString()));
                } else {
                    numberOfTickets = Integer.parseInt(ticketCount.getText().toString());
                }
                if (BettingGame.localizeDigits(pointsValue.getText().toString()) != null) {
                    currentPonits = Double.parseDouble(BettingGame.localizeDigits(pointsValue.getText().toString()));
                } else {
                    currentPonits = Double.parseDouble(pointsValue.getText().toString());
                }

                if (numberOfTickets > 1) {
                    ticketCount.setText(String.valueOf(numberOfTickets - 1));
                    double newPonits = currentPonits - 0.25;
                    DecimalFormat twoPlaces = new DecimalFormat("0.00");
                    String Language = Locale.getDefault().getLanguage();

                    if (Language.equalsIgnoreCase("ar")) {
                        pointsValue.setText(String.valueOf(newPonits));
                    } else {
                        pointsValue.setText(String.valueOf(twoPlaces.format(newPonits)));
                    }

                }
                // tracking the event
                trackEvent("Minus Btn of DailyWinner", "Click on Minus btn", "success");

            }
        });


        // Fills the selector with all remaining entries up to 100 when the points cover them; at
        // 100 or more entries a toast is shown instead.
        maxButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int currentGameEntries;
                if (BettingGame.localizeDigits(entriesText.getText().toString()) != null) {
                    currentGameEntries = Integer.parseInt(BettingGame.localizeDigits(entriesText.getText().toString()));
                } else {
                    currentGameEntries = Integer.parseInt(entriesText.getText().toString());
                }
                // fills the remaining entries up to 100 if the points allow it
                if (currentGameEntries < 100) {

                    if (currentGameEntries != 0) {
                        if (hasEnoughPoints(100 - currentGameEntries)) {
                            ticketCount.setText(String.valueOf(100 - currentGameEntries));
                            // Example: 60 entries give 40 tickets and "10.0", since String.valueOf
                            // of the double keeps one decimal place.
                            pointsValue.setText(String.valueOf((100 - currentGameEntries) * 0.25));
                        } else {
                            showMaxEntriesDialog();
                        }
                    } else {
                        // The zero-entries case writes the same amounts as the formula above, but
                        // as the texts "100" and "25".
                        if (hasEnoughPoints(100)) {
                            ticketCount.setText("100");
                            pointsValue.setText("25");
                        } else {
                            showMaxEntriesDialog();
                        }
                    }
                } else {
                    if ((toast == null) || (toast.getView() == null) || (toast.getView().getWindowVisibility() != View.VISIBLE)) {
                        toast = Toast.makeText(getActivity(), getResources().getString(R.string.dialog_no_left_ponits_message), Toast.LENGTH_SHORT);
                        toast.show();
                    }

                }
                // tracking the event
                trackEvent("MaxEntries Btn of DailyWinner", "Click on MaxEntries btn", "success");
            }
        });

        // Checks the limit, points and network, shows the spinner, calls submitEntry, and then
        // resets the selector to one ticket at "0.25" straight away, before the server answers.
        enterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // calling enter entries service to add the current entry count to the previous one on the server
                int currentGameEntries;
                if (BettingGame.localizeDigits(entriesText.getText().toString()) != null) {
                    currentGameEntries = Integer.parseInt(BettingGame.localizeDigits(entriesText.getText().toString()));
                } else {
                    currentGameEntries = Integer.parseInt(entriesText.getText().toString());
                }
                int numberOfTickets;
                if (BettingGame.localizeDigits(ticketCount.getText().toString()) != null) {
                    numberOfTickets = Integer.parseInt(BettingGame.localizeDigits(ticketCount.getText().toString()));
                } else {
                    numberOfTickets = Integer.parseInt(ticketCount.getText().toString());
                }
                double currentPonits;
                if (BettingGame.localizeDigits(pointsValue.getText().toString()) != null) {
                    currentPonits = Double.parseDouble(BettingGame.localizeDigits(pointsValue.getText().toString()));
                } else {
                    currentPonits = Double.parseDouble(pointsValue.getText().toString());
                }

                // Example: 95 entries with 5 tickets give 100 - 95 - 5 = 0 and pass; 6 tickets
                // give -1 and take the outer else branch.
                boolean b2 = numberOfTickets <= (100);
                boolean b3 = (100 - currentGameEntries - numberOfTickets) >= 0;
                if (b2 & b3) {
                    if (hasEnoughPoints(numberOfTickets)) {
                        // With no network the exit dialog opens and nothing is submitted.
                        if (isNetworkAvailable()) {
                            if (progressDialog != null) {
                                progressDialog.show();
                            } else {
                                // If the spinner is missing it is rebuilt with the same settings
                                // onCreateView uses.
                                progressDialog = new ProgressDialog(getActivity());
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage(getString(R.string.daily_prize_progress_spinner));
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.show();
                            }
                            String gameEntries = String.valueOf(numberOfTickets);
                            submitEntry(gameEntries);
                            try {
                                // Any exception here, such as the activity having no action bar,
                                // is caught and only printed.
                                getActivity().getActionBar().setCustomView(pointsView);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // The shown entries are not changed here; submitEntry adds the count
                            // once the server confirms it.
                            pointsValue.setText("0.25");
                            if (currentGameEntries <= 100) {
                                ticketCount.setText("1");
                            }
                        }
                    } else {
                        if (hasEnoughPoints(numberOfTickets)) {

                            if ((toast == null) || (toast.getView() == null) || (toast.getView().getWindowVisibility() != View.VISIBLE)) {
                                toast = Toast.makeText(getActivity(), getResources().getString(R.string.dialog_no_left_ponits_message), Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else {
                            showMaxEntriesDialog();
                        }
                    }
                } else {
                    // For a count over the limit, the toast shows when the points would suffice,
                    // and the max-entries dialog shows when they would not.
                    if (hasEnoughPoints(numberOfTickets)) {
                        if ((toast == null) || (toast.getView() == null) || (toast.getView().getWindowVisibility() != View.VISIBLE)) {
                            toast = Toast.makeText(getActivity(), getResources().getString(R.string.dialog_no_left_ponits_message), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        showMaxEntriesDialog();
                    }
                }
                // tracking the event
                trackEvent("Enter Btn of DailyWinner", "Click on Enter btn", "success");
            }
        });

        // Both requests start together, each on its own AsyncTask, and each fills different views
        // when it finishes.
        loadDailyWinnerInfo();
        loadWinnerInfo();
        return v;
    }


    @Override
    public void onDetach() {
        // Only the superclass runs here; the timer and any running tasks are left as they are.
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a screen view on every resume, apart from the tracker hit sent in onCreateView.
        Globals.getInstance().sendScreenView("DailyWinnerBettingGame Fragment");

    }

}
