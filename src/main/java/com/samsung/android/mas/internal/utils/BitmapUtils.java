/*
 * Blurs a bitmap by averaging each pixel's four channels over the square window around it, with
 * the window clipped at the edges. One lazily made instance serves all callers.
 */
package com.samsung.android.mas.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;

/** Bitmap helpers of the ad library: the blurred thumbnail behind a video ad. */
public final class BitmapUtils {
    private static BitmapUtils sInstance;

    private BitmapUtils() {
    }

    public static synchronized BitmapUtils getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapUtils();
        }
        return sInstance;
    }

    /** A box blur of the given radius in pixels; null for a null bitmap. */
    public Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        // Source pixels and results are kept in separate arrays, so each average reads only
        // unblurred values.
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped to the bitmap: with radius 1, a corner pixel averages 4
                // pixels and an interior one averages 9.
                for (int dy = Math.max(0, y - radius); dy <= Math.min(h - 1, y + radius); dy++) {
                    for (int dx = Math.max(0, x - radius); dx <= Math.min(w - 1, x + radius); dx++) {
                        int p = pixels[dy * w + dx];
                        // The unsigned shift keeps alpha in 0..255; a signed shift would make the
                        // alpha of opaque pixels negative.
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
