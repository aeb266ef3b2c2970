/*
 * Turns a Base64 string of encoded image bytes into a Drawable by decoding the text, then the
 * image; malformed Base64 throws IllegalArgumentException, undecodable image bytes give a null
 * bitmap.
 */
package com.weltaren.sourcekit.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

public class DrawableUtils
{
    public static Drawable decodeBase64Drawable(Resources res, String base64DrawableStr)
    {
        byte[] bitmapData = Base64.decode(base64DrawableStr, Base64.DEFAULT);
        Bitmap imageBitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);

        return new BitmapDrawable(res, imageBitmap);
    }
}
