/*
 * Runs one scratch-card round: onCreateView shows a non-cancellable spinner, checks connectivity
 * and starts an AsyncTask that asks ApiClient.fetchTheKing for the result of this card.
 * onPostExecute reads message, random_no and user_points from the reply, saves the points, sets
 * won and lights the six leaf cells through displayCardPattern. While the user scratches, the
 * ScratchImageView listener waits for more than 80 percent coverage, clears the rest and opens
 * showResultDialog. That dialog appears one second later, then plays the coin sound and writes the
 * balance into the menu through showPoints. Its buttons either start a fresh instance of this
 * fragment or go back to ScratchCenter. The fields won, resultMessage and userPoints are written
 * by the reply handler and read by the scratch listener and the result dialog, so a card scratched
 * before the reply arrives counts as a loss.
 */
package com.nordato.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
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
 * Fragment hosted in R.id.content_frame. Every view and dialog field is bound in onCreateView and
 * used only after that.
 */
public class ScratchGameFragment2 extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private final String logTag;
    private ArrayList<String> valueList;

    private String firstArgument;
    private String secondArgument;

    private String response, status;
    private ProgressDialog loadingDialog;

    private GridLayout cellGrid;
    private ImageView overlayImage;

    private ImageView cellImage1, cellImage2, cellImage3, cellImage4, cellImage5, cellImage6;

    private String resultMessage;

    private Random random;

    ScratchImageView scratchView;

    private String cellNum;
    private int digitOne, digitTwo, digitThree;

    /**
     * True only after a reply whose message equals "Win" ignoring case. It decides both the cell
     * pattern and which result dialog opens.
     */
    private boolean won;
    private Context appContext;

    private Typeface yukariFont, boldFont;

    private SharedPreferences loginPrefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Saved from onCreateOptionsMenu so that showPoints can later write the balance into the
     * menu_credits item.
     */
    private Menu optionsMenu;

    private TextView infoLabel, pointsText, headerText;
    private String userPoints;

    private String soundSetting;
    private MediaPlayer soundPlayer;

    private Button dialogButton;

    private Set<String> uniqueValues;


    /**
     * A public no-argument constructor lets the framework recreate the fragment by reflection.
     * restartScratch also uses it to build the next round.
     */
    public ScratchGameFragment2() {
        logTag = "AdColonyDemo";
        valueList = new ArrayList<>();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenu = menu;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both strings are copied only when arguments were supplied; without arguments they stay
        // null.
        if (getArguments() != null) {
            firstArgument = getArguments().getString(ARG_PARAM1);
            secondArgument = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_scratch_game_fragment2, container, false);

        // The cast needs the hosting Application to be Globals. One screen-view hit is sent each
        // time the view is created.
        Tracker mTracker = ((Globals) getActivity().getApplication()).getTracker(Globals.TrackerType.APP_TRACKER);
        mTracker.setScreenName("Scratch King 15");
        mTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        // Without this flag onCreateOptionsMenu is never called, and optionsMenu would stay null
        // when showPoints needs it.
        setHasOptionsMenu(true);
        // The application context outlives the activity, and the background task and showPoints
        // use it for preferences and resources.
        appContext = getActivity().getApplicationContext();
        won = false;
        scratchView = (ScratchImageView) rootView.findViewById(R.id.xx_scratch_view);
        SharedPreferences soundPrefs = getActivity().getSharedPreferences("AUDIOPREF", Context.MODE_PRIVATE);
        // Sound plays only when this value equals "ON" exactly, with case counted. A missing key
        // defaults to "ON".
        soundSetting = soundPrefs.getString("aStatus", "ON");

        // The spinner cannot be cancelled. It stays up until onPostExecute, the error dialog or
        // the missing-network path dismisses it.
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.show();

        // Fallback balance shown by the result dialog if no valid reply has set userPoints.
        userPoints = "0";

        infoLabel = (TextView) rootView.findViewById(R.id.xx_info_label);
        infoLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showInfoDialog();
            }
        });

        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proximanova-extrabold.ttf");
        yukariFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/yukari.ttf");

        headerText = (TextView) rootView.findViewById(R.id.xx_header_text);
        headerText.setTypeface(boldFont);

        uniqueValues = new HashSet<>();

        random = new Random();

        overlayImage = (ImageView) rootView.findViewById(R.id.xx_overlay_image);

        cellGrid = (GridLayout) rootView.findViewById(R.id.xx_grid_layout_cell);
        cellImage1 = (ImageView) rootView.findViewById(R.id.xx_image_cell_1);
        cellImage2 = (ImageView) rootView.findViewById(R.id.xx_image_cell_2);
        cellImage3 = (ImageView) rootView.findViewById(R.id.xx_image_cell_3);
        cellImage4 = (ImageView) rootView.findViewById(R.id.xx_image_cell_4);
        cellImage5 = (ImageView) rootView.findViewById(R.id.xx_image_cell_5);
        cellImage6 = (ImageView) rootView.findViewById(R.id.xx_image_cell_6);


        scratchView.setImageResource(R.drawable.icn_scratch_logo);
        // onRevealed is left empty; the result is driven from onProgress instead.
        scratchView.setRevealListener(new ScratchImageView.RevealListener() {
            @Override
            public void onRevealed(ScratchImageView iv) {

            }

            @Override
            public void onProgress(ScratchImageView iv, float percent) {
                // percent is a fraction, so .8 means more than 80 percent scratched.
                // eraseCenterNow clears the rest, and isRevealed confirms it before the dialog
                // opens. If the reply has not arrived, won is still false and the "Lose" dialog
                // opens.
                if (percent > .8) {
                    scratchView.eraseCenterNow();

                    if (scratchView.isRevealed()) {
                        if(!won){
                            showResultDialog("Lose");
                        } else{
                            showResultDialog("Win");
                        }
                    }
                }
            }
        });


        // isNetworkAvailable shows the no-network dialog itself. The offline branch only has to
        // drop the spinner, which otherwise could never be dismissed.
        if (isNetworkAvailable()) {
            this.requestResult();
        } else {
            loadingDialog.dismiss();
        }

        return rootView;
    }


    /**
     * Starts the request on a background thread. The real outcome reaches the UI only through
     * onPostExecute.
     */
    private String requestResult() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... arg0) {
                try {


                    // The stored Authorization value and the SHARED_PREF_DETAIL string are passed
                    // to the API. Missing keys become empty strings.
                    loginPrefs = appContext.getSharedPreferences("login_check", 0);
                    String regid = loginPrefs.getString("Authorization", "");

                    SharedPreferences frsPrefs = appContext.getSharedPreferences("SHARED_PREF_DATA", 0);
                    String str_frd = frsPrefs.getString("SHARED_PREF_DETAIL", "");

                    response = ApiClient.fetchTheKing(appContext, regid, str_frd);
                    // The status code is read from ApiClient right after the call. A null code
                    // becomes "" so the comparison below cannot throw.
                    status = ApiClient.lastResponseCode;
                    if (status == null)
                        status = "";

                    // Only a "200" code returns at once. Any other code marks status FALSE but
                    // still falls through to return the body, so a server message can still reach
                    // onPostExecute.
                    if (status.equalsIgnoreCase("200")) {
                        return response;
                    } else {
                        status = "FALSE";
                    }

                } catch (Exception e) {
                    // On an exception, response keeps whatever it held before; on a first attempt
                    // that is null, which onPostExecute treats as an empty reply.
                    status = "FALSE";
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The task can outlive the fragment. Once it is detached, getResources and the
                // dialogs would fail, so the reply is dropped.
                if (!isAdded()) {
                    return;
                }
                System.out.println("Response : "+result);
                // A null or empty result skips the pattern and shows the generic retry text. The
                // loading dialog and the overlay are cleared below in every case.
                if(result != null && !result.equals("")){

                    String message = JsonUtil.getJsonString(result,"message");
                    String randomNo = JsonUtil.getJsonString(result, "random_no");
                    String points = JsonUtil.getJsonString(result, "user_points");
                    System.out.println("Msg : "+message);
                    // A playable reply needs all three fields non-empty. For example, message
                    // "Lose", random_no "42" and user_points "120" leave won false, store "120" as
                    // points_left, and light cells 4 and 2.
                    if(!message.equalsIgnoreCase("") && !randomNo.equalsIgnoreCase("") && !points.equalsIgnoreCase("")) {
                        resultMessage = message;
                        userPoints = points;
                        // Any other message, such as "Lose", counts as a loss.
                        if (message.equalsIgnoreCase("Win")) {
                            won = true;
                        } else {
                            won = false;
                        }
                        loginPrefs = appContext.getSharedPreferences("login_check", 0);
                        SharedPreferences.Editor editor = loginPrefs.edit();
                        // The balance is saved as soon as the reply arrives, before the card is
                        // scratched. showPoints saves it again when the result is shown.
                        editor.putString("points_left", points);  //Update user points in shared pref
                        editor.commit();

                        // random_no must be decimal digits, because Integer.parseInt throws
                        // NumberFormatException on any other text.
                        displayCardPattern(Integer.parseInt(randomNo));
                    } else {
                        // A partial reply shows the server message if one came back, otherwise the
                        // generic retry text.
                        if (!message.equals(""))
                            showErrorDialog(message);
                        else
                            showErrorDialog(getResources().getString(R.string.tryagain));
                    }

                } else {
                    showErrorDialog(getResources().getString(R.string.tryagain));
                }
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                // Hiding the overlay makes the card available once the reply is handled.
                // restartScratch shows it again on the way out.
                overlayImage.setVisibility(View.INVISIBLE);

            }
        };
        task.execute(null, null, null);
        return response;
    }




    /**
     * A cancellable help dialog opened by tapping the info label. Closing it only cancels the
     * dialog and does not navigate.
     */
    private void showInfoDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_simple);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView label = (TextView) dialog.findViewById(R.id.msgTitle);
        label.setText(R.string.app_name);
        TextView text = (TextView) dialog.findViewById(R.id.msgText);
        text.setText(R.string.the_king_message);
        Button dialogButton = (Button) dialog.findViewById(R.id.closeBtn);
        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Shows msg in a dialog that cannot be cancelled. Its close button is the only way out, and it
     * replaces this fragment with ScratchCenter.
     */
    private void showErrorDialog(String msg) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_simple);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView label = (TextView) dialog.findViewById(R.id.msgTitle);
        label.setText(R.string.info_txt);
        TextView text = (TextView) dialog.findViewById(R.id.msgText);
        text.setText(msg);

        dialog.setCancelable(false);
        // Stored in a field, unlike the other dialogs, which keep their close button local.
        dialogButton = (Button) dialog.findViewById(R.id.closeBtn);
        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ScratchCenter pigGameFragment = new ScratchCenter();
                getFragmentManager().beginTransaction().replace(R.id.content_frame, pigGameFragment).commit();
            }
        });

        // The dialog was just built and has not been shown, so this check passes. Clearing the
        // spinner and overlay first keeps them from sitting over the message.
        if (dialog.isShowing() == false) {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            overlayImage.setVisibility(View.INVISIBLE);
            dialog.show();
        }

    }


    /**
     * Called by the delayed result dialog with the balance from the last reply. Menu and sound
     * changes are posted to the UI thread.
     */
    private void showPoints(final String points) {
        // No reply (offline card scratched after the no-network dialog was closed): keep the balance.
        if (resultMessage == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The coin sound is created every time but starts only when sound is ON, the
                // fragment is attached and the result was "Win".
                soundPlayer = MediaPlayer.create(getActivity(), R.raw.mario_coin_sound);
                if (soundSetting.equals("ON") && isAdded() && "Win".equalsIgnoreCase(resultMessage))
                    soundPlayer.start();

                // The balance is written both as the menu item title and into the action_title
                // TextView inside the item's action view.
                MenuItem myMenuItem = optionsMenu.findItem(R.id.menu_credits);
                myMenuItem.setTitle(points);
                pointsText = (TextView) myMenuItem.getActionView().findViewById(R.id.action_title);

                pointsText.setEnabled(true);
                System.out.println("After response is OK");
                pointsText.setText(points);
                pointsText.setGravity(Gravity.CENTER_VERTICAL);

                pointsText.setTextColor(appContext.getResources().getColor(R.color.headerpart));
                pointsText.setTextSize(15);
            }
        });

        // commit writes synchronously, so the stored points_left matches the menu by the time this
        // method returns.
        loginPrefs = appContext.getSharedPreferences("login_check", 0);
        prefsEditor = loginPrefs.edit();
        prefsEditor.putString("points_left", points);  //Update user points in shared pref
        prefsEditor.commit();
    }


    /**
     * Check Network connectivity and show dialog if no active connection found
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager mConnectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

        // A network that is still connecting counts as available, so the request may still fail,
        // which ends in the error dialog.
        boolean status = mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();

        if (status == false) { //Net unavailable, show dialog
            showNoNetworkDialog();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Cancellable notice about the missing network. The button leaves for ScratchCenter, but a
     * back press only cancels it and leaves the offline card playable.
     */
    private void showNoNetworkDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_simple);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView label = (TextView) dialog.findViewById(R.id.msgTitle);
        label.setText(R.string.info_txt);
        TextView text = (TextView) dialog.findViewById(R.id.msgText);
        text.setText(R.string.no_network);
        Button dialogButton = (Button) dialog.findViewById(R.id.closeBtn);
        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ScratchCenter scratchCenterFragment = new ScratchCenter();
                getFragmentManager().beginTransaction().replace(R.id.content_frame, scratchCenterFragment).commit();
            }
        });
        dialog.show();
    }


    /**
     * Lights the six leaf cells from a three-digit code. Cell k shows the active leaf when k is
     * one of the code's digits, and the plain leaf otherwise.
     */
    public void displayCardPattern(int cellNumInt) {
        if(won){
            // Each entry names three distinct cells from 1 to 6 in ascending order, so a win
            // lights exactly three leaves and ignores the server's number.
            int numbers[]={123,124,125,126,134,135,136,145,146,156,234,235,236,245,246,345,346,456};
            Random r = new Random();
            int rand=r.nextInt(numbers.length-1);
            cellNumInt=numbers[rand];
        }

        // Zero-padding gives three characters for values below 1000: 42 becomes "042" and 7
        // becomes "007". A value of 1000 or more keeps all its digits, but only the first three
        // are read.
        cellNum = String.format("%03d",cellNumInt);   //Format according to cell number
        System.out.println("Array number : " + cellNum);

        // Each character is parsed as a single digit, so the digits 0, 7, 8 and 9 match no cell.
        digitOne = Integer.parseInt(String.valueOf(cellNum.charAt(0)));
        digitTwo = Integer.parseInt(String.valueOf(cellNum.charAt(1)));
        digitThree = Integer.parseInt(String.valueOf(cellNum.charAt(2)));


        // Example win: code 135 lights cells 1, 3 and 5, and leaves 2, 4 and 6 plain.
        if (won == true) {
            if (digitOne == 1 || digitTwo == 1 || digitThree == 1) {
                cellImage1.setImageResource(R.drawable.icn_scratch_leaf_active);
            } else {
                cellImage1.setImageResource(R.drawable.icn_scratch_leaf_img);
            }

            if (digitOne == 2 || digitTwo == 2 || digitThree == 2) {
                cellImage2.setImageResource(R.drawable.icn_scratch_leaf_active);
            } else {
                cellImage2.setImageResource(R.drawable.icn_scratch_leaf_img);
            }

            if (digitOne == 3 || digitTwo == 3 || digitThree == 3) {
                cellImage3.setImageResource(R.drawable.icn_scratch_leaf_active);
            } else {
                cellImage3.setImageResource(R.drawable.icn_scratch_leaf_img);
            }

            if (digitOne == 4 || digitTwo == 4 || digitThree == 4) {
                cellImage4.setImageResource(R.drawable.icn_scratch_leaf_active);
            } else {
                cellImage4.setImageResource(R.drawable.icn_scratch_leaf_img);
            }

            if (digitOne == 5 || digitTwo == 5 || digitThree == 5) {
                cellImage5.setImageResource(R.drawable.icn_scratch_leaf_active);
            } else {
                cellImage5.setImageResource(R.drawable.icn_scratch_leaf_img);
            }

            if (digitOne == 6 || digitTwo == 6 || digitThree == 6) {
                cellImage6.setImageResource(R.drawable.icn_scratch_leaf_active);
            } else {
                cellImage6.setImageResource(R.drawable.icn_scratch_leaf_img);
            }
        } else {
            // Zeroing the first digit means only the last two digits can light a cell, so a losing
            // card shows at most two active leaves. For example, "042" lights cells 4 and 2, and
            // "007" lights none.
            digitOne=0;
            if (digitOne == 1 || digitTwo == 1 || digitThree == 1) {
                cellImage1.setImageResource(R.drawable.icn_scratch_leaf_active);
            } else {
                cellImage1.setImageResource(R.drawable.icn_scratch_leaf_img);
            }

            if (digitOne == 2 || digitTwo == 2 || digitThree == 2) {
                cellImage2.setImageResource(R.drawable.icn_scratch_leaf_active);
            } else {
                cellImage2.setImageResource(R.drawable.icn_scratch_leaf_img);
            }

            if (digitOne == 3 || digitTwo == 3 || digitThree == 3) {
                cellImage3.setImageResource(R.drawable.icn_scratch_leaf_active);
            } else {
                cellImage3.setImageResource(R.drawable.icn_scratch_leaf_img);
            }

            if (digitOne == 4 || digitTwo == 4 || digitThree == 4) {
                cellImage4.setImageResource(R.drawable.icn_scratch_leaf_active);
            } else {
                cellImage4.setImageResource(R.drawable.icn_scratch_leaf_img);
            }

            if (digitOne == 5 || digitTwo == 5 || digitThree == 5) {
                cellImage5.setImageResource(R.drawable.icn_scratch_leaf_active);
            } else {
                cellImage5.setImageResource(R.drawable.icn_scratch_leaf_img);
            }

            if (digitOne == 6 || digitTwo == 6 || digitThree == 6) {
                cellImage6.setImageResource(R.drawable.icn_scratch_leaf_active);
            } else {
                cellImage6.setImageResource(R.drawable.icn_scratch_leaf_img);
            }


        }
    }


    /**
     * "Win" in any case picks the animated dialog_directgames layout with the win_new text; any
     * other value picks dialog_directgames_try. Both layouts need dialogTitle, dirGamesOpt1 and
     * dirGamesOpt2.
     */
    public void showResultDialog(String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (message.equalsIgnoreCase("Win")) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setContentView(R.layout.dialog_directgames);
            TextView dirGamesMsg = ((TextView) dialog.findViewById(R.id.dirGamesMsg));
            dirGamesMsg.setText(getResources().getString(R.string.win_new));
        } else {
            dialog.setContentView(R.layout.dialog_directgames_try);
        }
        ((TextView) dialog.findViewById(R.id.dialogTitle)).setTypeface(yukariFont);
        Button option1Btn = (Button) dialog.findViewById(R.id.dirGamesOpt1);
        Button option2Btn = (Button) dialog.findViewById(R.id.dirGamesOpt2);
        option1Btn.setTypeface(boldFont);
        // The first option starts another round through restartScratch(true).
        option1Btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScratchGameFragment2.this != null && isAdded()) {
                    dialog.dismiss();
                }
                overlayImage.setVisibility(View.INVISIBLE);
                restartScratch(true);
            }
        });
        option2Btn.setTypeface(boldFont);
        // The second option leaves for ScratchCenter through restartScratch(false).
        option2Btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScratchGameFragment2.this != null && isAdded()) {
                    dialog.dismiss();
                }
                restartScratch(false);
            }
        });
        // The dialog cannot be cancelled, so one of the two buttons must end the round.
        dialog.setCancelable(false);

        if (dialog.isShowing() == false) {
            // The Handler posts to the calling thread's looper. The one-second delay lets the
            // cleared card stay visible before the dialog and the balance update appear.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing() == false) {
                        System.out.println("Check for dialog : " + dialog.isShowing());
                        dialog.show();
                        // The balance and the coin sound are tied to the dialog appearing, not to
                        // the scratch itself.
                        showPoints(userPoints);

                    }
                }
            }, 1000);
        }
    }


    /**
     * The overlay is shown again before the fragment swap. With playNext, a new instance is added
     * into R.id.content_frame after 100 ms, but only while this fragment is still attached.
     */
    public void restartScratch(boolean playNext) {
        overlayImage.setVisibility(View.VISIBLE);
        if (playNext) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && isAdded()) {
                        ScratchGameFragment2 scratchFragment = new ScratchGameFragment2();
                        FragmentManager fm = getFragmentManager();
                        // Removal and insertion are two separate transactions. The new instance
                        // runs its own onCreateView, spinner and request.
                        fm.beginTransaction().remove(ScratchGameFragment2.this).commit();
                        fm.beginTransaction().add(R.id.content_frame, scratchFragment).commit();
                    }
                }
            }, 100);
        } else {
            // Going back to ScratchCenter happens at once, with no delay and no attachment check.
            ScratchCenter scratchCenterFragment = new ScratchCenter();
            FragmentManager fm = getFragmentManager();
            fm.beginTransaction().remove(ScratchGameFragment2.this).commit();
            fm.beginTransaction().add(R.id.content_frame, scratchCenterFragment).commit();
        }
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
        super.onResume();
        // Sends a screen view under a different name from the one sent in onCreateView, once for
        // every resume.
        Globals.getInstance().sendScreenView("ScratchBlue Fragment");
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
