/*
 * Supports pictures in the missing-credit report: pickImage opens the gallery, createOptions gives
 * decoding options and scale resizes a decoded bitmap. The single instance holds no state.
 */
package com.veldavex.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

/**
 * Picture picking and sizing for the missing-credit report.
 */
public class BitmapScaler {
    private static final BitmapScaler instance = new BitmapScaler();

    public static BitmapScaler getInstance() {
        return instance;
    }

    /** Opens the gallery; the picked picture comes back to onActivityResult under requestCode. */
    public void pickImage(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /** Decoding options for thumbnails of sizePx pixels: RGB_565, dithered; the image loader picks the sample size. */
    public static BitmapFactory.Options createOptions(int sizePx) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and drops alpha, half the size of ARGB_8888, and
        // dithering softens the colour banding this causes.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        return options;
    }

    /** Shrinks the bitmap so that its longer side is maxSize pixels. */
    public static Bitmap scale(int maxSize, Bitmap bitmap) {
        // The ratio comes from the longer side, so smaller pictures are enlarged too: 2000x1000
        // with maxSize 500 gives 0.25 and 500x250, while 100x50 gives 5 and also 500x250.
        float ratio = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
    }
}
