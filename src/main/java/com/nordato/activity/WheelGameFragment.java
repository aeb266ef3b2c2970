/*
 * Runs a wheel betting game screen: on view creation it shows a blocking progress dialog and
 * fetchAuthorization asks the server for a nonce and the user's block status. The user sets a
 * stake with the plus and minus buttons, then taps one of three colored layouts. Each tap checks
 * the stake against the points shown in the options menu title, builds a "flag:type:amount"
 * string, and placeBet encrypts it with the stored nonce and posts it. The reply supplies an
 * angle, a win flag, new points and the next nonce. These drive spinWheel, then showResultDialog,
 * then scheduleResultUpdate. The methods share state through fields such as betAmount, idle and
 * stopped, through optionsMenu, and through the "login_check" preferences, where NOUNCEPREF
 * carries the nonce from one request to the next.
 */
package com.nordato.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.device.Crypto;
import com.nordato.device.JsonUtil;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class WheelGameFragment extends Fragment {
    private boolean active = false;

    private TextView headerText;
    private SharedPreferences wheelPrefs;
    private SharedPreferences.Editor wheelEditor;
    private Typeface regularFont;
    private Typeface boldFont;
    private Typeface italicFont;
    private TextView betAmountText;
    private TextView amountOneText;
    private TextView amountTwoText;
    private TextView amountFiveText;
    /**
     * Uses the "#0.00" pattern, so stakes always show two decimals in the default locale. For
     * example, 0.3 may appear as "0.30" or "0,30", which is why every parse goes through
     * normalizeNumber first.
     */
    private DecimalFormat decimalFormat;
    private String message;
    private String authReply;
    private Context appContext;
    private Button minusButton;
    private Button plusButton;
    private ProgressDialog progressDialog;
    private String spinReply;
    /**
     * Shared by both long-press listeners. Each long press stores a fresh task and timer here, and
     * increaseBet or decreaseBet cancel repeatTimer once their button is no longer pressed.
     */
    private TimerTask repeatTask;
    /**
     * The current stake in points. It moves in steps of 0.10, the plus handlers only raise it
     * while it is below 50.0, and decreaseBet does not take it below 0.10.
     */
    private double betAmount;
    /**
     * amountOne, amountTwo and amountFive hold the payout labels: 1x, 1x and 5x the stake,
     * recomputed on every plus or minus step.
     */
    private double amountOne;
    private double amountTwo;
    private double amountFive;
    private int spinState;
    private Toast toast;
    private String anglePointer;
    private String winOrLose;
    private String userPoints;
    private SharedPreferences loginPrefs;
    private Timer repeatTimer;
    private ImageView wheelImage;
    private LinearLayout yellowLayout;
    private LinearLayout blueLayout;
    private LinearLayout blackLayout;
    /**
     * Holds the stake rounded to two decimals and normalized by the plus handlers, not the user's
     * points; the click handlers use a local variable of the same name for the points.
     */
    private String maxBetString;
    private String encodedBet;
    private Menu optionsMenu;
    /**
     * Read from NOUNCEPREF just before each bet and appended to the bet data before encryption.
     */
    private String storedNonce;
    /**
     * Normalized after every request to either "200" or "FALSE", taken from
     * ApiClient.lastResponseCode.
     */
    private String authStatus;
    private String nonceValue;
    /**
     * The last bet string sent; onPause sends it again when idle is false.
     */
    private String betData;
    private String outcome = "WIN";
    /**
     * Text shown in the win dialog. It is set at tap time to the stake for yellow and black, and
     * to five times the stake for blue.
     */
    private String winAmount;
    private Button dialogOkButton;
    private TextView resultText;
    private ImageView helpIcon;
    private String audioStatus;
    /**
     * Set true when the spin animation ends. scheduleResultUpdate then waits 1 ms instead of 11100
     * ms before updating the points.
     */
    private boolean stopped;
    private MediaPlayer player;
    private boolean soundEnabled;
    private MenuItem pointsItem;
    /**
     * False from the moment a colored layout sends a bet until placeBet's reply arrives; onPause
     * resends betData only while it is false.
     */
    private boolean idle;
    private TextView pointsText;
    private TextView dialogMessage;

    @Override
    public void onActivityCreated(Bundle savedState){
        super.onActivityCreated(savedState);
    }

    /**
     * Forwards one analytics event through Globals; the three strings are passed unchanged.
     */
    private void trackEvent(String category, String action, String label) {
        Globals.getInstance();
        Globals.sendEvent(category, action, label);
    }

    /**
     * Makes a numeric string readable by Double.parseDouble. It turns commas into dots and maps
     * Arabic-Indic digits (U+0660 to U+0669) and extended Arabic-Indic/Persian digits (U+06F0 to
     * U+06F9) to ASCII by subtracting the block's zero. For example, the text "٠,٥٠" becomes
     * "0.50".
     */
    private static String normalizeNumber(final String pNumber)
    {
        final String result = pNumber.replaceAll(",", ".");


        String language = Locale.getDefault().getLanguage();
        if(!language.equals("") && !language.equals("") && language.equals(""))
        {
            return null;
        }

        // The output keeps the input's length because each char maps to exactly one char; any
        // other character, including the dot produced from a comma, is copied as is.
        final char[] chars = new char[result.length()];
        for (int i = 0; i < result.length(); i++)
        {
            final char ch = result.charAt(i);

            if (ch >= 0x0660 && ch <= 0x0669) //arabic digits
            {
                // Example: U+0663 gives 0x0663 - 0x0660 + '0' = '3'.
                chars[i] = (char) (ch - 0x0660 + '0');
            }
            else
                if (ch >= 0x06f0 && ch <= 0x06F9) //Persian digits
                {
                    chars[i] = (char) (ch - 0x06f0 + '0');
                }

                else
                {
                    chars[i] = ch;
                }
        }

        return new String(chars);

    }

    /**
     * Stops the wheel animation, then shows errorMessage only if the device is online. When
     * offline, isNetworkAvailable has already shown the no-internet dialog instead. The dialog
     * cannot be cancelled, so the user must press its button, which replaces this fragment with
     * GameCenterFragment in content_frame.
     */
    private void showErrorDialog(String errorMessage)
    {
        if(wheelImage != null)
            wheelImage.clearAnimation();
        if(isNetworkAvailable()) //check if there is internet connection
        {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_soundbtn);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);

            dialogMessage = (TextView)dialog.findViewById(R.id.text_waitingMsg);
            dialogMessage.setText(errorMessage);
            dialogOkButton = (Button)dialog.findViewById(R.id.btn_close);
            dialogOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The isAdded check makes sure getActivity() still returns the host before the
                    // fragment transaction is built.
                    if (dialog != null && isAdded() && WheelGameFragment.this != null)
                    {
                        dialog.dismiss();

                        GameCenterFragment myFragment = new GameCenterFragment();
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.content_frame, myFragment).commit();
                    }

                }
            });

            dialog.show();
        }
    }

    /**
     * Posts to the UI thread because the plus long-press timer calls this from a Timer thread. The
     * dialog stays cancelable, and it is only shown while the fragment is still attached.
     */
    private void showInsufficientPointsDialog()
    {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_soundbtn);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                dialogMessage = (TextView)dialog.findViewById(R.id.text_waitingMsg);
                dialogMessage.setText(R.string.notEnoughPoints);
                dialogOkButton = (Button)dialog.findViewById(R.id.btn_close);
                dialogOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();}
                });
                if(!dialog.isShowing() && isAdded())
                    dialog.show();
            }
        });
    }

    /**
     * Updates the points after a spin. It waits 11100 ms, or 1 ms when stopped is true. It then
     * plays the cash sound, writes the new points into the credits menu item's title and action
     * view, and saves them as points_left in "login_check". The colored layouts and plus button
     * read that menu title as the user's balance, so bets are checked against the old points until
     * this runs.
     */
    private void scheduleResultUpdate(final String pointsString)
    {
        // After onAnimationEnd sets stopped, showResultDialog calls this method 3100 ms later. So
        // the points normally change about 6000 + 3100 + 1 ms after the spin starts.
        int updateDelay = 11100;
            if(stopped)
            {
                updateDelay = 1;
            }


        new Handler().postDelayed(new Runnable() {
            public void run() {
                player = MediaPlayer.create(getActivity(), R.raw.cash_laser);
                // The player releases itself once the sound finishes. The else branch releases it
                // at once when sound is off, so neither path keeps it alive.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer sound) {
                        sound.release();
                    }
                });

                if (audioStatus.equals("") && isAdded() && soundEnabled) {
                    player.start();
                } else {
                    player.release();
                }

                // optionsMenu comes from onCreateOptionsMenu, so this relies on the menu having
                // been created before the delay ends.
                MenuItem item = optionsMenu.findItem(R.id.menu_credits);
                item.setTitle(pointsString);
                View myLayout = item.getActionView();
                pointsText = (TextView) myLayout.findViewById(R.id.action_title);
                pointsText.setEnabled(true);
                pointsText.setText(pointsString);
                pointsText.setGravity(Gravity.CENTER_VERTICAL);
                pointsText.setTextColor(appContext.getResources().getColor(R.color.whiteColor));
                pointsText.setTextSize(15);

                pointsText.setTypeface(boldFont);
                loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                SharedPreferences.Editor loginEditor = loginPrefs.edit();
                loginEditor.putString("points_left", pointsString);
                loginEditor.commit();
            }
        }, updateDelay); //delay before points ui update
    }

    /**
     * Besides returning whether a connection is active or connecting, this shows the no-internet
     * dialog whenever it returns false. Callers therefore get the dialog just by calling it.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
        if(!isAvailable)
        {
            showNoInternetDialog();
        }

        return isAvailable;


    }

    /**
     * Tells the user there is no connection. Pressing OK cancels the dialog and ends the whole
     * process with System.exit(0), not just this screen.
     */
    private void showNoInternetDialog()
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custompopupdialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView noInternetText = (TextView) dialog.findViewById(R.id.tvNointernet);
        noInternetText.setText(R.string.noInternet);
        TextView closeAppText = (TextView) dialog.findViewById(R.id.tvclose);
        closeAppText.setText(R.string.PleaseSession);
        Button okButton = (Button) dialog.findViewById(R.id.btn_OK);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();

                System.exit(0);
            }
        });
        dialog.show();


    }

    /**
     * Loads the spin game state on a pool thread. It reads the Authorization token and country
     * from preferences and calls ApiClient.fetchSpinGame. onPostExecute then either saves the
     * nonce for placeBet or shows the block message. The caller in onCreateView ignores the return
     * value; the result is handled only in onPostExecute.
     */
    private String fetchAuthorization()
    {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                try {
                    loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    String authString = loginPrefs.getString("Authorization", "");
                    SharedPreferences countryPrefs = appContext.getSharedPreferences("SHARED_PREF_DATA",Context.MODE_PRIVATE);
                    String countryName = countryPrefs.getString("SHARED_PREF_DETAIL","");
                    authReply = ApiClient.fetchSpinGame(appContext, authString, countryName);

                    // lastResponseCode is a static on ApiClient read right after the call. A null
                    // value becomes "" and anything other than "200" becomes "FALSE".
                    authStatus = ApiClient.lastResponseCode;

                    if(authStatus == null)
                    {
                        authStatus = ""; //in case something goes wrong
                    }

                    if(authStatus.equalsIgnoreCase("200")) //successful load
                    {

                    }
                    else
                    {
                        authStatus = "FALSE"; // something went wrong with the server
                    }
                }
                catch(Exception e)
                {
                    authStatus = "FALSE"; // something went wrong with the server
                    e.printStackTrace();
                }

                return authReply;

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // For a null or empty reply no nonce is stored, but the progress dialog below is
                // still dismissed.
                if(result == null || result.equals(""))
                {

                }
                else
                {
                    String nonce = JsonUtil.getJsonString(result, "nounce");
                    String isBlocked = JsonUtil.getJsonString(result, "is_blocked");
                    String blockMsg = JsonUtil.getJsonString(result, "message");
                    // Only a case-insensitive "false" counts as not blocked; any other is_blocked
                    // value takes the blocked branch.
                    if(isBlocked.equalsIgnoreCase("false")) //if user not blocked
                    {
                        loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                        SharedPreferences.Editor loginEditor = loginPrefs.edit();
                        // placeBet reads this nonce before encrypting the first bet.
                        loginEditor.putString("NOUNCEPREF", nonce);
                        loginEditor.commit();
                    }
                    else //user is blocked
                    {
                        if(!blockMsg.equals(""))
                        {
                            showErrorDialog(blockMsg);
                        }
                        else //if contents are empty -> display a default error message
                        {
                            if(progressDialog != null && progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                            showErrorDialog(getResources().getString(R.string.defaultErrorMsg));
                        }
                    }
                }

                //stop loading dialog
                if(progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                    isNetworkAvailable(); // shows the no-internet dialog when offline
                }

            }
        };
        // THREAD_POOL_EXECUTOR lets this run alongside other AsyncTasks instead of waiting in the
        // default serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return authReply;

    }

    /**
     * Same flow as showErrorDialog, but with the fixed login-error text. placeBet calls it when a
     * bet reply carries a message or no points.
     */
    private void showSessionErrorDialog()
    {
        if(wheelImage != null)
            wheelImage.clearAnimation();
        if(isNetworkAvailable()) //check if there is internet connection
        {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_soundbtn);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);

            dialogMessage = (TextView)dialog.findViewById(R.id.text_waitingMsg);
            dialogMessage.setText(R.string.errorLoginInfo);
            dialogOkButton = (Button)dialog.findViewById(R.id.btn_close);
            dialogOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && isAdded() && WheelGameFragment.this != null)
                    {
                        dialog.dismiss();
                        GameCenterFragment myFragment = new GameCenterFragment();
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.content_frame, myFragment).commit();
                    }

                }
            });

            dialog.show();

        }
    }

    /**
     * Disables the three colored layouts and both stake buttons; showResultDialog's delayed task
     * enables them again. The rotation target is angle + 3600 - randomOffset degrees about the
     * image centre. For example, angle 90 and offset 5 give 3685 degrees, which is ten turns plus
     * 85. With the accelerate-decelerate interpolator it lasts 6000 ms.
     */
    public void spinWheel(int angle, final boolean winOrLose, final String pointsString)
    {
        stopped = false;
        //disable the layouts and bet buttons while spinning
        yellowLayout.setEnabled(false);
        blackLayout.setEnabled(false);
        blueLayout.setEnabled(false);
        plusButton.setEnabled(false);
        minusButton.setEnabled(false);
        player = MediaPlayer.create(getActivity(), 2131165197); // spinning sound
        Random random = new Random();
        // nextInt(8) gives 0 to 7. A draw of 0 or 1 is redrawn once, and the second draw can still
        // be any of 0 to 7.
        int randomOffset = random.nextInt(8);
        if(randomOffset == 1 || randomOffset == 0 || randomOffset < 0)
        {
            randomOffset = random.nextInt(8);
        }
        // ten full turns plus the angle from the server, slightly offset
        RotateAnimation rotate = new RotateAnimation(0f, angle + 3600 - randomOffset, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Keeps the final rotation on screen until onAnimationEnd clears it.
        rotate.setFillAfter(true);
        rotate.setDuration(6000);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        wheelImage.startAnimation(rotate);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The spinning player is released here only under the same audio check that let
                // onAnimationStart start it.
                if (audioStatus.equals("") && isAdded())
                {
                    player.stop();
                    player.reset();
                    player.release();
                }
                wheelImage.clearAnimation();
                stopped = true;
                // showResultDialog receives the reply's win flag and points unchanged.
                showResultDialog(winOrLose, pointsString);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (audioStatus.equals("") && isAdded())
                {
                    player.start();
                }
            }
        });

    }

    /**
     * Sends one bet, but only when hasUntrustedCertificate finds no flagged CA; that method shows
     * its own error dialog when it finds one. In the background it appends the stored nonce to
     * data, encrypts it with Crypto, Base64-encodes it and posts it with ApiClient.submitSpinWin.
     * In onPostExecute a good reply saves the new nonce and starts spinWheel; any other reply
     * shows the session error dialog.
     */
    public void placeBet(final String data, final int betType)
    {
        if(!hasUntrustedCertificate())
        {
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {

                    String authString;
                    String countryName;
                    try {
                        loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                        authString = loginPrefs.getString("Authorization", "");
                        SharedPreferences countryPrefs = appContext.getSharedPreferences("SHARED_PREF_DATA",Context.MODE_PRIVATE);
                        countryName = countryPrefs.getString("SHARED_PREF_DETAIL","");
                        storedNonce = loginPrefs.getString("NOUNCEPREF", "");
                    }
                    catch(Exception e)
                    {
                        authStatus = "FALSE";
                        e.printStackTrace();
                        // If reading preferences fails, no request is sent and the spinReply
                        // already in the field is returned.
                        return spinReply;
                    }
                    try {
                        byte[] encryptedBet = Crypto.encrypt("", data + "" + storedNonce + "");
                        // NO_WRAP produces a single line with no line breaks.
                        encodedBet = Base64.encodeToString(encryptedBet, Base64.NO_WRAP);

                        spinReply = ApiClient.submitSpinWin(appContext, authString, countryName, encodedBet);

                    }
                    catch(Exception e)
                    {
                        // A failed submit yields an empty reply, which onPostExecute treats as an
                        // error.
                        spinReply = ""; // no reply: not the last spin's again
                        e.printStackTrace();
                    }
                    try {
                        authStatus = ApiClient.lastResponseCode;
                        if(authStatus == null)
                        {
                            authStatus = ""; //in case something goes wrong
                        }

                        if(authStatus.equalsIgnoreCase("200")) //successful load
                        {

                        }
                        else
                        {
                            authStatus = "FALSE"; // something went wrong with the server
                        }
                    }
                    catch(Exception e)
                    {
                        authStatus = "FALSE"; // something went wrong with the server
                        e.printStackTrace();
                    }

                    return spinReply;

                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // Marks the bet as answered, so onPause will not resend it, whatever the reply
                    // contains.
                    idle = true;

                    message = JsonUtil.getJsonString(s, "message");
                    anglePointer = JsonUtil.getJsonString(s, "angle_pointer");
                    winOrLose = JsonUtil.getJsonString(s, "winorlose");
                    userPoints = JsonUtil.getJsonString(s, "user_points");
                    nonceValue = JsonUtil.getJsonString(s, "nounce");
                    System.out.println("Lolalopaaaa");
                    // Success needs no server message and a non-empty user_points value; anything
                    // else shows the session error dialog.
                    if(message.equalsIgnoreCase("") && !userPoints.isEmpty() && !userPoints.equals("") ) //all is well
                    {

                        loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                        SharedPreferences.Editor loginEditor = loginPrefs.edit();
                        // Each good reply replaces the stored nonce, so the next bet is encrypted
                        // with the new one. After a failed reply, the previous nonce stays stored.
                        loginEditor.putString("NOUNCEPREF", nonceValue);
                        loginEditor.commit();



                        // Integer.parseInt throws NumberFormatException if angle_pointer is not a
                        // plain integer. Boolean.parseBoolean is true only for "true", ignoring
                        // case, so any other winorlose value is handled as a loss.
                        spinWheel(Integer.parseInt(anglePointer), Boolean.parseBoolean(winOrLose), userPoints);
                    }
                    else
                    {
                        if(!(WheelGameFragment.this == null || !isAdded()))
                        {
                            if(progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                            showSessionErrorDialog();
                        }
                    }

                    if(progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
            };
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        }

    }

    /**
     * Shows the win or loss dialog and sound. After 3100 ms it dismisses the dialog, enables the
     * bet controls, releases the player, and hands the points to scheduleResultUpdate. It returns
     * at once if the fragment is no longer attached.
     */
    public void showResultDialog(boolean result, final String pointsString)
    {
        if(WheelGameFragment.this == null || !isAdded())
        {
            return;
        }
        else
        {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);


            if(result) //result was a win
            {
                // The win layout shows winAmount, which was fixed when the bet was tapped, not a
                // value from the reply.
                dialog.setContentView(R.layout.dialog_layout);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.setCancelable(false);
                resultText = (TextView) dialog.findViewById(R.id.text_result);
                resultText.setText(winAmount);
                Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/yukari.ttf");
                resultText.setTypeface(myFont);
                player = MediaPlayer.create(getActivity(), 2131165199); // win sound
            }
            else //loss
            {
                dialog.setContentView(R.layout.dialog_sorrylayout);
                player = MediaPlayer.create(getActivity(), R.raw.lose_sound);
            }
            // Both layouts get a transparent window background so only the layout's own drawing
            // shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            if(WheelGameFragment.this == null || !isAdded())
            {
                ;
            }
            else
            {
                dialog.show();
            }
            //audio stuff
            if (audioStatus.equals("") && isAdded())
            {
                player.start();
            }
            // The delayed task always enables the controls and releases this player, even if the
            // fragment was detached and the dismiss was skipped.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if(WheelGameFragment.this == null || !isAdded())
                    {
                        ;
                    }
                    else
                    {
                        dialog.dismiss();
                    }

                    yellowLayout.setEnabled(true);
                    blackLayout.setEnabled(true);
                    blueLayout.setEnabled(true);
                    minusButton.setEnabled(true);
                    plusButton.setEnabled(true);

                    // The player was created by this method, so it is released here whether or not
                    // it was started.
                    player.reset();
                    player.release();
                    scheduleResultUpdate(pointsString);

                }
            }, 3100);
        }





    }

    /**
     * Scans every certificate in AndroidCAStore, which holds the system and user-installed CAs. If
     * any issuer name contains "DO_NOT_TRUST", it shows the default error dialog and returns true,
     * which stops placeBet. Any of the caught exceptions falls through to false, so the bet
     * proceeds.
     */
    public boolean hasUntrustedCertificate() {
        try
        {
            KeyStore localKeyStore = KeyStore.getInstance("AndroidCAStore");

            if (localKeyStore == null)
                return false;

            localKeyStore.load(null, null);
            // Each alias maps to one CA certificate, which is cast to X509Certificate so its
            // issuer DN can be read.
            Enumeration localEnumeration = localKeyStore.aliases();
            while (localEnumeration.hasMoreElements()) {
                String str = (String)localEnumeration.nextElement();
                X509Certificate cert = (X509Certificate)localKeyStore.getCertificate(str);
                String certificateString = cert.getIssuerDN().getName();
                if (certificateString.contains("DO_NOT_TRUST")) {
                    showErrorDialog(getResources().getString(R.string.defaultErrorMsg));
                    return true;
                }
            }
            return false;
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        } catch (KeyStoreException localKeyStoreException) {
            localKeyStoreException.printStackTrace();
        } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
            localNoSuchAlgorithmException.printStackTrace();
        } catch (CertificateException localCertificateException) {
            localCertificateException.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }

    }

    /**
     * Keeps the menu so the credits item can be read as the balance and updated after a spin.
     * setHasOptionsMenu(true) in onCreateView causes this call, and optionsMenu stays null until
     * then.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        optionsMenu = menu;
    }

    /**
     * Builds the screen: it sends an analytics screen view, resets winAmount, stopped and idle,
     * loads the fonts and audio status, and shows the non-cancelable loading dialog. It sets the
     * default stake and payouts and wires all the listeners. It calls fetchAuthorization last, and
     * that method's onPostExecute dismisses the loading dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Tracker t = ((Globals) getActivity().getApplication()).getTracker(
                Globals.TrackerType.APP_TRACKER);
        t.setScreenName("Wheel Game");
        t.send(new HitBuilders.AppViewBuilder().build());

        winAmount = "0";
        stopped = false;
        idle = true;
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_wheel_game, container, false);
        appContext = getActivity().getApplicationContext();

        helpIcon = (ImageView) rootView.findViewById(R.id.helpBtnWheel);

        headerText = (TextView) rootView.findViewById(R.id.record_text_holder);
        italicFont = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/ProximaNova-RegIt.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/ProximaNova-Regular.ttf");
        boldFont = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/ProximaNova-Bold.ttf");
        headerText.setTypeface(italicFont);
        spinState = 0;

        SharedPreferences audioPrefs = getActivity().getSharedPreferences("AUDIOPREF", Context.MODE_PRIVATE);
        // audioStatus is compared at each sound call; sound plays only when it passes that
        // comparison and the fragment is attached.
        audioStatus = audioPrefs.getString("aStatus", "");

        //set preferences to store wheel position
        wheelPrefs = getActivity().getSharedPreferences("WHEEL_LOC", Context.MODE_PRIVATE);
        wheelEditor = wheelPrefs.edit();



        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        minusButton = (Button) rootView.findViewById(R.id.minus_wheel_bet);
        // The stake starts at its minimum, so there is nothing to decrease until increaseBet
        // enables this button.
        minusButton.setEnabled(false);

        String current = Locale.getDefault().getLanguage();

        System.out.print("Current language : " + current + "\n");

        betAmountText = (TextView) rootView.findViewById(R.id.bet_num);
        betAmountText.setTypeface(italicFont);
        plusButton = (Button) rootView.findViewById(R.id.plus_wheel_bet);
        wheelImage = (ImageView) rootView.findViewById(R.id.general_wheel_tab);

        yellowLayout = (LinearLayout) rootView.findViewById(R.id.yellow_btn);
        blackLayout = (LinearLayout) rootView.findViewById(R.id.black_btn);
        blueLayout = (LinearLayout) rootView.findViewById(R.id.wheel_tab2);

        amountOneText = (TextView) rootView.findViewById(R.id.amount_one_txt);
        amountTwoText = (TextView) rootView.findViewById(R.id.amount_two_text);
        amountFiveText = (TextView) rootView.findViewById(R.id.amount_five_text);
        amountOneText.setTypeface(boldFont);
        amountFiveText.setTypeface(boldFont);
        amountTwoText.setTypeface(boldFont);

        if(current.equals("") || current.equals(""))
        {
            // In this branch the texts use a decimal comma; otherwise the layout's own texts stay.
            betAmountText.setText("0,10");
            amountOneText.setText("0,10");
            amountFiveText.setText("0,50");
            amountTwoText.setText("0,10");
        }

        amountOne = 0.10;
        amountTwo = 0.10;
        amountFive = 0.50;

        String betAmountString;
        if(normalizeNumber(betAmountText.getText().toString()) != null)
        {
            betAmountString = normalizeNumber(betAmountText.getText().toString());
        }
        else
        {
            betAmountString = betAmountText.getText().toString();
        }

        // Example: text "0,10" normalizes to "0.10" and parses to 0.1.
        betAmount = Double.parseDouble(betAmountString);
        decimalFormat = new DecimalFormat("#0.00");
        decimalFormat.format(amountOne);
        decimalFormat.format(amountTwo);
        decimalFormat.format(amountFive);
        decimalFormat.format(betAmount);




        // Yellow bet, type 1. It parses the balance from the credits menu title and the stake from
        // the stake text. If the balance covers the stake and the device is online and attached,
        // it sets winAmount to the stake and sends the bet. If the balance is short, it shows the
        // insufficient-points dialog. The analytics event is sent in every case.
        yellowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pointsItem = optionsMenu.findItem(R.id.menu_credits);
                String maxBetString;

                if(normalizeNumber(pointsItem.getTitle().toString()) != null)
                {
                    maxBetString = normalizeNumber(pointsItem.getTitle().toString());
                }
                else
                {
                    maxBetString = pointsItem.getTitle().toString();
                }

                double userPoints = Double.parseDouble(maxBetString);

                String bettingAmountString;
                if(normalizeNumber(betAmountText.getText().toString()) != null)
                {
                    bettingAmountString = normalizeNumber(betAmountText.getText().toString());
                }
                else
                {
                    bettingAmountString = betAmountText.getText().toString();
                }

                betAmount = Double.parseDouble(bettingAmountString);

                if(userPoints >= betAmount)
                {
                    if(isNetworkAvailable() && !(WheelGameFragment.this == null || !isAdded()))//verify online connection
                    {
                        winAmount = String.valueOf(decimalFormat.format(betAmount));
                        String betAmountString;
                        if(normalizeNumber(betAmountText.getText().toString()) != null)
                        {
                            betAmountString = normalizeNumber(betAmountText.getText().toString());
                        }
                        else
                        {
                            betAmountString = betAmountText.getText().toString();
                        }

                        // Example: soundEnabled false and stake text "0,50" give "false:1:0.5",
                        // because the parsed double prints without trailing zeros.
                        betData = String.valueOf(soundEnabled + ":"+1+":"+Double.parseDouble(betAmountString));
                        if(!progressDialog.isShowing())
                        {
                            progressDialog.setMessage(getString(R.string.loading));
                            progressDialog.show();
                        }
                       // Cleared before the request so onPause resends the bet if the screen
                       // pauses before the reply.
                       idle = false;
                       placeBet(betData, 1);
                    }
                }
                else
                {
                    showInsufficientPointsDialog();
                }
                trackEvent("Btn yellow of wheelGame", "Click on Yellow btn", "success");
            }
        });

        // Black bet, type 3. It uses the same balance check and flow as yellow, and winAmount is
        // again the stake.
        blackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pointsItem = optionsMenu.findItem(R.id.menu_credits);
                String maxBetString;

                if(normalizeNumber(pointsItem.getTitle().toString()) != null)
                {
                    maxBetString = normalizeNumber(pointsItem.getTitle().toString());
                }
                else
                {
                    maxBetString = pointsItem.getTitle().toString();
                }

                double userPoints = Double.parseDouble(maxBetString);

                String bettingAmountString;
                if(normalizeNumber(betAmountText.getText().toString()) != null)
                {
                    bettingAmountString = normalizeNumber(betAmountText.getText().toString());
                }
                else
                {
                    bettingAmountString = betAmountText.getText().toString();
                }

                betAmount = Double.parseDouble(bettingAmountString);

                if(userPoints >= betAmount)
                {
                    if(isNetworkAvailable() && !(WheelGameFragment.this == null || !isAdded()))//verify online connection
                    {
                        winAmount = String.valueOf(decimalFormat.format(betAmount));
                        String betAmountString;
                        if(normalizeNumber(betAmountText.getText().toString()) != null)
                        {
                            betAmountString = normalizeNumber(betAmountText.getText().toString());
                        }
                        else
                        {
                            betAmountString = betAmountText.getText().toString();
                        }
                        betData = String.valueOf(soundEnabled+":"+3+":"+Double.parseDouble(betAmountString));

                        if(!progressDialog.isShowing())
                        {
                            progressDialog.setMessage(getString(R.string.loading));
                            progressDialog.show();
                        }
                        idle = false;
                        placeBet(betData, 3);
                    }
                }
                else
                {
                    showInsufficientPointsDialog();
                }
                trackEvent("Btn Black of wheelGame", "Click on Black btn", "success");
            }
        });

        // Blue bet, type 2. It uses the same balance check and flow as yellow, but the displayed
        // win is five times the stake. For example, a stake of 0.30 shows a win of 1.50.
        blueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pointsItem = optionsMenu.findItem(R.id.menu_credits);
                String maxBetString;

                if(normalizeNumber(pointsItem.getTitle().toString()) != null)
                {
                    maxBetString = normalizeNumber(pointsItem.getTitle().toString());
                }
                else
                {
                    maxBetString = pointsItem.getTitle().toString();
                }
                double userPoints = Double.parseDouble(maxBetString);

                String bettingAmountString;
                if(normalizeNumber(betAmountText.getText().toString()) != null)
                {
                    bettingAmountString = normalizeNumber(betAmountText.getText().toString());
                }
                else
                {
                    bettingAmountString = betAmountText.getText().toString();
                }

                betAmount = Double.parseDouble(bettingAmountString);

                if(userPoints >= betAmount)
                {
                    double bluebuttonAmount = betAmount * 5.0;
                    if(isNetworkAvailable() && !(WheelGameFragment.this == null || !isAdded())) //check for network connection
                    {
                        winAmount = String.valueOf(decimalFormat.format(bluebuttonAmount));
                        String betAmountString;
                        if(normalizeNumber(betAmountText.getText().toString()) != null)
                        {
                            betAmountString = normalizeNumber(betAmountText.getText().toString());
                        }
                        else
                        {
                            betAmountString = betAmountText.getText().toString();
                        }
                        betData = String.valueOf(soundEnabled + ":"+2+":"+Double.parseDouble(betAmountString));
                        if(!progressDialog.isShowing())
                        {
                            progressDialog.setMessage(getString(R.string.loading));
                            progressDialog.show();
                        }
                        idle = false;
                        placeBet(betData, 2);
                    }
                }
                else
                {
                    showInsufficientPointsDialog();
                }
                trackEvent("Btn Blue of wheelGame", "Click on Blue btn", "success");
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                decreaseBet();
            }
        });

        // Starts a Timer that calls decreaseBet every 150 ms on the timer thread. decreaseBet
        // moves the UI work to the UI thread and cancels the timer once the button is released.
        // Returning false leaves the long press unconsumed.
        minusButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                repeatTask = new TimerTask() {

                    public void run() {
                       decreaseBet();
                    }

                };
                repeatTimer = new Timer();
                repeatTimer.schedule(repeatTask, 0, 150);
                return false;
            }
        });

        // Repeats the plus-click logic every 150 ms on a Timer thread, stopping at the balance
        // limit or the 50.0 cap. Unlike the plain click, it also cancels the timer when either
        // limit is reached.
        plusButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                repeatTask = new TimerTask() {

                    public void run() {
                        pointsItem = optionsMenu.findItem(R.id.menu_credits);
                        String maxBetString;

                        if(normalizeNumber(pointsItem.getTitle().toString()) != null)
                        {
                            maxBetString = normalizeNumber(pointsItem.getTitle().toString());
                        }
                        else
                        {
                            maxBetString = pointsItem.getTitle().toString();
                        }
                        double userPoints = Double.parseDouble(maxBetString);

                        // Formatting and reparsing rounds the stake to two decimals, which removes
                        // drift from repeated additions. For example, 0.1 + 0.1 + 0.1 is
                        // 0.30000000000000004, which becomes "0.30" and then 0.3.
                        if(normalizeNumber(String.valueOf(decimalFormat.format(betAmount))) != null)
                        {
                            WheelGameFragment.this.maxBetString = normalizeNumber(String.valueOf(decimalFormat.format(betAmount)));
                        }
                        else
                        {
                            WheelGameFragment.this.maxBetString = String.valueOf(decimalFormat.format(betAmount));
                        }
                        betAmount = Double.parseDouble(WheelGameFragment.this.maxBetString);
                        if(betAmount < 50.0)
                        {
                            // Allows a step only if the balance still covers the stake after
                            // adding 0.10. For example, with a balance of 1.00, a stake of 0.90
                            // can rise to 1.00, but a stake of 1.00 cannot.
                            if(userPoints >= betAmount + 0.10)
                            {
                                increaseBet();
                            }
                            else
                            {
                                showInsufficientPointsDialog();
                                repeatTimer.cancel();
                            }
                        }
                        else
                        {
                            final Activity mActivity = getActivity();
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    // A new toast is made only when none exists or the last one is
                                    // no longer visible, so holding the button does not stack
                                    // toasts.
                                    if (toast == null || toast.getView() == null || toast.getView().getWindowVisibility() != View.VISIBLE) {
                                        toast = Toast.makeText(getActivity().getApplicationContext(), "Maximum Reached", Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                }
                            });

                            repeatTimer.cancel();

                        }

                    }

                };
                repeatTimer = new Timer();
                repeatTimer.schedule(repeatTask, 0, 150);
                return false;
            }
        });

        // Single-step version of the plus long press. It rounds the stake to two decimals and
        // increases it if it is below 50.0 and the balance covers one more 0.10. Otherwise it
        // shows the insufficient-points dialog or the maximum toast.
        plusButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                pointsItem = optionsMenu.findItem(R.id.menu_credits);
                String maxBetString;

                if(normalizeNumber(pointsItem.getTitle().toString()) != null)
                {
                    maxBetString = normalizeNumber(pointsItem.getTitle().toString());
                }
                else
                {
                    maxBetString = pointsItem.getTitle().toString();
                }
                double userPoints = Double.parseDouble(maxBetString);

                if(normalizeNumber(String.valueOf(decimalFormat.format(betAmount))) != null)
                {
                    WheelGameFragment.this.maxBetString = normalizeNumber(String.valueOf(decimalFormat.format(betAmount)));
                }
                else
                {
                    WheelGameFragment.this.maxBetString = String.valueOf(decimalFormat.format(betAmount));
                }
                betAmount = Double.parseDouble(WheelGameFragment.this.maxBetString);
                if(betAmount < 50.0)
                {
                    if(userPoints >= betAmount + 0.10)
                    {
                        increaseBet();
                    }
                    else
                    {
                        showInsufficientPointsDialog();
                    }
                }
                else
                {
                    final Activity mActivity = getActivity();
                    mActivity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                if (toast == null || toast.getView() == null || toast.getView().getWindowVisibility() != View.VISIBLE) {
                                                    toast = Toast.makeText(getActivity().getApplicationContext(), "Maximum Reached", Toast.LENGTH_SHORT);
                                                    toast.show();
                                                }
                                            }
                                                });

                }



            }
        });



        // Opens the shared dialog layout without setting its message text, so the layout's own
        // text is shown; its button only closes it.
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_soundbtn);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialogOkButton = (Button)dialog.findViewById(R.id.btn_close);
                dialogOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                trackEvent("Btn Helpof wheelGame", "Click on Help btn", "success");
            }
        });

        fetchAuthorization(); // fetch the nonce and check whether the user is blocked


        return rootView;
    }

    /**
     * While the plus button is pressed, this adds 0.10 to the stake on the UI thread and refreshes
     * the stake and payout labels: 1x, 5x and 1x. It then enables the minus button. When the
     * button is not pressed, it cancels the repeat timer instead of changing the stake.
     */
    public void increaseBet()
    {
        if(plusButton.isPressed()) //stop repeating once the button is released
        {

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    String bettingAmountString;
                    if (normalizeNumber(String.valueOf(betAmount)) != null) {
                        bettingAmountString = normalizeNumber(String.valueOf(betAmount));
                    } else {
                        bettingAmountString = String.valueOf(betAmount);
                    }

                    betAmount = Double.parseDouble(bettingAmountString);
                    betAmount += 0.10;
                    // The label is formatted to two decimals, but betAmount itself is not rounded
                    // here; the plus handlers round it before the next step.
                    betAmountText.setText(decimalFormat.format(betAmount));


                    amountOne = betAmount * 1.0;
                    amountOneText.setText(decimalFormat.format(amountOne));

                    amountFive = 5.0 * betAmount;
                    amountFiveText.setText(decimalFormat.format(amountFive));

                    amountTwo = betAmount * 1.0;
                    amountTwoText.setText(decimalFormat.format(amountTwo));
                    minusButton.setEnabled(true);
                }
            });


        }
        else if(repeatTimer !=null){
            repeatTimer.cancel();
        }

    }

    /**
     * While the minus button is pressed, this reads the stake from its label rather than from
     * betAmount and lowers it by 0.10. Reading the two-decimal text rounds away drift each step.
     * At 0.10 or below it disables the minus button instead. For example, "0,20" becomes 0.2, then
     * 0.1, then "0.10"; the next press finds 0.1 not above 0.10 and disables the button.
     */
    public void decreaseBet()
    {
        if(minusButton.isPressed())
        {

            getActivity().runOnUiThread(new Runnable() {
                                            public void run() {

                    String bettingAmountString;
                    if(normalizeNumber(betAmountText.getText().toString()) != null)
                    {
                        bettingAmountString = normalizeNumber(betAmountText.getText().toString());
                    }
                    else
                    {
                        bettingAmountString = betAmountText.getText().toString();
                    }

                    betAmount = Double.parseDouble(bettingAmountString);
                    if (betAmount > 0.10) {
                        betAmount -= 0.10;
                        betAmountText.setText(decimalFormat.format(betAmount));
                        amountOne = betAmount * 1.0;
                        amountOneText.setText(decimalFormat.format(amountOne));
                        amountFive = 5.0 * betAmount;
                        amountFiveText.setText(decimalFormat.format(amountFive));
                        amountTwo = betAmount * 1.0;
                        amountTwoText.setText(decimalFormat.format(amountTwo));

                    } else {
                        minusButton.setEnabled(false);
                    }
                }
            });

        }
        else if(repeatTimer !=null){
            repeatTimer.cancel();
        }
    }

    /**
     * Resets the last player if one exists; any exception from reset is printed and ignored.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try {
            if (player != null) {
                player.reset();
            }
        }
        catch(Exception e)
        {
            System.out.println(e);
        }
    }

    /**
     * If a bet was sent and its reply has not arrived (idle is false), this calls placeBet again
     * with the same betData and type 0. Exceptions from that call are printed and do not stop the
     * pause.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if(idle) //don't place a bet
        {
            ;
        }
        else
        {
            try {
                placeBet(betData, 0);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onStart()
    {
        super.onStart();

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Sends the screen view on every resume, which is separate from the tracker hit sent in
        // onCreateView.
        Globals.getInstance().sendScreenView("WheelGame Fragment");
    }




}
