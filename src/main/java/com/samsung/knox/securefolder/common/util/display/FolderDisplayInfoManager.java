/*
 * Keeps one DisplayInfo per distinct display configuration in a singleton cache, seeded from the
 * application configuration at construction. update builds a key from the front-display flag and
 * five configuration fields. If that key is not cached, it fills a new snapshot from the window
 * manager service and the default Display. It stores the snapshot only when its sizes agree with
 * the configuration; otherwise it only logs. getInfo returns the cached snapshot for the same key,
 * or null when update never stored one.
 */
package com.samsung.knox.securefolder.common.util.display;

import android.os.RemoteException;
import android.view.WindowManagerGlobal;
import com.samsung.knox.securefolder.common.wrappers.ConfigurationWrapper;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolderDisplayInfoManager implements DisplayInfoManager {
    private static final String TAG = "[Folder].DisplayInfoManagerImpl";

    /**
     * Keyed by makeKey; entries are added only after validation and are never replaced or removed,
     * so the first accepted snapshot for a key stays.
     */
    private SparseArray<DisplayInfo> mInfos;
    private ILogger mLogger;

    @Inject
    public FolderDisplayInfoManager(@ApplicationContext Context appContext, ILogger logger) {
        Log.d("DBG4", "FolderDisplayInfoManager: FolderDisplayInfoManager: " + this.hashCode());
        this.mInfos = new SparseArray<>();
        this.mLogger = logger;
        // Seeds the cache with the application's current configuration; nothing is stored if that
        // configuration fails validation.
        update(appContext, appContext.getResources().getConfiguration());
    }

    @Override
    public void update(Context context, Configuration config) {
        boolean isFrontDisplay = isFrontDisplay(config);

        this.mLogger.i(TAG, "update, isFront : " + isFrontDisplay
                + " config.orientation : " + config.orientation
                + " config.smallestScreenWidthDp : " + config.smallestScreenWidthDp
                + " config.densityDpi : " + config.densityDpi
                + " screenWidthDp : " + config.screenWidthDp
                + " screenHeightDp : " + config.screenHeightDp);

        int key = makeKey(isFrontDisplay, config);

        // An existing entry is only logged, not refreshed with new display data.
        if (this.mInfos.get(key) == null) {
            DisplayInfo info = new DisplayInfo();
            // When TestHelper.isRoboUnitTest is true the service call is skipped, leaving the
            // initial size at 0,0.
            if (!TestHelper.isRoboUnitTest()) {
                try {
                    WindowManagerGlobal.getWindowManagerService()
                            .getInitialDisplaySize(Display.DEFAULT_DISPLAY, info.getInitialDisplaySize());
                } catch (RemoteException e) {
                    Log.e(TAG, "getInitialDisplaySize : " + e.getMessage());
                }
            }
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getRealSize(info.getRealSize());
            display.getMetrics(info.getDisplayMetrics());
            display.getCurrentSizeRange(info.getSmallestSize(), info.getLargestSize());
            // A snapshot that disagrees with the configuration is dropped, so a later update with
            // the same key tries again.
            if (isDiffDisplaySizeResourceAndWindow(config, info) || wrongRealSize(config, info.getRealSize())) {
                this.mLogger.i(TAG, "put canceled - Display size does not match the resouce.");
                return;
            }
            logInfo(true, key, info);
            this.mInfos.put(key, info);
        } else {
            logInfo(false, key, this.mInfos.get(key));
        }
    }

    @Override
    public DisplayInfo getInfo(boolean isFrontDisplay, Configuration config) {
        return this.mInfos.get(makeKey(isFrontDisplay, config));
    }

    /**
     * Hashes the flag with orientation, smallest width, density and screen width and height in dp,
     * so a change in any of them normally gives a different key.
     */
    private int makeKey(boolean z, Configuration configuration) {
        return Arrays.hashCode(new Object[]{Boolean.valueOf(z),
                Integer.valueOf(configuration.orientation),
                Integer.valueOf(configuration.smallestScreenWidthDp),
                Integer.valueOf(configuration.densityDpi),
                Integer.valueOf(configuration.screenWidthDp),
                Integer.valueOf(configuration.screenHeightDp)});
    }

    /**
     * True only when the wrapper reports display device type 5; always false when
     * TestHelper.isRoboUnitTest is true.
     */
    private boolean isFrontDisplay(Configuration config) {
        return TestHelper.isRoboUnitTest()
                ? false
                : 5 == ConfigurationWrapper.getDisplayDeviceType(config);
    }

    /**
     * Portrait (1) compares screenWidthDp with the smallest width in dp, and landscape (2)
     * compares screenHeightDp with the smallest height; densityDpi must match in every case.
     * Example: 1080 px at density 2.625 floors to 411, which must equal screenWidthDp.
     */
    private boolean isDiffDisplaySizeResourceAndWindow(Configuration configuration, DisplayInfo displayInfo) {
        return (configuration.orientation == 1 && ((float) configuration.screenWidthDp) != Math.floor((float) (displayInfo.getSmallestSize().x / displayInfo.getDisplayMetrics().density)))
                || (configuration.orientation == 2 && ((float) configuration.screenHeightDp) != Math.floor((float) (displayInfo.getSmallestSize().y / displayInfo.getDisplayMetrics().density)))
                || configuration.densityDpi != displayInfo.getDisplayMetrics().densityDpi;
    }

    /**
     * Only landscape is checked: a real size taller than wide, such as 1080x2400, counts as wrong.
     */
    private boolean wrongRealSize(Configuration configuration, Point point) {
        if (configuration.orientation != 2 || point.x >= point.y) {
            return false;
        }
        this.mLogger.i(TAG, "wrongRealSize point.x : " + point.x + " point.y : " + point.y);
        return true;
    }

    private void logInfo(boolean isPut, int i, DisplayInfo info) {
        this.mLogger.i(TAG, (isPut ? "put, key : " : "current info, key : ")
                + i
                + " info.mSmallestSize : " + info.getSmallestSize()
                + " info.mLargestSize : " + info.getLargestSize()
                + " info.mRealSize : " + info.getRealSize());
    }
}
