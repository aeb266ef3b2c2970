/*
 * configureDisplay, under any of its other names, fills the public static screen metrics that the
 * sizing helpers read, so it runs before sizes are computed. Images come from a holder, then from
 * a file under filesDir/imageCache, then from a download. Offer and report URLs fill appId and
 * clientId into a format string and append the URL-encoded parameters that are set. Reports are
 * GETs through ApiClient whose outcome is ignored, and a store link or an APK that names another
 * package goes to ErrorReporter.
 */
package com.weltaren;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.StateSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.weltaren.model.AdPlacement;
import com.weltaren.model.SponsoredByViewProperties;
import com.weltaren.model.WeltarenCacheListener;
import com.weltaren.view.BitmapHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Screen metrics, device facts, URLs, images and reports shared by the SDK's screens. Where the
 * screens name one job in several ways, one method does it and the other names call it.
 */
public class WeltarenUtils {

	/**
	 * Log tag, used only when Weltaren.verbose is set.
	 */
	private static final String TAG = "WeltarenUtils";
	/**
	 * The subdirectory of filesDir where loadImage reads saved images, where BitmapDownloader is
	 * told to write them and which clearCache empties.
	 */
	private static final String IMAGE_DIR = "imageCache";

	/**
	 * Screen metrics, set by configureDisplay. Views read some of them in static initializers, so
	 * they start at the values of a small medium-density phone.
	 */
	public static float density = 1f;
	/**
	 * configureDisplay sets scale and scaleFactor to the same value as density.
	 */
	public static float scale = 1f;
	public static float scaleFactor = 1f;
	public static float topBarHeight = 56f;
	public static int screenWidth = 480;
	/**
	 * The shorter side, so text sizes do not change on rotation: a 720x1280 screen gives 720 in
	 * both orientations.
	 */
	public static int screenDimension = 480;

	/**
	 * At most one dialog is referenced; showProgress closes the previous one first.
	 */
	private static ProgressDialog progress;

	// -------- screen setup --------

	/**
	 * Reads the activity's display: density, screen width, the shorter side (the base of text
	 * sizes) and the title bar height of 56 dp.
	 */
	public static void configureDisplay(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		density = metrics.density;
		scale = metrics.density;
		scaleFactor = metrics.density;
		screenWidth = metrics.widthPixels;
		// The minimum keeps the base for text sizes the same in portrait and landscape.
		screenDimension = Math.min(metrics.widthPixels, metrics.heightPixels);
		// 56 dp in pixels: 112 px at density 2.
		topBarHeight = 56 * metrics.density;
	}

	/**
	 * configureWindow, configureOrientation, initActivity and the other one-line methods down to
	 * configureActivity all just call configureDisplay.
	 */
	public static void configureWindow(Activity activity) {
		configureDisplay(activity);
	}

	public static void configureOrientation(Activity activity) {
		configureDisplay(activity);
	}

	public static void initActivity(Activity activity) {
		configureDisplay(activity);
	}

	public static void initActivityWindow(Activity activity) {
		configureDisplay(activity);
	}

	public static void initActivityDisplay(Activity activity) {
		configureDisplay(activity);
	}

	public static void prepareActivity(Activity activity) {
		configureDisplay(activity);
	}

	public static void setupActivity(Activity activity) {
		configureDisplay(activity);
	}

	public static void configureActivity(Activity activity) {
		configureDisplay(activity);
	}

	/** Hooks called when a dialog screen has been built; nothing more is needed there. */
	public static void finishSetup() {
	}

	/**
	 * Empty like finishSetup; calling it has no effect.
	 */
	public static void onSponsoredByShown() {
	}

	public static void onApkDownloadDialogCreated() {
	}

	// -------- sizes --------

	/**
	 * A text size in pixels as a fraction of the screen's shorter side: 0.04 gives 28.8 px on a
	 * 720 px wide screen.
	 */
	public static float scale(float fraction) {
		// Reads screenDimension, so before configureDisplay has run the base is the default 480:
		// 0.04 then gives 19.2 px.
		return fraction * screenDimension;
	}

	/**
	 * scaleSize through getScaledSize are other names for scale.
	 */
	public static float scaleSize(float fraction) {
		return scale(fraction);
	}

	public static float scaleRatio(float fraction) {
		return scale(fraction);
	}

	public static float scaleToScreen(float fraction) {
		return scale(fraction);
	}

	public static float scaledSize(float fraction) {
		return scale(fraction);
	}

	public static float scaledTextSize(float fraction) {
		return scale(fraction);
	}

	public static float getScaledSize(float fraction) {
		return scale(fraction);
	}

	public static float dpToPx(Context context, float dp) {
		// Uses the context's current metrics rather than the cached density, so it does not depend
		// on configureDisplay: 10 dp at density 3 gives 30 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * dpToPixels, dipToPx and scaleDimension are other names for dpToPx.
	 */
	public static float dpToPixels(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static float dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static float scaleDimension(Context context, float dp) {
		return dpToPx(context, dp);
	}

	/** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
	public static int getOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	public static int getScreenOrientation(Context context) {
		return getOrientation(context);
	}

	/** Configuration.SCREENLAYOUT_SIZE_SMALL, _NORMAL, _LARGE or _XLARGE. */
	public static int getScreenSizeCategory(Activity activity) {
		// The mask keeps only the size bits of screenLayout and drops the other flags that share
		// that field.
		return activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public static int getScreenType(Activity activity) {
		return getScreenSizeCategory(activity);
	}

	// -------- preferences and style --------

	public static SharedPreferences getSharedPreferences(Context context) {
		// All SDK settings share this one private preferences file, whichever name is called.
		return context.getSharedPreferences("WeltarenPreferences", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPreferences(Context context) {
		return getSharedPreferences(context);
	}

	/**
	 * The sponsored-by style saved from the last config, or null when none was saved.
	 */
	public static SponsoredByViewProperties loadStyleConfig(Context context) {
		SponsoredByViewProperties properties = new SponsoredByViewProperties();
		// A false from load gives null rather than an object with unset values.
		return properties.load(context) ? properties : null;
	}

	public static SponsoredByViewProperties getSponsoredByProperties(Context context) {
		return loadStyleConfig(context);
	}

	// -------- progress --------

	public static void showProgress(Activity activity) {
		// An earlier dialog is closed first, so none is left on screen without a reference.
		hideProgress();
		progress = new ProgressDialog(activity);
		// Cancelable, so the back key can close it; hideProgress still copes because it checks
		// isShowing.
		progress.setCancelable(true);
		progress.show();
	}

	public static void hideProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		// Cleared even when the dialog was not showing, so a cancelled one is dropped too.
		progress = null;
	}

	/**
	 * showLoadingIndicator, hideLoadingIndicator and dismissProgress are other names for
	 * showProgress and hideProgress.
	 */
	public static void showLoadingIndicator(Activity activity) {
		showProgress(activity);
	}

	public static void hideLoadingIndicator() {
		hideProgress();
	}

	public static void dismissProgress() {
		hideProgress();
	}

	// -------- images --------

	/**
	 * From the holder, else from the file fileName saved by an earlier load, else downloaded and
	 * saved under fileName. The holder, when given, keeps the bitmap.
	 */
	public static void loadImage(Context context, String url, String fileName, BitmapCallback callback, BitmapHolder holder) {
		// A holder that already has a bitmap answers at once, on the calling thread.
		if (holder != null && holder.getBitmap() != null) {
			callback.onSuccess(holder.getBitmap());
			return;
		}
		if (fileName != null) {
			// decodeFile gives null for a missing or undecodable file, which falls through to the
			// download.
			Bitmap saved = BitmapFactory.decodeFile(new File(new File(context.getFilesDir(), IMAGE_DIR), fileName).getPath());
			if (saved != null) {
				if (holder != null) {
					holder.setBitmap(saved);
				}
				callback.onSuccess(saved);
				return;
			}
		}
		// Reached only when neither the holder nor a saved file gave a bitmap; the callback then
		// comes from the downloader.
		BitmapDownloader.getInstance(context).downloadBitmap(context, callback, url, fileName, holder, IMAGE_DIR);
	}

	public static void loadBitmap(Context context, String url, String fileName, BitmapCallback callback, BitmapHolder holder) {
		loadImage(context, url, fileName, callback, holder);
	}

	public static void loadImage(Context context, String url, BitmapCallback callback) {
		// The saved file name is the URL's last path segment, so a/logo.png and b/logo.png share
		// one saved file, and a URL with no path skips the file step.
		loadImage(context, url, getFileName(url), callback, null);
	}

	/**
	 * Category images are assets of the SDK's asset host.
	 */
	public static void loadCategoryImage(Context context, String category, String imageName, BitmapCallback callback,
			BitmapHolder holder) {
		// The image name serves as both the URL suffix and the saved file name.
		loadImage(context, WeltarenConfig.getAssetsUrl() + imageName, imageName, callback, holder);
	}

	/** "Board Games" gives "category_board_games.png". */
	public static String getCategoryImageName(String category) {
		// Locale.US keeps lower-casing the same on devices whose default locale maps letters
		// differently, such as Turkish I; category must not be null.
		return "category_" + category.trim().toLowerCase(Locale.US).replace(' ', '_') + ".png";
	}

	/** Shows the loading asset in the view until its image arrives. */
	public static void showLoadingIcon(Activity activity, final ImageView imageView) {
		// Cleared first so that no old image shows while the loading asset is fetched.
		imageView.setImageDrawable(null);
		AssetLoader.loadAsset(activity, "ic_loading.png", new BitmapCallback() {
			@Override
			public void onSuccess(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}

			// On failure the view stays empty.
			@Override
			public void onFailure() {
			}
		});
	}

	public static void resetImage(Activity activity, ImageView imageView) {
		showLoadingIcon(activity, imageView);
	}

	/** Deletes the images saved by loadImage. */
	public static void clearCache(Context context) {
		// listFiles gives null when the directory does not exist yet, and then nothing is deleted.
		File[] files = new File(context.getFilesDir(), IMAGE_DIR).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** The pressed asset while pressed, else the idle one; both must have been preloaded. */
	public static StateListDrawable createStateDrawable(Context context, String idleAsset, String pressedAsset) {
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable picks the first matching entry and WILD_CARD matches every state, so
		// the pressed entry must be added first.
		drawable.addState(new int[] { android.R.attr.state_pressed }, assetDrawable(context, pressedAsset));
		drawable.addState(StateSet.WILD_CARD, assetDrawable(context, idleAsset));
		return drawable;
	}

	private static Drawable assetDrawable(Context context, String assetName) {
		BitmapHolder holder = AssetLoader.getAsset(assetName);
		// An asset that is not loaded gives a BitmapDrawable with no bitmap rather than null.
		return new BitmapDrawable(context.getResources(), holder == null ? null : holder.getBitmap());
	}

	/** A filled rectangle with round corners of radiusDp and an optional border. */
	public static Drawable createRoundedDrawable(int strokeWidth, int strokeColor, int color, int radiusDp) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		// The radius is dp times the cached density, so 8 dp at density 2 gives 16 px; the stroke
		// width is used as given, in pixels.
		drawable.setCornerRadius(radiusDp * density);
		drawable.setStroke(strokeWidth, strokeColor);
		return drawable;
	}

	public static Drawable createRoundedBackground(int strokeWidth, int strokeColor, int color, int radiusDp) {
		return createRoundedDrawable(strokeWidth, strokeColor, color, radiusDp);
	}

	/**
	 * Downloads the video to filesDir/tmpVideoResources/fileName on the calling thread, which must
	 * not be the main thread, then calls onReady. A failed download throws to the caller.
	 */
	public static void cacheVideo(Context context, String url, String fileName, WeltarenCacheListener listener) {
		File dir = new File(context.getFilesDir(), "tmpVideoResources");
		// The result is ignored; mkdirs also returns false when the directory already exists.
		dir.mkdirs();
		try {
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(new File(dir, fileName));
			byte[] buffer = new byte[8192];
			// read returns -1 at end of stream; the loop also stops on 0.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			if (Weltaren.verbose) Log.e(TAG, "cacheVideo failed: " + url, e);
			// Rethrown unchecked so that onReady is skipped and the caller sees the cause.
			throw new RuntimeException(e);
		}
		// Reached only after both streams have been closed.
		listener.onReady();
	}

	// -------- URLs --------

	/** The last path segment: "http://h/a/b.png?x=1" gives "b.png"; null when there is none. */
	public static String getFileName(String url) {
		// Uri parsing leaves out the query and fragment before taking the segment; a URL with no
		// path gives null.
		return url == null ? null : Uri.parse(url).getLastPathSegment();
	}

	/**
	 * getFileNameFromUrl, getImageFileName, getImageCachePath and cacheKeyFor are other names for
	 * getFileName.
	 */
	public static String getFileNameFromUrl(String url) {
		return getFileName(url);
	}

	public static String getImageFileName(String url) {
		return getFileName(url);
	}

	public static String getImageCachePath(String url) {
		return getFileName(url);
	}

	public static String cacheKeyFor(String url) {
		return getFileName(url);
	}

	/** Trims the URL and gives a scheme-relative one ("//host/x") the https scheme. */
	public static String formatUrl(String url) {
		if (url == null) {
			return null;
		}
		url = url.trim();
		// Any other URL, including an http one, is returned only trimmed.
		return url.startsWith("//") ? "https:" + url : url;
	}

	/**
	 * cleanUrl and toAbsoluteUrl are other names for formatUrl.
	 */
	public static String cleanUrl(String url) {
		return formatUrl(url);
	}

	public static String toAbsoluteUrl(String url) {
		return formatUrl(url);
	}

	/** The query parameter param of url, or null. */
	public static String extractValue(String param, String url) {
		// The value comes back decoded, and the first one wins when the parameter repeats:
		// id=a&id=b gives a.
		return url == null ? null : Uri.parse(url).getQueryParameter(param);
	}

	/**
	 * Fills "...aid=%s&cid=%s" with appId and clientId and appends every other value that is set,
	 * URL-encoded. Every caller passes false as the last flag, which adds nothing.
	 */
	public static String buildOffersUrl(Context context, String urlFormat, String adType, String appId, String clientId,
			String customParams, String usrStat, String level, Integer age, String gender, String advertiserId,
			String hash, int stage, String stageName, String osVersion, String locale, String appVersion,
			String connection, boolean cache, boolean flag) {
		StringBuilder url = new StringBuilder(String.format(urlFormat, Uri.encode(appId), Uri.encode(clientId)));
		appendParam(url, "adType", adType);
		appendParam(url, "custom", customParams);
		appendParam(url, "usrStat", usrStat);
		appendParam(url, "level", level);
		// A null or negative age is left out; 0 is sent.
		appendParam(url, "age", age == null || age < 0 ? null : String.valueOf(age));
		appendParam(url, "gender", gender);
		appendParam(url, "advId", advertiserId);
		appendParam(url, "hash", hash);
		// A negative stage, such as the -1 meaning none, is left out; 0 is sent.
		appendParam(url, "stage", stage < 0 ? null : String.valueOf(stage));
		appendParam(url, "stageName", stageName);
		appendParam(url, "os", osVersion);
		appendParam(url, "locale", locale);
		appendParam(url, "appVer", appVersion);
		appendParam(url, "net", connection);
		// Only a true cache flag is sent, as cache=1.
		appendParam(url, "cache", cache ? "1" : null);
		return url.toString();
	}

	private static void appendParam(StringBuilder url, String name, String value) {
		// TextUtils.isEmpty treats null and "" alike, so a bare name= is never appended.
		if (!TextUtils.isEmpty(value)) {
			url.append('&').append(name).append('=').append(Uri.encode(value));
		}
	}

	/**
	 * buildOfferUrl and buildParams pass every argument to buildOffersUrl unchanged.
	 */
	public static String buildOfferUrl(Context context, String urlFormat, String adType, String appId, String clientId,
			String customParams, String usrStat, String level, Integer age, String gender, String advertiserId,
			String hash, int stage, String stageName, String osVersion, String locale, String appVersion,
			String connection, boolean cache, boolean flag) {
		return buildOffersUrl(context, urlFormat, adType, appId, clientId, customParams, usrStat, level, age, gender,
				advertiserId, hash, stage, stageName, osVersion, locale, appVersion, connection, cache, flag);
	}

	public static String buildParams(Context context, String urlFormat, String adType, String appId, String clientId,
			String customParams, String usrStat, String level, Integer age, String gender, String advertiserId,
			String hash, int stage, String stageName, String osVersion, String locale, String appVersion,
			String connection, boolean cache, boolean flag) {
		return buildOffersUrl(context, urlFormat, adType, appId, clientId, customParams, usrStat, level, age, gender,
				advertiserId, hash, stage, stageName, osVersion, locale, appVersion, connection, cache, flag);
	}

	// -------- device and app --------

	public static String getDeviceId(Context context) {
		// resolveClientId uses this id as the user when the publisher gives none.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getLocale() {
		// Language and country, such as en_US; getCountryCode gives only the country part, such as
		// US.
		return Locale.getDefault().toString();
	}

	public static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}

	public static String getAppVersion(Activity activity) {
		try {
			// Null when the package cannot be found or when the manifest sets no version name.
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Width x height in pixels, e.g. "1080x1920". */
	public static String getScreenSize(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Follows the current orientation, so the two numbers swap on rotation, unlike
		// screenDimension.
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}

	public static String getConnectionType(Activity activity) {
		// The same text as ApiClient.getConnectionType; getNetworkType is another name for it.
		return ApiClient.getConnectionType(activity);
	}

	public static String getNetworkType(Activity activity) {
		return getConnectionType(activity);
	}

	/** The store the app is published in; the localisations are kept per store. */
	public static String getMarketId(Context context) {
		// The context is not read; every call returns the same fixed id.
		return "google";
	}

	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}

	public static String normalizeAppId(String appId) {
		// Only strips surrounding whitespace; null stays null.
		return appId == null ? null : appId.trim();
	}

	/** A publisher that names no user gets the device id as the user. */
	public static String resolveClientId(Activity activity, String clientId) {
		// A null or empty clientId counts as no user.
		return TextUtils.isEmpty(clientId) ? getDeviceId(activity) : clientId;
	}

	/** Lower-case hex SHA-256 of the UTF-8 text; the offer service signs points the same way. */
	public static String hashString(String text) {
		try {
			// getBytes(String) declares a checked exception even for UTF-8, hence the catch.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, so -1 prints as ff; each byte gives
				// two digits, 64 in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean hasPermission(Context context, String permission) {
		// checkCallingOrSelfPermission checks the calling process, or this app itself when it is
		// not serving another process.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isGooglePlayInstalled(Context context) {
		// Builds the full list of installed package ids and looks for com.android.vending in it.
		return getInstalledAppIds(context).contains("com.android.vending");
	}

	public static boolean isMarketUrl(String url) {
		// Two forms count: the market: scheme, and the web store path anywhere in the string.
		return url != null && (url.startsWith("market://") || url.contains("play.google.com/store/apps/"));
	}

	public static boolean isApkUrl(String url) {
		// Only the path is checked, ignoring case: /A.APK counts, but a query such as ?f=x.apk
		// does not.
		String path = url == null ? null : Uri.parse(url).getPath();
		return path != null && path.toLowerCase(Locale.US).endsWith(".apk");
	}

	public static List<ApplicationInfo> getInstalledApplications(Context context) {
		return context.getPackageManager().getInstalledApplications(0);
	}

	/**
	 * A linear scan by exact package name over a list the caller fetched once, so repeated checks
	 * do not query the package manager again.
	 */
	public static boolean isPackageInstalled(Context context, String packageName, List<ApplicationInfo> packages) {
		for (ApplicationInfo info : packages) {
			if (info.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	public static List<String> getInstalledAppIds(Context context) {
		List<String> ids = new ArrayList<String>();
		for (ApplicationInfo info : getInstalledApplications(context)) {
			ids.add(info.packageName);
		}
		return ids;
	}

	public static boolean isAppInstalled(Context context, String appId, List<String> installedAppIds) {
		// An exact, case-sensitive match against ids from getInstalledAppIds.
		return installedAppIds.contains(appId);
	}

	/** True when the screen closes for good, so the user returns to the publisher's app. */
	public static boolean isGoingBackToHostApp(Activity activity) {
		// isFinishing is true after finish() or while closing, but not when the activity is
		// restarted for a rotation.
		return activity.isFinishing();
	}

	// -------- advertiser id --------

	public interface AdvertiserIdListener {
		void onSuccess(String advertiserId);

		void onFailure(WeltarenError error);
	}

	/**
	 * The advertising id lives in Google Play Services, which this build does not include; the
	 * provider therefore reports it missing, which the SDK accepts with an empty id.
	 */
	public static class AdvertiserIdProvider {
		public void requestAdvertiserId(Activity activity, AdvertiserIdListener listener) {
			// Fails synchronously, before requestAdvertiserId returns.
			listener.onFailure(WeltarenError.API_ERROR_PLAY_SERVICES_ADVERTISER_ID_EXCEPTION);
		}
	}

	/**
	 * Public and not final, so another provider can be put in its place.
	 */
	public static AdvertiserIdProvider advertiserIdProvider = new AdvertiserIdProvider();

	// -------- reports --------

	private static String reportUrl(String urlFormat, String appId, String clientId) {
		// The format takes appId and then clientId, each URL-encoded.
		return String.format(urlFormat, Uri.encode(appId), Uri.encode(clientId));
	}

	public static void reportImpression(Activity activity, String appId, String clientId, String adId, String data,
			AdPlacement placement) {
		StringBuilder url = new StringBuilder(reportUrl(WeltarenConfig.impReportUrl, appId, clientId));
		appendParam(url, "adId", adId);
		appendParam(url, "data", data);
		// placement must not be null; it is sent as its numeric code.
		appendParam(url, "placement", String.valueOf(placement.getCode()));
		ApiClient.sendReport(activity, url.toString(), null);
	}

	/** Reports the ad ids seen on screen and those never seen, comma separated. */
	public static void reportAdStatus(Activity activity, String appId, String clientId, String shownAdIds,
			String unseenAdIds, AdPlacement placement) {
		StringBuilder url = new StringBuilder(reportUrl(WeltarenConfig.impReportUrl, appId, clientId));
		// Uri.encode escapes the commas: shown ids 12,15 become shown=12%2C15.
		appendParam(url, "shown", shownAdIds);
		appendParam(url, "unseen", unseenAdIds);
		appendParam(url, "placement", String.valueOf(placement.getCode()));
		ApiClient.sendReport(activity, url.toString(), null);
	}

	/**
	 * An offer whose click-through ends in the store page of another app than the offer's package
	 * is reported as a wrong market link.
	 */
	public static void reportStoreRedirect(Context context, String appId, String marketUrl, String initialUrl, int adId) {
		// The store link's id parameter names the package it points to: ...details?id=com.a.b
		// gives com.a.b.
		String storePackage = extractValue("id", marketUrl);
		// An empty appId skips the check; a link without an id parameter counts as a mismatch.
		if (!TextUtils.isEmpty(appId) && !appId.equals(storePackage)) {
			ErrorReporter.reportMarketMismatch(context, String.valueOf(adId), marketUrl);
		}
	}

	/** How long a popup or dialog was open, in milliseconds. */
	public static void reportDialogDuration(Context context, String appId, String clientId, long durationMillis) {
		// The duration is appended as it is, not through appendParam, so 0 is sent too, as
		// duration=0.
		ApiClient.sendReport(context, reportUrl(WeltarenConfig.closeOfferUrl, appId, clientId) + "&duration=" + durationMillis, null);
	}

	/**
	 * logPopupClose, trackPopupClose and logCloseEvent are other names for reportDialogDuration.
	 */
	public static void logPopupClose(Context context, String appId, String clientId, long durationMillis) {
		reportDialogDuration(context, appId, clientId, durationMillis);
	}

	public static void trackPopupClose(Context context, String appId, String clientId, long durationMillis) {
		reportDialogDuration(context, appId, clientId, durationMillis);
	}

	public static void logCloseEvent(Context context, String appId, String clientId, long durationMillis) {
		reportDialogDuration(context, appId, clientId, durationMillis);
	}

	public static Uri getDownloadedFileUri(Context context, long downloadId) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// getUriForDownloadedFile gives null unless the download finished successfully, and
		// trackApkInstall then has nothing to check.
		return manager.getUriForDownloadedFile(downloadId);
	}

	/**
	 * A downloaded APK that holds another package than the offer's is reported as a wrong APK.
	 */
	public static void trackApkInstall(Context context, Uri fileUri, String packageName, int adId) {
		if (fileUri == null) {
			return;
		}
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(fileUri.getPath(), 0);
		// An archive that cannot be parsed gives null info and is reported with an empty package
		// name.
		String foundPackage = info == null ? "" : info.packageName;
		if (!foundPackage.equals(packageName)) {
			ErrorReporter.reportApkMismatch(context, String.valueOf(adId), foundPackage);
		}
	}

	/**
	 * Another name for trackApkInstall.
	 */
	public static void handleDownloadedApk(Context context, Uri fileUri, String packageName, int adId) {
		trackApkInstall(context, fileUri, packageName, adId);
	}
}
