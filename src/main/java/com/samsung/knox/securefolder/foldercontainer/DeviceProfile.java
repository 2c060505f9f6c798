/*
 * Caches device and layout facts in static fields that other classes read directly, and
 * update(context) refreshes all of them together. The grid size comes either from the launcher's
 * current square grid or from a resource array. That size also chooses the icon size.
 * loadedAtleastOnce records that update has finished at least once.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.util.CommonUtils;

public class DeviceProfile {
    private static final String TAG = DeviceProfile.class.getSimpleName();
    public static boolean isMobileKeyboard;
    public static boolean isLandscape;
    public static int maxGridXCount;
    public static int maxGridYCount;
    public static int maxAppsPerPage;
    public static boolean isRTL;
    public static boolean isTablet;
    public static int iconSize;
    public static boolean hasSoftKey;
    public static boolean isEasyMode;
    public static boolean isEnabledShowBtnBg;

    public static boolean loadedAtleastOnce;

    public static void update(Context context) {
        int[] gridValues;
        // On non-tablets with dynamic grid support, the grid is square: a launcher column count of
        // 4 gives 4x4 and 16 apps per page. Otherwise the first two entries of folder_item_info
        // are used.
        if (Utils.isDynamicGridViewSupported(context) && !CommonUtils.isTablet()) {
            int column = Utils.getLauncherCurrentScreenGridInteger(context);
            gridValues = new int[] {column, column};
        } else {
            gridValues = context.getResources().getIntArray(R.array.folder_item_info);
        }

        isLandscape = CommonUtils.isLandscape(context.getResources());
        maxGridXCount = gridValues[0];
        maxGridYCount = gridValues[1];
        maxAppsPerPage = maxGridXCount * maxGridYCount;
        isRTL = CommonUtils.isLayoutRtl(context);
        isTablet = CommonUtils.isTablet();
        // Looks up the platform's config_showNavigationBar boolean by name through the system
        // resources.
        hasSoftKey = context.getResources().getBoolean(Resources.getSystem().getIdentifier(
                "config_showNavigationBar", "bool", "android"));
        isMobileKeyboard = Utils.isMobileKeyboardMode(context);
        isEasyMode = CommonUtils.isEasyMode(context);
        isEnabledShowBtnBg = CommonUtils.isEnabledShowBtnBg(context);
        // Only a column count of exactly 4 selects the 4x4 icon size; every other count uses the
        // 5x5 dimension.
        if (DeviceProfile.maxGridXCount == 4) {
            iconSize = Utils.getSize(context, R.dimen.folder_app_icon_size_4x4, false, false);
        } else {
            iconSize = Utils.getSize(context, R.dimen.folder_app_icon_size_5x5, false, false);
        }
        // Assigned last, so it turns true only after every field above has been set.
        loadedAtleastOnce = true;
        Log.d(TAG, "update: isLandscape=" + isLandscape);
    }
}
