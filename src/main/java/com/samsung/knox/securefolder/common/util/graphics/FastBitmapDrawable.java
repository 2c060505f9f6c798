/*
 * Wraps an icon bitmap in a drawable that reports the given square size as its intrinsic width and
 * height, whatever the bitmap's pixel size, and sets its bounds to that square.
 */
package com.samsung.knox.securefolder.common.util.graphics;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * An app icon bitmap drawn at a fixed square size.
 */
public class FastBitmapDrawable extends BitmapDrawable {

    private final int size;

    /**
     * Private, so instances come only from createIconDrawable, which also sets the bounds.
     */
    private FastBitmapDrawable(Bitmap bitmap, int size) {
        super(bitmap);
        this.size = size;
    }

    public static FastBitmapDrawable createIconDrawable(Bitmap bitmap, int size) {
        FastBitmapDrawable drawable = new FastBitmapDrawable(bitmap, size);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
}
