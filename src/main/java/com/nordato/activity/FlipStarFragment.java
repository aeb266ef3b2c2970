/*
 * Runs a 5x5 tap-and-reveal game in which the player marks up to five cells, sees the cost of the
 * selection, and presses unlock to send the chosen cells to the server. The unlock handler runs
 * GameRoundTask and waits on it, flips each cell listed in the returned system_grid, then decides
 * win or loose by comparing paid and discovered points and shows a timed result dialog. After that
 * dialog closes, the fragment replaces itself with a fresh instance, which resets the grid. The
 * selection arrays, the point strings from the last response, progressDialog and the options menu
 * are shared by the click handlers, the task callbacks and the dialogs. onCreateView must run
 * before any click, and onCreateOptionsMenu before updatePoints.
 */
package com.nordato.activity;

import android.app.Activity;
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
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all view references, the selection state and the last round's results as instance fields,
 * so each round starts from the values set in onCreateView of a new instance.
 */
public class FlipStarFragment extends Fragment {

    /**
     * Copied from the "param1" and "param2" arguments in onCreate when arguments exist; otherwise
     * they stay null.
     */
    private String argument1;
    private String argument2;

    /**
     * Cell n is bound to R.id.cell_n in onCreateView and gets click index n - 1, while
     * animateGridCell looks cells up by the 1-based number n.
     */
    private ImageView cellImage1,cellImage2,cellImage3,
    cellImage4,cellImage5,cellImage6,
    cellImage7,cellImage8,cellImage9,
    cellImage10,cellImage11,cellImage12,cellImage13,
    cellImage14,cellImage15,cellImage16,
    cellImage17,cellImage18,cellImage19,
    cellImage20,cellImage21,cellImage22,
    cellImage23,cellImage24,cellImage25;
    private GridLayout gridLayout;
    private ImageView headerImage;
    /**
     * Replaced on every animateCell call; a posted flip runnable reads this field when it runs,
     * not when it was created.
     */
    private FlipAnimation cellAnimation;
    private TextView titleText,subtitleText;
    /**
     * One flag per cell, indexed 0 to 24 in the same order as the click indices.
     */
    final boolean[] selectedCells = new boolean[25];
    /**
     * Number of true entries in selectedCells, kept between 0 and 5 by toggleCell and read by the
     * unlock handler.
     */
    final int[] selectedCount=new int[1];
    /**
     * Static, so one value is shared by every instance; GameRoundTask writes it and returns it
     * even when the request fails.
     */
    private static String response;
    /**
     * The most recent runnable built by createFlipRunnable, posted to uiHandler one second after
     * it is created.
     */
    Runnable flipRunnable;
    private Handler uiHandler;
    private TextView balanceLabel;
    private TextView selectedPointsText;


    /**
     * The "grids" key is overwritten with the current selection for each round before it is
     * serialized.
     */
    Map<String, List<Integer>> gridMap = new HashMap<String,  List<Integer>>();
    String jsonBody;

    private TextView infoText;

    private ProgressDialog progressDialog;

    /**
     * Ends up as "200" after a successful request, "FALSE" after any other code or an exception.
     */
    private String responseCode;
    private Typeface slantFont,slantAltFont, yukariFont;
    private Typeface titilliumRegularFont, titilliumBoldFont;
    private Typeface proximaBoldFont;

    /**
     * Starts at "0" in onCreateView and is replaced by points_left from a successful response; the
     * result dialog pushes it to the menu.
     */
    private String pointsLeft;
    /**
     * Filled from the response JSON in the unlock handler; gameStatus is then recomputed from
     * paidPoints and discoverPoints.
     */
    String winPoints,loosePoints, paidPoints, discoverPoints, balancePoints, gameStatus;
    private TextView infoLink;
    private String systemGrid;
    /**
     * Set false in onCreateView and on a failed round, true once onPostExecute accepts the
     * response.
     */
    private boolean hasResult;
    private MediaPlayer mediaPlayer;
    /**
     * Read from the AUDIOPREF preferences with "ON" as the default; the tick sound in updatePoints
     * plays only when it equals "ON".
     */
    private String audioStatus;
    private Button dialogButton;
    /**
     * Saved in onCreateOptionsMenu; updatePoints needs it to find the credits item.
     */
    private Menu optionsMenu;
    private TextView menuPointsText;
    private SharedPreferences loginPrefs;
    private SharedPreferences.Editor loginPrefsEditor;
    private Context appContext;
    private final String logTag = "AdColonyDemo";
    private com.google.android.gms.ads.reward.RewardedVideoAd mRewardedVideoAd;

    private String adUnitId = "YOUR_AD_UNIT_ID";

    /**
     * Writes debug output under logTag; the rewarded-ad callbacks use it.
     */
    private void log(CharSequence message) {
        Log.d(logTag, message.toString());
    }

    /**
     * Dialog box - Box selection
     */
    private void showBoxSelection(final int bs) {

        // Posted to the UI thread so callers off the main thread can use it; it first dismisses
        // the loading spinner that the unlock button shows.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                // Hide the progress dialog
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.popup_flipstar_box_selection_new);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                TextView status = (TextView) dialog.findViewById(R.id.tv_status);
                System.out.println("box selection" + bs);
                // A count of zero or less comes from pressing unlock with nothing selected and
                // shows flip_box_select; any positive count, such as 5 from toggleCell at the cap,
                // shows flip_min_4_box_select.
                if (bs <= 0) {
                    status.setText(R.string.flip_box_select);
                } else {
                    status.setText(R.string.flip_min_4_box_select);
                }
                dialogButton = (Button) dialog.findViewById(R.id.btn_ok);
                // if button is clicked, close the custom dialog
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // The dialog is shown only while the fragment is attached to its activity, so a
                // late call after the fragment is removed does nothing visible.
                if (!dialog.isShowing()) {
                    if (isAdded()) {
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * Builds a new animation and a new flip runnable for this cell, then posts that runnable to
     * run on the main looper after 1000 ms.
     */
    private void animateCell(ImageView cellImage) {
        // Create the animation.
        cellAnimation = new FlipAnimation(cellImage, headerImage);

        // Runnable to flip the cell image
        createFlipRunnable(cellImage);

        // Post the flip after a delay.
        uiHandler.removeCallbacks(flipRunnable);
        // removeCallbacks is called after flipRunnable is reassigned, so it only clears earlier
        // postings of this new runnable; runnables posted for other cells still run.
        uiHandler.postDelayed(flipRunnable, 1000);
    }

    /**
     * Hide Loading dialog and show error dialog
     */
    private void showErrorDialog(String message) {
        // The dialog cannot be dismissed by back or an outside tap; the only exit is OK, which
        // replaces the content with GameCenterFragment.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reset_password_status);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        TextView errorHeading = (TextView) dialog
                .findViewById(R.id.tv_important_message);

        TextView errorMessage = (TextView) dialog
                .findViewById(R.id.tv_status_message);

        errorHeading.setText(R.string.important_message);
        errorMessage.setText(message);

        dialog.setCancelable(false);

        dialogButton = (Button) dialog.findViewById(R.id.btn_ok_RP);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //Redirect to game center fragment
                GameCenterFragment gameCenterFragment = new GameCenterFragment();
                FragmentManager fragmentManger = getFragmentManager();
                fragmentManger.beginTransaction()
                        .replace(R.id.content_frame, gameCenterFragment).commit();
            }
        });
        // The spinner is dismissed right before the error dialog appears, so the two are not shown
        // together.
        if (!dialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            dialog.show();
        }
    }

    /**
     * Static help text; unlike the error dialogs it is cancelable and leaves the player on the
     * game screen.
     */
    private void showInfoDialog() {
        final Dialog infoDialog = new Dialog(getActivity());
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setContentView(R.layout.reset_password_status);
        infoDialog.setCancelable(true);
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        TextView errorHeading = (TextView) infoDialog
                .findViewById(R.id.tv_important_message);

        TextView errorMessage = (TextView) infoDialog
                .findViewById(R.id.tv_status_message);

        errorHeading.setText(R.string.flip_star_how_to_play);
        errorMessage.setText(R.string.flip_star_game_info_text);

        Button ok_button = (Button) infoDialog.findViewById(R.id.btn_ok_RP);
        // if button is clicked, close the custom dialog
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.cancel();
            }
        });
        infoDialog.show();
    }

    /**
     * Manage points label
     * @param points selected points
     */
    private void updatePointsLabel(int points){
        // Maps the selected count to the cost label: 1 to 0.50, 2 to 1.00, 3 to 1.50, 4 to 2.00,
        // and 5 to 3.00, so the fifth cell adds 1.00 instead of 0.50; 0 or any other value shows
        // 0.00.
        if (points == 1){
            selectedPointsText.setText(" 0.50");
        }else if(points == 2){
            selectedPointsText.setText(" 1.00");
        }else if(points == 3){
            selectedPointsText.setText(" 1.50");
        }else if(points == 4){
            selectedPointsText.setText(" 2.00");
        }else if(points == 5){
            selectedPointsText.setText(" 3.00");
        }else{
            selectedPointsText.setText(" 0.00");
        }
    }

    /**
     * Refresh menu points
     * @param points update this reward point
     */
    private void updatePoints(final String points){
        // The menu and sound changes are posted to the UI thread, while the preference write below
        // happens at once on the calling thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // A new MediaPlayer is created on each call and replaces the field; it only starts
                // when audioStatus is "ON".
                mediaPlayer = MediaPlayer.create(getActivity(), R.raw.short_tick);
                if (audioStatus.equals("ON")){
                    mediaPlayer.start();
                }
                MenuItem item = optionsMenu.findItem(R.id.menu_credits);
                item.setTitle(points);
                // The credits item uses a custom action view, so both the item title and the
                // TextView inside that view are set to the same value.
                menuPointsText = (TextView) item.getActionView().findViewById(R.id.action_title);
                menuPointsText.setEnabled(true);
                menuPointsText.setText(points);
                menuPointsText.setGravity(Gravity.CENTER_VERTICAL);
                menuPointsText.setTextColor(appContext.getResources().getColor(R.color.color_whitefont));
                menuPointsText.setTextSize(15);
            }
        });
        // Saves the value under "points_left" in login_check, the same key onPostExecute writes.
        loginPrefs = appContext.getSharedPreferences("login_check",0);
        loginPrefsEditor = loginPrefs.edit();

        loginPrefsEditor.putString("points_left", points);
        loginPrefsEditor.commit();
    }

    /**
     * Has a side effect: when there is no connected or connecting network it also opens the
     * no-network dialog before returning false.
     */
    private boolean isNetworkAvailable() {
	    ConnectivityManager manager = (ConnectivityManager) appContext
	        .getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
	    boolean isAvailable = false;
	    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
	        // Network is present and connected
	        isAvailable = true;
	    }
	    if (!isAvailable){
	    	showNoNetworkDialog();
			return false;
	    }
	    return true;
	}

	/**
	 * Shown when isNetworkAvailable finds no connection; it dismisses the spinner the unlock
	 * button just opened.
	 */
	private void showNoNetworkDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.reset_password_status);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

		TextView heading = (TextView) dialog
				.findViewById(R.id.tv_important_message);

		TextView message = (TextView) dialog
				.findViewById(R.id.tv_status_message);

		// Get the strings from values/strings.xml
		heading.setText(R.string.important_message);
		message.setText(R.string.err_no_network_message);
		Button noNetworkBtn = (Button) dialog
				.findViewById(R.id.btn_ok_RP);

		noNetworkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Cancelling with OK leaves the game and puts GameCenterFragment in content_frame.
				GameCenterFragment gameCenterFragment = new GameCenterFragment();
				FragmentManager fragmentManger = getFragmentManager();
				fragmentManger.beginTransaction()
				.replace(R.id.content_frame, gameCenterFragment).commit();
			}
		});
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		dialog.show();
	}

    /**
     * Return selected index
     * @param cellSelections selection flag of each cell
     * @return 1-based indices of the selected cells
     */
    public List<Integer> getSelectedIndices(boolean[] cellSelections) {
        // Converts the 0-based flags into 1-based cell numbers; for example flags true at
        // positions 0 and 7 yield [1, 8], and no true flags yield an empty list.
        List<Integer> indices = new ArrayList<Integer>();
        int index=0;
        for(boolean b : cellSelections)
        {
            // The counter is incremented before the check, which makes the first cell number 1.
            index++;
            if(b==true) indices.add(index);
        }

        return indices;
    }

    public FlipStarFragment() {
    }

    /**
     * Callbacks for a rewarded video ad: a loaded ad is shown at once, and a failed load refreshes
     * the game; the remaining callbacks only log.
     */
    private com.google.android.gms.ads.reward.RewardedVideoAdListener rewardedAdListener = new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            log("onRewardedVideoAdLoaded");
            // Closes the loading spinner before the ad takes over the screen.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (FlipStarFragment.this.getActivity() != null) {
                // Records in login_check that mediation has finished, only when the fragment still
                // has an activity.
                FlipStarFragment.this.getActivity().getSharedPreferences("login_check", android.app.Activity.MODE_PRIVATE).edit().putBoolean("MediationDone", true).commit();
                Log.d("MediationDone", "Yes");
            }
            showRewardedAd();
        }

        @Override
        public void onRewardedVideoAdOpened() {
            log("onRewardedVideoAdOpened");
        }

        @Override
        public void onRewardedVideoStarted() {
            log("onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            log("onRewardedVideoAdClosed");
        }

        @Override
        public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {
            log("onRewarded! currency: " + rewardItem.getType() + ", amount: " +
                    rewardItem.getAmount());
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            log("onRewardedVideoAdLeftApplication");
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            // The error code from the ad library is logged, then the spinner is closed.
            log("onRewardedVideoAdFailedToLoad: error " + i);
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // A failed ad load restarts the game with a new fragment instance rather than leaving
            // the player on the spinner.
            reloadFragment(true);
        }
    };

    /**
     * Plays the loaded rewarded ad.
     */
    public void showRewardedAd() {
        log("Showing reward-based ad…");
        // Any exception from show() is caught and the method returns without showing anything.
        try {
            mRewardedVideoAd.show();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Maps a 1-based cell number from system_grid to its ImageView and starts its flip; numbers
     * outside 1 to 25 are ignored.
     */
    public void animateGridCell(int gridCell){
            if(gridCell == 1){
                animateCell(cellImage1);
            }else if(gridCell == 2){
                animateCell(cellImage2);
            }else if(gridCell == 3){
                animateCell(cellImage3);
            }else if(gridCell == 4){
                animateCell(cellImage4);
            }else if(gridCell == 5){
                animateCell(cellImage5);
            }else if(gridCell == 6){
                animateCell(cellImage6);
            }else if(gridCell == 7){
                animateCell(cellImage7);
            }else if(gridCell == 8){
                animateCell(cellImage8);
            }else if(gridCell == 9){
                animateCell(cellImage9);
            }else if(gridCell == 10){
                animateCell(cellImage10);
            }else if(gridCell == 11){
                animateCell(cellImage11);
            }else if(gridCell == 12){
                animateCell(cellImage12);
            }else if(gridCell == 13){
                animateCell(cellImage13);
            }else if(gridCell == 14){
                animateCell(cellImage14);
            }else if(gridCell == 15){
                animateCell(cellImage15);
            }else if(gridCell == 16){
                animateCell(cellImage16);
            }else if(gridCell == 17){
                animateCell(cellImage17);
            }else if(gridCell == 18){
                animateCell(cellImage18);
        }else if(gridCell == 19){
            animateCell(cellImage19);
        }else if(gridCell == 20){
            animateCell(cellImage20);
        }else if(gridCell == 21){
            animateCell(cellImage21);
        }else if(gridCell == 22){
            animateCell(cellImage22);
        }else if(gridCell == 23){
            animateCell(cellImage23);
        }else if(gridCell == 24){
            animateCell(cellImage24);
        }else if(gridCell == 25){
            animateCell(cellImage25);
        }

    }
    /**

     * Creates the {@link Runnable} that flips the image at specified {@link ImageView}

     *

     * @param cellImage The {@link ImageView} to flip.

     */

    public void createFlipRunnable(final ImageView cellImage) {

        // The runnable captures cellImage but reads the cellAnimation field only when it runs.
        flipRunnable = new Runnable() {



            public void run() {
                // Starts the current animation on the cell and then swaps the cell image to
                // card_cell.
                cellImage.startAnimation(cellAnimation);
                cellImage.startAnimation(cellAnimation);
                // Setting resource to image view.
                cellImage.setImageResource(R.drawable.card_cell);
            }

        };

    }


    /**
     * Binds a click on one cell to toggleCell with that cell's 0-based index.
     */
    public void setCellClickListener(final ImageView cellImage,final int index)
    {
        cellImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleCell(cellImage,index);
            }
        });
    }
    /**
     * Shows the win or loose result dialog for the given game status.
     * @param paidPoints points paid for the round
     * @param discoverPoints points discovered in the round
     * @param result game status, "Win" or "loose"
     */
    public void showResultDialog(final String winPoints, final String loosePoints, final String paidPoints,final String discoverPoints, final String balancePoints,String result) {
        // Shows a result dialog only when result is "Win" or "loose" (case ignored); for null or
        // any other status, only the spinner is dismissed.
        System.out.println("game status" + result);
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // In this branch the recovered amount is discovered minus paid points.
        if (result != null && result.equalsIgnoreCase("Win")) {
			/* Custom Dialog Box to inflate the win points */
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.setContentView(R.layout.popup_flipstar_game_result_box_new);
            TextView unLocked = (TextView) dialog
                    .findViewById(R.id.tv_unlocked_win);
            unLocked.setTypeface(yukariFont);

            LetterSpacingTextView winText = (LetterSpacingTextView) dialog
                    .findViewById(R.id.tv_win);
            winText.setLetterSpacing(5);
            winText.setText(getString(R.string.yetti_you));
            winText.setTypeface(titilliumRegularFont);

            TextView winPointsText = (TextView) dialog
                    .findViewById(R.id.tv_points);
            // The label here shows the paidPoints argument.
            winPointsText.setText(" "+paidPoints+" ");
            winPointsText.setTypeface(titilliumBoldFont);

            LetterSpacingTextView spaceText1 = (LetterSpacingTextView) dialog
                    .findViewById(R.id.tv_text);
            spaceText1.setLetterSpacing(5);
            spaceText1.setText(getString(R.string.rew_space_point));
            spaceText1.setTypeface(titilliumBoldFont);

            LetterSpacingTextView disoverText = (LetterSpacingTextView) dialog
                    .findViewById(R.id.tv_yeti_you);
            disoverText.setLetterSpacing(5);
            disoverText.setText(getString(R.string.yetti_discover));
            disoverText.setTypeface(titilliumRegularFont);

            TextView disoverPointsText = (TextView) dialog
                    .findViewById(R.id.tv_yt_points);
            disoverPointsText.setText(" "+discoverPoints+" ");
            disoverPointsText.setTypeface(titilliumBoldFont);

            LetterSpacingTextView discoverSpaceText =  (LetterSpacingTextView) dialog
                    .findViewById(R.id.tv_win_discover);
            discoverSpaceText.setLetterSpacing(5);
            discoverSpaceText.setText(getString(R.string.rew_space_point));
            discoverSpaceText.setTypeface(titilliumBoldFont);

            LetterSpacingTextView recovereYou =  (LetterSpacingTextView) dialog
                    .findViewById(R.id.tv_recovere_you);

                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                DecimalFormat decim = new DecimalFormat("0.00", symbols);
                DecimalFormatSymbols dfs = decim.getDecimalFormatSymbols();

            recovereYou.setLetterSpacing(5);
            recovereYou.setText(getString(R.string.yetti_recovered));
            recovereYou.setTypeface(titilliumBoldFont);

            TextView recoveredPoint =  (TextView) dialog
                    .findViewById(R.id.tv_total_win);


                // Mixes the discoverPoints argument with the paidPoints field; the unlock handler
                // passes the same value for both. Example: discovered 3.5 and paid 2.0 give 1.5,
                // shown as "1.5".
                float totalWin = Float.parseFloat(discoverPoints)-Float.parseFloat(FlipStarFragment.this.paidPoints);
                String r=String.valueOf(totalWin);
                recoveredPoint.setText(r+"  ");
                recoveredPoint.setTypeface(titilliumBoldFont);

                LetterSpacingTextView winSpaceText =  (LetterSpacingTextView) dialog
                        .findViewById(R.id.tv_total_win_text);
                {

                    winSpaceText.setLetterSpacing(5);
                    // The label switches on totalWin above 1: 1.5 gets rew_space_point, while
                    // exactly 1.0 or less gets rew_space.
                    if(totalWin > 1){
                        winSpaceText.setText(getString(R.string.rew_space_point));
                    }else{
                        winSpaceText.setText(getString(R.string.rew_space));
                    }
                    winSpaceText.setTypeface(titilliumBoldFont);
                }



            // The dialog has not been shown yet, so this dismiss has no visible effect; the show
            // happens in the delayed runnable below.
            if (FlipStarFragment.this != null) {
                if (isAdded()) {
                    dialog.dismiss();
                }
            }

            // Refresh fragment
            CountDownTimer timer = new CountDownTimer(5000, 4000) {
                // onTick is empty, so only the 5000 ms total matters: the dialog appears at about
                // 1 s and closes at 5 s.
                public void onTick(long millisUntilFinished) {

                }

                // Closing the dialog and reloading starts a new round with an empty grid and a
                // fresh instance.
                public void onFinish() {
                    dialog.dismiss();
                    // Refresh fragment
                    reloadFragment(true);
                }
            };
            timer.start();
            if (!dialog.isShowing()) {
                // Delay in display dialog

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delay gives the cell flips, which are also posted with a 1000 ms
                        // delay, time to be posted first.
                        if (!dialog.isShowing()){
                            System.out.println("Check for dialog : " + dialog.isShowing());
                            dialog.show();
                            // By the time this runs, onPostExecute has normally already been
                            // processed on the main thread, so pointsLeft holds the server's
                            // points_left after a successful round.
                            updatePoints(pointsLeft);
                        }
                    }
                }, 1000);
            }
        }
        else if (result != null && result.equalsIgnoreCase("loose")) {
            /* Custom Dialog Box to inflate the loose points */
            final Dialog dialog = new Dialog(getActivity());
            // In this branch the amount shown is paid minus discovered points, so it is positive
            // when the player lost.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.setContentView(R.layout.popup_flipstar_game_result_loose_box_new);
            TextView unLocked = (TextView) dialog
                    .findViewById(R.id.tv_unlocked_win);
            unLocked.setTypeface(yukariFont);

            LetterSpacingTextView winText = (LetterSpacingTextView) dialog
                    .findViewById(R.id.tv_win);
            winText.setLetterSpacing(5);
            winText.setText(getString(R.string.yetti_you));
            winText.setTypeface(titilliumRegularFont);

            TextView winPointsText = (TextView) dialog
                    .findViewById(R.id.tv_points);
            // Shows the paid amount, as in the win dialog.
            winPointsText.setText(" "+paidPoints+" ");
            winPointsText.setTypeface(titilliumBoldFont);

            LetterSpacingTextView spaceText1 = (LetterSpacingTextView) dialog
                    .findViewById(R.id.tv_text);
            spaceText1.setLetterSpacing(5);
            spaceText1.setText(getString(R.string.rew_space_point));
            spaceText1.setTypeface(titilliumBoldFont);

            LetterSpacingTextView disoverText = (LetterSpacingTextView) dialog
                    .findViewById(R.id.tv_yeti_you);
            disoverText.setLetterSpacing(5);
            disoverText.setText(getString(R.string.yetti_discover));
            disoverText.setTypeface(titilliumRegularFont);

            TextView disoverPointsText = (TextView) dialog
                    .findViewById(R.id.tv_yt_points);
            disoverPointsText.setText(" "+discoverPoints+" ");
            disoverPointsText.setTypeface(titilliumBoldFont);

            LetterSpacingTextView discoverSpaceText =  (LetterSpacingTextView) dialog
                    .findViewById(R.id.tv_win_discover);
            discoverSpaceText.setLetterSpacing(5);
            discoverSpaceText.setText(getString(R.string.rew_space_point));
            discoverSpaceText.setTypeface(titilliumBoldFont);

            LetterSpacingTextView recovereYou =  (LetterSpacingTextView) dialog
                    .findViewById(R.id.tv_recovere_you);

            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            DecimalFormat decim = new DecimalFormat("0.00", symbols);
            DecimalFormatSymbols dfs = decim.getDecimalFormatSymbols();

            recovereYou.setLetterSpacing(5);
            recovereYou.setText(getString(2131231317));
            recovereYou.setTypeface(titilliumBoldFont);

            TextView recoveredPoint =  (TextView) dialog
                    .findViewById(R.id.tv_total_win);


            // Example: paid 2.0 and discovered 0.5 give 1.5; equal values give 0.0, which selects
            // rew_space below.
            float totalWin = Float.parseFloat(FlipStarFragment.this.paidPoints)-Float.parseFloat(discoverPoints);
            String r=String.valueOf(totalWin);
            recoveredPoint.setText(r+"  ");
            recoveredPoint.setTypeface(titilliumBoldFont);

            LetterSpacingTextView winSpaceText =  (LetterSpacingTextView) dialog
                    .findViewById(R.id.tv_total_win_text);
            {

                winSpaceText.setLetterSpacing(5);
                if(totalWin > 1){
                    winSpaceText.setText(getString(R.string.rew_space_point));
                }else{
                    winSpaceText.setText(getString(R.string.rew_space));
                }
                winSpaceText.setTypeface(titilliumBoldFont);
            }



            if (FlipStarFragment.this != null) {
                if (isAdded()) {
                    dialog.dismiss();
                }
            }

            // Refresh fragment
            CountDownTimer timer = new CountDownTimer(5000, 1000) {

                // The 1000 ms tick interval does not matter here either, since onTick does
                // nothing; the refresh happens at 5 s.
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    dialog.dismiss();
                    // Refresh fragment
                    reloadFragment(true);
                }
            };
            timer.start();
            if (!dialog.isShowing()) {
                // Delay in display dialog

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!dialog.isShowing()){
                            System.out.println("Check for dialog : " + dialog.isShowing());
                            dialog.show();
                            updatePoints(pointsLeft);
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * This method will reload fragment if the argument is true,
     * otherwise, it will redirect to GameCenterFragment
     * @param isReloadActivity reload fragment or not
     */
    public void reloadFragment(boolean isReloadActivity) {
        // When true, a fresh FlipStarFragment replaces this one in content_frame after 100 ms, if
        // this one is still added. It starts
        // with no cells selected and pointsLeft at "0". When false, GameCenterFragment is added at
        // once.
        if (isReloadActivity) {
            // Delay for loading
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }
                    FlipStarFragment flipFragment = new FlipStarFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    // Removal and addition happen in one transaction, so content_frame is never
                    // left empty between them.
                    fragmentManager.beginTransaction().remove(FlipStarFragment.this)
                            .add(R.id.content_frame, flipFragment).commit();
                }
            }, 100);

        }
        // Else redirect to game center fragment
        else {
            // Here the removal and the addition are committed as two separate transactions.
            GameCenterFragment gameCenterFragment = new GameCenterFragment();
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().remove(FlipStarFragment.this).commit();
            fragmentManager.beginTransaction()
                    .add(R.id.content_frame, gameCenterFragment).commit();
        }
    }

    /*
     *   Change color picture on click.
     * */
    public void toggleCell(final ImageView cellImage, final int index){


        // A selected cell is always deselected, whatever the count; this path never shows a
        // dialog.
        if(selectedCells[index] == true){
            selectedCells[index] = false;
            selectedCount[0]--;
            // The numeric resource is applied when a cell goes back to unselected.
            cellImage.setImageResource(2131624024);

            updatePointsLabel(selectedCount[0]);
        }else{
            // Accepts a new cell while the count is 0 to 4, so at most five cells can be selected;
            // with five, a sixth tap goes to the else branch.
            if (selectedCount[0] <= 4 ){
                cellImage.setImageResource(2131624025);
                selectedCells[index] = true;
                selectedCount[0]++;
                updatePointsLabel(selectedCount[0]);
            }else{
                // Only reached when the count is already 5, so this check always passes and the
                // dialog receives 5.
                if (selectedCount[0] >= 4){
                    showBoxSelection(selectedCount[0]);
                }
            }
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
        // Reports the screen view each time the fragment resumes, besides the report already sent
        // in onCreateView.
        Globals.getInstance().sendScreenView("FlipStar Fragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both fields stay null.
        if (getArguments() != null) {
            argument1 = getArguments().getString("param1");
            argument2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Stored for later use by updatePoints; nothing else in the shown code reads it.
        this.optionsMenu = menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates the layout, loads preferences, fonts and views, binds the 25 cells, and
        // installs the unlock handler that runs a whole round.
        View rootView = inflater.inflate(R.layout.activity_flip_star, container,
                false);

        // Sends a screen view through the application's tracker as soon as the view is built.
        Tracker t = ((Globals) getActivity().getApplication()).getTracker(Globals.TrackerType.APP_TRACKER);
        t.setScreenName("Flip Star game");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Needed so onCreateOptionsMenu is called and optionsMenu gets set.
        setHasOptionsMenu(true);

        // Get application context
        appContext = getActivity().getApplicationContext();

        hasResult = false;

        //Shared preference for audio setting
        SharedPreferences audioPreferences = getActivity().getSharedPreferences(
                "AUDIOPREF", Context.MODE_PRIVATE);
        // Missing preference counts as sound on.
        audioStatus = audioPreferences.getString("aStatus", "ON");

        // Built once per view and kept non-cancelable, so the player cannot dismiss it while a
        // round is being processed.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // A fresh instance starts at "0" until a successful response replaces it.
        pointsLeft = "0";

        infoLink = (TextView) rootView.findViewById(R.id.tv_flip_info);

        infoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });

        // Load the fonts
        slantFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/SLANT.TTF");
        slantAltFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/SLANT.TTF");
        yukariFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/yukari.ttf");
        titilliumRegularFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Titillium-Regular.otf");
        titilliumBoldFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Titillium-Bold.otf");
        proximaBoldFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/ProximaNova-Bold.ttf");

        titleText = (TextView) rootView.findViewById(R.id.tv_flipstar_title);
        subtitleText = (TextView) rootView.findViewById(R.id.tv_flipstar_subtitle);
        // Set font slant for heading
        titleText.setTypeface(slantFont);
        subtitleText.setTypeface(slantFont);

        balanceLabel = (TextView) rootView.findViewById(R.id.tv_flip_balace_text);
        selectedPointsText = (TextView) rootView.findViewById(R.id.tv_flip_points);


        infoText = (TextView) rootView.findViewById(2131690112);

        headerImage = (ImageView) rootView.findViewById(R.id.img_header);

        gridLayout = (GridLayout) rootView.findViewById(R.id.grid_c);
        cellImage1 = (ImageView) rootView.findViewById(R.id.cell_1);
        cellImage2 = (ImageView) rootView.findViewById(R.id.cell_2);
        cellImage3 = (ImageView) rootView.findViewById(R.id.cell_3);
        cellImage4 = (ImageView) rootView.findViewById(R.id.cell_4);
        cellImage5 = (ImageView) rootView.findViewById(R.id.cell_5);
        cellImage6 = (ImageView) rootView.findViewById(R.id.cell_6);
        cellImage7 = (ImageView) rootView.findViewById(R.id.cell_7);
        cellImage8 = (ImageView) rootView.findViewById(R.id.cell_8);
        cellImage9 = (ImageView) rootView.findViewById(R.id.cell_9);
        cellImage10= (ImageView) rootView.findViewById(R.id.cell_10);
        cellImage11 = (ImageView) rootView.findViewById(R.id.cell_11);
        cellImage12 = (ImageView) rootView.findViewById(R.id.cell_12);
        cellImage13 = (ImageView) rootView.findViewById(R.id.cell_13);
        cellImage14 = (ImageView) rootView.findViewById(R.id.cell_14);
        cellImage15= (ImageView) rootView.findViewById(R.id.cell_15);
        cellImage16 = (ImageView) rootView.findViewById(R.id.cell_16);
        cellImage17 = (ImageView) rootView.findViewById(R.id.cell_17);
        cellImage18 = (ImageView) rootView.findViewById(R.id.cell_18);
        cellImage19 = (ImageView) rootView.findViewById(R.id.cell_19);
        cellImage20= (ImageView) rootView.findViewById(R.id.cell_20);
        cellImage21 = (ImageView) rootView.findViewById(R.id.cell_21);
        cellImage22 = (ImageView) rootView.findViewById(R.id.cell_22);
        cellImage23 = (ImageView) rootView.findViewById(R.id.cell_23);
        cellImage24 = (ImageView) rootView.findViewById(R.id.cell_24);
        cellImage25= (ImageView) rootView.findViewById(R.id.cell_25);

        // Indices are 0-based to match selectedCells; cell_1 controls selectedCells[0].
        setCellClickListener(cellImage1,0);
        setCellClickListener(cellImage2,1);
        setCellClickListener(cellImage3,2);
        setCellClickListener(cellImage4,3);
        setCellClickListener(cellImage5,4);
        setCellClickListener(cellImage6,5);
        setCellClickListener(cellImage7,6);
        setCellClickListener(cellImage8,7);
        setCellClickListener(cellImage9,8);
        setCellClickListener(cellImage10,9);
        setCellClickListener(cellImage11,10);
        setCellClickListener(cellImage12,11);
        setCellClickListener(cellImage13,12);
        setCellClickListener(cellImage14,13);
        setCellClickListener(cellImage15,14);
        setCellClickListener(cellImage16,15);
        setCellClickListener(cellImage17,16);
        setCellClickListener(cellImage18,17);
        setCellClickListener(cellImage19,18);
        setCellClickListener(cellImage20,19);
        setCellClickListener(cellImage21,20);
        setCellClickListener(cellImage22,21);
        setCellClickListener(cellImage23,22);
        setCellClickListener(cellImage24,23);
        setCellClickListener(cellImage25,24);

        // Bound to the main looper so the flip runnables touch views on the UI thread.
        uiHandler = new Handler(Looper.getMainLooper());

        // Unlock box code. On click of unlock button
        Button unlockBtn = (Button) rootView.findViewById(R.id.btn_flip_unlock);

        unlockBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The spinner is shown before the network check so that every exit path below,
                // including showBoxSelection and showNoNetworkDialog, has something to dismiss.
                if(progressDialog!=null){
                    if(!progressDialog.isShowing()){
                        progressDialog.show();
                    }
                }
                // If there is no network, isNetworkAvailable has already shown the dialog and
                // nothing else happens.
                boolean isNetworkCheck = isNetworkAvailable();
                if (isNetworkCheck == true){
                    // Pressing unlock with no cells selected shows the selection prompt instead of
                    // sending a request.
                    if (selectedCount[0] < 1){
                        showBoxSelection(selectedCount[0]);
                    }else{
                        List<Integer> cellIndices = getSelectedIndices(selectedCells);
                        String res = null;

                        try{
                            // task.get() blocks the click handler until doInBackground returns, so
                            // the response is read here synchronously; onPostExecute still runs
                            // later on the main thread.
                            final AsyncTask task = new GameRoundTask(cellIndices).execute(null, null, null);
                            res = (String) task.get();
                            System.out.println("res chk " + res);

                            JSONObject responseJSONObject = new JSONObject(res);
                            // Each entry is a 1-based cell number from the server; every listed
                            // cell is flipped one second later.
                            for(int i=0; i<responseJSONObject.getJSONArray("system_grid").length(); i++){
                                int ing = responseJSONObject.getJSONArray("system_grid").getInt(i);
                                // Animate grid system cell
                                animateGridCell(ing);
                                // Re-posts the runnable animateCell just posted, so each listed
                                // cell keeps a single pending flip.
                                uiHandler.removeCallbacks(flipRunnable);
                                uiHandler.postDelayed(flipRunnable,1000);
                            }
                            // These fields are overwritten only when the response parses; after a
                            // JSONException they keep earlier values.
                            winPoints = responseJSONObject.getString("win_points");
                            loosePoints = responseJSONObject.getString("loose_points");
                            paidPoints = responseJSONObject.getString("you_paid");
                            discoverPoints = responseJSONObject.getString("discover_points");
                            balancePoints = responseJSONObject.getString("balance_point");

                            gameStatus = responseJSONObject.getString("game_status");

                        }catch (InterruptedException e) {
                            // Errors are only printed; execution continues to the win or loose
                            // decision with whatever the fields hold.
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        System.out.print("paidPoints " + paidPoints + "discoverPoints " + discoverPoints);
                        // The server's game_status is replaced by a local comparison: paid 2.00
                        // with discovered 3.50 gives "Win", while equal amounts or a lower
                        // discovery give "loose".
                        if(paidPoints != null && discoverPoints != null){
                            if(Float.parseFloat(paidPoints) < Float.parseFloat(discoverPoints)){
                                gameStatus = "Win";
                            }else{
                                gameStatus = "loose";
                            }
                        }
                        // Runs even after an error; if gameStatus is null, showResultDialog only
                        // closes the spinner.
                        showResultDialog(winPoints,loosePoints, paidPoints, discoverPoints, balancePoints, gameStatus);
                    }
                }
            }
        });



        // The dialog was only created above and has not been shown at this point, so this check
        // does not change anything on screen.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        return rootView;
    }

    /**
     * Sends the selected cells for one round and returns the raw response body; onPostExecute
     * validates it and stores points_left.
     */
    class GameRoundTask extends AsyncTask<Void, Void, String> {

        /**
         * The 1-based cell numbers produced by getSelectedIndices.
         */
        List<Integer> selectedCells;

        public GameRoundTask(List<Integer> selectedCells){

            this.selectedCells = selectedCells;
        }


        @Override
        protected String doInBackground(Void... params) {
            try {
                loginPrefs = appContext.getSharedPreferences("login_check",
                        Activity.MODE_PRIVATE);
                loginPrefsEditor = loginPrefs.edit();
                // The auth token comes from login_check and is sent with the request; a missing
                // token is sent as "".
                String authToken=loginPrefs.getString("Authorization", "");
                SharedPreferences sharedPref = appContext
                        .getSharedPreferences("SHARED_PREF_DATA",
                                Activity.MODE_PRIVATE);
                // The second value for the request is read from SHARED_PREF_DATA, with "" when it
                // is missing.
                String guidId = sharedPref.getString("SHARED_PREF_DETAIL", "");
                gridMap.put("grids", selectedCells);
                // Gson serializes the map, so a selection of [1, 8] becomes {"grids":[1,8]}.
                jsonBody=new com.google.gson.Gson().toJson(gridMap);
                // The server call runs on the background thread; ApiClient records the HTTP status
                // in lastResponseCode.
                response = ApiClient.submitFlipGrids(appContext, authToken, jsonBody, guidId);
                responseCode = ApiClient.lastResponseCode;
                responseCode=ApiClient.lastResponseCode;
                // ApiClient.lastResponseCode may be null. Mapping it to "" keeps the
                // equalsIgnoreCase call below from throwing.
                if (responseCode == null) {
                    responseCode = "";
                }
                // Both branches return the body; the only difference is that responseCode becomes
                // "FALSE" for any status other than 200.
                if (responseCode.equalsIgnoreCase("200")) {
                    return response;
                } else {
                    responseCode = "FALSE";
                    return response;
                }
            } catch (Exception e) {
                // On an exception the static response field is returned, which may still hold the
                // body from an earlier round.
                responseCode = "FALSE";
                e.printStackTrace();
                return response;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("Response : " + result);
            // A null or empty body is ignored here, so no error dialog and no points update
            // follow.
            if (result != null && !result.equals("")) {
                String systemGrid = JsonUtil.getJsonString(result, "system_grid");
                String winPoints = JsonUtil.getJsonString(result, "win_points");
                String loosePoints = JsonUtil.getJsonString(result, "loose_points");
                String pointsLeftR = JsonUtil.getJsonString(result, "points_left");
                String paidPoints = JsonUtil.getJsonString(result, "you_paid");
                String discoverPoints = JsonUtil.getJsonString(result,
                        "discover_points");
                String balancePoints = JsonUtil.getJsonString(result,
                        "balance_point");
                String message = JsonUtil.getJsonString(result, "message");
                // Check for status and return error message
                System.out.println("flip response: " + systemGrid);
                // An empty value for system_grid, win_points or loose_points counts as a failed
                // round, and the server's message is shown if it has one.
                if (systemGrid.equalsIgnoreCase("")
                        || winPoints.equalsIgnoreCase("") ||
                        loosePoints.equalsIgnoreCase("")) {
                    if (!message.equals("")) {
                        hasResult = false;
                        showErrorDialog(message);
                    } else {
                        hasResult = false;
                        showErrorDialog(getResources().getString(R.string.err_msg_something_went_wrong));
                    }
                } else {
                    // Only a complete response updates the shared fields and the stored
                    // points_left.
                    FlipStarFragment.this.systemGrid = systemGrid;
                    pointsLeft = pointsLeftR;
                    hasResult = true;

                    loginPrefs = appContext.getSharedPreferences("login_check",0);
                    loginPrefsEditor = loginPrefs.edit();
                    // The same preference key updatePoints writes later when the result dialog
                    // appears.
                    loginPrefsEditor.putString("points_left", pointsLeftR);
                    loginPrefsEditor.commit();
                }
            }
        }
    }

}
