/*
 * Puts a bitmap for a URL into an ImageView, either at once from a static in-memory LRU cache or
 * by queueing a Volley ImageRequest on the shared ApiClient queue. A static weak map records which
 * URL each view was last asked to show. A download that finishes after its view has been rebound
 * to another URL is cached but not shown. Both static maps are shared by every caller.
 */
package com.weltaren.imagecache;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.weltaren.ApiClient;

/**
 * Loads an image URL into an ImageView over Volley and keeps the last images in memory, so a view
 * bound again to the same URL gets it at once.
 */
public class ImageLoader {

	/**
	 * LruCache's default sizeOf counts each entry as 1, so this keeps the 64 most recently used
	 * bitmaps, whatever their byte size.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(64);

	/**
	 * Weak keys let a garbage-collected view drop out of the map on its own.
	 */
	private static final Map<ImageView, String> boundUrls = new WeakHashMap<ImageView, String>();

	/**
	 * The placeholder resource (0 for none) shows until the image arrives. The listener and the
	 * size may be null; a failed download leaves the placeholder.
	 */
	public static void load(final ImageView view, final String url, int placeholderRes, final ImageLoadListener listener,
			ImageRequestSize size) {
		// Binding before the cache check means a later load on the same view wins. If a view asks
		// for A and then B, A's response finds B bound and is cached but not shown.
		boundUrls.put(view, url);
		// LruCache rejects null keys, so a null URL skips the lookup.
		Bitmap cached = url == null ? null : memoryCache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			if (listener != null) {
				listener.onImageLoaded(view, cached, url, true);
			}
			return;
		}
		if (placeholderRes != 0) {
			view.setImageResource(placeholderRes);
		}
		// A null or empty URL stays bound and leaves only the placeholder, with no request.
		if (url == null || url.length() == 0) {
			return;
		}
		// A null size becomes 0 by 0, which tells Volley not to scale the decoded bitmap down.
		ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				// The bitmap is cached even when the view has moved on, so the next load of this
				// URL is instant.
				memoryCache.put(url, bitmap);
				if (!url.equals(boundUrls.get(view))) {
					return;
				}
				view.setImageBitmap(bitmap);
				if (listener != null) {
					listener.onImageLoaded(view, bitmap, url, false);
				}
			}
		}, size == null ? 0 : size.maxWidth, size == null ? 0 : size.maxHeight, ImageView.ScaleType.CENTER_INSIDE,
				Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		ApiClient.getRequestQueue().add(request);
	}

	public static void loadImage(ImageView view, String url, int placeholderRes, ImageLoadListener listener,
			ImageRequestSize size) {
		load(view, url, placeholderRes, listener, size);
	}
}
