/*
 * Shows the scratch-game hub: five tappable tiles that each swap a different scratch game fragment
 * into content_frame when a network is present, plus three countdown panels and price labels
 * filled from one server reply. onCreateView binds every view, applies fonts, shows the loading
 * spinner and then calls loadScratchStatus. That method's background task reads the saved
 * Authorization token and detail string, calls ApiClient.fetchScratchTimer and leaves the reply in
 * responseBody. On the UI thread, the reply's JSON fields decide between updatePrices, startTimer,
 * a message dialog that leads to GameCenterFragment, or just closing the spinner; after that the
 * one-time welcome dialog is checked.
 */
package com.nordato.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import java.util.Locale;

/**
 * Every navigation out of this screen, from the tiles and from the result dialog, replaces the
 * content of R.id.content_frame and adds nothing to the back stack.
 */
public class ScratchCenter extends Fragment {

	/**
	 * Set in onCreateView and read later from the background task, the click handlers and
	 * isNetworkAvailable, so it must be assigned before loadScratchStatus runs.
	 */
	private Context appContext;

	/**
	 * Reassigned on each use: the background task points it at the login_check file, onPostExecute
	 * and the welcome OK button point it at ScratcherWelcom, so which file it holds depends on
	 * what ran last.
	 */
	private SharedPreferences prefs;
	private Editor prefsEditor;

	/**
	 * Built non-cancelable, so back cannot close it; it stays up until one of the load's branches
	 * dismisses it.
	 */
	private ProgressDialog progressDialog;
	private CountDownTimer countDownTimer;
	/**
	 * Written on the background thread: responseBody keeps the raw reply even when the code is not
	 * 200, and statusCode ends as the reported code only when it equals 200 ignoring case, else
	 * "FALSE".
	 */
	private String responseBody = null;
	private String statusCode = null;
	/**
	 * Local copy of the stored dStatus flag, reread after every load.
	 */
	private boolean welcomeShown;

	/**
	 * timerLayout1-3 are countdown panels swapped with timerView1-3 by startTimer; the other five
	 * layouts are the game tiles.
	 */
	private LinearLayout timerLayout1, timerLayout2, timerLayout3,
			blueLayout, yellowLayout, greenLayout, kingLayout, fruitLayout;

	/**
	 * Loaded from assets in onCreateView; the bold and regular faces are later used by
	 * updatePrices' spans on the UI thread.
	 */
	private Typeface boldTypeface, regularTypeface, lightTypeface;
	/**
	 * timerLabel1-3 show the running countdown text, timerView1-3 show the price text, and
	 * footerView1-2 get only styled resource text.
	 */
	private TextView headerView, regularLabel1, regularLabel2, regularLabel3, regularLabel4,
			regularLabel5, timerLabel1, timerLabel2, timerLabel3, lightLabel1, lightLabel2,
			lightLabel3, lightLabel4, lightLabel5, lightLabel6, lightLabel7, boldLabel, promoLabel, 
			timerView1, timerView2, timerView3, footerView1, footerView2;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The loading spinner is shown here, before the async load starts. Only startTimer,
	 * showResultDialog or the game_no2 or empty-result branches of the load dismiss it.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		appContext = getActivity().getApplicationContext();

		// attachToRoot is false because the fragment system attaches the returned view itself.
		View v = inflater.inflate(R.layout.fragment_scratch_screen, root, false);

		timerLayout1 = (LinearLayout) v.findViewById(R.id.timerLayout1);
		timerLayout3 = (LinearLayout) v.findViewById(R.id.timerLayout3);
		timerLayout2 = (LinearLayout) v.findViewById(R.id.timerLayout2);

		timerLabel1 = (TextView) v.findViewById(R.id.timerlabel1);
		timerLabel3 = (TextView) v.findViewById(R.id.timerlabel3);
		timerLabel2 = (TextView) v.findViewById(R.id.timerlabel2);
		
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Shown only while the fragment is attached to an activity.
		if (isAdded()) {
			progressDialog.show();
		}
		
		blueLayout = (LinearLayout) v.findViewById(R.id.blueLayout);
		yellowLayout = (LinearLayout) v.findViewById(R.id.yellowLayout);
		greenLayout = (LinearLayout) v.findViewById(R.id.greenLayout);
		kingLayout = (LinearLayout) v.findViewById(R.id.kingLayout);
		fruitLayout = (LinearLayout) v.findViewById(R.id.fruitLayout);
		
		// Three fonts are read from assets on every view creation, not cached across instances.
		boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
		regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
		lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Light.ttf");
		
		lightLabel1 = (TextView) v.findViewById(R.id.lightLabel1);
		lightLabel2 = (TextView) v.findViewById(R.id.lightLabel2);
		lightLabel3 = (TextView) v.findViewById(R.id.lightLabel3);
		lightLabel4 = (TextView) v.findViewById(R.id.lightLabel4);
		lightLabel5 = (TextView) v.findViewById(R.id.lightLabel5);
		lightLabel6 = (TextView) v.findViewById(R.id.lightLabel6);
		lightLabel7 = (TextView) v.findViewById(R.id.lightLabel7);
		boldLabel = (TextView) v.findViewById(R.id.boldLabel);
		lightLabel1.setTypeface(lightTypeface);
		lightLabel2.setTypeface(lightTypeface);
		lightLabel3.setTypeface(lightTypeface);
		lightLabel4.setTypeface(lightTypeface);
		lightLabel5.setTypeface(lightTypeface);
		lightLabel6.setTypeface(lightTypeface);
		lightLabel7.setTypeface(lightTypeface);
		boldLabel.setTypeface(boldTypeface);
		
		headerView = (TextView) v.findViewById(R.id.headerLabel);
		headerView.setTypeface(boldTypeface);
		
		regularLabel1 = (TextView) v.findViewById(R.id.regularLabel1);
		regularLabel2 = (TextView) v.findViewById(R.id.regularLabel2);
		regularLabel3 = (TextView) v.findViewById(R.id.regularLabel3);
		regularLabel4 = (TextView) v.findViewById(R.id.regularLabel4);
		regularLabel5 = (TextView) v.findViewById(R.id.regularLabel5);
		regularLabel1.setTypeface(regularTypeface);
		regularLabel2.setTypeface(regularTypeface);
		regularLabel3.setTypeface(regularTypeface);
		regularLabel4.setTypeface(regularTypeface);
		regularLabel5.setTypeface(regularTypeface);
		
		timerView1 = (TextView) v.findViewById(R.id.view1TimeLabel);
		timerView3 = (TextView) v.findViewById(R.id.view3TimeLabel);
		timerView2 = (TextView) v.findViewById(R.id.view2TimeLabel);
		footerView1 = (TextView) v.findViewById(R.id.footerLabel1);
		footerView2 = (TextView) v.findViewById(R.id.footerLabel2);
		
		promoLabel = (TextView) v.findViewById(R.id.timerlabel3);
		promoLabel.setTypeface(regularTypeface);
		
		// All five tiles follow one pattern: check connectivity, where being offline opens the
		// no-network dialog and stops there; otherwise replace content_frame with that tile's game
		// fragment, then log an analytics event with the tile's category.
		blueLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isNetworkAvailable()) {
					ScratchGameFragment3 scratchGameFragment3 = new ScratchGameFragment3();
					FragmentManager fragmentManager3 = getFragmentManager();
					fragmentManager3.beginTransaction()
							.replace(R.id.content_frame, scratchGameFragment3)
							.commit();
					trackEvent("ScratchBlue",
							"Click on ScratchBlueFragment", "success");
				}
			}
		});
		
		yellowLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isNetworkAvailable()) {
					ScratchGameFragment4 scratchGameFragment4 = new ScratchGameFragment4();
					FragmentManager fragmentManager4 = getFragmentManager();
					fragmentManager4.beginTransaction()
							.replace(R.id.content_frame, scratchGameFragment4)
							.commit();
					trackEvent("ScratchYellow",
							"Click on ScratchYellowFragment", "success");
				}
			}
		});
		
		greenLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isNetworkAvailable()) {
					ScratchGreenFragment scratchGameFragment5 = new ScratchGreenFragment();
					FragmentManager fragmentManager5 = getFragmentManager();
					fragmentManager5.beginTransaction()
							.replace(R.id.content_frame, scratchGameFragment5)
							.commit();
					trackEvent("ScratchGreen",
							"Click on ScratchGreenFragment", "success");
				}
			}
		});
		
		// The king tile opens ScratchGameFragment2 and the fruit tile below opens
		// ScratchGameFragment, so tile colors and class numbers do not map one to one.
		kingLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isNetworkAvailable()) {
					ScratchGameFragment2 scratchGameFragment2 = new ScratchGameFragment2();
					FragmentManager fragmentManager2 = getFragmentManager();
					fragmentManager2.beginTransaction()
							.replace(R.id.content_frame, scratchGameFragment2)
							.commit();
					trackEvent("ScratchKing",
							"Click on ScratchKingFragment", "success");
				}
			}
		});
		
		fruitLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isNetworkAvailable()) {
					ScratchGameFragment scratchGameFragment = new ScratchGameFragment();
					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.beginTransaction()
							.replace(R.id.content_frame, scratchGameFragment)
							.commit();
					trackEvent("ScratchFruit",
							"Click on ScratchFruitFragment", "success");
				}
			}
		});
		
		// Called last, after every view field its callbacks write to is bound; its return value is
		// not used here.
		loadScratchStatus();
		
		return v;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void onStart() {
		super.onStart();
	}

	/**
	 * Sends a screen view on each resume, not only on first creation.
	 */
	public void onResume() {
		super.onResume();
		Globals globals = Globals.getInstance();
		globals.sendScreenView("ScratchCenter Fragment");
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflator) {
		super.onCreateOptionsMenu(menu, inflator);
	}

	/**
	 * Draws its range in a given Typeface object rather than a named family; both overrides skip
	 * the superclass, so the family string passed in is never used and callers pass "".
	 */
	@SuppressLint("ParcelCreator")
	public class CustomTypefaceSpan extends TypefaceSpan {
		private final Typeface newType;
		public CustomTypefaceSpan(String family, Typeface type) {
			super(family);
			newType = type;
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			applyCustomTypeFace(ds, newType);
		}
		@Override
		public void updateMeasureState(TextPaint paint) {
			applyCustomTypeFace(paint, newType);
		}
		/**
		 * Keeps bold or italic that the paint already had but the new face lacks: fake is the old
		 * style bits minus the new ones. Example: old BOLD_ITALIC (3) and tf NORMAL (0) give fake
		 * 3, so fake bold is set and text is skewed by -0.25; with tf BOLD (1), fake is 2 and only
		 * the skew applies.
		 */
		private void applyCustomTypeFace(Paint paint, Typeface tf) {
			int oldStyle;
			Typeface old = paint.getTypeface();
			// A paint with no typeface counts as style NORMAL, so nothing is faked.
			if (old == null) {
				oldStyle = 0;
			} else {
				oldStyle = old.getStyle();
			}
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
	 * Counts a network that is still connecting as available; on false it also opens the
	 * no-network dialog, so callers need only return.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnectedOrConnecting();
		if (!isConnected) {
			showNoNetworkDialog();
			return false;
		}
		return true;
	}

	/**
	 * Sends through Globals' static sendEvent after calling Globals.getInstance().
	 */
	private void trackEvent(String category, String action, String label) {
		Globals.getInstance();
		Globals.sendEvent(category, action, label);
	}

	/**
	 * Back or an outside tap only closes this dialog, while the OK button cancels it and then
	 * calls System.exit(0), ending the whole process.
	 */
	private void showNoNetworkDialog() {
		final Dialog dialog;
		dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_internet_dailog);
		dialog.setCancelable(true);
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout's own drawing
		// shows.
		ColorDrawable colorDrawable = new ColorDrawable(0);
		dialog.getWindow().setBackgroundDrawable(colorDrawable);

		TextView dialogTitle = ((TextView) dialog
				.findViewById(R.id.tv_networkTitle));
		dialogTitle.setText(R.string.network_title);

		TextView dialogMessage = ((TextView) dialog
				.findViewById(R.id.tv_networkMessage));
		dialogMessage.setText(R.string.no_network);

		Button buttonOk = ((Button) dialog.findViewById(R.id.btn_networkOk));
		buttonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				System.exit(0);
			}
		});
		if(!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	/**
	 * Rebuilds five labels on the UI thread from string resources: characters 0-4 get the bold
	 * face and the rest the regular face. For the three price labels, characters 6-9 are then
	 * replaced by the price, so those resources need at least 10 characters or replace throws; the
	 * footer labels get only the styling.
	 */
	private void updatePrices(final String price1, final String price2,
			final String price3) {
		// getActivity is null once detached, and then the whole update is skipped.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					String oldText1 = getResources().getString(R.string.view1_time_label);
					SpannableStringBuilder ssb1 = new SpannableStringBuilder(oldText1);
					ssb1.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, 5,
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					ssb1.setSpan(new CustomTypefaceSpan("", regularTypeface), 5,
							getResources().getString(R.string.view1_time_label)
									.length(),
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					// Replacing 4 characters with, say, a 2-character price shortens the text by
					// 2, and the regular span, ending at the text's end, shrinks with it.
					ssb1.replace(6, 10, price1);
					timerView1.setText(ssb1);
					
					String oldText2 = getResources().getString(R.string.view3_time_label);
					SpannableStringBuilder ssb2 = new SpannableStringBuilder(oldText2);
					ssb2.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, 5,
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					ssb2.setSpan(new CustomTypefaceSpan("", regularTypeface), 5,
							getResources().getString(R.string.view3_time_label)
									.length(),
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					ssb2.replace(6, 10, price3);
					timerView3.setText(ssb2);
					
					String oldText3 = getResources().getString(R.string.view2_time_label);
					SpannableStringBuilder ssb3 = new SpannableStringBuilder(oldText3);
					ssb3.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, 5,
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					ssb3.setSpan(new CustomTypefaceSpan("", regularTypeface), 5,
							getResources().getString(R.string.view2_time_label)
									.length(),
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					ssb3.replace(6, 10, price2);
					timerView2.setText(ssb3);
					
					String oldText4 = getResources().getString(R.string.footer_label_text1);
					SpannableStringBuilder ssb4 = new SpannableStringBuilder(oldText4);
					ssb4.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, 5,
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					ssb4.setSpan(new CustomTypefaceSpan("", regularTypeface), 5,
							getResources().getString(R.string.footer_label_text1)
									.length(),
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					footerView1.setText(ssb4);
					
					String oldText5 = getResources().getString(R.string.footer_label_text2);
					SpannableStringBuilder ssb5 = new SpannableStringBuilder(oldText5);
					ssb5.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, 5,
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					ssb5.setSpan(new CustomTypefaceSpan("", regularTypeface), 5,
							getResources().getString(R.string.footer_label_text2)
									.length(),
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					footerView2.setText(ssb5);
				}
			});
		}
	}
	
	/**
	 * The message sits in a non-cancelable dialog whose only exit is OK, which opens
	 * GameCenterFragment; the title reuses the network title string.
	 */
	private void showResultDialog(String message) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_dailog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCancelable(false);

		TextView dialogTitle = ((TextView) dialog.findViewById(R.id.tv_title));
		dialogTitle.setText(R.string.network_title);

		TextView dialogMessage = ((TextView) dialog.findViewById(R.id.tv_msg));
		dialogMessage.setText(message);

		Button buttonOk = ((Button) dialog.findViewById(R.id.btn_ok));
		buttonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				GameCenterFragment gameCenterFragment = new GameCenterFragment();
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.content_frame, gameCenterFragment)
						.commit();
			}
		});
		// The spinner is closed only when this dialog is actually shown, that is while attached.
		if (!dialog.isShowing() && isAdded()) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			dialog.show();
		}
	}
	
	/**
	 * Returns right after starting the task, so the value returned is responseBody as an earlier
	 * load left it (null on the first run); this load's reply arrives only in onPostExecute.
	 */
	private String loadScratchStatus() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					prefs = appContext.getSharedPreferences("login_check",
							Context.MODE_PRIVATE);
					// An absent token is passed on as "" instead of skipping the request.
					String token = prefs.getString("Authorization", "");
					SharedPreferences details = appContext.getSharedPreferences(
							"SHARED_PREF_DATA", Context.MODE_PRIVATE);
					String detail = details.getString("SHARED_PREF_DETAIL", "");
					responseBody = ApiClient.fetchScratchTimer(appContext,
							token, detail);
					// Reads the static lastResponseCode just after the call; null becomes "" so
					// equalsIgnoreCase below cannot throw.
					statusCode = ApiClient.lastResponseCode;
					if (statusCode == null) {
						statusCode = "";
					}
					// Only 200 returns early, but every path returns responseBody as it then
					// stands, so a non-200 body still reaches onPostExecute and is parsed.
					if (statusCode.equalsIgnoreCase("200")) {
						return responseBody;
					} else {
						statusCode = "FALSE";
					}
				} catch (Exception e) {
					statusCode = "FALSE";
					e.printStackTrace();
				}
				return responseBody;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Leaves before any view or resource is touched once detached, which also skips
				// the welcome check.
				if (!isAdded()) {
					return;
				}
				if (result != null && !result.equals("")) {
					// The branches below treat an empty string from getJsonString as a missing
					// field.
					String time_left = JsonUtil.getJsonString(result, "time_left");
					String time_index = JsonUtil.getJsonString(result, "game_no");
					String message = JsonUtil.getJsonString(result, "message");
					String message2 = JsonUtil.getJsonString(result, "game_no2");
					String serverDateTime = JsonUtil.getJsonString(result, "server_date");
					String price1 = JsonUtil.getJsonString(result, "price1");
					String price2 = JsonUtil.getJsonString(result, "price2");
					String price3 = JsonUtil.getJsonString(result, "price3");
					// Prices update whenever price1 is non-empty, whichever branch runs next;
					// price2 and price3 are passed even if empty.
					if (!price1.equals("")) {
						updatePrices(price1, price2, price3);
					}
					System.out.println("Msg : " + result);
					// Precedence: a countdown needs time_left, game_no and server_date all
					// non-empty (server_date is not otherwise used); else message opens the result
					// dialog; else game_no2 just closes the spinner; else the stock scratch_msg3
					// text is shown. A reply carrying both a timer and a message starts the timer
					// and ignores the message.
					if (!time_left.equalsIgnoreCase("")
							&& !time_index.equalsIgnoreCase("")
							&& !serverDateTime.equalsIgnoreCase("")) {
						startTimer(time_index, time_left);
					} else if (!message.equals("")) {
						showResultDialog(message);
					} else if (!message2.equals("")) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					} else {
						showResultDialog(getResources().getString(R.string.scratch_msg3));
					}
				} else if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Checked after every load while attached, including a null or empty result. The welcome dialog
				// repeats until its OK button stores dStatus.
				prefs = appContext.getSharedPreferences("ScratcherWelcom",
						Context.MODE_PRIVATE);
				welcomeShown = prefs.getBoolean("dStatus", false);
				if (!welcomeShown) {
					showWelcomeDialog();
				}
			}
		}.execute(null, null, null);
		return responseBody;
	}
	
	private void showWelcomeDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_dailog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCancelable(false);

		TextView dialogTitle = ((TextView) dialog.findViewById(R.id.tv_title));
		dialogTitle.setText(R.string.scratch_prize_title);

		TextView dialogMessage = ((TextView) dialog.findViewById(R.id.tv_msg));
		dialogMessage.setText(R.string.scratch_prize_message);

		Button buttonOk = ((Button) dialog.findViewById(R.id.btn_ok));
		buttonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				prefs = appContext.getSharedPreferences("ScratcherWelcom",
						Context.MODE_PRIVATE);
				prefsEditor = prefs.edit();
				prefsEditor.putBoolean("dStatus", true);
				prefsEditor.commit();
			}
		});
		if(isAdded()) {
			dialog.show();
		}
	}
	
	/**
	 * Panel 1 and 3 are picked explicitly; any other integer, such as 2, 0 or 7, picks panel 2. A
	 * non-numeric game_no throws NumberFormatException, which nothing here catches.
	 */
	public void startTimer(String time_index, String time_left) {
		int timerNo = Integer.parseInt(time_index);
		final TextView timerView;
		final TextView timerLabel;
		final LinearLayout timerLayout;
		if (timerNo == 1) {
			timerView = timerView1;
			timerLabel = timerLabel1;
			timerLayout = timerLayout1;
		} else if (timerNo == 3) {
			timerView = timerView3;
			timerLabel = timerLabel3;
			timerLayout = timerLayout3;
		} else {
			timerView = timerView2;
			timerLabel = timerLabel2;
			timerLayout = timerLayout2;
		}
		timerView.setVisibility(View.GONE);
		timerLayout.setVisibility(View.VISIBLE);
		
		// time_left must have at least three colon-separated numeric parts or parsing throws.
		// Example: "01:20:05" gives 3,600,000 + 1,200,000 + 5,000 = 4,805,000 ms.
		String[] hourMinute = time_left.split(":");
		long hours = Long.valueOf(hourMinute[0]) * 60 * 60 * 1000;
		long minutes = Long.valueOf(hourMinute[1]) * 60 * 1000;
		long seconds = Long.valueOf(hourMinute[2]) * 1000;
		long timeRemaining = hours + minutes + seconds;
	
		countDownTimer = new CountDownTimer(timeRemaining, 1000) {
			public void onTick(long millisUntilFinished) {
				long millis = millisUntilFinished;
				long Seconds = (millis / 1000) % 60;
				long Minutes = (millis / (60 * 1000)) % 60;
				// Hours are taken modulo 24, so 25:00:00 remaining shows as 01:00:00.
				long Hours = (millis / (60 * 60 * 1000)) % 24;
				// Red starts once under 31 minutes remain, and also at 24:10:00, where the modulo
				// makes Hours 0; nothing resets the color afterwards.
				if (Hours == 0 && Minutes <= 30) {
					timerLabel.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", Hours, Minutes, Seconds));
					timerLabel.setTextColor(Color.RED);
				} else {
					timerLabel.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", Hours, Minutes, Seconds));
				}
			}
			// Reverses the swap made at the start of startTimer: the countdown panel hides and the
			// price view returns.
			public void onFinish() {
				timerLabel.setText("00:00:00");
				timerLayout.setVisibility(View.GONE);
				timerView.setVisibility(View.VISIBLE);
			}
		};
		countDownTimer.start();
		
		// Closes the spinner only while attached; the countdown runs either way.
		if(progressDialog.isShowing() && isAdded()) {
			progressDialog.dismiss();
		}
	}
}
