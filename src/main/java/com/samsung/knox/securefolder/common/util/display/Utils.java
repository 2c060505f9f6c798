package com.samsung.knox.securefolder.common.util.display;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Display arithmetic of the Java version's device profile: dp/px conversions, the screen size in
 * inches, the icon density and the launcher grids (columns first, rows second).
 */
public class Utils {

    public static float dpiFromPx(int size, DisplayMetrics metrics) {
        return size / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int pxFromDp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    public static int getIconDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static double getScreenInchs(DisplayMetrics metrics) {
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    /** The height in px of one line of text at the given text size. */
    public static int calculateTextHeight(float textSizePx) {
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /** The launcher's current screen grid, "5x5" when the launcher has not set one. */
    public static int[] getLauncherCurrentScreenGrid(Context context, boolean isFrontDisplay) {
        String[] grid = com.samsung.knox.securefolder.foldercontainer.util.Utils
                .getLauncherCurrentScreenGrid(context).split("x");
        return new int[] {Integer.parseInt(grid[0].trim()), Integer.parseInt(grid[1].trim())};
    }

    /** A folder shows the launcher's screen grid. */
    public static int[] getLauncherFolderGrid(Context context, boolean isFrontDisplay, boolean isFoldable) {
        return getLauncherCurrentScreenGrid(context, isFrontDisplay);
    }
}
