/*
 * Runs one round of a scratch-card game. onCreateView builds the screen, shows a loading dialog
 * and, if a network is up, calls requestResult, which fetches the outcome off the main thread. Its
 * onPostExecute stores the message, points and win flag, saves points_left and calls showBoxes to
 * set the six slot images under the scratch layer. Once scratching passes 80%, the reveal listener
 * calls showResultDialog; a second later that dialog appears and updatePointsDisplay refreshes the
 * menu balance. Continue swaps in a fresh instance of this fragment, while finishing, the error
 * dialog and the no-network dialog all replace the content with ScratchCenter.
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

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.analytics.Tracker;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class ScratchGameFragment4 extends Fragment {

	/**
	 * Argument keys that onCreate reads into argument1 and argument2.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String argument1;
	private String argument2;

	private com.nordato.activity.ScratchImageView scratchView;

	private Context appContext;
	private TextView helpView, titleView, menuPointsView;
	private GridLayout gridLayout;
	private Button okButton;
	private ImageView slot1Image, slot2Image, slot3Image, slot4Image,
	slot5Image, slot6Image, progressImage;
	private Set<String> uniqueValues;
	private Random random;
	/**
	 * Stays false until a valid reply arrives, so a card scratched before then is treated as a
	 * loss.
	 */
	private boolean isWinner;
	/**
	 * message and points are written in onPostExecute and read later by showResultDialog and
	 * updatePointsDisplay; message stays null until a valid reply arrives, and points starts as
	 * "0" in onCreateView.
	 */
	private String arrayCode, status, response, message, points;
	private int firstDigit, secondDigit, thirdDigit;
	private Typeface boldFont, decorativeFont;

	private SharedPreferences loginPrefs;
	private Editor prefsEditor;
	private ProgressDialog loadingDialog;
	/**
	 * Captured in onCreateOptionsMenu; updatePointsDisplay needs it set before it runs.
	 */
	private Menu optionsMenu;
	private MediaPlayer mediaPlayer;
	/**
	 * Read from the AUDIOPREF preferences under "aStatus", with "ON" as the default; only "ON"
	 * lets the win sound play.
	 */
	private String audioStatus;
	private ArrayList<String> items = new ArrayList<String>();

	private final String adColonyTag = "AdColonyDemo";

	/**
	 * Starts a background request for this round's outcome; all use of the reply happens in
	 * onPostExecute, on the main thread.
	 */
	private String requestResult() {
		AsyncTask<Void, Void, String> getJsonFile = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					// Reads the Authorization key from login_check and the detail string from
					// SHARED_PREF_DATA, passing "" for either when it is missing.
					loginPrefs = appContext.getSharedPreferences(
							"login_check", 0);
					String authKey = loginPrefs.getString("Authorization", "");
					String detail = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE)
									.getString("SHARED_PREF_DETAIL", "");

					response = ApiClient.fetchThirdGame(appContext,
							authKey, detail);
					// The HTTP code is read from a static field of ApiClient right after the call;
					// null becomes "" so the comparison below cannot throw.
					status = ApiClient.lastResponseCode;
					if (status == null) {
						status = "";
					}
					if (status.equalsIgnoreCase("200")) {

						return response;
					} else {
						status = "FALSE";
					}
				} catch (Exception e) {
					status = "FALSE";

					e.printStackTrace();
				}

				return response;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// The request can finish after the fragment is detached, and getResources and the
				// dialogs below need an attached fragment.
				if (!isAdded()) {
					return;
				}
				// A null or empty result shows the try-again error dialog.
				if ((result != null) && (!result.equals(""))) {

					String msg = JsonUtil.getJsonString(result, "message");
					String random_no = JsonUtil.getJsonString(result,
							"random_no");
					String points = JsonUtil.getJsonString(result, "user_points");

					// The round is used only when message, random_no and user_points are all
					// non-empty; otherwise an error dialog shows the server message or the generic
					// try-again text.
					if (!msg.equalsIgnoreCase("") && !random_no.equalsIgnoreCase("") && !points.equalsIgnoreCase("")) {
						message = msg;
						ScratchGameFragment4.this.points = points;
						// The comparison ignores case, so "WIN" also counts as a win.
						if (msg.equalsIgnoreCase("Win")) {
							isWinner = true;
						} else {
							isWinner = false;
						}
						loginPrefs = appContext.getSharedPreferences(
								"login_check", 0);
						Editor editor = loginPrefs.edit();
						editor.putString("points_left", points);
						editor.commit();
						// showBoxes reads isWinner, so the flag must be set before this call.
						showBoxes(Integer.parseInt(random_no));
					} else {
						if (!msg.equals("")) {
							showErrorDialog(msg);
						} else {
							showErrorDialog(getResources().getString(
									R.string.try_again));
						}
					}
				} else {
					showErrorDialog(getResources().getString(
							R.string.try_again));
				}
				// The loading dialog and progress image are cleared on every outcome, including
				// after an error dialog is shown.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				progressImage.setVisibility(View.INVISIBLE);
			}
		};

		getJsonFile.execute(null, null, null);
		return response;
	}

	/**
	 * The dialog can be cancelled, and its OK button only closes it, leaving the round in place.
	 */
	private void showHelpDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.scratch_dialog);
		dialog.setCancelable(true);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		((TextView) dialog.findViewById(R.id.alert_title_text))
		.setText(R.string.help_dot_dot);
		((TextView) dialog.findViewById(R.id.alert_info))
		.setText(R.string.help_text_game_four);
		Button ok = (Button) dialog.findViewById(R.id.ok_button);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * The dialog cannot be cancelled, so OK is the only way out, and OK always leaves the game for
	 * ScratchCenter.
	 */
	private void showErrorDialog(String message) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.scratch_dialog);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		((TextView) dialog.findViewById(R.id.alert_title_text))
		.setText(R.string.error);
		((TextView) dialog.findViewById(R.id.alert_info)).setText(message);

		dialog.setCancelable(false);

		okButton = (Button) dialog.findViewById(R.id.ok_button);
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				android.app.Fragment newFragment = new ScratchCenter();
				getFragmentManager().beginTransaction()
				.replace(R.id.content_frame, newFragment).commit();
			}
		});
		if (!dialog.isShowing()) {
			// Hides the progress image and closes the loading dialog so the error is not shown
			// underneath the spinner.
			if (loadingDialog != null) {
				progressImage.setVisibility(View.INVISIBLE);
				loadingDialog.dismiss();
			}
			dialog.show();
		}

	}

	/**
	 * Plays the win sound when audio is on, writes the new balance into the credits menu item and
	 * its action view, then saves it as points_left.
	 */
	private void updatePointsDisplay(final String points) {
		// No reply (offline card scratched after the no-network dialog was closed): keep the balance.
		if (message == null) return;

		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mediaPlayer = MediaPlayer.create(getActivity(),
						R.raw.correct_buzzer);
				if (audioStatus.equals("ON")) {
					if (ScratchGameFragment4.this.isAdded()) {
						if ("Win".equalsIgnoreCase(message)) {
							mediaPlayer.start();
						}
					}
				}
				// Requires a menu_credits item whose action view contains an action_title text
				// view.
				MenuItem menuItem = optionsMenu.findItem(R.id.menu_credits);
				menuItem.setTitle(points);

				View view = (View) menuItem.getActionView();
				menuPointsView = (TextView) view
						.findViewById(R.id.action_title);
				menuPointsView.setEnabled(true);
				System.out.println("After response is OK");
				menuPointsView.setText(points);
				menuPointsView.setGravity(Gravity.CENTER_VERTICAL);
				menuPointsView.setTextColor(appContext.getResources().getColor(
						R.color.white));
				menuPointsView.setTextSize(15);
			}

		});

		// Runs right after the UI work is posted, so the saved balance is written even before the
		// menu text changes.
		loginPrefs = appContext.getSharedPreferences("login_check", 0);
		prefsEditor = loginPrefs.edit();
		prefsEditor.putString("points_left", points);
		prefsEditor.commit();

	}

	/**
	 * Also shows the no-network dialog as a side effect when it returns false.
	 */
	private boolean isNetworkAvailable() {

		ConnectivityManager conmanager = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = conmanager.getActiveNetworkInfo();
		// A network that is still connecting counts as available.
		boolean isConnected = (networkinfo != null &&

				networkinfo.isConnectedOrConnecting());
		if (!isConnected) {
			showNoNetworkDialog();
		}
		return isConnected;

	}

	/**
	 * OK moves to ScratchCenter, while back or a tap outside only closes the dialog and leaves an
	 * offline card that can still be scratched.
	 */
	private void showNoNetworkDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.scratch_dialog);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		((TextView) dialog.findViewById(R.id.alert_title_text))
		.setText(R.string.error);
		((TextView) dialog.findViewById(R.id.alert_info))
		.setText(R.string.alert_no_network);
		Button ok = (Button) dialog.findViewById(R.id.ok_button);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				android.app.Fragment newFragment = new ScratchCenter();
				getFragmentManager().beginTransaction()
				.replace(R.id.content_frame, newFragment).commit();
			}
		});
		dialog.show();

	}

	/**
	 * Zero-pads the number to three digits and marks each slot whose number, from 1 to 6, is one
	 * of those digits as pressed; every other slot is set to normal.
	 */
	public void showBoxes(int number) {

		// A winner gets a random combination of three different slots
		if (isWinner) {
			// Each entry is three different ascending digits from 1 to 6, so a winning card lights
			// exactly three slots; 134, for example, lights slots 1, 3 and 4.
			int[] intArray = { 123, 124, 125, 126, 134, 135, 136, 145, 146,
					156, 234, 235, 236, 245, 246, 345, 346, 456 };
			number = intArray[new Random().nextInt(intArray.length - 1)];

		}
		// For example, 25 becomes "025", giving the digits 0, 2 and 5.
		arrayCode = String.format("%03d", number);
		System.out.println("Array number : " + arrayCode);
		firstDigit = Integer.parseInt(String.valueOf(arrayCode.charAt(0)));
		secondDigit = Integer.parseInt(String.valueOf(arrayCode.charAt(1)));
		thirdDigit = Integer.parseInt(String.valueOf(arrayCode.charAt(2)));
		if (isWinner) {
			if (firstDigit == 1 || secondDigit == 1 || thirdDigit == 1) {
				slot1Image.setImageResource(R.drawable.sr_shield_pressed);
			} else {
				slot1Image.setImageResource(R.drawable.sr_shield_normal);
			}
			if (firstDigit == 2 || secondDigit == 2 || thirdDigit == 2) {
				slot2Image.setImageResource(R.drawable.sr_shield_pressed);
			} else {
				slot2Image.setImageResource(R.drawable.sr_shield_normal);
			}
			if (firstDigit == 3 || secondDigit == 3 || thirdDigit == 3) {
				slot3Image.setImageResource(R.drawable.sr_shield_pressed);
			} else {
				slot3Image.setImageResource(R.drawable.sr_shield_normal);
			}
			if (firstDigit == 4 || secondDigit == 4 || thirdDigit == 4) {
				slot4Image.setImageResource(R.drawable.sr_shield_pressed);
			} else {
				slot4Image.setImageResource(R.drawable.sr_shield_normal);
			}
			if (firstDigit == 5 || secondDigit == 5 || thirdDigit == 5) {
				slot5Image.setImageResource(R.drawable.sr_shield_pressed);
			} else {
				slot5Image.setImageResource(R.drawable.sr_shield_normal);
			}
			if (firstDigit == 6 || secondDigit == 6 || thirdDigit == 6) {
				slot6Image.setImageResource(R.drawable.sr_shield_pressed);
			} else {
				slot6Image.setImageResource(R.drawable.sr_shield_normal);
			}
		} else {
			// A loss never highlights the slot of the first digit
			firstDigit = 0;

			// With the first digit zeroed, a losing code of 125 lights only slots 2 and 5, and 007
			// lights none, since 0, 7, 8 and 9 match no slot.
			if (firstDigit == 1 || secondDigit == 1 || thirdDigit == 1) {
				slot1Image.setImageResource(R.drawable.sr_shield_pressed);
			} else {
				slot1Image.setImageResource(R.drawable.sr_shield_normal);
			}
			if (firstDigit == 2 || secondDigit == 2 || thirdDigit == 2) {
				slot2Image.setImageResource(R.drawable.sr_shield_pressed);
			} else {
				slot2Image.setImageResource(R.drawable.sr_shield_normal);
			}
			if (firstDigit == 3 || secondDigit == 3 || thirdDigit == 3) {
				slot3Image.setImageResource(R.drawable.sr_shield_pressed);
			} else {
				slot3Image.setImageResource(R.drawable.sr_shield_normal);
			}
			if (firstDigit == 4 || secondDigit == 4 || thirdDigit == 4) {
				slot4Image.setImageResource(R.drawable.sr_shield_pressed);
			} else {
				slot4Image.setImageResource(R.drawable.sr_shield_normal);
			}
			if (firstDigit == 5 || secondDigit == 5 || thirdDigit == 5) {
				slot5Image.setImageResource(R.drawable.sr_shield_pressed);
			} else {
				slot5Image.setImageResource(R.drawable.sr_shield_normal);
			}
			if (firstDigit == 6 || secondDigit == 6 || thirdDigit == 6) {
				slot6Image.setImageResource(R.drawable.sr_shield_pressed);
			} else {
				slot6Image.setImageResource(R.drawable.sr_shield_normal);
			}

		}

	}

	/**
	 * Picks the animated win layout or the lose layout, and wires the title font and both buttons
	 * by ids that the two layouts share.
	 */
	public void showResultDialog(String result) {
		final Dialog dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		if (result.equalsIgnoreCase("Win")) {
			dialog.getWindow().getAttributes().windowAnimations = R.style.ScratchDialogTheme;
			dialog.setContentView(R.layout.scratch_result_dialog);
			((TextView) dialog.findViewById(R.id.result_image))
			.setText(getResources().getString(R.string.win));
		} else {
			dialog.setContentView(R.layout.scratch_result_dialog_lose);
		}
		((TextView) dialog.findViewById(R.id.alert_result_title_text))
		.setTypeface(decorativeFont);
		// Continue reloads a new round of this game; Finish returns to ScratchCenter.
		Button continue_btn = (Button) dialog
				.findViewById(R.id.btn_continue_playing);
		Button finish_btn = (Button) dialog.findViewById(R.id.btn_finish);
		continue_btn.setTypeface(boldFont);
		continue_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ScratchGameFragment4.this != null) {
					if (ScratchGameFragment4.this.isAdded()) {
						dialog.dismiss();
					}
				}
				progressImage.setVisibility(View.INVISIBLE);
				openNextScreen(true);
			}
		});

		finish_btn.setTypeface(boldFont);
		finish_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ScratchGameFragment4.this != null) {
					if (ScratchGameFragment4.this.isAdded()) {
						dialog.dismiss();
					}
				}
				openNextScreen(false);

			}
		});

		dialog.setCancelable(false);

		if (!dialog.isShowing()) {
			// The dialog appears after one second, and the balance is refreshed at that moment, so
			// the new points show up together with the result.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					if (!dialog.isShowing()) {
						System.out.println("Check for dialog : "
								+ dialog.isShowing());
						dialog.show();
						updatePointsDisplay(points);
					}

				}

			}, 1000);

		}

	}

	/**
	 * Shows the progress image, then either replaces this fragment with a fresh instance after 100
	 * ms or swaps it for ScratchCenter at once.
	 */
	public void openNextScreen(boolean is_reload) {

		progressImage.setVisibility(View.VISIBLE);
		if (is_reload) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					if (getActivity() != null) {
						// The delayed swap is skipped if the fragment has been detached in the
						// meantime, because getFragmentManager would then be unusable.
						if (ScratchGameFragment4.this.isAdded()) {
							android.app.Fragment newFragment = new ScratchGameFragment4();
							FragmentManager fragmentManager = getFragmentManager();
							fragmentManager.beginTransaction().remove(
									ScratchGameFragment4.this)
							.add(R.id.content_frame, newFragment).commit();
						}

					}
				}
			}, 100);

		} else {
			android.app.Fragment newFragment = new ScratchCenter();
			FragmentManager fragmentManager = getFragmentManager();
			// The removal and the addition are committed as two separate transactions.
			fragmentManager.beginTransaction().remove(ScratchGameFragment4.this).commit();
			fragmentManager.beginTransaction()
			.add(R.id.content_frame, newFragment).commit();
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
	 * Copies param1 and param2 from the arguments only when arguments were supplied.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			argument1 = getArguments().getString(ARG_PARAM1);
			argument2 = getArguments().getString(ARG_PARAM2);
		}
	}

	/**
	 * Keeps the menu so that updatePointsDisplay can later reach the credits item.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		optionsMenu = menu;
	}

	/**
	 * Sets up the screen and its reveal listener, then starts the request. appContext and
	 * loadingDialog are set before the request starts because requestResult and its onPostExecute
	 * both use them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(
				R.layout.fragment_scratch_game_four, container, false);
		// Sends a screen view for this game to the app tracker kept by Globals.
		Tracker tracker = ((Globals) getActivity().getApplication())
				.getTracker(Globals.TrackerType.APP_TRACKER);
		tracker.setScreenName("ScratchYellow 99");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		// Needed so that onCreateOptionsMenu is called and optionsMenu gets set.
		setHasOptionsMenu(true);
		appContext = getActivity().getApplicationContext();

		isWinner = false;
		scratchView = (com.nordato.activity.ScratchImageView) view
				.findViewById(R.id.scratch_view);

		audioStatus = getActivity().getSharedPreferences("AUDIOPREF", 0)
				.getString("aStatus", "ON");

		loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage(getString(R.string.loading_msg));
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// Closed in onPostExecute, by the error dialog or on the offline path.
		loadingDialog.show();
		// Starting balance for updatePointsDisplay if a result dialog opens before any reply has
		// arrived.
		points = "0";
		helpView = (TextView) view.findViewById(R.id.help_text);
		helpView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showHelpDialog();
			}
		});
		boldFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/proximanova-extrabold.ttf");
		decorativeFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/yukari.ttf");
		titleView = (TextView) view.findViewById(R.id.title_text);
		titleView.setTypeface(boldFont);
		uniqueValues = new HashSet<String>();
		random = new Random();
		progressImage = (ImageView) view
				.findViewById(R.id.progress_image);
		gridLayout = (GridLayout) view.findViewById(R.id.round4);
		slot1Image = (ImageView) view.findViewById(R.id.slot_1);
		slot2Image = (ImageView) view.findViewById(R.id.slot_2);
		slot3Image = (ImageView) view.findViewById(R.id.slot_3);
		slot4Image = (ImageView) view.findViewById(R.id.slot_4);
		slot5Image = (ImageView) view.findViewById(R.id.slot_5);
		slot6Image = (ImageView) view.findViewById(R.id.slot_6);
		// Sets the image used as the scratch layer covering the slot grid.
		scratchView.setImageResource(R.drawable.sr_tree_layer_4);
		scratchView
		.setRevealListener(new com.nordato.activity.ScratchImageView.RevealListener() {

			@Override
			public void onRevealed(com.nordato.activity.ScratchImageView iv) {

			}

			@Override
			public void onProgress(com.nordato.activity.ScratchImageView iv,
					float progress) {
				// Once most of the layer is scratched, reveal it and show the result
				if (progress > 0.80) {
					scratchView.eraseCenterNow();
					if (scratchView.isRevealed()) {

						// A card scratched before the reply arrives shows the lose dialog, since
						// isWinner is still false.
						if (!isWinner) {
							showResultDialog("Lose");
						} else {
							showResultDialog("Win");
						}
					}
				}
			}
		});

		// When offline, no request runs, so the loading dialog has to be closed here instead of in
		// onPostExecute.
		if (isNetworkAvailable()) {
			requestResult();
		} else {
			loadingDialog.dismiss();
		}

		return view;
	}

	/**
	 * Forwards the lifecycle events to the Chartboost SDK, and onResume records a screen view
	 * through Globals.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Chartboost.onDestroy(getActivity());
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		Chartboost.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		Globals.getInstance().sendScreenView("ScratchYellow Fragment");
	}

	@Override
	public void onStart() {
		super.onStart();
		Chartboost.onStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		Chartboost.onStop(getActivity());
	}

}
