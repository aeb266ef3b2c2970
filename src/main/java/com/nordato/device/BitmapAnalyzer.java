/*
 * Returns the fraction of zero bytes in a bitmap's raw pixel copy, from 0 to 1, or 0 for a null
 * bitmap.
 */
package com.nordato.device;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class BitmapAnalyzer {

    public static float zeroPixelRatio(Bitmap bitmap) {
        if(bitmap == null) return 0;

        ByteBuffer buffer1 = ByteBuffer.allocate(bitmap.getHeight() * bitmap.getRowBytes());
        bitmap.copyPixelsToBuffer(buffer1);

        byte[] as = buffer1.array();

        int zeroCount = 0;
        for(byte a : as) {
            if(a == 0) zeroCount ++;
        }
        // An empty buffer gives 0f/0, which is NaN.
        return ((float)zeroCount)/as.length;
    }
}
