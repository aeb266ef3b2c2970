/*
 * Runs a timed treasure-chest screen: each resume checks the network, then fetchChestStatus asks
 * the server how long until the chest opens and who won last, and startCountdown either marks the
 * chest ready or ticks a timer that flips it to ready at zero. Tapping a ready chest calls
 * claimChest, whose reply drives showWinResult, updatePointsMenu and the win dialog, and that
 * dialog's Done button fetches the status again, closing the loop. The fields chestReady,
 * response, loginPrefs and countDownTimer are shared across these calls and both background tasks.
 * onCreateView must run first, since it creates the progress dialog, the views and the typefaces
 * that the rest uses.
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
import android.os.CountDownTimer;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.vungle.publisher.VunglePub;
import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import java.util.Locale;

public class SecretChestFragment extends Fragment{
	/**
	 * Only one timer may run; every path that starts a new one cancels this one first so two
	 * timers never write the same text view.
	 */
	private CountDownTimer countDownTimer;
	private ImageView chestImage;
	private TextView statusText, timerText, helpView,winPointsText;
	final VunglePub vunglePub = VunglePub.getInstance();
	private MediaPlayer mediaPlayer;
	/**
	 * Gate for the chest tap: true only once the server reports "00:00:00" or the local countdown
	 * finishes.
	 */
	private boolean chestReady;
	private String argument1;
	private String argument2;
	private TextView      nameText,levelText,timeAgoText;
	/**
	 * Reused for several preference files ("login_check" and "video_pref"), so it holds whichever
	 * file the most recent method opened.
	 */
	private SharedPreferences loginPrefs;
	private Typeface boldTypeface,regularTypeface,italicTypeface;
	private TextView pointsText;
	/**
	 * Written by both background tasks on worker threads and read by their callers.
	 */
	private String response;
	private Context appContext;
	private String soundStatus;
	/**
	 * Kept from onCreateOptionsMenu so updatePointsMenu can reach the credits item later; it stays
	 * null until the menu has been built.
	 */
	private Menu menu;
	private ProgressDialog progressDialog;
	private final String appPackageName = "com.app.uento";
	private final String appKey = "YOUR_ADCOLONY_APP_ID";
	private final String vungleAppId = "YOUR_ADCOLONY_ZONE_ID";
	private final Object lock = new Object();
	private final String adColonyTag = "AdColonyDemo";
	private SharedPreferences.Editor prefsEditor;
	private String adUnitId = "YOUR_ADMOB_AD_UNIT_ID";
	private Boolean pendingFlag = false;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			argument1 = getArguments().getString("param1");
			argument2 = getArguments().getString("param2");
		}
	}
	
	private void trackEvent(String category,
            String action,
            String label) {
		    Globals.getInstance().sendEvent(category, action, label);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		this.menu = menu;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	}

	public SecretChestFragment() {
	}

	/**
	 * Builds the views, sends the analytics screen hit, loads the sound setting and fonts, and
	 * shows the non-cancelable progress dialog, which onResume or a task's onPostExecute later
	 * dismisses.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.secret_chest_layout_last, container, false);
		Tracker tracker = ((Globals) getActivity().getApplication()).getTracker(Globals.TrackerType.APP_TRACKER);
		tracker.setScreenName("SecretChest");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		nameText = (TextView) rootView.findViewById(R.id.txtWinnerName);
		levelText = (TextView) rootView.findViewById(R.id.txtWinnerLevel);
		winPointsText = (TextView) rootView.findViewById(R.id.txtWinPoints);
		timeAgoText = (TextView) rootView.findViewById(R.id.txtTime);
		chestReady=false;

		appContext = getActivity().getApplicationContext();
		loginPrefs = appContext.getSharedPreferences("login_check", 0);

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();


		SharedPreferences prefs = getActivity().getSharedPreferences("AUDIOPREF", Context.MODE_PRIVATE);
		// Any stored value other than "ON" mutes the win sound in updatePointsMenu.
		soundStatus = prefs.getString("aStatus", "ON");

		boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
		regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
		italicTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-RegIt.ttf");

		statusText = (TextView) rootView.findViewById(R.id.message_text);
		chestImage = (ImageView) rootView.findViewById(R.id.chest_image);
		timerText = (TextView) rootView.findViewById(R.id.timer_text);
		helpView = (TextView) rootView.findViewById(R.id.help_text);


		helpView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showMessageDialog(getString(R.string.temp_help_sc_name),getString(R.string.temp_help_sc_dis),false);
				trackEvent("Btn Help of SecretChest","Click on Help btn","success");
			}
		});

		chestImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A ready chest is claimed only with a network; the progress dialog stays up until
				// showWinResult or the failure branch of claimChest hides it.
				if(chestReady) {
					if (checkNetwork()) {
						progressDialog.show();
						claimChest();
					}
				} else {
					// When the chest is not ready, the "video_dialog" flag in "video_pref" decides
					// whether the wait dialog appears; claimChest clears this flag, so a tap after
					// that shows nothing.
					loginPrefs = getActivity().getSharedPreferences("video_pref",0);
					boolean chk_video_status = loginPrefs.getBoolean("video_dialog",false);
					if (chk_video_status) {
						showWaitDialog("You will have to wait till chest is ready to unlock again.");
					}
				}
				trackEvent("Point get in SecretChest","Click on Image btn","success");
			}
		});

		return rootView;
	}

	/**
	 * Stops the countdown while hidden; onResume fetches fresh time from the server rather than
	 * resuming the old timer.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Returns false with no dialog when detached, and false after showing the no-network dialog
	 * when there is no active or connecting network.
	 */
	private boolean checkNetwork() {
		if(getActivity() != null) {
			appContext = getActivity().getApplicationContext();
			ConnectivityManager connectivitymanager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
			boolean network_check = (networkinfo != null && networkinfo.isConnectedOrConnecting());
			if (!network_check) {
				showNoNetworkDialog();
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * The Done button leaves this screen by replacing content_frame with GameCenterFragment.
	 */
	private void showNoNetworkDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box_cs);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_message);
		dialog_title.setText(R.string.sorry);
		TextView dialog_message = (TextView) dialog.findViewById(R.id.dialog_desc);
		dialog_message.setText(R.string.please_chk_network);
		Button btn = (Button) dialog.findViewById(R.id.btn_done);
		btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				FragmentManager fmanager = getFragmentManager();
				Fragment fragment = new GameCenterFragment();
				fmanager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			}
		});
		dialog.show();
	}

	/**
	 * Runs the timer request off the main thread and applies it in onPostExecute; the value
	 * returned here is whatever response held when the task was started, and the callers here
	 * ignore it.
	 */
	private String fetchChestStatus() {
		new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... params) {
				try {
					String loginToken = getActivity().getApplicationContext().getSharedPreferences("login_check", 0).getString("Authorization", "");
					String user_details = getActivity().getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
					response = ApiClient.fetchChestGameTimer(getActivity().getApplicationContext(), loginToken, user_details);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				// Any code other than "200" turns the result into "", which skips all parsing
				// below.
				if ((ApiClient.lastResponseCode.equalsIgnoreCase("200"))) {
					return response;
				}
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				System.out.println("Response : "+result);
				if (result != null && result != "") {
					String time_left = JsonUtil.getJsonString(result, "time_left");
					JsonUtil.getJsonString(result, "server_date");
					String win_time = JsonUtil.getJsonString(result, "win_time");
					String win_points = JsonUtil.getJsonString(result, "win_ponits");
					String user_level = JsonUtil.getJsonString(result, "user_level");
					String last_winner = JsonUtil.getJsonString(result, "last_winner");
					System.out.print(result);
					if (!time_left.equals("")) {
						if(isAdded()) {
							// onFinish on the old timer runs startCountdown("00:00:00") and
							// briefly shows the ready state; startCountdown(time_left) then sets
							// the state the server reported.
							if (countDownTimer != null) {
								countDownTimer.onFinish();
								countDownTimer.cancel();
							}
							startCountdown(time_left);
						}
					}

					// The last-winner row is filled only when all four fields are present and none
					// is the text "null".
					if(!win_time.equals("") && !win_time.equals("null") && !win_points.equals("") && !win_points.equals("null") && !last_winner.equals("") && !last_winner.equals("null") && !user_level.equals("") && !user_level.equals("null")){
						showLastWinner(last_winner,user_level,win_points,win_time);
					}
				}
				// Dismissed whether or not the request succeeded, so a failed fetch never leaves
				// the spinner blocking the screen.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}.execute(null, null, null);
		return response;
	}

	/**
	 * Asks the server to open the chest; the reply's "user_all_detail" is a dash-separated string
	 * whose parts drive the result display.
	 */
	private String claimChest(){
		new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... params) {
				try{
					String loginToken = getActivity().getApplicationContext().getSharedPreferences("login_check", 0).getString("Authorization", "");
					String user_details = getActivity().getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
					response = ApiClient.fetchChestGame(getActivity().getApplicationContext(), loginToken, user_details);
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
				return response;

			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				System.out.println("Response in chest: "+result);
				if (!result.equals("")) {
					String user_data = JsonUtil.getJsonString(result, "user_all_detail");
					// For example "false-2-a-5-120" splits into timer "false", win_points "2",
					// msg1 "a", msg2 "5" and msg3 "120"; msg2 is shown as the amount won and msg3
					// becomes the new points total in the menu.
					String[] datafetched = user_data.split("-");
					for (int i=0;i<datafetched.length;i++) {
						System.out.println("UserRes"+datafetched[i]);
					}
					if(datafetched.length > 4) {

						String timer = datafetched[0];
						String win_points = datafetched[1];
						String msg1 = datafetched[2];
						String msg2 = datafetched[3];
						String msg3 = datafetched[4];

						System.out.println("timer : " + timer);
						// A "false" timer part clears the video flag, so later taps on a not-ready
						// chest skip the wait dialog.
						if (timer.equalsIgnoreCase("false")) {
							loginPrefs = getActivity().getSharedPreferences("video_pref", 0);
							prefsEditor = loginPrefs.edit();
							prefsEditor.putBoolean("video_dialog", false);
							prefsEditor.apply();
						}
						showWinResult(msg2);
						// The crown sound plays only when the amount won is above zero; the points
						// total is updated either way.
						if (Float.parseFloat(msg2) > 0) {
							updatePointsMenu(msg3, true);
						} else {
							updatePointsMenu(msg3, false);
						}
						System.out.println("Msg1 : " + msg1);
						System.out.println("Msg2 : " + msg2);
						System.out.println("Msg3 : " + msg3);
					}
					else {
						// A reply with fewer than five parts counts as a failed claim.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Toast.makeText(getActivity().getApplicationContext(),getString(R.string.error_msg),Toast.LENGTH_SHORT).show();
						loginPrefs = getActivity().getSharedPreferences("video_pref",0);
						prefsEditor = loginPrefs.edit();
						prefsEditor.putBoolean("video_dialog",false);
						prefsEditor.apply();
					}

				}

			}
		}.execute(null, null, null);
		return response;
	}



	/**
	 * Shows the new total in the credits action view and saves it as "points_left" in
	 * "login_check"; it needs onCreateOptionsMenu to have stored the menu.
	 */
	private void updatePointsMenu(String points,boolean adsSwt) {
		// A new player is created on each call and started only when sound is "ON", the fragment
		// is attached and adsSwt is true.
		mediaPlayer = MediaPlayer.create(getActivity(), R.raw.crown);
		if (soundStatus.equals("ON") && isAdded() && adsSwt) {
			mediaPlayer.start();
		}
		MenuItem item = menu.findItem(R.id.menu_credits);
		item.setTitle(points);
		pointsText = (TextView) item.getActionView().findViewById(R.id.action_title);
		pointsText.setEnabled(true);
		pointsText.setText(points);
		pointsText.setGravity(Gravity.CENTER_VERTICAL);
		pointsText.setTextColor(appContext.getResources().getColor(R.color.app_red));
		pointsText.setTextSize(15);

		loginPrefs = appContext.getSharedPreferences("login_check", 0);
		SharedPreferences.Editor prefsEditor = loginPrefs.edit();
		prefsEditor.putString("points_left", points);
		prefsEditor.commit();

	}

	/**
	 * An empty title hides the title view; with replace true the dialog cannot be dismissed by
	 * back or an outside tap, and Done moves to GameCenterFragment.
	 */
	private void showMessageDialog(String mtitle, String message, final boolean replace) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box_cs);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_message);
		if(!mtitle.equals("")){
		dialog_title.setText(mtitle);}
		else{
			dialog_title.setVisibility(View.GONE);
		}
		TextView dialog_message = (TextView) dialog.findViewById(R.id.dialog_desc);
		dialog_message.setText(message);

		Button btn = (Button) dialog.findViewById(R.id.btn_done);
		btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(replace) {
					dialog.cancel();
					Fragment fragment = new GameCenterFragment();
					getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
				}
				else{
					dialog.cancel();
				}
			}
		});
		if(replace) {
			dialog.setCancelable(false);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Picks the wording from the amount: above 1 is plural, above 0 up to 1 is singular, and 0 or
	 * less shows the "OOPS!" text.
	 */
	private void showWinDialog(String msg) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_win_points);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_win_for_you);
		dialog_title.setTypeface(boldTypeface);
		TextView dialog_message = (TextView) dialog.findViewById(R.id.dialog_desc_win);

		if(Float.parseFloat(msg) > 1) {
			dialog_message.setText("You win "+msg+" points!");
		}
		else if(Float.parseFloat(msg) > 0){
			String newMsg = msg;
			// Only the exact text "0.5" is padded to "0.50"; other fractions are shown as
			// received.
			if(msg.equals("0.5")) {
				newMsg = "0.50";
			}
			dialog_message.setText("You win "+newMsg+" point!");
		}
		else{
			dialog_title.setText("OOPS!");
			dialog_message.setText("YOU DIDN'T WIN POINTS!");
			dialog_message.setTextSize(18);
		}
		Button btn = (Button) dialog.findViewById(R.id.btn_done_win);
		btn.setText("Done");
		btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Done restarts the cycle by fetching the new wait time, which resets the chest to
				// closed with a running timer.
				boolean check = checkNetwork();
				if(check) {
					fetchChestStatus();
				}
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Expects "HH:MM:SS"; "00:00:00" means ready now, and anything else starts a one-second timer
	 * for that span.
	 */
	public void startCountdown(String time_remains) {
		if (time_remains.equals("00:00:00")) {
			chestReady = true;
			timerText.setVisibility(View.GONE);
			statusText.setText(getString(R.string.open_chest));
			statusText.setTypeface(boldTypeface);
			statusText.setTextColor(Color.YELLOW);
			chestImage.setImageResource(R.drawable.closed_chest);
		} else {
			chestReady=false;
			chestImage.setImageResource(R.drawable.closed_chest);
			timerText.setVisibility(View.VISIBLE);
			timerText.setTypeface(boldTypeface);
			statusText.setText(getResources().getString(R.string.next_chest));
			statusText.setTypeface(regularTypeface);
			statusText.setTextColor(Color.WHITE);
			String[] split_time = time_remains.split(":");
			// For example "01:30:15" gives 3600000 + 1800000 + 15000 = 5415000 ms.
			long milliseconds = (Long.valueOf(split_time[0])*60*60*1000) + (Long.valueOf(split_time[1])*60*1000)+ (Long.valueOf(split_time[2])*1000);
			countDownTimer = new CountDownTimer(milliseconds, 1000) {
				public void onTick(long millisUntilFinished) {
					// Only minutes and seconds are displayed, so with 5415000 ms left the first
					// tick reads "30:15", with the hour dropped.
					long second = (millisUntilFinished / 1000) % 60;
					long minute = (millisUntilFinished / (1000 * 60)) % 60;
					long hour = (millisUntilFinished / (1000 * 60 * 60)) % 24;
					// Turns the text green only on a tick that lands at exactly 02:00, that is
					// 120000 ms left, giving hour 0, minute 2, second 0.
					if ((hour == 0 && minute == 2) && second <= 0) {
						timerText.setText(String.format(Locale.ENGLISH, "%02d:%02d", minute, second));
						timerText.setTextColor(Color.GREEN);
					} else {
						timerText.setText(String.format(Locale.ENGLISH, "%02d:%02d", minute, second));
					}
				}
				// Resets the text and hands off to the ready branch, which hides the timer and
				// lets the next tap claim the chest.
				public void onFinish() {
					timerText.setText("00:00");
					chestReady = true;
					startCountdown("00:00:00");
				}
			};
			countDownTimer.start();
		}
	}

	/**
	 * Fills the last-winner row; last_win must have at least one character, and winpoint must
	 * parse as a float.
	 */
	public void showLastWinner(String last_win, String levelno, String winpoint, String time_info){
		String Upperletter = last_win.substring(0, 1).toUpperCase() + last_win.substring(1, last_win.length());
		nameText.setText(Upperletter + " ");
		nameText.setTypeface(boldTypeface);

		levelText.setText("(Level " + levelno + ") ");
		levelText.setTypeface(regularTypeface);

		// Values above 1 get "Points!", and values of 1 or less get "Point!", so "0.5" shows " 0.5
		// Point! ".
		if(Float.parseFloat(winpoint) > 1) {
			winPointsText.setText(" " + winpoint + " Points! ");
		}
		else if(Float.parseFloat(winpoint) > 0 || Float.parseFloat(winpoint) <= 1){
			winPointsText.setText(" " + winpoint + " Point! ");
		}
		winPointsText.setTypeface(boldTypeface);


		System.out.println("WinPoint : "+time_info);

		// With fewer than three parts the missing minutes and seconds fall back to the first part,
		// so "7" reads as hours "7" and gives "7 hours ago".
		String[] sectime = time_info.split(":");
		String hours = sectime[0];
		String minutes ;
		if(sectime.length > 1){
			minutes = sectime[1];
		}
		else{
			minutes = sectime[0];
		}
		String seconds;
		if(sectime.length > 2){
			seconds = sectime[2];
		}
		else{
			seconds = sectime[0];
		}

			// Chooses hours, minutes or seconds for the "ago" label
			if (!minutes.equals("00") && (!minutes.equals("0") || !hours.equals("00")) && !hours.equals("0")) {
				if (!hours.equals("00") && !hours.equals("0")) {
					if (hours.equals("01") || hours.equals("1")) {
						timeAgoText.setText(hours + " hour ago");
					} else {
						timeAgoText.setText(hours + " hours ago");
					}
				} else if (minutes.equals("01") || minutes.equals("1")) {
					timeAgoText.setText(minutes + " minute ago");
				} else {
					timeAgoText.setText(minutes + " minutes ago");
				}
			} else {
					if(seconds.equals("01") || seconds.equals("1")){
						timeAgoText.setText(seconds + " second ago");
					}
				    else{
						timeAgoText.setText(seconds + " seconds ago");
					}
			}
		timeAgoText.setTypeface(italicTypeface);

	}


   /**
    * Shows the outcome in place, opens the chest image, hides the timer and spinner, then opens
    * the win dialog whose Done button refetches the status.
    */
   public void showWinResult(String point){
	    timerText.setVisibility(View.GONE);
	    if(Float.parseFloat(point) > 1) {
		    statusText.setText("YOU WIN "+point+" POINTS!");
	   }
	    else if(Float.parseFloat(point) > 0){
		    statusText.setText("YOU WIN " + point + " POINT!");
	   }
	    else{
		    statusText.setText("YOU DIDN'T WIN POINTS");
	   }
	    statusText.setTextColor(Color.GREEN);
	    chestImage.setImageResource(R.drawable.open_chest);
	    if (progressDialog.isShowing()) {
		    progressDialog.dismiss();
	   }
	    showWinDialog(point);
   }

	/**
	 * The dialog's only button leaves this screen for GameCenterFragment.
	 */
	public void showWaitDialog(String message){
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box_rethink);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
		dialog_title.setTypeface(boldTypeface);
		dialog_title.setText(R.string.sorry);
		TextView dialog_message = (TextView) dialog.findViewById(R.id.dialog_desc_rethink);
		dialog_message.setText(message);
		dialog_message.setTypeface(regularTypeface);
		Button gifts_btn = (Button) dialog.findViewById(R.id.btn_gifts);
		gifts_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Fragment fragment = new GameCenterFragment();
				getActivity().getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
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



	/**
	 * Cancels any stale timer before fetching, and without a network dismisses the spinner from
	 * onCreateView so it does not stay up.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Globals.getInstance().sendScreenView("SecreatChestGame Fragment");
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (checkNetwork()) {
			fetchChestStatus();
		} else {
			progressDialog.dismiss();
		}
	}

}
