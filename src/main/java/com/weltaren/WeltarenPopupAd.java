/*
 * Fetches a single popup offer for an app, precaches its assets, and shows it later. get() starts
 * a 30-minute expiry timer and calls requestOffers. requestOffers verifies init, requests points,
 * builds the offer URL and hands the response to handleOffers. handleOffers stores popupData and
 * precaches either a VAST video or artwork images, reporting readiness through the cache listener
 * and an optional completion callback. show() checks reload, expiry, stored data, the shared
 * SdkState show state and the adAvailable flag before it plays the video or shows the popup and
 * reports an impression. getAndShow chains both steps by passing a callback that calls show() once
 * precaching completes.
 */
package com.weltaren;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.weltaren.model.AdPlacement;
import com.weltaren.model.ShapeType;
import com.weltaren.model.WeltarenAdType;
import com.weltaren.model.WeltarenCacheListener;
import com.weltaren.sourcekit.vast.VastPlayer;
import com.weltaren.view.animations.AnimationType;
import com.weltaren.view.animations.WeltarenAnimation;
import com.weltaren.view.animations.WeltarenRotateAnimation;
import com.weltaren.view.animations.WeltarenScaleAnimation;
import com.weltaren.view.animations.WeltarenSideSlideAnimation;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeltarenPopupAd {

    private static final String TAG = "WeltarenPopupAd";
    private Activity activity;
    private String appId;
    private String clientId;
    private Handler handler;
    private String customParams;
    private String usrStat;
    private String level;
    private Integer userAge;
    private String userGender;
    /**
     * Chooses both the offer base URL and which precache path runs, and is passed on to showOffer
     * and showPopup.
     */
    private boolean incentivized;
     /**
      * True means there is no unconsumed cached ad. It is set at construction, after a show and
      * when the response holds no offer. It is cleared once an offer is being precached or the
      * VAST player reports cached. show() only displays while it is false.
      */
     private boolean adAvailable;
    /**
     * Passed to reportImpression. It starts as POPUP_NOT_SPECIFIED and is changed only by
     * setWeltarenAdType, to POPUP_APP_INSTALL.
     */
    private AdPlacement popupType;
    private Runnable expirationRunnable;
    /**
     * Set by expirationRunnable when the delayed post fires. show() refuses to display while it is
     * true, and only get() resets it.
     */
    private boolean expired;

    private AnimationType animationType;

    /**
     * These two values are forwarded unchanged to requestPoints on every successful init.
     */
    private String getPointsParam;
    private WeltarenGetPointsListener getPointsListener;
    /**
     * Holds the last offer response, stored even when it has no offer. show() treats null as
     * "get() has not finished" and reads the first entry of its "offers" array.
     */
    private JSONObject popupData;
    private WeltarenCacheListener cacheListener;

    /**
     * Selects the log value placed in the offer URL, and a VIDEO type skips the impression report
     * in show().
     */
    private WeltarenAdType weltarenAdType;

    /**
     * Process-wide player instance. Each constructor call replaces its context and listener, so
     * callbacks reach the most recently constructed popup.
     */
    private VastPlayer vastPlayer;

    /**
     * Returns null when no type is set or the type has no case here. The null is passed on to
     * Weltaren.showPopup as is.
     */
    private WeltarenAnimation createAnimation(Activity act, AnimationType animationType){
        if(animationType == null){
            return null;
        }
        switch (animationType){
            case ROTATE:
                return new WeltarenRotateAnimation(act);
            case SCALE:
                return new WeltarenScaleAnimation(act);
            case SLIDE:
                return new WeltarenSideSlideAnimation(act);
        }
        return null;
    }

    /**
     * Posts on the handler created in the constructor. get() removes any pending post first, so at
     * most one timer from get() is pending.
     */
    private void scheduleExpiration() {
        // Cached ad expires after 30 minutes.
        handler.postDelayed(expirationRunnable, 1800000L);
    }

    /**
     * Only this path normalizes the app id; setAppId stores its argument as given.
     */
    WeltarenPopupAd(Activity act, String appId, boolean isIncentivized) {
        activity = act;
        this.appId = WeltarenUtils.normalizeAppId(appId);
        incentivized = isIncentivized;
        adAvailable = true;
        popupType = AdPlacement.POPUP_NOT_SPECIFIED;

        // The no-argument Handler binds to the calling thread's Looper and throws if that thread
        // has none, so construction must happen on a looper thread such as the main thread.
        handler = new Handler();
        expirationRunnable = new Runnable() {
            @Override
            public void run() {
                expired = true;
            }
        };
        vastPlayer = VastPlayer.getInstance();
        vastPlayer.setContext(activity);
        // The empty callbacks change nothing. The other callbacks keep the shared show state and
        // the adAvailable flag in step with the player.
        vastPlayer.setListener(new VastPlayer.VastPlayerListener() {
            @Override
            public void onPopupOpened() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onError(int err) {
                // Clearing the shared state here stops a failed video from blocking the next
                // show() with an already-showing error.
                SdkState.showState = SdkState.ShowState.NOT_SHOWING_AD;
            }

            @Override
            public void onFullScreen() {
                SdkState.showState = SdkState.ShowState.NOT_SHOWING_AD;
            }

            @Override
            public void onReadyCached() {
                // Marks the cached video as ready to show. The completion callback is not called
                // here, because loadVideoFromUrl received it directly.
                adAvailable = false;
                if (cacheListener != null) {
                    cacheListener.onReady();
                }
            }


        });
    }

    /**
     * doneCallback is null when called from get() and is a show-triggering callback from
     * getAndShow. shouldCache is passed straight into the offer URL.
     */
    private void requestOffers(final CompletionCallback doneCallback, final boolean shouldCache) {

        InitVerifier.verify(activity, appId, new StringCallback() {
            @Override
            public void onSuccess(String initToken) {
                // The resolved id is stored through the setter, so the points request, offer URL,
                // popup and impression report all use the same client id.
                setClientId(WeltarenUtils
                        .resolveClientId(activity, clientId));
                // The points request is issued before the offer request on each successful init,
                // independently of whether an offer arrives.
                HostAppNavigator.getInstance().requestPoints(
                        getPointsListener, appId, clientId, initToken,
                        getPointsParam);
                showOffer(initToken);
            }

            private void showOffer(String initToken) {
                // Any type other than VIDEO or APP_INSTALL, including null, sends a null log
                // value.
                String logValue = null;
                if (weltarenAdType == WeltarenAdType.VIDEO) {
                    logValue = "VIDEO";
                } else if (weltarenAdType == WeltarenAdType.APP_INSTALL) {
                    logValue = "APP_INSTALL";
                }
                // The base URL is chosen from the incentivized flag as it stands when init
                // succeeds, not when the popup was constructed.
                String baseUrl = incentivized ? WeltarenConfig.nSingleOfferUrl
                        : WeltarenConfig.nonIncentSingleUrl;
                final String finalUrl = WeltarenUtils.buildOfferUrl(activity,
                        baseUrl, logValue, appId, clientId, customParams,
                        usrStat, level, userAge, userGender, initToken, null,
                        -1, null, WeltarenUtils.getOsVersion(),
                        WeltarenUtils.getCountryCode(),
                        WeltarenUtils.getScreenSize(activity),
                        WeltarenUtils.getNetworkType(activity), shouldCache,
                        false);

                if (Weltaren.verbose) {
                    Log.i(TAG, "show single offer finalURL: " + finalUrl);
                }

                Weltaren.showOffer(activity, finalUrl, appId,
                        clientId, incentivized, weltarenAdType,
                        new OfferCallback() {
                    private void handleOffers(JSONObject data) {
                        JSONArray offers = data.optJSONArray("offers");
                        // optJSONObject(0) returns null for an empty array, which sends control to
                        // the no-offer branch below.
                        JSONObject offer = offers.optJSONObject(0);

                        if (offer != null) {
                            // A missing flag counts as false, so such an offer is precached as
                            // images.
                            boolean vastPrecached = offer.optBoolean("vastPrecached", false);
                            if (vastPrecached) {
                                if (Weltaren.verbose) {
                                    Log.d(TAG, "Precaching new Vast Video!");
                                }
                                precacheVastVideo(offer, doneCallback);
                            } else {
                                // Cleared before the images load, so show() may display while the
                                // image downloads are still running.
                                adAvailable = false;
                                if (incentivized) {
                                    WeltarenPopupAd.precacheIncentivized(activity, offer, cacheListener,doneCallback);
                                } else {
                                    precacheNonIncentivized(activity, offer, cacheListener,doneCallback);
                                }
                            }
                        } else {
                            // No offer means nothing to show. The flag is set so a later show()
                            // reports the ad as consumed, and the listener gets a no-offers error.
                            adAvailable = true;
                            WeltarenEventListener listener = Weltaren.getEventListener();
                            if (listener != null) {
                                listener.onError(WeltarenError.API_ERROR_NO_OFFERS);
                            }
                        }
                    }

                    @Override
                    public void onOffersReceived(JSONObject data) {
                        // Stored before handling so show() can find the response even when
                        // precaching fails.
                        popupData = data;
                        handleOffers(data);
                    }
                });
            }

            @Override
            public void onFailure() {
                // A failed init hides any progress indicator and frees the shared show state.
                WeltarenUtils.dismissProgress();
                SdkState.showState = SdkState.ShowState.NOT_SHOWING_AD;
            }

        });
    }

    private void precacheVastVideo(JSONObject offer, final CompletionCallback doneCallback) {
        // The video is loaded from the offer's cleaned click URL, and doneCallback fires through
        // the player.
        String clickUrl = WeltarenUtils.cleanUrl(offer.optString("clickURL"));
        vastPlayer.loadVideoFromUrl(clickUrl, doneCallback);
    }

    private void cancelExpiration() {
        // Removing a callback that is not pending is harmless, so calling this without a scheduled
        // timer is fine.
        try {
            handler.removeCallbacks(expirationRunnable);
        } catch (Exception e) {
            if (Weltaren.verbose) {
                Log.e(TAG, "VideoExpirationHandler.removeCallbacks | error: " + e.getMessage());
            }
        }
    }

    /**
     * Static so it needs no instance state. A null offer reports a no-offers error and hides
     * progress, but neither the cache listener nor doneCallback is called.
     */
    static void precacheIncentivized(final Activity activity, JSONObject offer, final WeltarenCacheListener cacheListener, final CompletionCallback doneCallback) {
        if (offer == null) {
            WeltarenEventListener listener = Weltaren.getEventListener();
            if (listener != null) {
                listener.onError(WeltarenError.API_ERROR_NO_OFFERS);
            }
            if (Weltaren.verbose) {
                Log.e(TAG, "Weltaren Popup Ad: No offers.");
            }
            WeltarenUtils.dismissProgress();
            return;
        }

        if (Weltaren.verbose) {
            Log.i(TAG, "Precaching incentivized ad..");
        }

        // optInt yields 0 when the key is missing or not numeric, and isValidOrdinal decides
        // whether 0 or any other value maps to a shape.
        int preferredImageType = offer.optInt("preferredImgLayout");
        String preferredImageUrl = null;
        // The icon URL is read up front, but it is only loaded after the preferred image succeeds.
        final String iconImageUrl = WeltarenUtils.cleanUrl(offer.optString("artworkSqr"));

        if (Weltaren.verbose) {
            Log.i(TAG, "Precaching " + preferredImageType);
        }
        if (Weltaren.verbose) {
            Log.i(TAG, "Precaching " + iconImageUrl);
        }

        // An unknown layout leaves the ad uncached without notifying anyone.
        if (ShapeType.isValidOrdinal(preferredImageType)) {
            ShapeType shape = ShapeType.fromOrdinal(preferredImageType);
            // A shape with no case here leaves the URL null, which the empty check below turns
            // into an immediate ready report.
            switch (shape) {
            case WIDE:
                preferredImageUrl = WeltarenUtils.cleanUrl(offer.optString("artworkWide"));
                break;
            case SQUARE:
                preferredImageUrl = offer.optString(WeltarenUtils.cleanUrl("artworkSqrNotIcon"));
                break;
            case LONG:
                preferredImageUrl = WeltarenUtils.cleanUrl(offer.optString("artworkLong"));
                break;
            }

            // With no preferred image there is nothing to download, so readiness is reported at
            // once without loading the icon.
            if (TextUtils.isEmpty(preferredImageUrl)) {
                finishPrecache(cacheListener, doneCallback);
                return;
            }

            final String finalPreferredImageUrl = preferredImageUrl;
            // The loads are chained: preferred image first, then the icon. A failure at either
            // step still ends in finishPrecache, so each valid offer triggers exactly one ready
            // report.
            WeltarenUtils.loadImage(activity, finalPreferredImageUrl, WeltarenUtils.cacheKeyFor(finalPreferredImageUrl),
                                 new BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            if (Weltaren.verbose) {
                                Log.i(TAG, "Precaching: preferredImageType success");
                            }
                            // Starts only after the preferred image has loaded, so the icon is
                            // fetched only on that success path.
                            WeltarenUtils.loadImage(activity, iconImageUrl, WeltarenUtils.cacheKeyFor(iconImageUrl), new BitmapCallback() {
                     @Override
                     public void onSuccess(Bitmap bitmap) {
                         if (Weltaren.verbose) {
                             Log.i(TAG, "Precaching: iconImageUrl success");
                         }
                         finishPrecache(cacheListener, doneCallback);
                     }

                     @Override
                     public void onFailure() {
                         if (Weltaren.verbose) {
                             Log.i(TAG, "Precaching: iconImageUrl fail");
                         }
                         finishPrecache(cacheListener, doneCallback);
                     }
                 }, null);
                        }

                        @Override
                        public void onFailure() {
                            if (Weltaren.verbose) {
                                Log.i(TAG, "Precaching: preferredImageType fail");
                            }
                            finishPrecache(cacheListener, doneCallback);
                        }
                    },
                    null);
        }
    }

    /**
     * Order matters. The cache listener hears first, then the callback runs (from getAndShow it
     * clears adAvailable and calls show()), and only then is progress hidden. Either argument may
     * be null.
     */
    private static void finishPrecache(WeltarenCacheListener cacheListener, CompletionCallback callback) {
        if (cacheListener != null) {
            cacheListener.onReady();
        }
        if (callback != null) {
            callback.onComplete();
        }
        WeltarenUtils.dismissProgress();
    }

    /**
     * Instance method because one of its failure paths reads this popup's cache listener field. A
     * null offer reports a no-offers error and hides progress without calling either listener.
     */
    void precacheNonIncentivized(final Activity ctx, JSONObject offer, final WeltarenCacheListener cacheListener, final CompletionCallback rootCallback) {
        if (offer == null) {
            WeltarenEventListener listener = Weltaren.getEventListener();
            if (listener != null) {
                listener.onError(WeltarenError.API_ERROR_NO_OFFERS);
            }
            if (Weltaren.verbose) {
                Log.e(TAG, "Weltaren Popup Ad: No offers.");
            }

            WeltarenUtils.dismissProgress();
            return;
        }

        if (Weltaren.verbose) {
            Log.i(TAG, "Precaching non incentivized ad..");
        }

        // Long, wide and square artwork URLs are all cleaned before use.
        final String x480 = WeltarenUtils.cleanUrl(offer.optString("artworkLong"));
        final String x720 = WeltarenUtils.cleanUrl(offer.optString("artworkWide"));
        final String iconImageUrl = WeltarenUtils.cleanUrl(offer.optString("artworkSqr"));

        final String dim1;
        final String dim2;


        // dim1 prefers the long artwork and falls back to the wide one when long is empty or
        // equals the fixed URL compared here. For example, long "//a/l.png" with wide empty gives
        // dim1 "//a/l.png".
        if (!TextUtils.isEmpty(x480) && !x480.equals("http://static.adserver.example/upload/null")) {
            dim1 = x480;
        } else {
            dim1 = x720;
        }
        // dim2 prefers the wide artwork and otherwise reuses dim1. In the example above, dim2 is
        // also "//a/l.png", and when both are empty both end up empty.
        if (!TextUtils.isEmpty(x720) && !x720.equals("http://static.adserver.example/upload/null")) {
            dim2 = x720;
        } else {
            dim2 = dim1;
        }

        final String imageUrl720 = "https:" + dim1;
        final String imageUrl480 = "https:" + dim2;

        if (Weltaren.verbose) {
            Log.i(TAG, "Precaching " + imageUrl720);
        }
        if (Weltaren.verbose) {
            Log.i(TAG, "Precaching " + imageUrl480);
        }

        if (Weltaren.verbose) {
            Log.i(TAG, "Precaching " + iconImageUrl);
        }

        // Three sequential loads: dim1 image, then dim2 image, then icon. A failure at any step
        // stops the chain, and each ending reports ready, completes the callback and hides
        // progress.
        WeltarenUtils.loadImage(ctx, imageUrl720, WeltarenUtils.cacheKeyFor(imageUrl720),
                             new BitmapCallback() {

                 @Override
                 public void onSuccess(Bitmap bitmap) {
                     if (Weltaren.verbose) {
                         Log.i(TAG, "Precaching: longImageUrl success");
                     }
                     WeltarenUtils.loadImage(ctx, imageUrl480, WeltarenUtils.cacheKeyFor(imageUrl480),
                                          new BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            if (Weltaren.verbose) {
                                Log.i(TAG, "Precaching: wideImageUrl success");
                            }
                            // The icon load runs only after both artwork loads succeed, and both
                            // its outcomes finish the precache the same way.
                            WeltarenUtils.loadImage(activity, iconImageUrl, WeltarenUtils.cacheKeyFor(iconImageUrl), new BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            if (Weltaren.verbose) {
                                Log.i(TAG, "Precaching: iconImageUrl success");
                            }
                            if (cacheListener != null) {
                                cacheListener.onReady();
                            }
                            if (rootCallback != null) {
                                rootCallback.onComplete();
                            }
                            WeltarenUtils.dismissProgress();
                        }

                        @Override
                        public void onFailure() {
                            if (Weltaren.verbose) {
                                Log.i(TAG, "Precaching: iconImageUrl fail");
                            }
                            if (cacheListener != null) {
                                cacheListener.onReady();
                            }
                            if (rootCallback != null) {
                                rootCallback.onComplete();
                            }
                            WeltarenUtils.dismissProgress();
                        }
                    }, null);

                        }

                        @Override
                        public void onFailure() {
                            if (Weltaren.verbose) {
                                Log.i(TAG, "Precaching: wideImageUrl fail");
                            }
                            if (cacheListener != null) {
                                cacheListener.onReady();
                            }
                            if (rootCallback != null) {
                                rootCallback.onComplete();
                            }
                            WeltarenUtils.dismissProgress();
                        }
                    },
                    null);
                }

                // A failure on the first image still counts as ready, so the caller proceeds with
                // whatever was cached.
                @Override
                public void onFailure() {
                    if (Weltaren.verbose) {
                        Log.i(TAG, "Precaching: longImageUrl fail");
                    }
                    if (WeltarenPopupAd.this.cacheListener != null) {
                        WeltarenPopupAd.this.cacheListener.onReady();
                    }
                    if (rootCallback != null) {
                        rootCallback.onComplete();
                    }
                    WeltarenUtils.dismissProgress();
                }
            },
            null);
    }

    /**
     * Resets expiry, restarts the 30-minute timer, then requests offers with caching enabled and
     * no completion callback. show() must wait until the cache listener fires.
     */
    public void get() {
        expired = false;
        cancelExpiration();
        scheduleExpiration();
        requestOffers(null, true);
    }

    /**
     * Clears the image cache first and requests without caching. Once precaching completes, the
     * callback clears adAvailable and calls show(). No expiry timer is started here.
     */
    public void getAndShow() {
        WeltarenUtils.clearCache(activity);
        requestOffers(new CompletionCallback() {
            @Override
            public void onComplete() {
                adAvailable = false;
                show();
            }
        }, false);
    }

    public Integer getUserAge() {
        return userAge;
    }

    public String getUserGender() {
        return userGender;
    }

    /**
     * Each setter returns this so calls can be chained before get() or getAndShow().
     */
    public WeltarenPopupAd setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
        return this;
    }

    /**
     * Stores the value exactly as given, unlike the constructor, which normalizes it.
     */
    public WeltarenPopupAd setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public WeltarenPopupAd setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public WeltarenPopupAd setCustomParams(String customParams) {
        this.customParams = customParams;
        return this;
    }

    public WeltarenPopupAd setGetPointsListener(WeltarenGetPointsListener getPointsListener, String value) {
        this.getPointsListener = getPointsListener;
        this.getPointsParam = value;

        return this;
    }

    public WeltarenPopupAd setIsIncentivized(boolean incentivized) {
        this.incentivized = incentivized;
        return this;
    }
    public WeltarenPopupAd setLevel(String level) {
        this.level = level;
        return this;
    }

    public WeltarenPopupAd setUserAge(Integer age) {
        userAge = age;
        return this;
    }

    public WeltarenPopupAd setUserGender(String gender) {
        userGender = gender;
        return this;
    }

    public WeltarenPopupAd setUsrStat(String usrStat) {
        this.usrStat = usrStat;
        return this;
    }

    /**
     * Only APP_INSTALL changes popupType. Setting another type afterwards leaves the earlier
     * POPUP_APP_INSTALL in place.
     */
    public WeltarenPopupAd setWeltarenAdType(WeltarenAdType type) {
        weltarenAdType = type;
        if (weltarenAdType == WeltarenAdType.APP_INSTALL) {
            popupType = AdPlacement.POPUP_APP_INSTALL;
        }
        return this;
    }

    public WeltarenPopupAd setWeltarenCacheListener(WeltarenCacheListener weltarenCacheListener) {
        cacheListener = weltarenCacheListener;
        return this;
    }

    /**
     * Checks run in a fixed order: VAST reload, expiry, missing data, already showing, consumed.
     * Each failure reports an error through the event listener and returns without displaying.
     */
    public void show() {
        if (VastPlayer.getInstance().shouldReload()) {
            // The reload goes through getAndShow, which calls show() again after the new offer is
            // precached.
            getAndShow();
            return;
        }

        if (expired) {
            if (Weltaren.verbose) {
                Log.d(TAG, "Not showing popup, Cached ad expired.");
            }
            WeltarenEventListener listener = Weltaren.getEventListener();
            if (listener != null) {
                listener.onError(WeltarenError.CLIENT_ERROR_AD_EXPIRED);
            }
            return;
        }

        expired = false;
        // The timer is cancelled as soon as the expiry check passes, even if a later check stops
        // the display.
        cancelExpiration();

        // Calling show() straight after get(), before the response arrives, ends here.
        if (popupData == null) {
            if (Weltaren.verbose) {
                Log.e(TAG, "Weltaren Popup data object was not set, the get() method must finish its work before calling show(). Consider using getAndShow().");
            }
            WeltarenEventListener listener = Weltaren.getEventListener();
            if (listener != null) {
                listener.onError(WeltarenError.CLIENT_ERROR_MISSING_WELTAREN_CACHE_LISTENER);
            }
            return;
        }

        // A call made while an ad is showing resets the shared state to not showing and reports an
        // error instead of displaying.
        if (SdkState.showState == SdkState.ShowState.SHOWING_AD) {
            SdkState.showState = SdkState.ShowState.NOT_SHOWING_AD;

            WeltarenEventListener eventListener = Weltaren.getEventListener();
            if (eventListener != null) {
                eventListener.onError(WeltarenError.API_ERRROR_ALREADY_SHOWING_OFFER);
            }
        } else {
            if (adAvailable) {
                if (Weltaren.verbose) {
                    Log.d(TAG, "Weltaren Popup ad was already consumed. Please fetch a new ad before requesting ad show.");
                }
                WeltarenEventListener listener = Weltaren.getEventListener();
                if (listener != null) {
                    listener.onError(WeltarenError.CLIENT_ERROR_AD_DATA_ALREADY_CONSUMED);
                }
            } else {
                // Marks the ad as showing and consumed before display, so a second show() is
                // refused until a new fetch clears adAvailable.
                SdkState.showState = SdkState.ShowState.SHOWING_AD;
                adAvailable = true;

                JSONArray offers = popupData.optJSONArray("offers");
                JSONObject offer = offers.optJSONObject(0);
                // The same first offer that was precached decides between VAST playback with its
                // subtitle and the animated image popup.
                boolean vastPrecached = offer.optBoolean("vastPrecached", false);
                if (vastPrecached) {
                    String subtitle = offer.optString("subtitle", "");
                    vastPlayer.playInPopup(subtitle);
                } else {
                    // A null animation is passed through when no type was set.
                    WeltarenAnimation animation = createAnimation(activity, animationType);
                    Weltaren.showPopup(activity, animation, appId, clientId, incentivized, popupData);
                }

                // We only report non-video ad.
                if (weltarenAdType != WeltarenAdType.VIDEO) {
                    try {
                        // getInt throws when adId is missing or not numeric. That is caught and
                        // logged, so a reporting failure never stops the display that already
                        // happened.
                        int adId = offer.getInt("adId");
                        WeltarenUtils.reportImpression(activity, appId, clientId, String.valueOf(adId), "", popupType);
                    } catch (Exception e) {
                        if (Weltaren.verbose) {
                            Log.d(TAG, "Failed reporting: " + e.getLocalizedMessage());
                        }
                    }
                }
            }
        }
    }
}
