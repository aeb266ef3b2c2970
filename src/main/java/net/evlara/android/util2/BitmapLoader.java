/*
 * Turns base64 text, a url, a file path or a nine-patch file under the app's files into images,
 * giving null on any failure instead of throwing.
 */
package net.evlara.android.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Base64;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * Bitmaps from base64 text, a url or a file.
 */
public class BitmapLoader {

	/**
	 * Catching Throwable covers bad base64, which throws IllegalArgumentException, and
	 * OutOfMemoryError; bytes that are not an image make decodeByteArray return null.
	 */
	public static Bitmap decode(String base64) {
		try {
			byte[] data = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Throwable t) {
			return null;
		}
	}

	/** A url with a scheme is fetched; anything else is read as a file path. */
	public static Bitmap loadBitmap(String source) {
		if (source == null) {
			return null;
		}
		try {
			if (source.contains("://")) {
				// The download runs on the calling thread and blocks it until the stream is read.
				InputStream in = new URL(source).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					// The stream is closed even when decoding throws.
					in.close();
				}
			}
			return BitmapFactory.decodeFile(source);
		} catch (Throwable t) {
			return null;
		}
	}

	/** A nine-patch image from the file folder/path under the app's files, or null. */
	public static NinePatchDrawable loadNinePatch(Context context, String path, String folder) {
		// A missing file makes decodeFile return null, which the next check turns into a null
		// result.
		Bitmap bitmap = BitmapFactory.decodeFile(new File(new File(context.getFilesDir(), folder), path).getPath());
		// Only a bitmap that carries valid nine-patch chunk data passes; a plain image gives null.
		if (bitmap == null || !NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
			return null;
		}
		// Padding is an empty Rect, so the drawable adds none.
		return new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), new android.graphics.Rect(), null);
	}
}
