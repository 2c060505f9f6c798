/*
 * Reads the wallpaper file, checks isInfinityWallpaper and sets a bitmap for a user through
 * WallpaperManager methods looked up by name on the manager's runtime class. All three treat a
 * null manager as a no-op and return a default instead: null, false or 0.
 */
package android.app.reflection;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.ParcelFileDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WallpaperManagerReflection {
    public static final String WALLPAPER_MANAGER_FULL_NAME = "android.app.WallpaperManager";

    public static ParcelFileDescriptor getWallpaperFile(WallpaperManager mWallpaperManager, int which, int userId)
            throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException,
            SecurityException {
        ParcelFileDescriptor pf = null;
        if (mWallpaperManager != null) {
            Class<?> mClass = mWallpaperManager.getClass();
            Method mMethod = mClass.getMethod("getWallpaperFile", int.class, int.class);
            // The descriptor is returned as is, and closing it is left to the caller.
            pf = (ParcelFileDescriptor) mMethod.invoke(mWallpaperManager, which, userId);
        }
        return pf;
    }

    public static boolean isInfinityWallpaper(WallpaperManager mWallpaperManager) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        boolean isInfinityWallpaper = false;
        if (mWallpaperManager != null) {
            Class<?> mClass = mWallpaperManager.getClass();
            Method mMethod = mClass.getMethod("isInfinityWallpaper");
            // The cast from Object to boolean unboxes through Boolean; a null result would throw
            // NullPointerException.
            isInfinityWallpaper = (boolean) mMethod.invoke(mWallpaperManager);
        }
        return isInfinityWallpaper;
    }

    public static int setBitmap(WallpaperManager mWallpaperManager, Bitmap fullImage, android.graphics.Rect visibleCropHint,
            boolean allowBackup, int which, int userId)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        // Stays 0 when the manager is null, so that case returns the same value as a setBitmap
        // call that itself returned 0.
        int result = 0;
        if (mWallpaperManager != null) {
            Class<?> mClass = mWallpaperManager.getClass();
            // The signature must match Bitmap, Rect, boolean, int, int in this order. which and
            // userId are passed through unchanged.
            Method mMethod = mClass.getMethod("setBitmap", Bitmap.class, android.graphics.Rect.class,
                    boolean.class, int.class, int.class);
            result = (int) mMethod.invoke(mWallpaperManager, fullImage, visibleCropHint, allowBackup, which, userId);
        }
        return result;
    }
}
