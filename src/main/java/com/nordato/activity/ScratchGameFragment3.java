/*
 * Runs one scratch-card round. On view creation it checks connectivity, then fetches the round's
 * outcome from the server in the background while a non-cancelable loading dialog covers the
 * screen. A valid reply sets won from its message and stores user_points as the balance. Its
 * random_no, or a random winning triple, becomes three digits that choose which of six tiles show
 * the hit image under the scratch layer. Once more than 80% of the layer is scratched and the view
 * reports itself revealed, a win or lose dialog appears a second later, and only then are the
 * action-bar points and sound updated. Buttons in the dialogs either swap in a fresh instance of
 * this fragment or return to ScratchCenter.
 */
package com.nordato.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * All round state lives in fields. One instance serves one round, and a new round swaps in a new
 * instance instead of resetting these fields.
 */
public class ScratchGameFragment3 extends Fragment  {

    ScratchImageView scratchView;
    private Typeface boldFont;
    private Typeface yukariFont;
    private GridLayout titleGrid;
    private ImageView title1;
    private ImageView title2;
    private ImageView title3;
    private ImageView title4;
    private ImageView title5;
    private ImageView title6;
    private TextView infoBtn;
    private TextView titleText;
    /**
     * Set from the server message in onPostExecute and read by displayResult and the reveal
     * listener. It stays false from onCreateView until a valid reply arrives, so a card scratched
     * without a reply ends in the lose dialog.
     */
    private boolean won;
    /**
     * Made visible by switchFragment to block taps while the card reloads, and hidden again after
     * a reply or an error.
     */
    private ImageView overlay;
    private MediaPlayer sound;
    /**
     * Read from the AUDIOPREF preferences in onCreateView with "ON" as the default; only the exact
     * value "ON" lets the win sound play.
     */
    private String soundSetting;

    private Set<String> usedEntries;
    private Random random;

    /**
     * The three digits of stringnum, each 0 to 9. Tile n shows the hit image when any of them
     * equals n, so 0, 7, 8 and 9 mark no tile.
     */
    private int digit1;
    private int digit2;
    private int digit3;
    private String stringnum;

    private String firstParam;
    private String secondParam;
    private Context activityContext;
    /**
     * Starts at "0" in onCreateView and is replaced by user_points from a valid reply.
     * updatePoints pushes it to the action bar once the result dialog appears.
     */
    private String points;
    private final String logTag = "AdColonyDemo";
    private ProgressDialog loadingDialog;
    /**
     * The server message from a valid reply. It stays null until then, and updatePoints uses that
     * to skip the balance update.
     */
    private String message;
    private String statusCode;
    /**
     * Captured in onCreateOptionsMenu. updatePoints looks up the credits item here, so the menu
     * must exist before the result dialog fires.
     */
    private Menu globalMenu;
    private TextView actionbar_points;
    private Button okBtn;
    private String lastResponse;
    private ArrayList<String> msgList = new ArrayList<String>();
    /**
     * Reassigned each time points are written. The "login_check" file holds both the Authorization
     * key and points_left.
     */
    private SharedPreferences getPrefs;
    private SharedPreferences.Editor prefsEditor;


    /**
     * Starts an AsyncTask that calls the scratch endpoint with the stored Authorization key and
     * detail string, and returns without waiting for it. The returned value is whatever
     * lastResponse held when the task started, and onCreateView ignores it.
     */
    private String requestReward() {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                try {
                    //Get User Data
                    getPrefs = activityContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);

                    String getKey = getPrefs.getString("Authorization", "");
                    SharedPreferences pref = activityContext.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    String getDetail = pref.getString("SHARED_PREF_DETAIL", "");
                    lastResponse = ApiClient.fetchScratch(activityContext, getKey, getDetail);
                    // The code is read from ApiClient right after the call, and null is turned
                    // into an empty string so the comparison below cannot throw.
                    statusCode = ApiClient.lastResponseCode;
                    if (statusCode == null) {
                        statusCode = "";
                    }

                    // Only a 200 code returns at once. Any other code sets statusCode to "FALSE"
                    // but still returns the body, so onPostExecute parses it and shows any message
                    // the server sent with the error.
                    if (statusCode.equalsIgnoreCase("200")) {
                        return lastResponse;
                    }
                    statusCode = "FALSE";
                } catch (Exception e) {
                    // If fetchScratch throws, lastResponse keeps its previous value. For a new
                    // instance that value is null, which leads onPostExecute to the generic error
                    // dialog.
                    statusCode = "FALSE";
                    e.printStackTrace();
                }
                return lastResponse;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The fragment may have been removed while the request ran. Returning early leaves
                // the dialogs and views alone, since getResources below needs an attached
                // fragment.
                if (!isAdded()) {
                    return;
                }
                System.out.println("Response : " + result);
                // A null or empty result shows the generic error dialog; the steps below still clear
                // the loading dialog and the overlay.
                if (result != null && !result.equals("")) {

                    String msg = JsonUtil.getJsonString(result, "message");
                    String random_no = JsonUtil.getJsonString(result, "random_no");
                    String userPoints = JsonUtil.getJsonString(result, "user_points");
                    System.out.println("Msg : " + msg);
                    // A reply is valid only when message, random_no and user_points are all
                    // non-empty. If one is missing, a non-empty message becomes the error text;
                    // otherwise the generic error string is shown.
                    if (msg.equalsIgnoreCase("") || random_no.equalsIgnoreCase("") || userPoints.equalsIgnoreCase("")) {
                        if (!msg.equals("")) {
                            showErrorDialog(msg); //error dialog
                        } else {
                            showErrorDialog(getResources().getString(R.string.generic_error));  //error dialog
                        }
                    } else {
                        //valid response
                        message = msg;
                        points = userPoints;
                        // Only "Win" in any letter case counts as a win. Every other valid
                        // message, such as "Lose", leaves won false.
                        if (msg.equalsIgnoreCase("Win")) {
                            won = true;
                        } else {
                            won = false;
                        }
                        //putting points in shared preference
                        getPrefs = activityContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = getPrefs.edit();
                        // The balance is stored now, before the card is scratched. updatePoints
                        // later writes the same value again and refreshes the action bar.
                        editor.putString("points_left", userPoints);
                        editor.commit();

                        // random_no must parse as an int. On a win displayResult discards it and
                        // picks its own triple, so the server number only shapes losing cards.
                        displayResult(Integer.parseInt(random_no));  //show display win or loss and opening animation
                    }
                } else {
                    showErrorDialog(getResources().getString(R.string.generic_error));  //error dialog
                }

                // This runs after both branches. showErrorDialog has often already dismissed the
                // loading dialog, and isShowing avoids a second dismiss.
                if (isAdded()) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                overlay.setVisibility(View.INVISIBLE);
            }
        }.execute(null, null, null);
        return lastResponse;
    }


    private void logMessage(CharSequence message) {
        Log.d(logTag, message.toString());
    }

    /**
     * The info dialog can be cancelled with back, and its OK button only closes it; the round is
     * left untouched.
     */
    private void showInfoDialog() {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // set the custom dialog components - text and button
        TextView text = (TextView) dialog.findViewById(R.id.dialogTitle);
        text.setText(R.string.info);

        TextView infoText_txt = (TextView) dialog.findViewById(R.id.infoText);
        infoText_txt.setText(R.string.info_string);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * The error dialog cannot be cancelled with back. Its OK button is the only way out, and it
     * replaces the content frame with ScratchCenter.
     */
    private void showErrorDialog(String result) {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // set the custom dialog components - text and button
        TextView text = (TextView) dialog.findViewById(R.id.dialogTitle);
        text.setText(R.string.error);

        TextView infoText_txt = (TextView) dialog.findViewById(R.id.infoText);
        infoText_txt.setText(result);
        dialog.setCancelable(false);

        okBtn = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ScratchCenter fm1 = new ScratchCenter();
                FragmentManager fragmentManager1 = getFragmentManager();
                FragmentTransaction ft1 = fragmentManager1.beginTransaction();
                ft1.replace(R.id.content_frame, fm1).commit();
            }
        });

        // A newly built dialog is never showing yet, so this branch runs on each call. It clears
        // the loading spinner and the overlay first, so the error dialog is not stacked under
        // them.
        if (!dialog.isShowing()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            overlay.setVisibility(View.INVISIBLE);
            dialog.show();
        }
    }

    /**
     * Called from the delayed runnable in showResultDialog. The UI work is posted to the
     * activity's main thread, while the preference write below runs on the caller's thread.
     */
    private void updatePoints(final String points) {
        // No reply (offline card scratched after the no-network dialog was closed): keep the balance.
        if (message == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A player is created on every call. It only starts when the sound setting is
                // "ON", the fragment is attached and the message was a win.
                sound = MediaPlayer.create(getActivity(), R.raw.config);
                if (soundSetting.equals("ON")) {
                    if (isAdded() && message.equalsIgnoreCase("Win")) {
                        sound.start();
                    }
                }

                // Both the credits item's title and the text in its custom action view are set to
                // the balance. getActionView must be non-null, so the menu layout must give this
                // item an action view containing action_title.
                MenuItem item = globalMenu.findItem(R.id.menu_credits);
                item.setTitle(points);

                //For getting action view and setting points text
                actionbar_points = (TextView) item.getActionView().findViewById(R.id.action_title);
                actionbar_points.setEnabled(true);
                System.out.println("After response is OK");
                actionbar_points.setText(points);
                actionbar_points.setGravity(Gravity.CENTER_VERTICAL);
                actionbar_points.setTextColor(activityContext.getResources().getColor(R.color.theme_color));
                actionbar_points.setTextSize(15);
            }
        });
        // Writes the same points_left value that onPostExecute stored, keeping the preference in
        // step with what the action bar shows.
        getPrefs = activityContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
        prefsEditor = getPrefs.edit();
        prefsEditor.putString("points_left", points);
        prefsEditor.commit();
    }

    /**
     * A network that is connected or still connecting counts as online. Otherwise the no-network
     * dialog is shown here, and the false result tells onCreateView to skip the request.
     */
    private boolean checkNetwork() {

        boolean isConnected = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) activityContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
            isConnected = true;

        if (!isConnected) {
            //Show No network dialog
            showNoNetworkDialog();
            return false;
        }

        return true;
    }

    /**
     * Unlike the error dialog, this one can be cancelled with back. That closes it without
     * navigating and leaves the fragment open with no reply, so scratching the card then produces
     * the lose dialog.
     */
    private void showNoNetworkDialog() {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // set the custom dialog components - text and button
        TextView text = (TextView) dialog.findViewById(R.id.dialogTitle);
        text.setText(R.string.error);

        TextView infoText_txt = (TextView) dialog.findViewById(R.id.infoText);
        infoText_txt.setText(R.string.no_internet_server_error);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ScratchCenter fm1 = new ScratchCenter();
                FragmentManager fragmentManager1 = getFragmentManager();
                FragmentTransaction ft1 = fragmentManager1.beginTransaction();
                ft1.replace(R.id.content_frame, fm1).commit();
            }
        });

        dialog.show();
    }

    /**
     * Turns a number into three digits. Each of the six tiles then gets the hit or plain image
     * depending on whether its index appears among the digits.
     */
    public void displayResult(int num) {
        int array[] = null;
        if (won) {
            // Each entry is three distinct digits from 1 to 6 in ascending order, so a winning
            // card shows exactly three hit tiles. The server number passed in is replaced on a
            // win.
            array = new int[]{123, 124, 125, 126, 134, 135, 136, 145, 146, 156, 234, 235, 236, 245, 246, 345, 346, 456};
            num = array[new Random().nextInt(array.length - 1)];
        }

        // %03d pads to at least three characters, and only the first three are read. So 7 becomes
        // "007" (digits 0, 0, 7), and 1234 reads as 1, 2, 3.
        stringnum = String.format("%03d", num);
        System.out.println("Array number : " + stringnum);
        digit1 = Integer.parseInt(String.valueOf(stringnum.charAt(0)));
        digit2 = Integer.parseInt(String.valueOf(stringnum.charAt(1)));
        digit3 = Integer.parseInt(String.valueOf(stringnum.charAt(2)));

        if (won) {
            if (digit1 == 1 || digit2 == 1 || digit3 == 1)
                title1.setImageResource(R.drawable.scratch_hit);
            else
                title1.setImageResource(R.drawable.scratch_tile);
            if (digit1 == 2 || digit2 == 2 || digit3 == 2)
                title2.setImageResource(R.drawable.scratch_hit);
            else
                title2.setImageResource(R.drawable.scratch_tile);
            if (digit1 == 3 || digit2 == 3 || digit3 == 3)
                title3.setImageResource(R.drawable.scratch_hit);
            else
                title3.setImageResource(R.drawable.scratch_tile);
            if (digit1 == 4 || digit2 == 4 || digit3 == 4)
                title4.setImageResource(R.drawable.scratch_hit);
            else
                title4.setImageResource(R.drawable.scratch_tile);
            if (digit1 == 5 || digit2 == 5 || digit3 == 5)
                title5.setImageResource(R.drawable.scratch_hit);
            else
                title5.setImageResource(R.drawable.scratch_tile);
            if (digit1 == 6 || digit2 == 6 || digit3 == 6)
                title6.setImageResource(R.drawable.scratch_hit);
            else
                title6.setImageResource(R.drawable.scratch_tile);
        } else {
            // On a loss the first digit is forced to 0, so only the second and third digits can
            // mark tiles. For example, a reply of 345 shows hits on tiles 4 and 5 only.
            digit1 = 0;
            if (digit1 == 1 || digit2 == 1 || digit3 == 1)
                title1.setImageResource(R.drawable.scratch_hit);
            else
                title1.setImageResource(R.drawable.scratch_tile);
            if (digit1 == 2 || digit2 == 2 || digit3 == 2)
                title2.setImageResource(R.drawable.scratch_hit);
            else
                title2.setImageResource(R.drawable.scratch_tile);
            if (digit1 == 3 || digit2 == 3 || digit3 == 3)
                title3.setImageResource(R.drawable.scratch_hit);
            else
                title3.setImageResource(R.drawable.scratch_tile);
            if (digit1 == 4 || digit2 == 4 || digit3 == 4)
                title4.setImageResource(R.drawable.scratch_hit);
            else
                title4.setImageResource(R.drawable.scratch_tile);
            if (digit1 == 5 || digit2 == 5 || digit3 == 5)
                title5.setImageResource(R.drawable.scratch_hit);
            else
                title5.setImageResource(R.drawable.scratch_tile);
            if (digit1 == 6 || digit2 == 6 || digit3 == 6)
                title6.setImageResource(R.drawable.scratch_hit);
            else
                title6.setImageResource(R.drawable.scratch_tile);
        }
    }

    /**
     * Chooses the win or lose layout from the result string, adding the dialog animation only for
     * a win. It wires both buttons, then shows the dialog one second later together with the
     * points update.
     */
    public void showResultDialog(String result) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (result.equalsIgnoreCase("Win")) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setContentView(R.layout.dialog_win);
        } else {
            dialog.setContentView(R.layout.dialog_lose);
        }

        TextView textView = (TextView) dialog.findViewById(R.id.resultTitle);
        textView.setTypeface(yukariFont);
        // button2 starts a fresh card through switchFragment(true); button1 returns to
        // ScratchCenter through switchFragment(false).
        Button continueBtn = (Button) dialog.findViewById(R.id.button2);
        Button retryBtn = (Button) dialog.findViewById(R.id.button1);

        continueBtn.setTypeface(boldFont);

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ScratchGameFragment3.this != null && ScratchGameFragment3.this.isAdded()) {
                    dialog.dismiss();
                }
                //Refresh screen
                overlay.setVisibility(View.INVISIBLE);
                // The overlay is hidden here, and switchFragment then makes it visible again at
                // once while the reload is pending.
                switchFragment(true);
            }
        });
        retryBtn.setTypeface(boldFont);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Go back to scratch section
                if (ScratchGameFragment3.this != null && ScratchGameFragment3.this.isAdded()) {
                    dialog.dismiss();
                }
                switchFragment(false);
            }
        });
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            // The dialog appears one second after the reveal, and updatePoints runs only once it
            // is showing. So the balance, the action bar and the win sound all change as the
            // result appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dialog.isShowing()) {
                        System.out.println("Check for dialog : " + dialog.isShowing());
                        dialog.show();
                        updatePoints(points);  //set points afterwards so that it executes after rewards has been shown
                    }
                }
            }, 1000);
        }

    }

    //true : reload this scratch card, false : return to scratch section
    public void switchFragment(boolean checkFlag) {

        //Show overlay so no taps occur on the scratch card when it's reloading.
        overlay.setVisibility(View.VISIBLE);

        // With true, the swap waits 100 ms and is skipped if the fragment was detached in the
        // meantime; with false it happens at once. Both paths remove this instance and add the new
        // fragment to content_frame in two separate commits instead of one replace.
        if (checkFlag == true) {
            //Refresh the screen:
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && isAdded()) {

                        // A new instance runs onCreateView again, so a reload repeats the network
                        // check, the loading dialog and the server request for the next round.
                        ScratchGameFragment3 refresh = new ScratchGameFragment3();
                        FragmentManager fManager = getFragmentManager();
                        fManager.beginTransaction().remove(ScratchGameFragment3.this).commit();
                        fManager.beginTransaction().add(R.id.content_frame, refresh).commit();
                    }
                }
            }, 100);
        } else {
            // Go back to scratch section
            ScratchCenter fragment = new ScratchCenter();
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().remove(ScratchGameFragment3.this).commit();
            fragmentManager.beginTransaction().add(R.id.content_frame, fragment).commit();

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // param1 and param2 are read only when arguments were supplied; otherwise both fields stay
        // null.
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
        // This only writes a debug line under logTag; no request or ad load starts here.
        logMessage("Loading reward-based ad…");

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Stored for updatePoints. The menu is created only because onCreateView calls
        // setHasOptionsMenu(true).
        globalMenu = menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_scratch_image, container, false);

        //Global Tracker
        Tracker t = ((Globals) getActivity().getApplication()).getTracker(Globals.TrackerType.APP_TRACKER);
        // The screen view is sent on every view creation, including each reload through
        // switchFragment(true).
        t.setScreenName("Scratch 33");
        t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        //Action bar
        setHasOptionsMenu(true);

        // The application context is used from the background task and the callbacks for
        // preferences, connectivity and color lookups.
        activityContext = getActivity().getApplicationContext();
        won = false;

        scratchView = (ScratchImageView) v.findViewById(R.id.scratch_view3);
        SharedPreferences settings = getActivity().getSharedPreferences("AUDIOPREF", Context.MODE_PRIVATE);
        soundSetting = settings.getString("aStatus", "ON");

        //Loading Dialog setup
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The loading dialog stays up until onPostExecute, an error dialog or the offline path
        // dismisses it.
        loadingDialog.show();

        // Before a reply, points is "0". It only reaches the action bar through updatePoints,
        // which returns early when there is no reply.
        points = "0";

        infoBtn = (TextView) v.findViewById(R.id.infoBtn);
        infoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });

        // Font setup:
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proximanova-extrabold.ttf");
        yukariFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/yukari.ttf");

        titleText = (TextView) v.findViewById(R.id.textView1);
        titleText.setTypeface(boldFont);

        usedEntries = new HashSet<String>();
        random = new Random();

        overlay = (ImageView) v.findViewById(R.id.overlay);

        // displayResult maps the cells to digits 1 to 6: cell1 is marked by digit 1 and cell6 by
        // digit 6.
        titleGrid = (GridLayout) v.findViewById(R.id.grid_layout);
        title1 = (ImageView) v.findViewById(R.id.cell1);
        title2 = (ImageView) v.findViewById(R.id.cell2);
        title3 = (ImageView) v.findViewById(R.id.cell3);
        title4 = (ImageView) v.findViewById(R.id.cell4);
        title5 = (ImageView) v.findViewById(R.id.cell5);
        title6 = (ImageView) v.findViewById(R.id.cell6);

        scratchView.setImageResource(R.drawable.layer);
        scratchView.setRevealListener(new ScratchImageView.RevealListener() {

            @Override
            public void onRevealed(ScratchImageView iv) {
            }

            // Our listener will receive a call like this one every time some of the ScratchImageView's
            // surface is removed.
            @Override
            public void onProgress(ScratchImageView scratchImageView, float percent) {

                // Past 80% scratched, the rest of the center is erased. The result dialog is
                // requested only once isRevealed reports true, and its outcome comes from won as
                // set by the reply.
                if (percent > 0.8) { // over 80%
                    scratchView.eraseCenterNow();
                    if (scratchView.isRevealed()) {
                        if (!won) {
                            showResultDialog("Lose");
                        } else {
                            showResultDialog("Win");
                        }
                    }
                }
            }

        });

        // Either the request starts and its onPostExecute dismisses the loading dialog, or the
        // loading dialog is dismissed here while the no-network dialog stays up.
        if (checkNetwork()) {
            requestReward();
        } else {
            loadingDialog.dismiss();
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // A screen view is sent through the Globals singleton on every resume, apart from the
        // tracker hit sent in onCreateView.
        super.onResume();

        //Google Analytics
        Globals.getInstance().sendScreenView("FragmentRedeemGiftcard Fragment");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
