/*
 * Loads a fixed set of PNG icons by file name and keeps each decoded bitmap in a BitmapHolder,
 * found through a static map. loadAsset tries three sources in turn. First it uses the holder's
 * bitmap already in memory. Next it reads a file in the app's files directory under
 * "bitmapAssets". Last it downloads the file through BitmapDownloader, which saves it so that
 * later calls find it on disk. preloadAssets must run first, because it sets the URL prefix and
 * creates the map that getAsset and the download step read. loadTypeIcon picks one of these icons
 * for an ad type.
 */
package com.weltaren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.weltaren.model.WeltarenAdType;
import com.weltaren.view.BitmapHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

public class AssetLoader {

	/**
	 * Used only by loadAsset to build download URLs, and stays null until preloadAssets runs.
	 */
	private static String assetDirPrefix = null;
	private static List<String> assetNames = null;
	/**
	 * Progress of the current preload: success is reported when loadedCount reaches totalCount, so
	 * a list of three names completes on its third success.
	 */
	private static int loadedCount = 0;
	private static int totalCount = 0;
	/**
	 * Keyed by asset file name and rebuilt on each preloadAssets call, so bitmaps held from an
	 * earlier preload are dropped.
	 */
	private static HashMap<String, BitmapHolder> assetHolders;

	/**
	 * Each icon holder below is created new in initAssetHolders, and the rest of the code reaches
	 * it only through assetHolders under its file name.
	 */
	private static BitmapHolder loadingIcon;
	private static BitmapHolder closeButtonIcon;
	private static BitmapHolder supportIdleIcon;
	private static BitmapHolder supportPressedIcon;
	private static BitmapHolder offersIdleIcon;
	private static BitmapHolder offersPressedIcon;
	private static BitmapHolder termsIdleIcon;
	private static BitmapHolder termsPressedIcon;
	private static BitmapHolder menuIcon;
	private static BitmapHolder menuLogoIcon;
	private static BitmapHolder privacyIdleIcon;
	private static BitmapHolder privacyPressedIcon;
	private static BitmapHolder giftIcon;
	private static BitmapHolder smsIcon;
	private static BitmapHolder videoIcon;
	private static BitmapHolder dollarIcon;
	private static BitmapHolder googlePlayIcon;
	private static BitmapHolder starFullIcon;
	private static BitmapHolder starEmptyIcon;
	private static BitmapHolder accumulationIcon;
	private static BitmapHolder playIcon;
	private static BitmapHolder downloadIcon;
	private static BitmapHolder packageIcon;
	private static BitmapHolder circleFreeSmallIcon;
	private static BitmapHolder circleInstallSmallIcon;
	private static BitmapHolder circlePaidSmallIcon;
	private static BitmapHolder circleTimeSmallIcon;
	private static BitmapHolder circleCpeSmallIcon;
	private static BitmapHolder circleRatingIcon;
	private static BitmapHolder apkOfferIcon;

	/**
	 * Cleared by a failure callback; the loop checks it only before starting each load, so loads
	 * already started still run and report.
	 */
	private static boolean loading;

	public interface LoadListener {
		void onComplete(boolean success);
	}

	/**
	 * Needs preloadAssets to have run, since the map is created there; names outside the fixed
	 * list give null.
	 */
	public static BitmapHolder getAsset(String assetName) {
		return assetHolders.get(assetName);
	}

	/**
	 * Every configured name goes through loadAsset. Each success stores the bitmap in its holder
	 * and counts toward totalCount, including names without a holder, and a duplicate name counts
	 * each time. An empty list leaves the listener uncalled, since no load ever reports.
	 */
	public static void preloadAssets(Context context, final LoadListener listener) {
		assetDirPrefix = WeltarenConfig.getAssetsUrl();
		assetNames = WeltarenConfig.getAssetList();
		totalCount = assetNames.size();
		loadedCount = 0;
		// The holders must exist before any load starts, so that loadAsset and the downloader have
		// somewhere to store bitmaps.
		initAssetHolders();
		loading = true;
		for (int i = 0; i < assetNames.size() && loading; i++) {
			final String assetName = assetNames.get(i);
			loadAsset(context, assetName, new BitmapCallback() {
				@Override
				public void onFailure() {
					// Reports false and clears loading, so the loop starts no further names.
					listener.onComplete(false);
					loading = false;
				}

				@Override
				public void onSuccess(Bitmap bitmap) {
					BitmapHolder holder = assetHolders.get(assetName);
					if (holder != null) {
						holder.setBitmap(bitmap);
					} else if (Weltaren.verbose) {
						Log.e("WeltarenAssets",
								"WeltarenAssets | getBitmapAsset() - onSuccess toLoadAssetBitmapHolder is null.");
					}
					// Counted even when no holder matched, so an unknown name in the list cannot
					// keep completion from being reached.
					loadedCount++;
					if (loadedCount == totalCount) {
						listener.onComplete(true);
					}
				}
			});
		}
	}

	/**
	 * FREE_TRIAL and REGISTRATION share the gift icon; any other type falls to default, and the
	 * callback is never called.
	 */
	public static void loadTypeIcon(Context context, WeltarenAdType adType, BitmapCallback callback) {
		switch (adType) {
		case APP_INSTALL:
			loadAsset(context, "ic_google_play.png", callback);
			break;
		case FREE_TRIAL:
			loadAsset(context, "ic_gift.png", callback);
			break;
		case MOBILE_CONTENT:
			loadAsset(context, "ic_SMS.png", callback);
			break;
		case PURCHASE:
			loadAsset(context, "ic_dollar.png", callback);
			break;
		case REGISTRATION:
			loadAsset(context, "ic_gift.png", callback);
			break;
		case VIDEO:
			loadAsset(context, "ic_video.png", callback);
			break;
		default:
			break;
		}
	}

	public static void loadAsset(Context context, String assetName, BitmapCallback callback) {
		// For example, prefix "P/" and "ic_gift.png" give "P/ic_gift.png"; it is built first but
		// used only by the download step at the end.
		final String url = assetDirPrefix + assetName;
		if (Weltaren.verbose) {
			Log.d("WeltarenAssets", "assetFileName " + assetName);
		}
		// The memory shortcut needs a holder with a bitmap and also a non-null callback; with a
		// null callback the method goes on to read the file again.
		if (assetHolders != null && assetHolders.get(assetName) != null && assetHolders.get(assetName).getBitmap() != null
				&& callback != null) {
			callback.onSuccess(assetHolders.get(assetName).getBitmap());
			if (Weltaren.verbose) {
				Log.d("WeltarenAssets", "mAssetsHashMap.get(assetFileName).getBitmap() not null. Getting bitmap from memoir ("
						+ assetName + ")");
			}
			return;
		}
		Bitmap bitmap = null;
		try {
			String dirPath = context.getFilesDir().getAbsolutePath();
			if (Weltaren.verbose)
				Log.d("WeltarenAssets", "WeltarenAssets | getBitmapAsset() - setting dirPath..");
			// Same directory name as the one passed to downloadBitmap below, so files saved by a
			// download are found here next time.
			dirPath += File.separator + "bitmapAssets";
			// Get the file input stream
			if (Weltaren.verbose)
				Log.d("WeltarenAssets", "WeltarenAssets | getBitmapAsset() - setting assetFile..");
			File assetFile = new File(dirPath, assetName);
			if (Weltaren.verbose)
				Log.d("WeltarenAssets", "WeltarenAssets | getBitmapAsset() - setting fis..");
			FileInputStream fis = new FileInputStream(assetFile);
			// A file that exists but decodes to null skips the return below, so the asset is
			// downloaded again and the file written over.
			bitmap = BitmapFactory.decodeStream(fis);
			if (bitmap != null) {
				// The map is null before any preload; the bitmap still reaches the callback even
				// then.
				if (assetHolders != null) {
					BitmapHolder toLoadAssetBitmapHolder = assetHolders.get(assetName);
					if (toLoadAssetBitmapHolder != null) {
						if (Weltaren.verbose) {
							Log.d("WeltarenAssets", "WeltarenAssets | getBitmapAsset() - setting loaded bitmap in memory holder..");
						}
						toLoadAssetBitmapHolder.setBitmap(bitmap);
					}
				} else {
					if (Weltaren.verbose) {
						Log.e("WeltarenAssets", "mAssetsHashMap is null, not setting bitmap " + bitmap);
					}
				}
				if (callback != null) {
					callback.onSuccess(bitmap);
				}
				if (Weltaren.verbose) {
					Log.i("WeltarenAssets", "mAssetsHashMap.get(assetFileName).getBitmap() - saving bitmap to memoir ("
							+ assetName + ")");
				}
				return;
			}
		} catch (FileNotFoundException e) {
			// will download
		} catch (NullPointerException e) {
			// A NullPointerException in the disk step is only logged, and like a missing file it
			// leads on to the download.
			if (Weltaren.verbose) {
				Log.d("WeltarenAssets", "WeltarenAssets | getBitmapAsset() - " + e.getLocalizedMessage());
			}
		}
		if (Weltaren.verbose) {
			Log.d("WeltarenAssets", "bitmap was null not in memory and not in file, downloading (" + assetName + ")");
		}
		// Passing the holder from getAsset lets the download fill the memory cache too; getAsset
		// reads the map directly, so this step needs the map created by preloadAssets.
		BitmapDownloader.getInstance(context).downloadBitmap(context, callback, url, assetName, getAsset(assetName),
				"bitmapAssets");
	}

	/**
	 * Maps each known file name to a new empty holder; only names listed here are cached in
	 * memory, and any other name is read from disk or downloaded on every call.
	 */
	private static void initAssetHolders() {
		assetHolders = new HashMap<String, BitmapHolder>();
		loadingIcon = new BitmapHolder();
		closeButtonIcon = new BitmapHolder();
		supportIdleIcon = new BitmapHolder();
		supportPressedIcon = new BitmapHolder();
		offersIdleIcon = new BitmapHolder();
		offersPressedIcon = new BitmapHolder();
		termsIdleIcon = new BitmapHolder();
		termsPressedIcon = new BitmapHolder();
		menuIcon = new BitmapHolder();
		menuLogoIcon = new BitmapHolder();
		privacyIdleIcon = new BitmapHolder();
		privacyPressedIcon = new BitmapHolder();
		giftIcon = new BitmapHolder();
		smsIcon = new BitmapHolder();
		videoIcon = new BitmapHolder();
		dollarIcon = new BitmapHolder();
		googlePlayIcon = new BitmapHolder();
		starFullIcon = new BitmapHolder();
		starEmptyIcon = new BitmapHolder();
		accumulationIcon = new BitmapHolder();
		playIcon = new BitmapHolder();
		downloadIcon = new BitmapHolder();
		packageIcon = new BitmapHolder();
		circleFreeSmallIcon = new BitmapHolder();
		circleInstallSmallIcon = new BitmapHolder();
		circlePaidSmallIcon = new BitmapHolder();
		circleTimeSmallIcon = new BitmapHolder();
		circleCpeSmallIcon = new BitmapHolder();
		circleRatingIcon = new BitmapHolder();
		apkOfferIcon = new BitmapHolder();

		assetHolders.put("ic_loading.png", loadingIcon);
		assetHolders.put("ic_close_button.png", closeButtonIcon);
		assetHolders.put("ic_support_idle.png", supportIdleIcon);
		assetHolders.put("ic_support_pressed.png", supportPressedIcon);
		assetHolders.put("ic_offers_idle.png", offersIdleIcon);
		assetHolders.put("ic_offers_pressed.png", offersPressedIcon);
		assetHolders.put("ic_menu.png", menuIcon);
		assetHolders.put("ic_terms_idle.png", termsIdleIcon);
		assetHolders.put("ic_terms_pressed.png", termsPressedIcon);
		assetHolders.put("ic_menu_logo.png", menuLogoIcon);
		assetHolders.put("ic_privacy_idle.png", privacyIdleIcon);
		assetHolders.put("ic_privacy_pressed.png", privacyPressedIcon);
		assetHolders.put("ic_gift.png", giftIcon);
		assetHolders.put("ic_SMS.png", smsIcon);
		assetHolders.put("ic_video.png", videoIcon);
		assetHolders.put("ic_dollar.png", dollarIcon);
		assetHolders.put("ic_google_play.png", googlePlayIcon);
		assetHolders.put("ic_star_full.png", starFullIcon);
		assetHolders.put("ic_star_empty.png", starEmptyIcon);
		assetHolders.put("ic_accumulation.png", accumulationIcon);
		assetHolders.put("play_icon.png", playIcon);
		assetHolders.put("download_icon.png", downloadIcon);
		assetHolders.put("ic_package.png", packageIcon);
		assetHolders.put("circle_icon_free_small.png", circleFreeSmallIcon);
		assetHolders.put("circle_icon_install_small.png", circleInstallSmallIcon);
		assetHolders.put("circle_icon_paid_small.png", circlePaidSmallIcon);
		assetHolders.put("circle_icon_time_small.png", circleTimeSmallIcon);
		assetHolders.put("circle_icons_CPE_small.png", circleCpeSmallIcon);
		assetHolders.put("circle_icons_rating.png", circleRatingIcon);
		assetHolders.put("apk_offer_icon.png", apkOfferIcon);
	}
}
