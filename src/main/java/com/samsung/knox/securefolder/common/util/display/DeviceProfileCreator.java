/*
 * Builds the folder's grid and icon sizing profile for the current display. Construction runs
 * initGrid at once: it reads metrics and the size range either from DisplayInfoManager or from the
 * default Display, classifies the device, parses the device_profiles XML into GridOption and
 * DisplayOption entries, filters them by a grid name or device type, sorts them by distance to the
 * screen's dp size and takes the nearest. Values from the chosen grid and option are copied into
 * public fields, then portrait and landscape DeviceProfileImpl objects are built from this
 * creator, and getDeviceProfile picks between them by orientation. The platform, logger and device
 * type are static, so the latest construction sets them for every instance.
 */
package com.samsung.knox.securefolder.common.util.display;

import com.samsung.knox.securefolder.common.wrappers.ConfigurationWrapper;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.util.logging.TimingLoggerHelper;
import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.ActivityContext;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.FolderScope;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@FolderScope
public class DeviceProfileCreator {

    private final static String TAG = "[Folder]." + DeviceProfileCreator.class.getSimpleName();
    private static final String FOLD_MAIN = "FoldMain";
    private static final String FOLD_FRONT = "FoldFront";
    private static final String TABLET = "Tablet";
    private static final String PHONE_PROFILE = "phone_3_by_4";
    private static final String FRONT_PROFILE = "3_by_5_front";
    private static final String MAIN_PROFILE = "5_by_5_main";
    private static final String H_FOLD_PROFILE = "H_Fold";
    private static final String DEX_PROFILE = "Dex";
    private static final String FRONT = "front";
    private static final String GRID_SIZE_SPLIT = "\\|";
    private static final String ICON_SIZE_SPLIT = ":";
    /**
     * Inverse distance weighting uses weight = WEIGHT_EFFICIENT / distance^WEIGHT_POWER over at
     * most KNEARESTNEIGHBOR options, so a distance of 10 dp gives 100000 / 10^5 = 1.
     */
    private static final float WEIGHT_POWER = 5f;

    private static final float WEIGHT_EFFICIENT = 100000f;
    private static final float KNEARESTNEIGHBOR = 5f;
    /**
     * While true, invDistWeightedInterpolate returns the nearest option unchanged, and when there
     * is no grid name, options are filtered by the deviceType name prefix.
     */
    private static boolean COMMON_SUPPORT_FLEXIBLE_PROFILE = true;
    /**
     * Set by updateDeviceType and read by getPredefinedDeviceProfiles, so it must be updated
     * before the profiles are parsed.
     */
    protected static DeviceType deviceType = DeviceType.PHONE;
    /**
     * Assigned by each constructor, and read by the static parser and by GridOption, so they must
     * be set before initGrid runs.
     */
    static IPlatform mPlatform;
    static ILogger sILogger;
    /**
     * Real screen size in px as shorter and longer edge, so the pair does not depend on rotation.
     */
    private int smallSide, largeSide;
    /**
     * Display device type from the configuration, which isFrontDisplay compares against a fixed
     * value.
     */
    private int mDisplayType;
    Point largestSize;
    Point smallestSize;
    public int iconBitmapSize;
    public int fillResIconDpi;
    public float iconSize;
    public float iconTextSize;
    public float iconDrawablePadding;
    public float landscapeIconSize;
    public float landscapeIconTextSize;
    public float landscapeIconDrawablePadding;
    public HashMap<String, Float> supportIconSizeList;
    public HashMap<String, Float> supportLandscapeIconSizeList;
    public String profileSuffix;

    public int numRows;
    public int numColumns;
    /**
     * Entries of the form columns x rows, split from a '|' separated attribute and checked by
     * isSupportedGridSize.
     */
    public String[] supportGridSizeList;
    public int launcherRows;
    public int launcherCols;
    public DeviceProfileImpl portraitDeviceProfileImpl;
    public DeviceProfileImpl landscapeDeviceProfileImpl;
    DisplayInfoManager mDisplayinfoManager;

    @Inject
    public DeviceProfileCreator(@ActivityContext Context context,
                                IPlatform android,
                                ILogger logger,
                                DisplayInfoManager displayInfoManager) {
        // The static fields are assigned before initGrid because GridOption logs through sILogger
        // and the profile parser checks mPlatform.
        Log.d("TRACE4", "DeviceProfileCreator: DeviceProfileCreator: " + this.hashCode());
        mPlatform = android;
        sILogger = logger;
        mDisplayinfoManager = displayInfoManager;
        initGrid(context, null /* grid name */);
    }

    private void initGrid(Context context, @Nullable String gridName) {
        boolean isFrontDisplay = false;
        DisplayInfo displayInfo;

        // Robolectric unit tests get a fixed value instead of the configuration lookup.
        mDisplayType = TestHelper.isRoboUnitTest() ? 1/* hardcoding for unit test */ :
                ConfigurationWrapper.getDisplayDeviceType(context.getResources().getConfiguration());

        if (isFrontDisplay()) {
            displayInfo = mDisplayinfoManager.getInfo(true, context.getResources().getConfiguration());
        } else {
            displayInfo = mDisplayinfoManager.getInfo(false, context.getResources().getConfiguration());
        }

        // A non-null DisplayInfo switches every later size source (metrics, size range, real size)
        // to it. Otherwise the default Display from the WindowManager is used, so wm and display
        // are only non-null on that path.
        if (displayInfo != null) {
            isFrontDisplay = true;
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = isFrontDisplay ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = isFrontDisplay ? null : wm.getDefaultDisplay();
        if (isFrontDisplay) {
            dm = displayInfo.getDisplayMetrics();
        } else {
            display.getMetrics(dm);
        }

        smallestSize = new Point();
        largestSize = new Point();
        if (isFrontDisplay) {
            smallestSize = displayInfo.getSmallestSize();
            largestSize = displayInfo.getLargestSize();
        } else {
            display.getCurrentSizeRange(smallestSize, largestSize);
        }

        // updateDeviceType must run before getPredefinedDeviceProfiles, which filters by the
        // static deviceType when the grid name is null.
        updateDeviceType(dm);
        String name = updateGridName();
        TimingLoggerHelper.getInstance("parsexml", "parse").addSplit("first");
        ArrayList<DisplayOption> allOptions = getPredefinedDeviceProfiles(context, name);

        for (DisplayOption option : allOptions) {
            Log.d("TRACE4", "DeviceProfileCreator: initGrid: " + option.name);
        }

        TimingLoggerHelper.getInstance("parsexml", "parse").addSplit("second").dumpToLog();
        TimingLoggerHelper.getInstance("parsexml", "parse").release();

        // Sort the profiles by their closeness to the dimensions of the device
        float smallestDpi = Utils.dpiFromPx(Math.min(smallestSize.x, smallestSize.y), dm);
        float largestDpi = Utils.dpiFromPx(Math.min(largestSize.x, largestSize.y), dm);
        // When the first parsed option's grid is the phone profile, height is ignored and each
        // option is compared as the point (minWidthDps, 0). For smallestDpi 360 and largestDpi
        // 400, an option of width 360 sits 400 away and one of width 380 sits about 400.5 away.
        if (PHONE_PROFILE.equals(allOptions.get(0).grid.name)) {
            Collections.sort(allOptions, (p1, p2) -> Float.compare(
                    dist(smallestDpi, largestDpi, p1.minWidthDps, 0), dist(smallestDpi, largestDpi, p2.minWidthDps, 0)));
        } else {
            Collections.sort(allOptions, (p1, p2) -> Float.compare(
                    dist(smallestDpi, largestDpi, p1.minWidthDps, p1.minHeightDps),
                    dist(smallestDpi, largestDpi, p2.minWidthDps, p2.minHeightDps)));
        }

        // Pick the closest display option to interpolate as device profile.
        DisplayOption interpolatedDisplayOption = invDistWeightedInterpolate(
                smallestDpi, largestDpi, allOptions);

        // Grid values come from the nearest option's enclosing grid-option, not from the
        // interpolated option, which may carry no grid.
        GridOption gridOption = allOptions.get(0).grid;
        supportGridSizeList = gridOption.supportGridSizeList;
        numRows = gridOption.numRows;
        numColumns = gridOption.numColumns;

        // Outside desktop mode the launcher's current grid wins, with index 0 as columns and index
        // 1 as rows.
        final int[] launcherGrid = Utils.getLauncherCurrentScreenGrid(context, isFrontDisplay());
        if (DesktopModeHelper.isDesktopMode()) {
            launcherRows = gridOption.numRows;
            launcherCols = gridOption.numColumns;
        } else {
            launcherCols = launcherGrid[0];
            launcherRows = launcherGrid[1];
        }

        iconSize = interpolatedDisplayOption.iconSize;
        landscapeIconSize = interpolatedDisplayOption.landscapeIconSize;
        // This px value is replaced below by the knox_app_icon_width dimension.
        iconBitmapSize = Utils.pxFromDp(iconSize, dm);
        iconTextSize = interpolatedDisplayOption.iconTextSize;
        landscapeIconTextSize = interpolatedDisplayOption.landscapeIconTextSize;
        iconDrawablePadding = interpolatedDisplayOption.iconDrawablePadding;
        landscapeIconDrawablePadding = interpolatedDisplayOption.landscapeIconDrawablePadding;
        supportIconSizeList = interpolatedDisplayOption.supportIconSizeList;
        supportLandscapeIconSizeList = interpolatedDisplayOption.supportLandscapeIconSizeList;
        profileSuffix = interpolatedDisplayOption.suffix;

        Point originSize = new Point();
        if (isFrontDisplay) {
            originSize = displayInfo.getRealSize();
        } else {
            display.getRealSize(originSize);
        }
        // Portrait uses (smallSide, largeSide) and landscape uses the swapped pair, so a 1080x2340
        // real size gives a 1080x2340 portrait profile and a 2340x1080 landscape one.
        smallSide = Math.min(originSize.x, originSize.y);
        largeSide = Math.max(originSize.x, originSize.y);

        Resources resources = context.getResources();
        int iconSizeId = resources.getIdentifier("knox_app_icon_width", "dimen", context.getPackageName());
        iconBitmapSize = resources.getDimensionPixelSize(iconSizeId);
        fillResIconDpi = Utils.getIconDensity(context);

        TimingLoggerHelper.getInstance("parser", "createProfile").addSplit("device profileCreation");
        // Both profiles receive this creator, so the public fields above must be set before they
        // are built.
        portraitDeviceProfileImpl = new DeviceProfileImpl(context,
                smallSide, largeSide, this, false, displayInfo);
        landscapeDeviceProfileImpl = new DeviceProfileImpl(context,
                largeSide, smallSide, this, true, displayInfo);
        TimingLoggerHelper.getInstance("parser", "createProfile").addSplit("finished").dumpToLog();
        TimingLoggerHelper.getInstance("parser", "createProfile").release();

        Log.w("TRACE4", "new DisplayType : " + mDisplayType +
                ", minWidthDps: " + smallestDpi + ", minHeightDps: " + largestDpi +
                ", dpi: " + dm.densityDpi + ", option name:" + interpolatedDisplayOption.name);
    }

    /**
     * Checks run in priority order: horizontal fold, desktop mode, dual screen (front or main by
     * display), then tablet. Null means no grid filter, so options are matched by deviceType
     * instead.
     */
    private String updateGridName() {
        if (CommonUtils.isHorizontalFold()) {
            return H_FOLD_PROFILE;
        } else if (DesktopModeHelper.isDesktopMode()) {
            return DEX_PROFILE;
        } else if (CommonUtils.supportDualScreen()) {
            return isFrontDisplay() ? FOLD_FRONT : FOLD_MAIN;
        } else if (CommonUtils.isTablet()) {
            return TABLET;
        } else {
            return null;
        }
    }

    /**
     * Euclidean distance between two dp points, e.g. (360, 640) to (360, 0) is 640.
     */
    private static float dist(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    /**
     * Inverse distance weighting over the nearest display options; with flexible
     * profiles the closest option is returned as is.
     */
    static DisplayOption invDistWeightedInterpolate(float width, float height, ArrayList<DisplayOption> points) {
        float weights = 0;
        DisplayOption p = points.get(0);

        // An exact match at distance 0 is also returned as is, which avoids an infinite weight.
        if (COMMON_SUPPORT_FLEXIBLE_PROFILE || dist(width, height, p.minWidthDps, p.minHeightDps) == 0) {
            return p;
        }

        DisplayOption out = new DisplayOption();
        // Blends up to five options from the front of the sorted list as sum(w*p) / sum(w). With
        // weights 1 and 0.03125, the first option supplies about 97% of each size.
        for (int i = 0; i < points.size() && i < KNEARESTNEIGHBOR; ++i) {
            p = points.get(i);
            float w = weight(width, height, p.minWidthDps, p.minHeightDps, WEIGHT_POWER);
            weights += w;
            // Each option is copied into a fresh DisplayOption before scaling, so the parsed
            // entries are not altered. Only the six numeric size fields are carried.
            out.add(new DisplayOption().add(p).multiply(w));
        }
        return out.multiply(1.0f / weights);
    }

    /**
     * Returns 100000 / d^pow, or positive infinity when d is 0. For d = 20 and pow 5 this gives
     * 100000 / 3200000 = 0.03125.
     */
    private static float weight(float x0, float y0, float x1, float y1, float pow) {
        float d = dist(x0, y0, x1, y1);
        if (Float.compare(d, 0f) == 0){
            return Float.POSITIVE_INFINITY;
        }
        return (float) (WEIGHT_EFFICIENT / Math.pow(d, pow));
    }

    /**
     * Parses device_profiles so that each display-option nested in a grid-option becomes a
     * DisplayOption linked to that grid, in document order. Each loop stops at the end tag of its
     * starting depth or at the document end.
     */
    static ArrayList<DisplayOption> getPredefinedDeviceProfiles(Context context, String gridName) {
        ArrayList<DisplayOption> res = new ArrayList<>();
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.device_profiles)) {
            final int depth = parser.getDepth();
            int type;
            while (((type = parser.next()) != XmlPullParser.END_TAG ||
                    parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
                if ((type == XmlPullParser.START_TAG)
                        && GridOption.TAG_NAME.equals(parser.getName())) {
                    GridOption gridOption = new GridOption(context, Xml.asAttributeSet(parser));

                    final int gridDepth = parser.getDepth();
                    while (((type = parser.next()) != XmlPullParser.END_TAG ||
                            parser.getDepth() > gridDepth) && type != XmlPullParser.END_DOCUMENT) {
                        if ((type == XmlPullParser.START_TAG) && "display-option".equals(parser.getName())) {
                            res.add(new DisplayOption(gridOption, context, Xml.asAttributeSet(parser)));
                        }
                    }
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // On debug devices a parse error is rethrown. Elsewhere it is logged and the options
            // parsed so far are kept.
            if (mPlatform.isDebugDevice()) {
                throw new RuntimeException(e);
            } else {
                Log.e(TAG, "getPredefinedDeviceProfiles exception : " + e);
            }
        }

        ArrayList<DisplayOption> odp = new ArrayList<>();
        // A grid name keeps options whose grid name starts with it, such as Tablet. Without one,
        // flexible mode keeps options whose own name starts with the deviceType name, such as
        // Phone_.
        if (!TextUtils.isEmpty(gridName)) {
            for (DisplayOption p : res) {
                if (!p.grid.name.startsWith(gridName)) continue;
                odp.add(p);
            }
        } else if (COMMON_SUPPORT_FLEXIBLE_PROFILE) {
            for (DisplayOption p : res) {
                if (!p.name.startsWith(deviceType.name)) continue;
                odp.add(p);
            }
        }

        // If filtering left nothing, every option marked canBeDefault is used instead, and if none
        // is marked, construction fails.
        if (odp.isEmpty()) {
            for (DisplayOption p : res) {
                if (!p.canBeDefault) continue;
                odp.add(p);
            }
        }
        if (odp.isEmpty()) {
            throw new RuntimeException("No display option with canBeDefault=true");
        }
        return odp;
    }

    /**
     * Tablets of at most 8.5 inches get their own type. Unlike updateGridName, this checks fold
     * support before desktop mode.
     */
    private void updateDeviceType(DisplayMetrics dm) {
        if (CommonUtils.isTablet()) {
            if (Utils.getScreenInchs(dm) <= 8.5) {
                deviceType = DeviceType.TABLET_UNDER_8INCH;
            } else {
                deviceType = DeviceType.TABLET;
            }
        } else if (CommonUtils.isFrontDisplaySupported()) {
            if (isFrontDisplay()) {
                deviceType = DeviceType.FOLD_FRONT;
            } else {
                deviceType = DeviceType.FOLD_MAIN;
            }
        } else if (DesktopModeHelper.isDesktopMode()) {
            deviceType = DeviceType.DEX;
        } else {
            deviceType = DeviceType.PHONE;
        }
    }

    public boolean isFrontDisplay() {
        return mDisplayType == 5;
    }

    /**
     * Each entry is columns x rows, so "4x5" matches col 4 and row 5. Entries that don't split
     * into two parts are skipped, and non-numeric parts throw NumberFormatException.
     */
    public boolean isSupportedGridSize(String[] gridSizes, int col, int row) {
        boolean isSupported = false;
        for (String size : gridSizes) {
            String[] grid = size.split("x");
            if (grid.length == 2) {
                int c = Integer.parseInt(grid[0]);
                int r = Integer.parseInt(grid[1]);
                if (c == col && r == row) {
                    isSupported = true;
                    break;
                }
            }
        }
        return isSupported;
    }

    /**
     * Desktop mode always gets the portrait profile, whatever the orientation.
     */
    public DeviceProfileImpl getDeviceProfile(@ApplicationContext Context context) {
        if (context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE && !DesktopModeHelper.isDesktopMode()) {
            return landscapeDeviceProfileImpl;
        } else {
            return portraitDeviceProfileImpl;
        }
    }

    /**
     * One grid-option element, holding its name, its row and column counts and its supported grid
     * sizes.
     */
    public static final class GridOption {

        public static final String TAG_NAME = "grid-option";

        public final String name;
        private final int defaultLayoutId;
        public int numRows;
        public int numColumns;
        private String[] supportGridSizeList;

        public GridOption(Context context, AttributeSet attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridDisplayOption);
            // Indexes into R.styleable.GridDisplayOption
            name = a.getString(1);
            // Names containing easy take rows and columns from integer resources. If a lookup
            // fails, the error is logged and any count not yet read stays 0.
            if (!name.contains("easy")) {
                numRows = a.getInt(3, 0);
                numColumns = a.getInt(2, 0);
            } else {
                try {
                    numRows = context.getResources().getInteger(R.integer.folder_default_num_rows);
                    numColumns = context.getResources().getInteger(R.integer.folder_default_num_columns);
                } catch (Resources.NotFoundException e) {
                    sILogger.e(TAG, "numRows(folder_default_num_rows) or " +
                            "numColumns(folder_default_num_columns) could not be found");
                    e.printStackTrace();
                }
            }
            defaultLayoutId = a.getResourceId(0, 0);
            // The size attribute must be present for the split, which turns "4x5|5x5" into two
            // entries.
            supportGridSizeList = getSupportGridSize(a, 4, 5)
                        .split(GRID_SIZE_SPLIT);
            a.recycle();
        }

        /**
         * Starts from the withoutSoftKey attribute and replaces it with the withSoftKey one when
         * DeviceProfile.hasSoftKey() is false and that attribute is set.
         */
        private String getSupportGridSize(TypedArray a, int withoutSoftKey, int withSoftKey) {
            String sizeList = a.getString(withoutSoftKey);
            if (!DeviceProfile.hasSoftKey()) {
                String softSizeList = a.getString(withSoftKey);
                if (softSizeList != null) {
                    sizeList = softSizeList;
                }
            }
            return sizeList;
        }
    }

    /**
     * One display-option element, holding the minimum dp size used for matching, whether it can
     * serve as fallback, and icon sizes and paddings for both orientations.
     */
    private static final class DisplayOption {

        private final GridOption grid;
        private final String name;
        private final float minWidthDps;
        private final float minHeightDps;
        private final boolean canBeDefault;
        private float iconSize;
        private float landscapeIconSize;
        private float iconTextSize;
        private HashMap<String, Float> supportIconSizeList;
        private HashMap<String, Float> supportLandscapeIconSizeList;
        private float landscapeIconTextSize;
        private float iconDrawablePadding;
        private float landscapeIconDrawablePadding;
        private String suffix;

        DisplayOption(GridOption grid, Context context, AttributeSet attrs) {
            this.grid = grid;
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProfileDisplayOption);
            // Indexes into R.styleable.ProfileDisplayOption; landscape values default to the portrait ones
            this.name = a.getString(10);
            this.minWidthDps = a.getFloat(9, 0);
            this.minHeightDps = a.getFloat(8, 0);
            this.canBeDefault = a.getBoolean(0, false);
            this.iconSize = a.getFloat(2, 0);
            this.landscapeIconSize = a.getFloat(5, iconSize);
            this.iconTextSize = a.getFloat(3, 0);
            this.supportIconSizeList = getSupportIconSize(a, 12);
            this.supportLandscapeIconSizeList = getSupportIconSize(a, 7);
            this.landscapeIconTextSize = a.getFloat(6, iconTextSize);
            this.iconDrawablePadding = a.getFloat(1, 0);
            this.landscapeIconDrawablePadding = a.getFloat(4, iconDrawablePadding);
            this.suffix = a.getString(11);
            a.recycle();
        }

        /**
         * Empty accumulator for interpolation, with all sizes starting at 0 and the maps and
         * suffix left null.
         */
        DisplayOption() {
            grid = null;
            name = null;
            minWidthDps = 0;
            minHeightDps = 0;
            canBeDefault = false;
        }

        /**
         * Scales the six size fields in place and returns this for chaining.
         */
        private DisplayOption multiply(float w) {
            iconSize *= w;
            landscapeIconSize *= w;
            iconTextSize *= w;
            landscapeIconTextSize *= w;
            iconDrawablePadding *= w;
            landscapeIconDrawablePadding *= w;
            return this;
        }

        private DisplayOption add(DisplayOption p) {
            iconSize += p.iconSize;
            landscapeIconSize += p.landscapeIconSize;
            iconTextSize += p.iconTextSize;
            landscapeIconTextSize += p.landscapeIconTextSize;
            iconDrawablePadding += p.iconDrawablePadding;
            landscapeIconDrawablePadding += p.landscapeIconDrawablePadding;
            return this;
        }

        /**
         * Parses "key:value|key:value" into a map, so "4x5:56|5x5:52" gives {4x5=56.0, 5x5=52.0}.
         * A missing attribute yields null, and each entry needs a colon.
         */
        private HashMap<String, Float> getSupportIconSize(TypedArray a, int resId) {
            HashMap<String, Float> iconSizeList = null;
            String iconSize = a.getString(resId);
            if (iconSize != null) {
                iconSizeList = new HashMap<>();
                for (String entry : iconSize.split(GRID_SIZE_SPLIT)) {
                    String[] list = entry.split(ICON_SIZE_SPLIT);
                    iconSizeList.put(list[0], Float.valueOf(list[1]));
                }
            }
            return iconSizeList;
        }
    }

    /**
     * Each name gets a trailing underscore, as in Phone_, and serves as the prefix for matching
     * display option names.
     */
    protected enum DeviceType {
        PHONE("Phone"),
        TABLET("Tablet"),
        TABLET_UNDER_8INCH("TabletUnder8"),
        FOLD_MAIN("FoldMain"),
        FOLD_FRONT("FoldFront"),
        EASY("Easy"),
        DEX("Dex");

        public final String name;

        DeviceType(String name) {
            this.name = name + "_";
        }
    }
}
