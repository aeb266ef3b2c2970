/*
 * Holds the settings for a sponsored ad request, set through chained setters, and passes them to
 * Weltaren to fetch and show the ad. The two-step flow starts with get(), which needs a
 * sponsored-by listener and starts a 30-minute expiry timer. The caller then passes the received
 * data to setSponsoredByDataObj and calls show() or showWithDefaultDialog(). Those two refuse
 * expired data and VAST data that was already shown. getAndShow() does the fetch and the show in
 * one request. Show state lives in the static SdkState.showState shared across the SDK, and the
 * brand image in the static holder.
 */
package com.weltaren;

import static com.weltaren.SdkState.showState;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.weltaren.SdkState.ShowState;
import com.weltaren.model.WeltarenSponsoredBy;
import com.weltaren.sourcekit.vast.VastPlayer;
import com.weltaren.view.BitmapHolder;
import com.weltaren.view.SponsoredByDialogActivity;

public class WeltarenProAd {

	/**
	 * Static and shared by every instance; each new WeltarenProAd replaces it, so brand images cached
	 * through an older instance are not reused.
	 */
	public static BitmapHolder WELTAREN_PRO_BRAND_IMAGE;

	/**
	 * Handler() binds to the Looper of the thread that builds the object, so the expiry task runs
	 * on that thread, and construction needs a thread with a Looper.
	 */
	private Handler handler;
	private Runnable expiryTask;
	/**
	 * Set by expiryTask 30 minutes after get() and reset only by get(), so once it is set every
	 * show attempt fails until get() is called again.
	 */
	private boolean expired;

	private String customParams;
	private String usrStat;
	private WeltarenSponsoredBy sponsoredByDataObj;
	private WeltarenSposnoredByListener sponsoredByListener;
	private WeltarenGetPointsListener getPointsListener;
	private String clientId;
	private String appId;
	private String level;
	private String secretKey;
	/**
	 * Starts as true, so VAST data cannot be shown until get() clears the flag; each successful
	 * show sets it again.
	 */
	private boolean adConsumed;
	private Activity activity;
	private String userGender;
	private Integer userAge;
	private STAGE_TEXT stageText;

	WeltarenProAd(Activity activity) {
		this.activity = activity;
		WELTAREN_PRO_BRAND_IMAGE = new BitmapHolder();
		adConsumed = true;
		handler = new Handler();
		expiryTask = new Runnable() {
			@Override
			public void run() {
				expired = true;
			}
		};
	}

	private void startExpiryTimer() {
		handler.postDelayed(expiryTask, 1800000L); // 30 minutes
	}

	/**
	 * Called before each new start, so that at most one expiry task is pending at a time.
	 */
	private void cancelExpiryTimer() {
		try {
			handler.removeCallbacks(expiryTask);
		} catch (Exception e) {
			if (Weltaren.verbose) {
				Log.e("WeltarenProAd", "VideoExpirationHandler.removeCallbacks | error: " + e.getMessage());
			}
		}
	}

	///////////////////////////////////
	/////		Public Methods		///
	///////////////////////////////////

	public void get() {
		// Without a listener the fetched data would have no receiver, so the call stops with an
		// error event. Otherwise the expiry timer is restarted and adConsumed is cleared before
		// the request is sent.
		WeltarenSposnoredByListener sonsoredByListenerLocal = getSponsoredByListener();
		if (sonsoredByListenerLocal == null) {
			if (Weltaren.verbose) {
				Log.e("WeltarenProAd",
						"SponsoredByListener was not set, making get() meaningless. Consider using the setSponsoredByListener method and only then calling get(). Otherwise consider using getAndShow().");
			}
			if (Weltaren.getEventListener() != null) {
				Weltaren.getEventListener().onError(WeltarenError.CLIENT_ERROR_MISSING_SPONSORED_BY_LISTENER);
			}
			return;
		}
		expired = false;
		// Cancelling first stops the timer of an earlier get() from expiring the new data early.
		cancelExpiryTimer();
		startExpiryTimer();
		adConsumed = false;

		// Differs from the call in getAndShow only in the two boolean arguments, which are
		// swapped.
		Weltaren.requestSponsoredBy(activity, this.getAppId(), this.getClientId(), this.getCustomParams(), this.getUsrStat(), this
				.getLevel(), this.getUserAge(), this.getUserGender(), this.getStageText(), this.getSponsoredByListener(), false,
				this.getGetPointsListener(), this.getSecretKey(), true);
	}

	/**
	 * Unlike get(), it checks for no listener and neither touches the expiry timer nor adConsumed.
	 */
	public void getAndShow() {
		Weltaren.requestSponsoredBy(activity, this.getAppId(), this.getClientId(), this.getCustomParams(), this.getUsrStat(), this
				.getLevel(), this.getUserAge(), this.getUserGender(), this.getStageText(), this.getSponsoredByListener(), true,
				this.getGetPointsListener(), this.getSecretKey(), false);
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * Needs data from setSponsoredByDataObj; without it only an error event is raised and the
	 * listener is never called. The file name passed on is derived from the image URL, along with
	 * the shared brand image holder.
	 */
	public void getBrandImage(final BrandImageListener listener) {
		if (sponsoredByDataObj == null) {
			if (Weltaren.verbose) {
				Log.e("WeltarenProAd",
						"SponsoredBy data object was not set, making show/showWithDefaultDialog() meaningless."
								+
								" Consider using the setSponsoredByDataObj(..) method with the data you received with the get() method."
								+
								" Only then call show/showWithDefaultDialog(). Otherwise consider using getAndShow().");
			}
			if (Weltaren.getEventListener() != null) {
				Weltaren.getEventListener().onError(WeltarenError.CLIENT_ERROR_MISSING_SPONSORED_BY_DATA_OBJECT);
			}
			return;
		}
		String brandImageUrl = sponsoredByDataObj.getImageUrl();
		WeltarenUtils.loadBitmap(activity, brandImageUrl, WeltarenUtils.getFileName(brandImageUrl), new BitmapCallback() {

			@Override
			public void onFailure() {
				listener.onFailure();
			}

			@Override
			public void onSuccess(Bitmap image) {
				listener.onSuccess(image);

			}
		}, WELTAREN_PRO_BRAND_IMAGE);
	}

	public String getClientId() {
		return clientId;
	}

	public String getCustomParams() {
		return customParams;
	}

	public WeltarenGetPointsListener getGetPointsListener() {
		return getPointsListener;
	}

	public String getLevel() {
		return level;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public WeltarenSponsoredBy getSponsoredByDataObj() {
		return sponsoredByDataObj;
	}

	public WeltarenSposnoredByListener getSponsoredByListener() {
		return sponsoredByListener;
	}

	public STAGE_TEXT getStageText() {
		return stageText;
	}

	public Integer getUserAge() {
		return userAge;
	}

	public String getUserGender() {
		return userGender;
	}

	public String getUsrStat() {
		return usrStat;
	}

	public WeltarenProAd setAppId(String appId) {
		this.appId = appId;
		return this;
	}

	public WeltarenProAd setClientId(String clientId) {
		// Stores whatever resolveClientId returns for the given id, which may differ from the
		// argument.
		this.clientId = WeltarenUtils.resolveClientId(activity, clientId);
		return this;
	}

	public WeltarenProAd setCustomParams(String customParams) {
		this.customParams = customParams;
		return this;
	}

	/**
	 * @param getPointsListener
	 *            A WeltarenGetPointsListener that implements a
	 *            callback method for the points earned.
	 * @param secretKey
	 *            The secret key.
	 * @return this
	 */
	public WeltarenProAd setGetPointsListener(WeltarenGetPointsListener getPointsListener, String secretKey) {
		this.getPointsListener = getPointsListener;
		this.secretKey = secretKey;
		return this;
	}

	public WeltarenProAd setLevel(String level) {
		this.level = level;
		return this;
	}

	/**
	 * 
	 * @param sponsoredByDataObj
	 *            The data received after calling get().
	 * @return this
	 */

	public WeltarenProAd setSponsoredByDataObj(WeltarenSponsoredBy sponsoredByDataObj) {
		this.sponsoredByDataObj = sponsoredByDataObj;
		return this;
	}

	public WeltarenProAd setSponsoredByListener(WeltarenSposnoredByListener sponsoredByListener) {
		this.sponsoredByListener = sponsoredByListener;
		return this;
	}

	public WeltarenProAd setStageText(STAGE_TEXT stageText) {
		this.stageText = stageText;
		return this;
	}

	/**
	 * Unlike most setters here, this one and setUserGender return nothing, so they cannot be
	 * chained.
	 */
	public void setUserAge(Integer userAge) {
		this.userAge = userAge;
	}

	public void setUserGender(String userGender) {
		this.userGender = userGender;
	}

	public WeltarenProAd setUsrStat(String usrStat) {
		this.usrStat = usrStat;
		return this;
	}

	public void show() {
		// With VastPlayer enabled, any cached data is ignored and a new request is made and shown.
		if (VastPlayer.getInstance().isEnabled()) {
			getAndShow();
		} else {
			if (sponsoredByDataObj == null) {
				if (Weltaren.verbose) {
					Log.e(
							"WeltarenProAd",
							"SponsoredBy data object was not set, making show/showWithDefaultDialog() meaningless."
							+
							" Consider using the setSponsoredByDataObj(..) method with the data you received with the get() method."
							+
							" Only then call show/showWithDefaultDialog(). Otherwise consider using getAndShow().");
				}
				if (Weltaren.getEventListener() != null) {
					Weltaren.getEventListener().onError(WeltarenError.CLIENT_ERROR_MISSING_SPONSORED_BY_DATA_OBJECT);
				}
				showState = ShowState.NOT_SHOWING_AD;
				return;
			} else {
				// Expired data raises an error event, and showState is not changed on this path.
				if (expired) {
					if (Weltaren.verbose) {
						Log.d("WeltarenProAd", "Not showing popup, Cached ad expired.");
					}
					if (Weltaren.getEventListener() != null) {
						Weltaren.getEventListener().onError(WeltarenError.CLIENT_ERROR_AD_EXPIRED);
					}
					return;
				}
				expired = false;
				// The timer stops once a show is attempted, so data that passed the expiry check
				// no longer expires.
				cancelExpiryTimer();
				boolean isVast = sponsoredByDataObj.getIsVast();
				String vodURL = sponsoredByDataObj.getVastTitle();
				// Only VAST data is single-use; non-VAST data passes this check each time and can
				// be shown again.
				if (isVast && adConsumed) {
					if (Weltaren.verbose) {
						Log.d("WeltarenProAd",
								"Weltaren Pro ad was already consumed. Please fetch a new ad before requesting ad show.");
					}
					if (Weltaren.getEventListener() != null) {
						Weltaren.getEventListener().onError(WeltarenError.CLIENT_ERROR_AD_DATA_ALREADY_CONSUMED);
					}
					showState = ShowState.NOT_SHOWING_AD;
					return;
				}
				// Marked before showing, so a second show() of the same VAST data is refused.
				adConsumed = true;
				Weltaren.showSponsoredBy(activity, this.getAppId(), this.getClientId(), this.getCustomParams(), this
						.getUsrStat(), this.getLevel(), this.getSponsoredByDataObj(), this.getGetPointsListener(), this
						.getSecretKey(), isVast, vodURL);
			}
		}
	}

	/**
	 * Runs init verification and then brand image loading before opening the dialog, so the dialog
	 * appears only after both asynchronous steps succeed.
	 */
	public void showWithDefaultDialog() {
		if (sponsoredByDataObj == null) {
			if (Weltaren.verbose) {
				Log.e(
						"WeltarenProAd",
						"SponsoredBy data object was not set, making show/showWithDefaultDialog() meaningless."
						+
						" Consider using the setSponsoredByDataObj(..) method with the data you received with the get() method."
						+
						" Only then call show/showWithDefaultDialog(). Otherwise consider using getAndShow().");
			}
			if (Weltaren.getEventListener() != null) {
				Weltaren.getEventListener().onError(WeltarenError.CLIENT_ERROR_MISSING_SPONSORED_BY_DATA_OBJECT);
			}
			showState = ShowState.NOT_SHOWING_AD;
			return;
		} else {
			if (expired) {
				if (Weltaren.verbose) {
					Log.d("WeltarenProAd", "Not showing popup, Cached ad expired.");
				}
				if (Weltaren.getEventListener() != null) {
					Weltaren.getEventListener().onError(WeltarenError.CLIENT_ERROR_AD_EXPIRED);
				}
				return;
			}
			expired = false;
			cancelExpiryTimer();
			// Reject the request if an ad is already showing
			if (showState == ShowState.SHOWING_AD) {
				showState = ShowState.NOT_SHOWING_AD;
				if (sponsoredByListener != null) {
					sponsoredByListener.onError(WeltarenError.API_ERRROR_ALREADY_SHOWING_OFFER);
				}
				if (Weltaren.eventListener != null) {
					Weltaren.eventListener.onError(WeltarenError.API_ERRROR_ALREADY_SHOWING_OFFER);
				}
				showState = ShowState.NOT_SHOWING_AD;
				return;
			}
			// Set before the asynchronous verification, so another call arriving in the meantime
			// is rejected by the check above.
			showState = ShowState.SHOWING_AD;
			InitVerifier.verify(activity, appId, new StringCallback() {

				@Override
				public void onFailure() {
					// A failed verification only resets the state, and no error event is raised
					// here.
					showState = ShowState.NOT_SHOWING_AD;
				}

				@Override
				public void onSuccess(String response) {
					BitmapCallback callback = new BitmapCallback() {
						@Override
						public void onFailure() {
							showState = ShowState.NOT_SHOWING_AD;
							if (sponsoredByListener != null) {
								sponsoredByListener.onError(WeltarenError.API_ERROR_FAILED_LOADING_ASSETS);
							}
							if (Weltaren.eventListener != null) {
								Weltaren.eventListener.onError(WeltarenError.API_ERROR_FAILED_LOADING_ASSETS);
							}
						}

						@Override
						public void onSuccess(Bitmap bitmap) {

							// Checked again here because show() can set adConsumed while
							// verification and image loading are still running.
							boolean isVast = sponsoredByDataObj.getIsVast();
							String vodURL = sponsoredByDataObj.getVastTitle();
							if (isVast && adConsumed) {
								if (Weltaren.verbose) {
									Log.d("WeltarenProAd",
											"Weltaren Pro ad was already consumed. Please fetch a new ad before requesting ad show.");
								}
								if (Weltaren.getEventListener() != null) {
									Weltaren.getEventListener().onError(WeltarenError.CLIENT_ERROR_AD_DATA_ALREADY_CONSUMED);
								}
								return;
							}
							adConsumed = true;
							SponsoredByDialogActivity.setPublisherActivity(activity);
							SponsoredByDialogActivity.setSponsoredByGetPointsListener(
									getPointsListener, secretKey);
							Weltaren.showSponsoredByDialog(activity, null, appId, clientId, customParams, usrStat, level,
									sponsoredByDataObj, bitmap, getPointsListener, secretKey, isVast, vodURL);
						}

					};
					// The bitmap given to showSponsoredByDialog is the one this load returns, and
					// the load also receives the shared brand image holder.
					String brandImageUrl = sponsoredByDataObj.getImageUrl();
					WeltarenUtils.loadBitmap(activity, brandImageUrl, WeltarenUtils.getFileName(brandImageUrl), callback,
							WELTAREN_PRO_BRAND_IMAGE);
				}
			});

		}
	}
}
