/*
 * Runs one round of a fruit scratch-card game. When the view is built it shows a spinner, checks
 * connectivity and sends the stored token and user id to the server on a background task. The
 * reply's message, random_no and user_points fields set the win flag, save the balance and mark
 * fruit slots under the scratch layer through displayCode. Once enough is scratched, a win or lose
 * dialog appears after one second and updatePoints refreshes the menu balance; its buttons start a
 * fresh round or return to ScratchCenter. The network callback writes the isWin, message and
 * points fields, and the scratch listener and dialogs read them later.
 */
package com.nordato.activity;

import com.nordato.R;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class ScratchGameFragment extends Fragment {
    ScratchImageView scratchView;
    private final String tag = "AdColonyDemo";
    private ProgressDialog progressDialog;
    /**
     * Set only from a valid reply: true when its message is "Win". It is reset to false in
     * onCreateView, so a card scratched before any reply arrives shows the lose dialog.
     */
    private boolean isWin;
    private Typeface proximaFont, yukariFont;
    private ImageView loadingView;
    private TextView titleText, pointsText, infoText;
    private Button dialogButton;
    /**
     * The three characters of resultCode as numbers 0 to 9. A digit from 1 to 6 names a slot to
     * mark, and any other digit marks nothing.
     */
    private int digit1, digit2, digit3;
    /**
     * message stays null until a reply carries all three fields, and updatePoints relies on that
     * null. points holds the balance text shown in the menu.
     */
    private String resultCode, points, status, message, audioStatus;
    private Random random;
    /**
     * Captured in onCreateOptionsMenu and read by updatePoints, which needs it set before a result
     * dialog appears.
     */
    private Menu menu;
    private Context appContext;
    private SharedPreferences prefs;
    private Editor prefsEditor;
    private MediaPlayer mediaPlayer;
    private ArrayList<String> entries = new ArrayList<String>();
    private Set<String> seenCodes;
    private String responseBody;
    // Fruit slot image views
    private ImageView slot1Image, slot2Image, slot3Image, slot4Image, slot5Image, slot6Image;
    private GridLayout slotGrid;
    private String paramOne;
    private String paramTwo;

    public ScratchGameFragment() {
        // Required empty public constructor
    }

    /**
     * Starts the background request and returns at once. The returned value is whatever
     * responseBody held before this call (null on the first round), not this request's reply, and
     * the caller ignores it.
     */
    private String fetchScratchResult() {
        AsyncTask<Void, Void, String> fetchVegTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                try {
                    // The token is read under the Authorization key; a missing key gives an empty
                    // string, which is still sent.
                    prefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    String accessToken = prefs.getString("Authorization", "");

                    String userID = appContext.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE)
                            .getString("SHARED_PREF_DETAIL", "");

                    // ApiClient exposes the HTTP status through a static field that is read right
                    // after the call. A null status becomes "" so the comparison below cannot
                    // throw.
                    responseBody = ApiClient.fetchFreshVeg(appContext, accessToken, userID);
                    status = ApiClient.lastResponseCode;
                    if (status == null) {
                        status = "";
                    }

                    // A non-200 status only sets status to FALSE and still falls through to return
                    // responseBody, so onPostExecute parses that body too. After an exception,
                    // responseBody keeps whatever it last held.
                    if (status.equalsIgnoreCase("200")) {
                        return responseBody;
                    } else {
                        status = "FALSE";
                    }
                } catch (Exception ex) {
                    status = "FALSE";
                    ex.printStackTrace();
                }
                return responseBody;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The reply can arrive after the fragment left its activity. Without this check,
                // getResources and the dialogs below would fail on a detached fragment.
                if (!isAdded()) {
                    return;
                }
                System.out.println("Response : " + result);

                // A null or empty reply shows the empty-response error dialog.
                if (result != null && !result.equals("")) {

                    // The code treats an empty string from JsonUtil as a missing field.
                    String msg = JsonUtil.getJsonString(result, "message");
                    String randomNo = JsonUtil.getJsonString(result, "random_no");
                    String userPoints = JsonUtil.getJsonString(result, "user_points");

                    System.out.println("Msg : " + msg);

                    // A round is valid only when all three fields are non-empty. Example: message
                    // "Win", random_no "42", user_points "150" sets isWin to true, saves 150 as
                    // points_left and calls displayCode(42).
                    if (!msg.equalsIgnoreCase("") && !randomNo.equalsIgnoreCase("") && !userPoints.equalsIgnoreCase("")) {
                        message = msg;
                        points = userPoints;

                        // Any other message, compared without case, counts as a loss.
                        if (msg.equalsIgnoreCase("Win")) {
                            isWin = true;
                        } else {
                            isWin = false;
                        }
                        prefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                        Editor editor = prefs.edit();
                        editor.putString("points_left", userPoints);
                        editor.commit();
                        // random_no must parse as an int, because parseInt is not guarded here;
                        // values 0 to 999 give three digits after zero-padding.
                        displayCode(Integer.parseInt(randomNo));

                    } else if (!msg.equals("")) {
                        showErrorDialog(msg);
                    } else {
                        showErrorDialog(getResources().getString(R.string.ALERT_EMPTY_RESPONSE));
                    }

                } else {
                    showErrorDialog(getResources().getString(R.string.ALERT_EMPTY_RESPONSE));
                }
                // showErrorDialog may already have closed the spinner, hence the isShowing check
                // before dismissing.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                loadingView.setVisibility(View.INVISIBLE);
            }
        };
        fetchVegTask.execute((Void) null, (Void) null, (Void) null);
        return responseBody;
    }

    /**
     * Shows the game rules. The dialog is cancelable and OK only closes it, so the round
     * continues.
     */
    private void showInfoDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_dialog_box);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText(R.string.RULES_RULES);

        TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
        message.setText(R.string.RULES_STATEMENT);

        Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * The dialog is not cancelable, so the only way out is OK, which replaces content_frame with
     * ScratchCenter and ends the round.
     */
    private void showErrorDialog(String message) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_dialog_box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText(R.string.ALERT_TITLE_FAILURE);

        TextView text = (TextView) dialog.findViewById(R.id.dialog_message);
        text.setText(message);

        dialog.setCancelable(false);

        dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Fragment fragment = new ScratchCenter();
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
            }
        });

        // The dialog was just built and never shown, so this branch always runs: it closes the
        // spinner, hides the loading image and then shows the error.
        if (!dialog.isShowing()) {
            if (progressDialog != null)
                progressDialog.dismiss();
            loadingView.setVisibility(View.INVISIBLE);
            dialog.show();
        }
    }

    /**
     * Called from the delayed runnable in showResultDialog, just after the result dialog is shown.
     */
    private void updatePoints(final String points) {
        // No reply (offline card scratched after the no-network dialog was closed): keep the balance.
        if (message == null) return;

        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                // A player is created on every call, but it is started only when audio is ON, the
                // fragment is attached and the message is "Win".
                mediaPlayer = MediaPlayer.create(getActivity(), R.raw.success);
                if (audioStatus.equals("ON")) {
                    if (isAdded()) {

                        if (message.equalsIgnoreCase("Win")) {
                            mediaPlayer.start();
                        }
                    }
                }
                // The menu_credits item's action view must contain an action_title TextView. The
                // balance is written both as the item title and into that view, in orange at 15
                // sp.
                MenuItem playerPoints = menu.findItem(R.id.menu_credits);
                playerPoints.setTitle(points);

                View actionView = playerPoints.getActionView();
                pointsText = (TextView) actionView.findViewById(R.id.action_title);
                pointsText.setEnabled(true);
                System.out.println("After response is OK");
                pointsText.setText(points);
                pointsText.setGravity(Gravity.CENTER_VERTICAL);
                pointsText.setTextColor(appContext.getResources().getColor(R.color.orange_point));
                pointsText.setTextSize(15);
            }
        });

        // Writes the same points_left value that onPostExecute already saved, once a reply has set it.
        if (message != null) {
            prefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            prefsEditor.putString("points_left", points);
            prefsEditor.commit();
        }
    }

    /**
     * Shows the no-network dialog itself when offline, so callers only branch on the result. A
     * connecting network counts as available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            showNoNetworkDialog();
            return false;
        } else {
            return true;
        }
    }

    private void showNoNetworkDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_dialog_box);
        // Being cancelable, back or an outside touch closes this dialog without navigating away,
        // which leaves the round with no reply and message still null.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText(R.string.ALERT_TITLE_FAILURE);

        TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
        message.setText(R.string.ALERT_NO_NETWORK);

        Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Fragment fragment = new ScratchCenter();
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

            }
        });
        dialog.show();
    }

    /**
     * Turns a number into a three-digit code and gives each of the six slots a red apple when any
     * digit equals that slot's number, and a plain apple otherwise.
     */
    public void displayCode(int number) {
        // Display string codes into slots
        if (isWin) {
            // A win ignores the server's number and takes a random code from this list. Each code
            // has three distinct ascending digits from 1 to 6, so exactly three fruits turn red.
            int[] arrayNumbers ={123, 124, 125, 126, 134, 135, 136, 145, 146, 156, 234, 235, 236, 245, 246, 345, 346, 456};
            number = arrayNumbers[(new Random()).nextInt(arrayNumbers.length - 1)];
        }

        // Zero-padding keeps three characters for small numbers: 7 becomes "007" and 42 becomes
        // "042". For a number above 999, only its first three characters are read.
        resultCode = String.format("%03d", number);
        System.out.println("Array number : " + resultCode);
        digit1 = Integer.parseInt(String.valueOf(resultCode.charAt(0)));
        digit2 = Integer.parseInt(String.valueOf(resultCode.charAt(1)));
        digit3 = Integer.parseInt(String.valueOf(resultCode.charAt(2)));

        if (isWin) {
            // Example: code 135 marks slots 1, 3 and 5 red and leaves 2, 4 and 6 plain.
            if (digit1 == 1 || digit2 == 1 || digit3 == 1) {
                slot1Image.setImageResource(R.drawable.apple_red);
            } else {
                slot1Image.setImageResource(R.drawable.apple);
            }
            if (digit1 == 2 || digit2 == 2 || digit3 == 2) {
                slot2Image.setImageResource(R.drawable.apple_red);
            } else {
                slot2Image.setImageResource(R.drawable.apple);
            }
            if (digit1 == 3 || digit2 == 3 || digit3 == 3) {
                slot3Image.setImageResource(R.drawable.apple_red);
            } else {
                slot3Image.setImageResource(R.drawable.apple);
            }
            if (digit1 == 4 || digit2 == 4 || digit3 == 4) {
                slot4Image.setImageResource(R.drawable.apple_red);
            } else {
                slot4Image.setImageResource(R.drawable.apple);
            }
            if (digit1 == 5 || digit2 == 5 || digit3 == 5) {
                slot5Image.setImageResource(R.drawable.apple_red);
            } else {
                slot5Image.setImageResource(R.drawable.apple);
            }
            if (digit1 == 6 || digit2 == 6 || digit3 == 6) {
                slot6Image.setImageResource(R.drawable.apple_red);
            } else {
                slot6Image.setImageResource(R.drawable.apple);
            }
        } else {
            // A lost round drops the first digit, so at most two fruits are marked
            digit1 = 0;
            // Example: server number 42 gives "042", and with digit1 forced to 0 only the digits 4
            // and 2 remain, so slots 2 and 4 turn red.
            if (digit1 == 1 || digit2 == 1 || digit3 == 1) {
                slot1Image.setImageResource(R.drawable.apple_red);
            } else {
                slot1Image.setImageResource(R.drawable.apple);
            }
            if (digit1 == 2 || digit2 == 2 || digit3 == 2) {
                slot2Image.setImageResource(R.drawable.apple_red);
            } else {
                slot2Image.setImageResource(R.drawable.apple);
            }
            if (digit1 == 3 || digit2 == 3 || digit3 == 3) {
                slot3Image.setImageResource(R.drawable.apple_red);
            } else {
                slot3Image.setImageResource(R.drawable.apple);
            }
            if (digit1 == 4 || digit2 == 4 || digit3 == 4) {
                slot4Image.setImageResource(R.drawable.apple_red);
            } else {
                slot4Image.setImageResource(R.drawable.apple);
            }
            if (digit1 == 5 || digit2 == 5 || digit3 == 5) {
                slot5Image.setImageResource(R.drawable.apple_red);
            } else {
                slot5Image.setImageResource(R.drawable.apple);
            }
            if (digit1 == 6 || digit2 == 6 || digit3 == 6) {
                slot6Image.setImageResource(R.drawable.apple_red);
            } else {
                slot6Image.setImageResource(R.drawable.apple);
            }
        }

    }

    /**
     * "Win", compared without case, loads the animated win layout and sets its title; any other
     * value loads the lose layout. Both layouts must provide resultText, okay_image and
     * cancel_image.
     */
    public void showResultDialog(String result) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (result.equalsIgnoreCase("Win")) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setContentView(R.layout.dialog_win);
            TextView dialogText = (TextView) dialog.findViewById(R.id.winTitle);
            dialogText.setText(getResources().getString(R.string.ALERT_WIN_TEXT));
        } else {
            dialog.setContentView(R.layout.dialog_lose);
        }
        TextView dialogText = (TextView) dialog.findViewById(R.id.resultText);
        dialogText.setTypeface(yukariFont);

        Button okayButton = (Button) dialog.findViewById(R.id.okay_image);
        okayButton.setTypeface(proximaFont);
        // OK hides the loading image and starts a fresh round through refreshFragment(true).
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ScratchGameFragment.this != null && isAdded()) {
                    dialog.dismiss();
                }
                loadingView.setVisibility(View.INVISIBLE);
                refreshFragment(true);
            }
        });

        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_image);
        cancelButton.setTypeface(proximaFont);
        // Cancel leaves the game for ScratchCenter through refreshFragment(false).
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ScratchGameFragment.this != null && isAdded()) {
                    dialog.dismiss();
                }
                refreshFragment(false);
            }
        });
        // Not cancelable, so only the two buttons above can close the result.
        dialog.setCancelable(false);

        // The dialog is fresh, so this check passes. It appears 1000 ms later, and updatePoints
        // runs right after it shows, so the sound and the menu balance change together with the
        // result.
        if (!dialog.isShowing()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!dialog.isShowing()) {
                        System.out.println("Check for dialog : " + dialog.isShowing());
                        dialog.show();
                        updatePoints(points);
                    }
                }
            }, 1000);
        }
    }

    /**
     * true waits 100 ms and, if still attached, swaps this fragment for a new ScratchGameFragment,
     * which builds its view again and sends a new request. false swaps to ScratchCenter at once.
     * The loading image stays visible during the swap.
     */
    public void refreshFragment(boolean refresh) {

        loadingView.setVisibility(View.VISIBLE);

        if (refresh) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (getActivity() != null && isAdded()) {
                        Fragment currentFragment = new ScratchGameFragment();
                        FragmentManager fragmentManager = getFragmentManager();
                        // This fragment is removed first, then the new round is added.
                        fragmentManager.beginTransaction().remove(ScratchGameFragment.this).commit();
                        fragmentManager.beginTransaction().add(R.id.content_frame, currentFragment).commit();
                    }
                }
            }, 100);
        } else {
            Fragment currentFragment = new ScratchCenter();
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().remove(ScratchGameFragment.this).commit();
            fragmentManager.beginTransaction().add(R.id.content_frame, currentFragment).commit();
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

    /**
     * Reads the optional param1 and param2 arguments when the fragment was created with a bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
        }
    }

    /**
     * Runs because onCreateView calls setHasOptionsMenu(true); the stored menu is what
     * updatePoints edits.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        this.menu = menu;
    }

    /**
     * Builds the round: it tracks the screen, sets up the spinner, fonts, slot views and scratch
     * listener, then requests a result when online.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scratch_game, container, false);

        // Get tracker.
        Tracker t = ((Globals) getActivity().getApplication()).getTracker(Globals.TrackerType.APP_TRACKER);

        // Set screen name.
        t.setScreenName("Scratch Fruit 10");

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        setHasOptionsMenu(true);
        appContext = getActivity().getApplicationContext();

        isWin = false;
        scratchView = (ScratchImageView) rootView.findViewById(R.id.myImageViewText);

        SharedPreferences pref = getActivity().getSharedPreferences("AUDIOPREF", Context.MODE_PRIVATE);
        // Sound is ON when no audio preference has been saved.
        audioStatus = pref.getString("aStatus", "ON");

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.DIALOG_MESSAGE_PROGRESS));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner cannot be cancelled. It is closed by onPostExecute, the error dialog or the
        // offline path.
        progressDialog.show();

        // Replaced by user_points once a valid reply arrives.
        points = "0";
        infoText = (TextView) rootView.findViewById(R.id.info_text);
        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });

        proximaFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proximanova-extrabold.ttf");
        yukariFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/yukari.ttf");

        titleText = (TextView) rootView.findViewById(R.id.titleText);
        titleText.setTypeface(proximaFont);

        seenCodes = new HashSet<String>();
        random = new Random();

        loadingView = (ImageView) rootView.findViewById(R.id.loadingView);

        slotGrid = (GridLayout) rootView.findViewById(R.id.slotGrid);

        slot1Image = (ImageView) rootView.findViewById(R.id.slot1);
        slot2Image = (ImageView) rootView.findViewById(R.id.slot2);
        slot3Image = (ImageView) rootView.findViewById(R.id.slot3);
        slot4Image = (ImageView) rootView.findViewById(R.id.slot4);
        slot5Image = (ImageView) rootView.findViewById(R.id.slot5);
        slot6Image = (ImageView) rootView.findViewById(R.id.slot6);

        scratchView.setImageResource(R.drawable.finger);

        // The listener is attached before the request starts, so the card can be scratched while
        // the reply is pending, with isWin still false.
        scratchView.setRevealListener(new ScratchImageView.RevealListener() {
            @Override
            public void onRevealed(ScratchImageView tv) {

                // called when user did reveal the whole area

            }

            @Override // called when a certain amount of area (in percent) has been revealed
            public void onProgress(ScratchImageView iv, float percent) {

                // Fires once the reported value passes 0.8. The rest of the cover is then erased,
                // and the dialog is chosen from isWin as it stands at that moment.
                if (percent > .8) {

                    scratchView.eraseCenterNow();
                    if (scratchView.isRevealed()) {
                        if (!isWin) {
                            showResultDialog("Lose");
                        } else {
                            showResultDialog("Win");
                        }
                    }
                }
            }
        });

        // isNetworkAvailable runs first, so offline it has already shown its dialog before the
        // spinner is dismissed here.
        if (isNetworkAvailable() && isAdded() && getActivity() != null)
            fetchScratchResult();
        else
            progressDialog.dismiss();

        return rootView;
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
        // Runs on every resume, so returning to this screen logs another view, while the tracker
        // hit in onCreateView is sent only when the view is built.
        Globals.getInstance().sendScreenView("ScratchFruit Fragment");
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
