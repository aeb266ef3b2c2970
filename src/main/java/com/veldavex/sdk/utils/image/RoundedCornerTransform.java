/*
 * Processes each loaded image in two steps: it scales the image to fit, then paints it through a
 * shader into a fresh bitmap shaped as a rounded rectangle.
 */
package com.veldavex.sdk.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Shrinks a loaded image to fit maxSize pixels (smaller images keep their size) and rounds its
 * corners by radius pixels.
 */
public class RoundedCornerTransform implements BitmapProcessor {
    private final int maxSize;
    private final int radius;

    public RoundedCornerTransform(int maxSize, int radius) {
        this.maxSize = maxSize;
        this.radius = radius;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        // Capped at 1, so images never grow: 400x200 with maxSize 100 gives 0.25 and 100x50, while
        // 60x30 keeps its size.
        float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Keeps at least 1 pixel per side, since createBitmap rejects a zero size.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // ARGB_8888 keeps alpha, so the cut-off corners stay transparent.
        Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(rounded).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return rounded;
    }
}
