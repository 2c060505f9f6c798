package com.samsung.knox.securefolder.common.util.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.samsung.knox.securefolder.common.DeviceProfile;

/**
 * App icon bitmaps of the folder screens.
 */
public class BitmapUtils {

    /** The bitmap behind a bitmap-backed icon; null for any other drawable. */
    public static Bitmap getBitmap(Drawable icon) {
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        return null;
    }

    /** Draws the icon into a square bitmap of the launcher icon size (or its own size when none is set). */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        int size = DeviceProfile.iconSize > 0 ? DeviceProfile.iconSize
                : Math.max(1, Math.max(icon.getIntrinsicWidth(), icon.getIntrinsicHeight()));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, size, size);
        icon.draw(canvas);
        return bitmap;
    }
}
