/*
 * Builds the games hub screen. onCreateView reads the player level once from the LEVEL_VALUE
 * preferences and swaps each gated icon the level unlocks to its full image. It then attaches
 * click listeners that either put the chosen game's fragment into R.id.content_frame or call
 * showLevelRequiredDialog with the threshold as a string. The listeners compare against the level
 * captured when the view was built, so a level earned while the hub is showing only counts after
 * the view is recreated. Creating the view also resets the MediationDone flag in login_check, and
 * each resume reports a screen view through Globals.
 */
package com.nordato.activity;

import com.nordato.R;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Game hub. Each icon opens its fragment in R.id.content_frame only when the stored level meets its
 * threshold: 5, 10, 15, 20 or 30. Otherwise it shows the level dialog.
 */
public class GameCenterFragment extends Fragment {
	private String firstArg;
	private String secondArg;
	private ImageView moneyMakerIcon;
	private ImageView bettingIcon;
	private ImageView wheelIcon;
	private ImageView scratchIcon;
	private ImageView rewardsIcon;
	private ImageView flipstarIcon;

	private Context appContext;

	private SharedPreferences preferences;

	private String levelValueText;
	private int level;

	Typeface boldFont;
	TextView titleText;
	TextView subtitleText;

	Fragment currentFragment;

	/**
	 * Shows a modal, untitled dialog whose message names the game locked behind the given level.
	 * Only the five threshold strings passed by the icon listeners pick a message; any other
	 * string leaves the layout's own text.
	 */
	public void showLevelRequiredDialog(final String requiredLevel) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.advertise_reason_layout);
		// A color of 0 is fully transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Not cancelable, so Back and taps outside do nothing, and the button is the only way to
		// close it.
		dialog.setCancelable(false);

		TextView title = (TextView) dialog
				.findViewById(R.id.advertise_reason_tv_title);
		TextView message = (TextView) dialog
				.findViewById(R.id.advertise_reason_tv_message);
		title.setText(R.string.required_level);

		
		if (requiredLevel.equals("5")) {
			message.setText(R.string.betting);
		}
		if (requiredLevel.equals("10")) {
			message.setText(R.string.wheel);
		}
		if (requiredLevel.equals("15")) {
			message.setText(R.string.scratch);
		}
		if (requiredLevel.equals("20")) {
			message.setText(R.string.trivia);
		}
		if (requiredLevel.equals("30")) {
			message.setText(R.string.flipstar);
		}

		Button button = (Button) dialog
				.findViewById(R.id.advertise_reason_btn);

		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are optional; without them both fields stay null.
		if (getArguments() != null) {
			firstArg = getArguments().getString("param1");
			secondArg = getArguments().getString("param2");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View layoutView = inflater.inflate(R.layout.fragment_game_center,
				container, false);

		appContext = getActivity().getApplicationContext();

		boldFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ProximaNova-Bold.ttf");

		titleText = (TextView) layoutView.findViewById(R.id.title___);
		subtitleText = (TextView) layoutView.findViewById(R.id.subtitle___);
		titleText.setTypeface(boldFont);
		subtitleText.setTypeface(boldFont);

		// Mode 0 is MODE_PRIVATE. A missing levelvalue key yields 0, so a player with no stored
		// level sees every gated game locked and only the money maker open.
		preferences = appContext.getSharedPreferences(
				"LEVEL_VALUE", 0);
		// The int is turned into text and parsed straight back, so level always equals the stored
		// value, while levelValueText keeps the text form.
		levelValueText = String.valueOf(preferences.getInt("levelvalue", 0));
		level = Integer.parseInt(levelValueText);

		moneyMakerIcon = (ImageView) layoutView
				.findViewById(R.id.money_maker_icon);
		// The money maker has no level check and opens for every player.
		moneyMakerIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				System.out.println("clicked on money maker");
				currentFragment = new MoneyMakerFragment();
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				// replace swaps out whatever fragment occupies content_frame. The transaction is
				// not added to the back stack, so Back does not pop back to the previous fragment
				// through the fragment back stack.
				fragmentTransaction.replace(R.id.content_frame, currentFragment);
				fragmentTransaction.commit();

			}
		});

		bettingIcon = (ImageView) layoutView.findViewById(R.id.betting_icon);

		// Locked icons keep the image set in the layout; only reaching the threshold switches them
		// to the full icon. Example: level 12 unlocks betting and wheel but leaves scratch, the
		// chest and flipstar locked.
		if (level >= 5)
			bettingIcon.setImageResource(R.drawable.bettingicon);
		bettingIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				System.out.println("clicked on betting game");
				// The check uses the level captured in onCreateView, not a fresh read, so it
				// always agrees with the icon image shown.
				if (level >= 5) {
					currentFragment = new BettingGame();
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction
							.replace(R.id.content_frame, currentFragment);
					fragmentTransaction.commit();
				}

				else {

					// The threshold is passed as text because showLevelRequiredDialog matches it
					// by string.
					showLevelRequiredDialog("5");
				}

			}
		});

		wheelIcon = (ImageView) layoutView.findViewById(R.id.wheel_icon);

		if (level >= 10)
			wheelIcon.setImageResource(R.drawable.wheelicon);

		wheelIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				System.out.println("clicked on wheel game");

				if (level >= 10) {

					currentFragment = new WheelGameFragment();
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction
							.replace(R.id.content_frame, currentFragment);
					fragmentTransaction.commit();

				}

				else {
					showLevelRequiredDialog("10");
				}

			}
		});

		scratchIcon = (ImageView) layoutView.findViewById(R.id.scratch_icon);

		if (level >= 15)
			scratchIcon.setImageResource(R.drawable.scratchicon);

		scratchIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (level >= 15) {
					currentFragment = new ScratchCenter();
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction
							.replace(R.id.content_frame, currentFragment);
					fragmentTransaction.commit();
				}

				else {
					showLevelRequiredDialog("15");

				}
			}
		});

		rewardsIcon = (ImageView) layoutView.findViewById(R.id.rewards_icon);

		// This icon uses the trueansweripad image and opens SecretChestFragment, while its locked
		// message comes from the trivia string.
		if (level >= 20)
			rewardsIcon.setImageResource(R.drawable.trueansweripad);

		rewardsIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (level >= 20) {
					currentFragment = new SecretChestFragment();
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction
							.replace(R.id.content_frame, currentFragment);
					fragmentTransaction.commit();

				} else {
					showLevelRequiredDialog("20");
				}

			}
		});

		flipstarIcon = (ImageView) layoutView.findViewById(R.id.flip_star_icon);
		if (level >= 30)
			flipstarIcon.setImageResource(R.drawable.flipstaricon);

		flipstarIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				System.out.println("clicked on flipstar game");
				if (level >= 30) {

					currentFragment = new FlipStarFragment();
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction
							.replace(R.id.content_frame, currentFragment);
					fragmentTransaction.commit();
				}

				else {
					showLevelRequiredDialog("30");
				}

			}
		});

		// Each view creation stores false under MediationDone in the login_check preferences;
		// commit writes synchronously before the log line runs.
		if (getActivity() != null) {
			SharedPreferences check = getActivity().getSharedPreferences(
					"login_check", 0);
			check.edit().putBoolean("MediationDone", false).commit();

			Log.d("MediationDone", "Yes");
		}

		return layoutView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reports this screen name through Globals on every resume, including returns from the
		// background.
		Globals.getInstance().sendScreenView("FragmentGameCenter Fragment");
	}
	

}
