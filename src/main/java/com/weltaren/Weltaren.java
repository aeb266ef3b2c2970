/*
 * init stores the event listener, the host activity and the advertiser id in static state, and
 * every later call reads them. A sponsored ad flows from requestSponsoredBy, which verifies the
 * app, builds the offer URL and fetches it, into showSponsoredBy, which either plays a VAST video
 * or opens OfferActivity and can start polling points; showSponsoredByDialog puts a dialog in
 * front of that step. A single offer goes through showOffer, then showPopup. Failures go to the
 * call's own listener, where there is one, and to the global event listener.
 */
package com.weltaren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.weltaren.model.WeltarenAdType;
import com.weltaren.model.WeltarenOffer;
import com.weltaren.model.WeltarenSponsoredBy;
import com.weltaren.sourcekit.vast.VastCallback;
import com.weltaren.sourcekit.vast.VastPlayer;
import com.weltaren.view.OfferActivity;
import com.weltaren.view.OfferIncentiveAppDescrptionPopupActivity;
import com.weltaren.view.OfferNonIncentiveAppDescrptionPopupActivity;
import com.weltaren.view.OfferWallActivity;
import com.weltaren.view.SponsoredByDialogActivity;
import com.weltaren.view.animations.WeltarenAnimation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's entry points: init loads the config, the texts and the images, then the offer wall,
 * a popup or a sponsored ad can be shown. Events go to the listener given to init.
 */
public class Weltaren {

	/**
	 * Returned by getVersionNumber and by its other name, getVersion.
	 */
	private static final String VERSION_NUMBER = "1.0";

	/**
	 * When true, WeltarenUtils.cacheVideo logs failed downloads.
	 */
	public static boolean verbose = false;
	public static boolean staging = false;
	/**
	 * Package-private and static: set by init, replaced by each later init, and checked for null
	 * before every use in this class.
	 */
	static WeltarenEventListener eventListener;
	/**
	 * Set only by init's success callback. Until then it is null, and showOffers and
	 * showSponsoredBy pass that null on.
	 */
	private static String advertiserId;

	/**
	 * The result of initSdk: onSuccess once config, texts and assets have loaded, or onFailure
	 * with the error of the first step that failed.
	 */
	public interface InitCallback {
		void onSuccess();

		void onFailure(WeltarenError error);
	}

	public static String getVersionNumber() {
		return VERSION_NUMBER;
	}

	public static String getVersion() {
		return getVersionNumber();
	}

	public static WeltarenEventListener getEventListener() {
		return eventListener;
	}

	/**
	 * Checks the connection, then loads the SDK unless that was done before, and calls
	 * onInitialized; a failed step calls onError instead.
	 */
	public static void init(Activity activity, String appId, WeltarenEventListener listener) {
		// Set before verify is called, so any code that reads getEventListener during verification
		// already sees this listener.
		eventListener = listener;
		// Points polling and navigateBack both need the host activity, so it is recorded first.
		HostAppNavigator.getInstance().setHostActivity(activity);
		InitVerifier.verify(activity, appId, new StringCallback() {
			@Override
			public void onSuccess(String advertiserIdentifier) {
				// The verifier's identifier becomes the advertiser id that showOffers and points
				// polling send later.
				advertiserId = advertiserIdentifier;
				if (eventListener != null) {
					eventListener.onInitialized();
				}
			}

			@Override
			public void onFailure() {
				// the verifier has already reported the error
			}
		});
	}

	/**
	 * Loads the config of appId, then the texts, then the listed image assets.
	 */
	static void initSdk(final Activity activity, String appId, final InitCallback callback) {
		// Marked before any loading starts; the outcome itself goes only to callback.
		SdkState.initStatus = SdkState.InitStatus.IN_PROGRESS;
		HostAppNavigator.getInstance().setHostActivity(activity);
		// Screen metrics are read first so that text sized through WeltarenUtils.scale uses this
		// display instead of the defaults.
		WeltarenUtils.configureDisplay(activity);
		// The steps are chained, each starting only from the previous one's onSuccess. A failure
		// stops the chain and names its step: config, then localisations, then assets.
		WeltarenConfig.loadConfig(activity, appId, new WeltarenConfig.ConfigLoadListener() {
			@Override
			public void onSuccess() {
				StringResources.loadRemoteStrings(activity, new StringResources.StringsLoadListener() {
					@Override
					public void onSuccess() {
						AssetLoader.preloadAssets(activity, new AssetLoader.LoadListener() {
							@Override
							public void onComplete(boolean success) {
								// A false from the asset loader becomes
								// API_ERROR_FAILED_LOADING_ASSETS.
								if (success) {
									callback.onSuccess();
								} else {
									callback.onFailure(WeltarenError.API_ERROR_FAILED_LOADING_ASSETS);
								}
							}
						});
					}

					@Override
					public void onFailure(Exception cause) {
						callback.onFailure(WeltarenError.API_ERROR_FAILED_LOADING_LOCALISATIONS);
					}
				});
			}

			@Override
			public void onFailure(Exception cause) {
				callback.onFailure(WeltarenError.API_ERROR_FAILED_LOADING_CONFIG);
			}
		});
	}

	/**
	 * Opens the offer wall for the user userId of the app appId.
	 */
	public static void showOffers(Activity activity, String appId, String userId) {
		Intent intent = new Intent(activity, OfferWallActivity.class);
		intent.putExtra("APP_ID_EXTRA", appId);
		// A null or empty userId falls back to the device's ANDROID_ID through resolveClientId.
		intent.putExtra("CLIENT_ID_EXTRA", WeltarenUtils.resolveClientId(activity, userId));
		// Null until init has succeeded.
		intent.putExtra("ADVERTISER_ID_EXTRA", advertiserId);
		activity.startActivity(intent);
	}

	/**
	 * Fetches the single-offer URL and hands the response to the callback.
	 */
	public static void showOffer(Activity activity, String url, String appId, String clientId, boolean incentivized,
			WeltarenAdType adType, final OfferCallback callback) {
		ApiClient.fetchJson(activity, url, new ApiClient.JsonCallback() {
			@Override
			public void onSuccess(JSONObject json) {
				// The JSON goes to the callback untouched.
				callback.onOffersReceived(json);
			}

			@Override
			public void onFailure(Exception e) {
				// A progress dialog left open by the caller is closed, because no offer will
				// follow.
				WeltarenUtils.dismissProgress();
				// Cleared because no ad will appear for this request.
				SdkState.showState = SdkState.ShowState.NOT_SHOWING_AD;
				if (eventListener != null) {
					eventListener.onError(WeltarenError.API_ERROR_SERVER);
				}
			}
		});
	}

	/**
	 * Shows the first offer of a single-offer response in the incentive or non-incentive popup.
	 */
	public static void showPopup(Activity activity, WeltarenAnimation animation, String appId, String clientId,
			boolean incentivized, JSONObject data) {
		// Only the first entry of offers is shown; the response's credit names and credit image
		// URL travel with it.
		JSONObject offerJson = data.optJSONArray("offers").optJSONObject(0);
		WeltarenOffer offer = new WeltarenOffer(offerJson, data.optString("creditsSingular"),
				data.optString("creditsPlural"), WeltarenUtils.formatUrl(data.optString("creditsUrlImg")));
		Intent intent = new Intent(activity, incentivized ? OfferIncentiveAppDescrptionPopupActivity.class
				: OfferNonIncentiveAppDescrptionPopupActivity.class);
		intent.putExtra("OFFER_EXTRA", offer);
		intent.putExtra("ANIMATION_EXTRA", animation);
		intent.putExtra("APP_ID_EXTRA", appId);
		intent.putExtra("CLIENT_ID_EXTRA", clientId);
		// -1 when the offer has no preferred-image value.
		intent.putExtra("IS_PREFERRED_IMG_LAYOUT_EXTRA", offerJson.optInt(WeltarenOffer.PREFERRED_IMAGE_KEY, -1));
		activity.startActivity(intent);
	}

	/**
	 * Fetches a sponsored ad. With show it is shown at once, else it goes to the listener.
	 */
	public static void requestSponsoredBy(final Activity activity, final String appId, final String clientId,
			final String customParams, final String usrStat, final String level, final Integer age, final String gender,
			final STAGE_TEXT stageText, final WeltarenSposnoredByListener listener, final boolean show,
			final WeltarenGetPointsListener getPointsListener, final String secretKey, final boolean cache) {
		// Verification runs again on every request, and its identifier goes into the URL as the
		// advertiser id in place of the stored one.
		InitVerifier.verify(activity, appId, new StringCallback() {
			@Override
			public void onSuccess(String advertiserIdentifier) {
				// adType and hash are null, so neither is sent. A missing stageText becomes -1 and
				// a null name, which buildOffersUrl leaves out; a constant at ordinal 2 adds
				// &stage=2 and its name as stageName.
				String url = WeltarenUtils.buildOfferUrl(activity, WeltarenConfig.nSponsorUrl, null, appId, clientId,
						customParams, usrStat, level, age, gender, advertiserIdentifier, null,
						stageText == null ? -1 : stageText.ordinal(), stageText == null ? null : stageText.name(),
						WeltarenUtils.getOsVersion(), WeltarenUtils.getCountryCode(), WeltarenUtils.getScreenSize(activity),
						WeltarenUtils.getNetworkType(activity), cache, false);
				ApiClient.fetchJson(activity, url, new ApiClient.JsonCallback() {
					@Override
					public void onSuccess(JSONObject json) {
						// A missing offers array, an empty one or a first entry that is not an
						// object all leave offerJson null and report API_ERROR_NO_OFFERS.
						JSONArray offers = json.optJSONArray("offers");
						JSONObject offerJson = offers == null ? null : offers.optJSONObject(0);
						if (offerJson == null) {
							reportSponsoredByError(listener, WeltarenError.API_ERROR_NO_OFFERS);
							return;
						}
						// No credit image URL is passed here, unlike in showPopup.
						WeltarenSponsoredBy sponsoredBy = new WeltarenSponsoredBy(new WeltarenOffer(offerJson,
								json.optString("creditsSingular"), json.optString("creditsPlural"), null));
						// With show true, the listener is never told of the success; only errors
						// reach it.
						if (show) {
							showSponsoredBy(activity, appId, clientId, customParams, usrStat, level, sponsoredBy,
									getPointsListener, secretKey);
						} else if (listener != null) {
							listener.onSponsoredByReceived(sponsoredBy);
						}
					}

					@Override
					public void onFailure(Exception e) {
						// Network, HTTP and parse failures all become API_ERROR_SERVER.
						reportSponsoredByError(listener, WeltarenError.API_ERROR_SERVER);
					}
				});
			}

			@Override
			public void onFailure() {
				// the verifier has already reported the error
			}
		});
	}

	/**
	 * The same error goes to the caller's listener and to the global event listener, each only
	 * when it is set.
	 */
	private static void reportSponsoredByError(WeltarenSposnoredByListener listener, WeltarenError error) {
		if (listener != null) {
			listener.onError(error);
		}
		if (eventListener != null) {
			eventListener.onError(error);
		}
	}

	public static void showSponsoredBy(Activity activity, String appId, String clientId, String customParams,
			String usrStat, String level, WeltarenSponsoredBy sponsoredBy, WeltarenGetPointsListener getPointsListener,
			String secretKey) {
		// Takes the VAST flag and title from the ad itself.
		showSponsoredBy(activity, appId, clientId, customParams, usrStat, level, sponsoredBy, getPointsListener,
				secretKey, sponsoredBy.getIsVast(), sponsoredBy.getVastTitle());
	}

	/**
	 * Plays a VAST ad in the video popup, or opens any other ad's click-through; then polls the
	 * user's points when a points listener is given.
	 */
	public static void showSponsoredBy(Activity activity, String appId, String clientId, String customParams,
			String usrStat, String level, WeltarenSponsoredBy sponsoredBy, WeltarenGetPointsListener getPointsListener,
			String secretKey, boolean isVast, final String vastTitle) {
		if (isVast) {
			// VastPlayer is a shared instance, so setContext replaces any earlier context;
			// playback starts only when loading calls onReady.
			final VastPlayer player = VastPlayer.getInstance();
			player.setContext(activity);
			// For a VAST ad, the click URL is the video to load.
			player.loadVideoFromUrl(sponsoredBy.getClickUrl(), new VastCallback() {
				@Override
				public void onReady() {
					player.playInPopup(vastTitle);
				}
			});
		} else {
			Intent intent = new Intent(activity, OfferActivity.class);
			intent.putExtra("clickURL", sponsoredBy.getClickUrl());
			// The ad type travels as its ordinal, so the receiver maps it back by enum order;
			// reordering WeltarenAdType changes what this number means.
			intent.putExtra("conversionType", sponsoredBy.getAdType().ordinal());
			intent.putExtra("adId", sponsoredBy.getAdid());
			// The offer's package name travels under the key appId, not the publisher's app id.
			intent.putExtra("appId", sponsoredBy.getPackageName());
			activity.startActivity(intent);
		}
		// Polling starts right after launching, without waiting for the video or the offer screen.
		// It uses the advertiser id saved by init, not the one requestSponsoredBy received.
		if (getPointsListener != null) {
			HostAppNavigator.getInstance().requestPoints(getPointsListener, appId, clientId, advertiserId, secretKey);
		}
	}

	/**
	 * Asks the user first, in the sponsored-by dialog with the brand image; accepting shows the ad.
	 */
	public static void showSponsoredByDialog(Activity activity, WeltarenAnimation animation, String appId,
			String clientId, String customParams, String usrStat, String level, WeltarenSponsoredBy sponsoredBy,
			Bitmap brandImage, WeltarenGetPointsListener getPointsListener, String secretKey, boolean isVast,
			String vastTitle) {
		// The publisher activity and the points listener go through static setters rather than
		// extras, so the most recent call's values are the ones stored.
		SponsoredByDialogActivity.setPublisherActivity(activity);
		SponsoredByDialogActivity.setSponsoredByGetPointsListener(getPointsListener, secretKey);
		Intent intent = new Intent(activity, SponsoredByDialogActivity.class);
		intent.putExtra("ANIMATION_EXTRA", animation);
		intent.putExtra(SponsoredByDialogActivity.APP_ID_EXTRA, appId);
		intent.putExtra(SponsoredByDialogActivity.CLIENT_ID_EXTRA, clientId);
		intent.putExtra("CUSTOM_PARAMS_EXTRA", customParams);
		intent.putExtra("USR_STAT_EXTRA", usrStat);
		intent.putExtra("LEVEL_EXTRA", level);
		intent.putExtra("SPONSORED_BY_OBJ_EXTRA", sponsoredBy);
		// The brand bitmap is passed inside the intent extras along with the ad.
		intent.putExtra("SPONSORED_BY_BRAND_IMG_EXTRA", brandImage);
		intent.putExtra("SPONSORED_BY_OBJ_IS_VAST_EXTRA", isVast);
		intent.putExtra("SPONSORED_BY_OBJ_VAST_TITLE_EXTRA", vastTitle);
		activity.startActivity(intent);
	}
}
