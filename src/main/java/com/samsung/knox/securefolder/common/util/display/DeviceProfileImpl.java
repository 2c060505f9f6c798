/*
 * Computes per-activity layout sizes for the folder UI from the given window size, the caller's
 * orientation flag and the profile values in DeviceProfileCreator. The constructor derives a large
 * and a small reference side, classifies the device from the static device type, picks an icon
 * scaling base, then calls updateIconSize to fill the public icon fields. Icon sizes are
 * percentages looked up by "columnsxrows" grid strings, falling back to the first or last
 * supported grid. The remaining methods resolve fraction, dimension and integer resources by name,
 * preferring the name with the profile suffix appended. Fractions are scaled against a base side
 * chosen from device class, orientation and a flag.
 */
package com.samsung.knox.securefolder.common.util.display;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.FontScaleHelper;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.ActivityContext;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.FolderScope;

import java.util.HashMap;

@FolderScope
public class DeviceProfileImpl {

    private static final String TAG = "[Folder]." + DeviceProfileImpl.class.getSimpleName();
    public int availableHeightPx;
    public int availableWidthPx;
    public int iconDrawablePaddingPx;
    public int iconSizePx;
    public int iconStartPadding;
    /**
     * Starts at 2; updateIconSize overwrites it with 1 in landscape and 2 in portrait.
     */
    public int iconTextMaxLines = 2;
    public int iconTextSizePx;
    public final boolean isFoldDevice;
    public final boolean isLandscape;
    public final boolean isLargeTablet;
    public final boolean isPhone;
    public final boolean isSmallTablet;
    public final boolean isTablet;
    public final int currentOrientation;

    private boolean isHorizontalIcon;
    public int navBarSize;
    public final int heightPx;
    public final int widthPx;

    /**
     * Longer reference side in pixels: height in portrait, width minus getPinnedWidth in
     * landscape; fraction bases and icon padding scale from it.
     */
    private int mFixedLargeSize;
    /**
     * Shorter reference side: width in portrait, height in landscape, with no pinned width
     * subtracted.
     */
    private int mFixedSmallSize;
    /**
     * Pixel base that icon percentages multiply against: the system display height in desktop
     * mode, otherwise mFixedLargeSize minus navBarSize.
     */
    private float mIconRatioMultiplier;
    private Context mContext;
    private Resources mResources;
    /**
     * Profile source for icon percentages, grid lists and the resource-name suffix; it is read
     * again on every lookup, not copied.
     */
    DeviceProfileCreator inv;

    /**
     * isLandscape comes from the caller and drives every orientation choice here, while
     * currentOrientation separately records the resource configuration's value.
     */
    public DeviceProfileImpl(@ActivityContext Context context, int widthPx, int heightPx,
                             DeviceProfileCreator inv, boolean isLandscape, DisplayInfo info) {
        this.inv = inv;
        this.isLandscape = isLandscape;
        this.currentOrientation = context.getResources().getConfiguration().orientation;
        this.mContext = context;
        this.mResources = context.getResources();
        this.navBarSize = CommonUtils.getNavigationBarSize(mResources);
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        // Must run after mContext and isLandscape are set, because in landscape it calls
        // getPinnedWidth, which reads mContext. Example: landscape 2400x1080 with no pinned width
        // gives 2400.
        this.mFixedLargeSize = getFixedLargeSize(this.widthPx, this.heightPx, this.isLandscape);
        this.mFixedSmallSize = getFixedSmallSide(this.widthPx, this.heightPx);
        this.isHorizontalIcon = isHorizontalIcon();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The device class comes from the static DeviceProfileCreator.deviceType, so all instances
        // share it; isLargeTablet always equals isTablet, and isPhone is true only when the type
        // is neither tablet kind.
        this.isTablet = DeviceProfileCreator.deviceType == DeviceProfileCreator.DeviceType.TABLET;
        this.isLargeTablet = this.isTablet;
        boolean z = DeviceProfileCreator.deviceType == DeviceProfileCreator.DeviceType.TABLET_UNDER_8INCH;
        this.isSmallTablet = z;
        this.isPhone = !this.isTablet && !this.isLargeTablet && !z;
        this.isFoldDevice = CommonUtils.isFrontDisplaySupported();

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = context.getSystemService(WindowManager.class);
        wm.getDefaultDisplay().getRealMetrics(metrics);

        // Set before updateIconSize runs, since getIconSize multiplies by it. Example: portrait
        // 1080x2400 with a 120 px nav bar gives 2280.
        if (DesktopModeHelper.isDesktopMode()) {
            this.mIconRatioMultiplier = Resources.getSystem().getDisplayMetrics().heightPixels;
        } else {
            this.mIconRatioMultiplier = this.mFixedLargeSize - this.navBarSize;
        }

        updateIconSize(displayMetrics);
    }

    /**
     * z is the landscape flag: landscape takes the width minus the pinned width, portrait takes
     * the height unchanged.
     */
    private int getFixedLargeSize(int availableWidthPx, int availableHeightPx, boolean z) {
        if (!z) {
            return availableHeightPx;
        } else {
            return availableWidthPx - getPinnedWidth();
        }
    }

    private int getFixedSmallSide(int availableWidthPx, int availableHeightPx) {
        return this.isLandscape ? availableHeightPx : availableWidthPx;
    }

    private boolean isHorizontalIcon() {
        return this.isLandscape && this.isPhone;
    }

    /**
     * On dual-screen devices returns how far the real display width exceeds the metrics width
     * (real 2400, metrics 2200 gives 200); 0 on other devices.
     */
    public int getPinnedWidth() {
        if (CommonUtils.supportDualScreen()) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point realSize = new Point();
            display.getMetrics(dm);
            display.getRealSize(realSize);
            return realSize.x - dm.widthPixels;
        }
        return 0;
    }

    /**
     * Picks landscape or portrait profile values and fills iconSizePx, iconTextSizePx,
     * iconDrawablePaddingPx and iconTextMaxLines. It needs mIconRatioMultiplier and
     * mFixedLargeSize already set.
     */
    public void updateIconSize(DisplayMetrics displayMetrics) {
        float iconSize = this.isLandscape ? inv.landscapeIconSize : inv.iconSize;
        float iconTextSizeSdp = this.isLandscape ? inv.landscapeIconTextSize : inv.iconTextSize;
        float iconDrawablePaddingDp = this.isLandscape ? inv.landscapeIconDrawablePadding : inv.iconDrawablePadding;
        iconTextMaxLines = this.isLandscape ? 1 : 2;

        // The result is a percentage of mIconRatioMultiplier, not a pixel size.
        float multi = getIconSizeRatio(inv.supportGridSizeList, inv.numColumns, inv.numRows, inv.launcherCols, inv.launcherRows);

        float iconTextSizeSdpInPixel = Utils.pxFromDp(iconTextSizeSdp, displayMetrics);

        this.iconSizePx = getIconSize(multi);
        float fontScale = FontScaleHelper.getFontScale(mContext);
        // Font scale applies except in desktop mode, and the product is truncated to int. Example:
        // 12 dp at density 3 is 36 px, and times 1.1 gives 39.
        this.iconTextSizePx = (int) (iconTextSizeSdpInPixel * (DesktopModeHelper.isDesktopMode() ? 1f : fontScale));

        // The padding value is used as a percent of mFixedLargeSize; the cast binds before the
        // /100, so the division is integer. Example: 0.5 with a 2400 px side gives 1200 / 100 =
        // 12.
        this.iconDrawablePaddingPx = (int) (iconDrawablePaddingDp * this.mFixedLargeSize) / 100;

        Utils.calculateTextHeight(iconTextSizePx);
        Log.d("DBG4", "DeviceProfile: updateIconSize: icon size " + iconSizePx);
    }

    /**
     * Truncates the product to int, then integer-divides by 100. Example: 9.5 percent of 2280 is
     * 21660, giving 216.
     */
    private int getIconSize(float multi) {
        return (int) (multi * mIconRatioMultiplier) / 100;
    }

    /**
     * The support check uses numColumns and numRows, but a supported grid looks up launcherCols
     * and launcherRows; an unsupported grid falls back to an entry of gridSizes.
     */
    private float getIconSizeRatio(String[] gridSizes, int numColumns, int numRows, int launcherCols, int launcherRows) {
        return inv.isSupportedGridSize(gridSizes, numColumns, numRows)
                ? getIconSizeRatio(launcherCols, launcherRows)
                : getUnsupportedIconSizeRatio(gridSizes, numColumns, numRows);
    }

    /**
     * An entry with two integer parts is looked up as a grid; any other number of parts returns
     * the orientation's default icon size. Non-integer parts make parseInt throw.
     */
    private float getUnsupportedIconSizeRatio(String[] gridSizes, int numColumns, int numRows) {
        int index = getUnsupportedGridIndex(gridSizes, numColumns, numRows);
        String[] gridSet = gridSizes[index].split("x");
        if (gridSet.length == 2) {
            int columns = Integer.parseInt(gridSet[0]);
            int rows = Integer.parseInt(gridSet[1]);
            Log.w(TAG, "getUnsupportedIconSizeRatio " + columns + "x" + rows);
            return getIconSizeRatio(columns, rows);
        }
        return this.isLandscape ? inv.landscapeIconSize : inv.iconSize;
    }

    /**
     * The default is the orientation's base icon size; a map entry keyed like "4x5" overrides it,
     * and a null map or missing key only logs.
     */
    private float getIconSizeRatio(int columns, int rows) {
        float ratio = this.isLandscape ? inv.landscapeIconSize : inv.iconSize;
        HashMap<String, Float> hashMap = this.isLandscape ? inv.supportLandscapeIconSizeList : inv.supportIconSizeList;
        if (hashMap != null && hashMap.containsKey(columns + "x" + rows)) {
            ratio = hashMap.get(columns + "x" + rows);
        } else {
            Log.w(TAG, " Fail getIconSizeRatio " + columns + "x" + rows);
        }
        return ratio;
    }

    /**
     * Returns 0 when the requested grid fits inside the first entry in both dimensions, else the
     * last index. Example: with {"4x5","5x6"}, 3x4 gives 0 and 6x6 gives 1. The first entry must
     * have two integer parts.
     */
    private int getUnsupportedGridIndex(String[] gridSizes, int numColumns, int numRows) {
        String[] grid = gridSizes[0].split("x");
        if (numColumns <= Integer.parseInt(grid[0]) && numRows <= Integer.parseInt(grid[1])) {
            return 0;
        } else {
            return gridSizes.length - 1;
        }
    }

    /**
     * Fraction resources scale against mFixedLargeSize minus navBarSize through getFraction(int);
     * any other type is read as a dimension pixel size.
     */
    public int getDimen(int id) {
        TypedValue tv = new TypedValue();
        mResources.getValue(id, tv, true);
        return tv.type == TypedValue.TYPE_FRACTION ? getFraction(id) : getDimension(id);
    }

    /**
     * Tries key_suffix first, with the suffix from inv.profileSuffix, then the plain key. It
     * returns the raw TypedValue.getFloat value with no pixel conversion; if the plain key does
     * not exist, getValue throws.
     */
    public float getDimensionByName(String key, String type) {
        TypedValue tv = new TypedValue();
        if (inv.profileSuffix != null && inv.profileSuffix.length() > 0) {
            String suffixKey = key + "_" + inv.profileSuffix;
            int id = mResources.getIdentifier(suffixKey, type, "com.samsung.knox.securefolder");
            if (id != 0) {
                mResources.getValue(id, tv, true);
                return tv.getFloat();
            }
        }
        int id = mResources.getIdentifier(key, type, "com.samsung.knox.securefolder");
        mResources.getValue(id, tv, true);
        return tv.getFloat();
    }

    /**
     * Same name lookup as getDimensionByName, but converts the resolved dimension to pixels with
     * the current display metrics.
     */
    public float getResolvedDimensionValueByName(String key, String type) {
        TypedValue tv = new TypedValue();
        if (inv.profileSuffix != null && inv.profileSuffix.length() > 0) {
            String suffixKey = key + "_" + inv.profileSuffix;
            int id = mResources.getIdentifier(suffixKey, type, "com.samsung.knox.securefolder");
            if (id > 0) {
                mResources.getValue(id, tv, true);
                return tv.getDimension(mResources.getDisplayMetrics());
            }
        }
        int id = mResources.getIdentifier(key, type, "com.samsung.knox.securefolder");
        mResources.getValue(id, tv, true);
        return tv.getDimension(mResources.getDisplayMetrics());
    }

    /**
     * The base is mFixedLargeSize minus navBarSize, so 2400 - 120 = 2280 and a 10% fraction gives
     * 228; pbase 1 applies to %p fractions.
     */
    public int getFraction(int id) {
        return (int) mResources.getFraction(id, mFixedLargeSize - navBarSize, 1);
    }

    /**
     * With L = mFixedLargeSize, S = mFixedSmallSize and N = navBarSize: a phone uses L-N in
     * portrait and S in landscape, swapped when isSuffix is set. Other devices use L-N in
     * portrait, or S with isSuffix, and S-N in landscape, or L with isSuffix. Example: a phone in
     * portrait at 1080x2400 with N 120 and a 50% fraction gives 1140.
     */
    public int getFraction(int id, boolean isSuffix) {
        int base;
        if (isPhone) {
            base = isSuffix ^ isLandscape ? mFixedSmallSize : mFixedLargeSize - navBarSize;
        } else if (!isSuffix && !isLandscape) {
            base = mFixedLargeSize - navBarSize;
        } else if (isSuffix || !isLandscape) {
            base = (isSuffix && !isLandscape) ? mFixedSmallSize : mFixedLargeSize;
        } else {
            base = mFixedSmallSize - navBarSize;
        }
        return (int) mResources.getFraction(id, base, 1);
    }

    /**
     * Uses the same base table as getFraction(int, boolean), but reads the fraction from the given
     * context's resources rather than mResources.
     */
    public int getFraction(int id, boolean isSuffix, Context context) {
        int base;
        if (isPhone) {
            base = isSuffix ^ isLandscape ? mFixedSmallSize : mFixedLargeSize - navBarSize;
        } else if (!isSuffix && !isLandscape) {
            base = mFixedLargeSize - navBarSize;
        } else if (isSuffix || !isLandscape) {
            base = (isSuffix && !isLandscape) ? mFixedSmallSize : mFixedLargeSize;
        } else {
            base = mFixedSmallSize - navBarSize;
        }
        return (int) context.getResources().getFraction(id, base, 1);
    }

    /**
     * Returns a resource id, not a value: the id of key_suffix if it exists, else of the plain
     * key, or 0 if neither exists.
     */
    public int getFractionByName(String key) {
        if (inv.profileSuffix != null && inv.profileSuffix.length() > 0) {
            String suffixKey = key + "_" + inv.profileSuffix;
            int id = mResources.getIdentifier(suffixKey, "fraction", "com.samsung.knox.securefolder");
            if (id > 0) {
                return id;
            }
        }
        return mResources.getIdentifier(key, "fraction", "com.samsung.knox.securefolder");
    }

    /**
     * With a "fold" suffix and a 3-column max grid, the suffix is the max grid, as in key_3x5;
     * otherwise it is key_suffix. The plain key is the fallback in both cases, so key_fold is
     * never tried when the grid has 3 columns.
     */
    public int getFractionByGridName(String key) {
        if (inv.profileSuffix != null && inv.profileSuffix.length() > 0) {
            String suffixKey = (DeviceProfile.maxGridXCount == 3) && inv.profileSuffix.equals("fold")
                    ? key + "_" + DeviceProfile.maxGridXCount + "x" + DeviceProfile.maxGridYCount
                    : key + "_" + inv.profileSuffix;

            int id = mResources.getIdentifier(suffixKey, "fraction", "com.samsung.knox.securefolder");
            if (id > 0) {
                return id;
            }
        }
        return mResources.getIdentifier(key, "fraction", "com.samsung.knox.securefolder");
    }

    public int getFraction(int id, int parent) {
        return (int) mResources.getFraction(id, parent, 1);
    }

    /**
     * isRtl is passed as getFraction's isSuffix flag, so it selects the base side.
     */
    public int getValueFractionByGridName(String key, boolean isRtl) {
        return getFraction(getFractionByGridName(key), isRtl);
    }

    public int getValueFractionByName(String key, boolean isRtl) {
        return getFraction(getFractionByName(key), isRtl);
    }

    public int getValueFractionByNameWithContext(String key, boolean isRtl, Context context) {
        return getFraction(getFractionByName(key), isRtl, context);
    }

    private int getDimension(int id) {
        return mResources.getDimensionPixelSize(id);
    }

    /**
     * Returns the id of key_suffix or of the plain key, matching getFractionByName but for integer
     * resources.
     */
    public int getIntegerByName(String key) {
        if (inv.profileSuffix != null && inv.profileSuffix.length() > 0) {
            String suffixedKey = key + "_" + inv.profileSuffix;
            int id = mResources.getIdentifier(suffixedKey, "integer", "com.samsung.knox.securefolder");
            if (id > 0) {
                return id;
            }
        }
        return mResources.getIdentifier(key, "integer", "com.samsung.knox.securefolder");
    }

    /**
     * The id is resolved through this profile's resources, while the value is read through the
     * given context's resources.
     */
    public int getValueIntegerByName(String key, Context context) {
        int id = getIntegerByName(key);
        return context.getResources().getInteger(id);
    }

    public boolean isNightMode(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int currentNightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return (currentNightMode == Configuration.UI_MODE_NIGHT_YES);
    }
}
