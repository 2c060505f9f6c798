/*
 * Holds process-wide static facts about the device and the current screen: orientation, form
 * factor, launcher grid size, soft keys, RTL, easy mode and icon size. update(Context,
 * DeviceProfileImpl) recomputes every field, and the rest of the app reads the results directly as
 * static fields. update(Context, Display) stores the display and then reruns that update with the
 * impl saved by an earlier call, so the impl overload must run at least once before it. getSize
 * turns a resource into pixels, either as a percentage of a screen side or as a plain dimension.
 */
package com.samsung.knox.securefolder.common;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;

import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;
import com.samsung.knox.securefolder.common.util.display.Utils;

public class DeviceProfile {

    private static final String TAG = DeviceProfile.class.getSimpleName();
    public static boolean loadedAtleastOnce = false;
    public static boolean isLandscape = false;
    public static boolean isPhoneLandscape = false;
    public static boolean isTablet = false;
    public static boolean isFrontDisplay = false;
    public static boolean isFoldable = false;
    public static int iconSize;

    public static boolean isMobileKeyboard = false;
    public static int maxGridXCount = 0;
    public static int maxGridYCount = 0;
    public static int maxAppsPerPage = 0;
    public static boolean hasSoftKey = false;
    public static boolean isEasyMode = false;
    public static boolean isNeedToFollowTabletLayout = false;
    public static boolean isRTL = false;
    public static boolean isEnabledShowBtnBg = false;
    private static int sofKeyResId;
    private static Display display = null;
    private static DeviceProfileImpl sDeviceProfileImpl;


    /**
     * Looks up the framework bool config_showNavigationBar by name. An id of 0 means the resource
     * does not exist, and that case is reported as no soft keys. The static field is updated as a
     * side effect.
     */
    public static boolean hasSoftKey() {
        int resId = Resources.getSystem().getIdentifier(
                "config_showNavigationBar", "bool", "android");

        if (resId > 0) {
            hasSoftKey = Resources.getSystem().getBoolean(resId);
        } else {
            hasSoftKey = false;
        }
        return hasSoftKey;
    }

    public static void update(Context context, Display newDisplay){
        display = newDisplay;
        // Reuses the impl stored by the previous update; if none was stored yet, the icon size
        // read further down dereferences null.
        update(context, sDeviceProfileImpl);
    }

    public static Display getDisplay(){
        // Only update(Context, Display) sets the display, so calling this before any such call
        // always throws.
        if(display == null){
            throw new IllegalStateException("Must be initialised from activity");
        }
        return display;
    }

    public static void update(Context context, DeviceProfileImpl deviceProfileImpl) {
        sDeviceProfileImpl = deviceProfileImpl;
        isFrontDisplay = CommonUtils.isFrontDisplay(context);
        isFoldable = CommonUtils.supportDualScreen();
        isTablet = CommonUtils.isTablet();
        isLandscape = CommonUtils.isLandscape(context.getResources());

        int[] desktopGrid = Utils.getLauncherFolderGrid(context, isFrontDisplay, isFoldable);

        // Desktop mode is checked first, so it wins even on a tablet with a 3x4 grid. Phones take
        // the launcher folder grid as columns and rows, and tablets use a fixed 5x5 grid.
        if (DesktopModeHelper.isDesktopMode()) {
            maxGridXCount = 3;
            maxGridYCount = 4;
        } else if (!isTablet) {
            maxGridXCount = desktopGrid[0];
            maxGridYCount = desktopGrid[1];
        } else{
            maxGridXCount = 5;
            maxGridYCount = 5;
        }

        // For example, a 4x5 grid gives 20 apps per page. KnoxAppInfo divides by this value, so it
        // must be nonzero before positions are mapped to pages.
        maxAppsPerPage = maxGridXCount * maxGridYCount;
        hasSoftKey = DeviceProfile.hasSoftKey();
        isRTL = CommonUtils.isLayoutRtl(context);

        isMobileKeyboard = false;

        isEasyMode = CommonUtils.isEasyMode(context);
        isEnabledShowBtnBg = CommonUtils.isEnabledShowBtnBg(context);
        iconSize = sDeviceProfileImpl.iconSizePx;
        loadedAtleastOnce = true;
        isNeedToFollowTabletLayout = CommonUtils.isNeedToFollowTabletLayout(context);
        // This depends on isNeedToFollowTabletLayout, so it must stay after the line above that
        // sets it.
        isPhoneLandscape = isLandscape && !isTablet && !isNeedToFollowTabletLayout;

        Log.d(TAG, "update: isLandscape=" + isLandscape + "isPhoneLandscape [" + isPhoneLandscape + "] " +
                "isTablet[" + isTablet + "] isFrontDisplay[" + isFrontDisplay + "] " +
                "isNeedFollowTabletLayout[" + isNeedToFollowTabletLayout + "] ");
    }

    /**
     * Calls the launcher settings provider and trusts rows and cols only when invocation_result is
     * 0. A null Bundle surfaces as the caught NullPointerException. The method returns only the
     * column count, which defaults to 5 on any failure.
     */
    public static int getLauncherCurrentScreenGrid(Context context) {
        int cols = 5;
        int rows = 5;

        try {
            Uri launcherUri = Uri.parse("content://0@com.sec.android.app.launcher.settings");
            Bundle GridInfo = context.getContentResolver().call(launcherUri, " ", null, null);
            int ret = GridInfo.getInt("invocation_result");
            if (ret == 0) {
                rows = GridInfo.getInt("rows");
                cols = GridInfo.getInt("cols");
            }
        } catch (SecurityException | NullPointerException | IllegalArgumentException ex) {
            Log.e(TAG, "Exception : " + ex.getMessage());
        }

        return cols;
    }

    public static int getLauncherCurrentScreenGridInteger(Context context) {
        int grid = getLauncherCurrentScreenGrid(context);
        return grid;
    }

    /**
     * Float and decimal-integer resources are treated as a percentage of a screen side. References
     * and dimensions are resolved by getDimensionPixelSize, and any other type yields 0. The
     * choice of side reads the static isLandscape field, so update must have run first.
     */
    public static int getSize(Context context, int id, boolean isWidth, boolean isNeedFollowTabletLayout) {

        TypedValue typedValue = new TypedValue();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int destHeight = metrics.heightPixels;
        int destWidth = metrics.widthPixels;

        // Passing true resolves references first, so an alias to a float is classified by its
        // final type.
        context.getResources().getValue(id, typedValue, true);

        if(typedValue.type == TypedValue.TYPE_FLOAT || typedValue.type == TypedValue.TYPE_INT_DEC) {
            int size;
            float percent = typedValue.getFloat();
            // Without tablet layout, a width request uses the screen width in portrait and the
            // height in landscape, and a height request does the reverse. Either way the value is
            // measured against the same physical side of the device. With tablet layout, width
            // uses width and height uses height.
            if (isWidth && !isLandscape && !isNeedFollowTabletLayout || (!isWidth && isLandscape && !isNeedFollowTabletLayout) || (isWidth && isNeedFollowTabletLayout)) {
                size = getSize(percent, destWidth);
            } else {
                size = getSize(percent, destHeight);
            }
            return size;
        } else if (typedValue.type == TypedValue.TYPE_REFERENCE || typedValue.type == TypedValue.TYPE_DIMENSION) {
            return context.getResources().getDimensionPixelSize(id);
        } else {
            Log.d(TAG, "Unknown type of resource");
            return 0;
        }
    }

    /**
     * The fraction is cut off, not rounded. For example, 30 percent of 1080 pixels is 1080 * 30 /
     * 100 = 324.
     */
    private static int getSize(float percent, int i) {
        return Integer.valueOf((int) (((i * percent) / 100)));
    }
}
