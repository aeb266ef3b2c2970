/*
 * Downloads images with Volley through one request queue, created on first use and held by a
 * singleton. Each downloaded bitmap goes to the caller's callback first. It is then saved as a PNG
 * under the app's files directory and stored in an optional in-memory holder.
 */
package com.weltaren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.text.TextUtils;

import com.weltaren.view.BitmapHolder;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapDownloader {

	private static BitmapDownloader instance;

	private RequestQueue requestQueue;

	private synchronized RequestQueue getQueue(Context context) {
		if (requestQueue == null) {
			// Built from the application context, so the long-lived queue does not keep the
			// caller's Activity.
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	public static BitmapDownloader getInstance(Context context) {
		synchronized (BitmapDownloader.class) {
			if (instance == null) {
				instance = new BitmapDownloader();
			}
			return instance;
		}
	}

	/**
	 * An empty or null dirName saves straight into the files directory; mkdir creates only the
	 * last directory level. Returns false only when the file cannot be opened for writing.
	 */
	private boolean saveBitmap(Context context, Bitmap bitmap, String fileName, String dirName) {
		String filesPath = context.getFilesDir().getAbsolutePath();
		if (!TextUtils.isEmpty(dirName)) {
			filesPath += File.separator + dirName;
		}
		// get pathname abstraction
		File file = new File(filesPath);
		// check if the directory exists
		if (!file.exists()) {
			// create the folder
			file.mkdir();
		}
		// get the abstract file name with path
		file = new File(filesPath, fileName);
		// Get the file output stream
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			// if file not found
			e.printStackTrace();
			return false;
		}
		// Write bitmap to file as PNG
		bitmap.compress(CompressFormat.PNG, 100, fos);
		try {
			fos.flush();
			fos.close();
		} catch (IOException e) {
			// ignore flush/close failure
		}
		return true;
	}

	/**
	 * The bitmap is saved and put in the holder only when fileName is non-null; the callback is
	 * called either way.
	 */
	public void downloadBitmap(final Context context, final BitmapCallback callback, String url, final String fileName,
			final BitmapHolder assetBitmap, final String dirName) {
		// One request queue is shared by all downloads.
		RequestQueue queue = getQueue(context);
		// A maximum width and height of 0 tell Volley not to scale the decoded image, and
		// ARGB_8888 keeps full colour with alpha.
		ImageRequest request = new ImageRequest(url, new Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				if (callback != null) {
					callback.onSuccess(bitmap);
				}
				if (fileName != null) {
					// onSuccess has already run above, so a failed save makes the same callback
					// receive onFailure after onSuccess for one download.
					if (!saveBitmap(context, bitmap, fileName, dirName) && callback != null) {
						callback.onFailure();
					}
					if (assetBitmap != null) {
						assetBitmap.setBitmap(bitmap);
					}
				}
			}
		}, 0, 0, Config.ARGB_8888, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (callback != null) {
					callback.onFailure();
				}
			}
		});
		queue.add(request);
	}
}
