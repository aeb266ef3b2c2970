/*
 * Fragment that shows an offer wall. onCreateView builds a title bar, a hidden accumulation
 * progress header, an empty-state label and a recycler list. It also builds the offers URL from
 * the arguments and starts the JSON request. On success, offers whose app is already installed are
 * dropped and the rest go to the list. On failure the request is retried once against a fallback
 * URL. For impression tracking, all loaded ad ids start in unseenAdIds, and each ad that is at
 * least 60% visible moves to shownAdIds. Tracking runs on the first touch, when scrolling goes
 * idle and on pause, and onPause then reports both lists. onResume restarts the lists from the
 * current offers.
 */
package com.weltaren.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaren.ApiClient;
import com.weltaren.AssetLoader;
import com.weltaren.BitmapCallback;
import com.weltaren.StringResources;
import com.weltaren.Weltaren;
import com.weltaren.WeltarenConfig;
import com.weltaren.WeltarenError;
import com.weltaren.WeltarenUtils;
import com.weltaren.model.AdPlacement;
import com.weltaren.model.WeltarenOffer;
import com.weltaren.view.RecyclerView.OfferRecyclerView;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersFragment extends Fragment {

	/**
	 * Argument keys written by newInstance and read back by readArguments, from either the
	 * fragment arguments or the activity's intent extras.
	 */
	private static final String APP_ID_EXTRA = "APP_ID_EXTRA";
	private static final String CLIENT_ID_EXTRA = "CLIENT_ID_EXTRA";
	private static final String ADVERTISER_ID_EXTRA = "ADVERTISER_ID_EXTRA";
	private static final String CUSTOM_PARAMS_EXTRA = "CUSTOM_PARAMS_EXTRA";
	private static final String USR_STAT_EXTRA = "USR_STAT_EXTRA";
	private static final String LEVEL_EXTRA = "LEVEL_EXTRA";
	private static final String USER_AGE_EXTRA = "USER_AGE_EXTRA";
	private static final String USER_GENDER_EXTRA = "USER_GENDER_EXTRA";

	/**
	 * Static, so it is shared by every instance. It is reassigned each time onCreateView runs.
	 */
	private static String noOffersText;

	private OfferRecyclerView offersList;
	private TextView emptyText;

	private String creditsPlural;
	private String creditsSingular;
	private String creditsImageUrl;
	/**
	 * Taken from the response's isForAccumulation flag. It decides whether the progress header is
	 * shown.
	 */
	private boolean isAccumulation = false;
	private String accumulationDescription;
	/**
	 * Shown as progress modulo 100, so a balance of 250 fills the bar to 50.
	 */
	private float accumulatedBalance;

	/**
	 * Ids of loaded offers not yet seen; seeded by recordOfferIds and emptied by trackVisibleAds.
	 */
	private ArrayList<Integer> unseenAdIds;
	/**
	 * Ids seen at least 60% on screen. trackVisibleAds checks contains before adding, so each id
	 * is stored once.
	 */
	private ArrayList<Integer> shownAdIds;

	/**
	 * Raw response kept so onConfigurationChanged can redraw without a new request.
	 */
	private JSONArray offersArray;
	// offers request url, reused by reloadOffers()
	private String offersUrl;
	/**
	 * Offers left after installed apps are filtered out. recordOfferIds reads its ids.
	 */
	private WeltarenOffer[]	offers;
	private String			clientId;
	private String			appId;
	private String			customParams;
	private String			userStat;
	private String			level;
	private Integer			userAge;
	private String			userGender;
	private String			advertiserId;

	/**
	 * Limits touch-based tracking to the first touch. It is cleared on pause and on configuration
	 * change.
	 */
	private boolean touched = false;

	/**
	 * Packs every parameter into the arguments bundle under the keys above. The fragment unpacks
	 * them in onCreateView through readArguments.
	 */
	public static OffersFragment newInstance(String appId, String clientId, String advertiserId,
			String customSubid, String usrStat, String level, Integer userAge, String userGender) {
		OffersFragment f = new OffersFragment();

		Bundle args = new Bundle();
		args.putString(APP_ID_EXTRA, appId);
		args.putString(CLIENT_ID_EXTRA, clientId);
		args.putString(ADVERTISER_ID_EXTRA, advertiserId);
		args.putString(CUSTOM_PARAMS_EXTRA, customSubid);
		args.putString(USR_STAT_EXTRA, usrStat);
		args.putString(LEVEL_EXTRA, level);
		args.putInt(USER_AGE_EXTRA, userAge);
		args.putString(USER_GENDER_EXTRA, userGender);
		f.setArguments(args);

		return f;
	}

	/**
	 * Maps screen size and orientation to a grid column count: small gives 2 portrait and 3
	 * landscape, normal and large give 2 and 4, and any other category gives 4 and 5. For example,
	 * a normal phone turned to landscape gets 4 columns.
	 */
	private int columnCount(Activity mainFragmentActivity) {

		int screenCategory = WeltarenUtils.getScreenSizeCategory(mainFragmentActivity);
		int orientation = WeltarenUtils.getOrientation(mainFragmentActivity);
		boolean isLandscape;
		isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
		int numColumms;
		switch (screenCategory) {

			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				numColumms = 2;
				if (isLandscape) {
					numColumms = 3;

				}
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				numColumms = 2;
				if (isLandscape) {
					numColumms = 4;
				}
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				numColumms = 2;
				if (isLandscape) {
					numColumms = 4;

				}
				break;
			default:
				numColumms = 4;
				if (isLandscape) {
					numColumms = 5;

				}
				break;

		}

		return numColumms;
	}

	/**
	 * Breadth-first walk. The container comes first, then its children level by level, so nested
	 * OfferItemViews inside the recycler's rows are reached too.
	 */
	private List<View> collectChildViews(View container) {

		List<View> result = new ArrayList<View>();

		List<View> queue = new ArrayList<View>();
		queue.add(container);

		while (!queue.isEmpty()) {
			View current = queue.remove(0);
			result.add(current);
			if (current instanceof ViewGroup) {
				for (int x = 0, n = ((ViewGroup) current).getChildCount(); x < n; x++) {
					queue.add(((ViewGroup) current).getChildAt(x));
				}
			}

		}
		return result;
	}

	private void readArguments(Bundle arguments) {
		appId = arguments.getString(OffersFragment.APP_ID_EXTRA);
		clientId = arguments.getString(OffersFragment.CLIENT_ID_EXTRA);
		advertiserId = arguments.getString(OffersFragment.ADVERTISER_ID_EXTRA);
		customParams = arguments.getString(OffersFragment.CUSTOM_PARAMS_EXTRA);
		userStat = arguments.getString(OffersFragment.USR_STAT_EXTRA);
		level = arguments.getString(OffersFragment.LEVEL_EXTRA);
		// A missing age comes back as -1.
		userAge = arguments.getInt(OffersFragment.USER_AGE_EXTRA,	-1); // default value null is not available.
		userGender = arguments.getString(OffersFragment.USER_GENDER_EXTRA);
	}

	/**
	 * For each OfferItemView that is at least 60% visible, its id is added to shownAdIds once and
	 * removed from unseenAdIds.
	 */
	private void trackVisibleAds(ViewGroup listView) {
		for (View gridChild : collectChildViews(listView)) {
			if (gridChild instanceof OfferItemView) {
				int id = ((OfferItemView) gridChild).getAdId();
				boolean hidden = !isMostlyVisible(gridChild);
				if (!hidden) {
					if (!shownAdIds.contains(id)) {
						shownAdIds.add(id);
					}
					// Boxing to Integer makes this call remove(Object), which removes the value.
					// With a plain int, remove(int) would treat the id as a list index.
					unseenAdIds.remove(new Integer(id));
				}
			}
		}
	}

	/**
	 * The fallback URL uses "0" in the first format slot plus the device id. If the failed URL
	 * already equals it, the empty state is shown and a server error is reported. Otherwise
	 * loadOffers recurses once with the fallback, so there is at most one retry.
	 */
	private void loadOffers(final String url) {
		if (Weltaren.verbose)
			Log.i("OffersFragment", "getOffers");
		final String fallbackUrl = String.format(WeltarenConfig.mobileOfferUrl, "0", WeltarenUtils
				.getDeviceId(getActivity()));
		ApiClient.requestJson(getActivity(), url, new ApiClient.JsonCallback() {
			@Override
			public void onFailure(Exception e) {
				if (url.equals(fallbackUrl)) {
					showEmptyState();
					if (Weltaren.getEventListener() != null) {
						Weltaren.getEventListener().onError(WeltarenError.API_ERROR_SERVER);
					}
				} else {
					loadOffers(fallbackUrl);
				}
			}

			@Override
			public void onSuccess(JSONObject json) {
				try {
					// getJSONArray throws when "offers" is absent. The catch below then reports
					// this as a server error.
					offersArray = json.getJSONArray("offers");
					if ((offersArray != null) && (offersArray.length() > 0)) {
						isAccumulation = json.optBoolean("isForAccumulation");

						offersList.setVisibility(View.VISIBLE);

						emptyText.setVisibility(View.INVISIBLE);

						creditsSingular = json.optString("creditsSingular");

						creditsPlural = json.optString("creditsPlural");

						creditsImageUrl = WeltarenUtils.toAbsoluteUrl(json.optString("creditsUrlImg"));
						if (Weltaren.verbose)
							Log.i("OffersFragment", "creditURl" + creditsImageUrl);
						// The non-accumulation path goes through showOffers, which passes -1 so
						// the progress bar is left untouched.
						if (isAccumulation == false)
							showOffers(offersArray, creditsSingular, creditsPlural, creditsImageUrl);
						else {
							accumulatedBalance = (float) json.optDouble("accumulatedBalance");
							accumulationDescription = json.optString("accumDescText");
							showAccumulatedOffers(offersArray, creditsSingular, creditsPlural, creditsImageUrl, accumulatedBalance, accumulationDescription);
						}
						// Runs after the offers are shown, so it records the filtered offers array
						// and not the raw response.
						recordOfferIds();

					} else {
						showEmptyState();
						Weltaren.getEventListener().onError(WeltarenError.API_ERROR_NO_OFFERS);
					}
				} catch (Exception e) {

					if (Weltaren.getEventListener() != null) {
						Weltaren.getEventListener().onError(WeltarenError.API_ERROR_SERVER);
					}
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Thin wrapper around showAccumulatedOffers with balance -1 and no description text.
	 */
	private void showOffers(JSONArray offersArray, String creditsSingular, String creditsPlural, String credtiURL) {
		// passing -1 as accumulated balance represents no accumulation in current offer wall /not in acummulation mode.
		showAccumulatedOffers(offersArray, creditsSingular, creditsPlural, credtiURL, -1, null);
	}

	/**
	 * Header visibility follows the isAccumulation field, not the arguments. Offers whose appId is
	 * installed are skipped and counted down from adsCount: with 5 offers and 2 installed, 3 are
	 * shown. If all are installed, the empty state is shown. Any exception is only printed.
	 */
	private void showAccumulatedOffers(JSONArray offersArray, String creditsSingular, String creditsPlural, String credtiURL, float accumBalance, String accumDescText) {
		if (offersArray != null) {
			try {
				int adsCount = offersArray.length();
				View view = getView();
				if (isAccumulation) {
					view.findViewById(48527).setVisibility(View.VISIBLE);
					((TextView) view.findViewById(48527).findViewById(48528)).setText(accumDescText);
					// A negative balance skips the bar update. Otherwise, for example, 250.0 % 100
					// gives 50.
					if (accumBalance >= 0)
						((ProgressView) view.findViewById(48527).findViewById(48526)).setProgress((int) (accumBalance % 100));
				} else
					view.findViewById(48527).setVisibility(View.GONE);

				List<String> appInstalled = WeltarenUtils.getInstalledAppIds(getActivity());
				List<WeltarenOffer> finalOffers = new ArrayList<WeltarenOffer>();
				for (int i = 0; i < offersArray.length(); i++) {
					JSONObject offerJson = (JSONObject) offersArray.get(i);
					String appId = offerJson.optString("appId");
					if (WeltarenUtils.isAppInstalled(getActivity(), appId, appInstalled)) {
						// No Operation , just reduce offer count.
						adsCount--;
					} else {
						WeltarenOffer offer = new WeltarenOffer(offerJson, creditsSingular, creditsPlural, credtiURL);
						finalOffers.add(offer);
					}
				}
				if (adsCount == 0)
					showEmptyState();

				// The list is given the filtered array even when it is empty, and the column count
				// is recomputed for the current orientation.
				offers = finalOffers.toArray(new WeltarenOffer[finalOffers.size()]);
				offersList.setAdsData(offers);
				offersList.setNumberOfColumns(columnCount(getActivity()));
				if (Weltaren.getEventListener() == null)
					return;
				Weltaren.getEventListener().onShowOffers();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Needs the visible height to reach 60% of the view's height, truncated: a 300 px item needs
	 * 180 px. When getLocalVisibleRect returns false, none of the view is visible, so the method
	 * returns false.
	 */
	private boolean isMostlyVisible(View view) {
		int percent = (int) (view.getHeight() * 0.6f);
		Rect localRect = new Rect();
		Rect globalRect = new Rect();

		if (view.getLocalVisibleRect(localRect)) {
			view.getGlobalVisibleRect(globalRect);
			int visiblePercent = globalRect.bottom - globalRect.top;
			if (visiblePercent >= percent)
				return true;

		}
		return false;
	}

	/**
	 * The header sits below the title bar (id 48525) and carries id 48527. showAccumulatedOffers
	 * finds it and its bar (48526) and text (48528) by those ids. It stays visible until
	 * showAccumulatedOffers hides it for non-accumulation results.
	 */
	private RelativeLayout createProgressHeader() {

		Context context = getActivity();
		RelativeLayout accumView = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,	LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 48525);
		accumView.setId(48527);
		accumView.setLayoutParams(params);
		ProgressView accumBar = new ProgressView(context);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 20);
		accumBar.setLayoutParams(params);
		accumBar.setId(48526);
		TextView accumDesc = new TextView(context);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		accumDesc.setLayoutParams(params);
		accumDesc.setGravity(Gravity.CENTER);
		accumDesc.setTextColor(Color.BLACK);
		accumDesc.setId(48528);
		accumDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scaleSize(0.04f));
		// The view keeps this same params object, so a rule added after setLayoutParams still
		// applies at layout.
		params.addRule(RelativeLayout.BELOW, 48526);
		accumView.addView(accumBar);
		accumView.addView(accumDesc);
		return accumView;
	}

	/**
	 * Appends the id of every current offer to unseenAdIds. Nothing happens while offers is null.
	 */
	private void recordOfferIds() {
		if (offers != null) {
			for (int i = 0; i < offers.length; i++)
				unseenAdIds.add(offers[i].getAdId());
		}
	}

	private void showEmptyState() {
		offersList.setVisibility(View.INVISIBLE);
		emptyText.setVisibility(View.VISIBLE);
	}

	public void refreshVisibleAds() {
		trackVisibleAds(offersList);
	}

	public void reloadOffers() {
		loadOffers(offersUrl);
	}

	/**
	 * ArrayList.toString gives "[3, 7]". Stripping the brackets and spaces turns it into "3,7",
	 * and an empty list becomes "". The null check covers calls made before the lists are created.
	 */
	public void sendAdStatus() {
		if ((shownAdIds == null) || (unseenAdIds == null))
			return;
		String onScreen = shownAdIds.toString();
		onScreen = onScreen.substring(1, onScreen.length() - 1).replaceAll(" ", "");
		String unseenAds = unseenAdIds.toString();
		unseenAds = unseenAds.substring(1, unseenAds.length() - 1).replaceAll(" ", "");
		WeltarenUtils.reportAdStatus(getActivity(), appId, clientId, onScreen, unseenAds, AdPlacement.OFFERWALL);
	}

	public String getFragmentTag(){
        return "OfferwallTag";
	}

	/**
	 * Redraws from the stored response so the column count follows the new orientation. When no
	 * response has arrived, offersArray is null and nothing is redrawn.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		touched=false;
		showAccumulatedOffers(offersArray, creditsSingular, creditsPlural, creditsImageUrl, accumulatedBalance, accumulationDescription);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		noOffersText = StringResources.getStringOrDefault("OW_NO_OFFERS",StringResources.getString("OW_NO_OFFERS"));
		final Activity activity = getActivity();

		Bundle args = savedInstanceState;
		if ((savedInstanceState == null) && (getArguments() != null)) {
			args = getArguments();
		}
		// The arguments are read from the fragment arguments, or else from the hosting activity's
		// intent extras, so the keys there must match the constants above.
		readArguments(getArguments() != null ? getArguments() : activity.getIntent().getExtras());
		RelativeLayout rootView = new RelativeLayout(activity);
		rootView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootView.setBackgroundColor(Color.LTGRAY);
		// The URL is stored in offersUrl so that reloadOffers can repeat the same request.
		offersUrl = WeltarenUtils.buildOffersUrl(container.getContext(), WeltarenConfig.mobileOfferUrl, null,appId,clientId, customParams ,
				userStat, level , userAge , userGender, advertiserId, null,
				-1 , null , WeltarenUtils.getOsVersion() , WeltarenUtils.getLocale() ,
				WeltarenUtils.getAppVersion(activity), WeltarenUtils.getConnectionType(activity),	false, false);
		loadOffers(offersUrl);
		RelativeLayout titleBar = new RelativeLayout(activity);
		float height = WeltarenUtils.topBarHeight;
		titleBar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) height));
		titleBar.setBackgroundColor(Color.parseColor("#ff3c4548"));
		// Anchor id used by the progress header's BELOW rule.
		titleBar.setId(48525);
		final ImageView menuIcon = new ImageView(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (height / 2), (int) (height / 2));
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		menuIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		AssetLoader.loadAsset(activity, "ic_menu.png", new BitmapCallback() {
			@Override
			public void onSuccess(Bitmap bitmap) {
				menuIcon.setImageBitmap(bitmap);
			}
			@Override
			public void onFailure() {}
		});
		menuIcon.setLayoutParams(params);
		menuIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MenuFragment.MenuListener) activity).onClickedMenuIcon();
			}
		});
		titleBar.addView(menuIcon);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (height), (int) (height));
		params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		final ImageView titleImage = new ImageView(activity);
		titleImage.setLayoutParams(params1);
		AssetLoader.loadAsset(activity, "ic_menu_logo.png", new BitmapCallback() {
			@Override
			public void onFailure() {}
			@Override
			public void onSuccess(Bitmap bm) {
				titleImage.setImageBitmap(bm);
			}
		});
		titleBar.addView(titleImage);
		rootView.addView(titleBar);
		rootView.addView(createProgressHeader());
		emptyText = new TextView(activity);
		RelativeLayout.LayoutParams paramsEmpty = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsEmpty.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		emptyText.setLayoutParams(paramsEmpty);
		emptyText.setText(noOffersText);
		emptyText.setTypeface(Typeface.SANS_SERIF);
		// setTextSize without a unit is in sp, so at density 2 the label is 36 sp.
		emptyText.setTextSize(18 * WeltarenUtils.density);
		emptyText.setGravity(Gravity.CENTER);
		// Created here so that touch tracking has lists to write to before onResume runs.
		shownAdIds = new ArrayList<Integer>();
		unseenAdIds = new ArrayList<Integer>();
		offersList = new OfferRecyclerView(activity,3);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Placed below the progress header (id 48527).
		params3.addRule(RelativeLayout.BELOW, 48527);
		offersList.setLayoutParams(params3);
		// Tracks visible ads on the first touch, before any scroll state change is reported.
		offersList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(touched==false){
					trackVisibleAds(offersList);
					touched=true;
				}
				return false;
			}
		});

		RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Only the idle state triggers tracking, so a fling is measured once, after it
				// settles.
				switch (newState) {
					case 0: // idle
						trackVisibleAds(recyclerView);
						break;
				}

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		};
		offersList.setOnScrollListener(listener);
		// Color.alpha(0) is 0, which as a color is fully transparent, so the grey root shows
		// through.
		offersList.setBackgroundColor(Color.alpha(0x00));
		// emptyText is added before offersList, so the list is drawn above it.
		rootView.addView(emptyText);
		emptyText.setVisibility(View.INVISIBLE);
		rootView.addView(offersList);
		return rootView;
	}

	@Override
	public void onPause() {
		// Records the ads visible at the moment of pausing before sending the report, then clears
		// any requested screen orientation.
		touched=false;
		trackVisibleAds(offersList);
		sendAdStatus();
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		super.onPause();
	}

	@Override
	public void onResume() {
		if (Weltaren.verbose)
			Log.i("OffersFragment", "onResume");
		// Fresh lists, seeded from the current offers, so each resume-to-pause span is reported on
		// its own. Before the first load, offers is null and the lists stay empty.
		unseenAdIds = new ArrayList<Integer>();
		shownAdIds = new ArrayList<Integer>();
		recordOfferIds();
		super.onResume();
	}
}
