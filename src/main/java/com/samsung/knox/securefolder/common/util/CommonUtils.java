/*
 * Static helpers for the Secure Folder app that answer device questions, such as model family,
 * region, sales code, tablet, desktop mode and biometrics, from system properties, CSC and
 * floating features. They also adjust activity windows, orientation and layout. Other helpers read
 * and write Secure Folder values kept in the owner user's secure or system settings, enable its
 * components and device admin, and send commands to the container through reflection. The device
 * type and the IMS softphone type are read once at class load and shared by the checks that use
 * them. getHideSecureFolderFlag runs the one-time preference migration before it reads the
 * setting, so callers always see the migrated value.
 */
package com.samsung.knox.securefolder.common.util;

import com.samsung.knox.securefolder.setupwizard.CrossIntentforKNOX;
import com.samsung.knox.securefolder.util.CscParser;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.UiModeManager;
import android.app.admin.DevicePolicyManager;
import android.app.admin.IDevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SemSystemProperties;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.android.securefolder.fwwrapper.PmWrapper;
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.wrappers.ConfigurationWrapper;
import com.samsung.knox.securefolder.common.wrappers.FloatingFeatureWrapper;
import com.samsung.knox.securefolder.containeragent.detector.KnoxDeviceAdminReceiver;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Every member is static. The static fields are filled once when the class loads and are then
 * shared by all callers in the process.
 */
public class CommonUtils {
    /**
     * Account type passed to AccountManager.getAccountsByType in getSamsungAccount; only accounts
     * of exactly this type are considered.
     */
    private static final String ACCOUNT_TYPE = "com.osp.app.signin";
    public static final String LOG_PREFIX = "SF_";
    public static final String LOG_SUFFIX = "_";
    public static final String DAYLITE_CLASS_NAME_MAIN = "com.samsung.android.app.spage.main.MainActivity";
    public static final String DAYLITE_PACKAGE_NAME = "com.samsung.android.app.spage";
    public static final String FLIPBOARD_BRIEFING_PACKAGE_NAME = "flipboard.boxer.app";

    public static final String SETTINGS_KNOX_STYLE_FOLDER = "FOLDER";
    public static final String SETTINGS_KNOX_STYLE_LAUNCHER = "LAUNCHER";

    public static final String KNOX_TIMEOUT = "KNOX_TIMEOUT";
    private static final String TAG = CommonUtils.class.getSimpleName();

    private static final String AXEL_UPDAY_CLASS_NAME = "de.axelspringer.yana.activities.HomeActivity";
    private static final String AXEL_UPDAY_PACKAGE_NAME = "de.axelspringer.yana.zeropage";
    private static final String FLIPBOARD_BRIEFING_CLASS_NAME = "flipboard.boxer.gui.LaunchActivity";
    private static final String SOHU_NEWS_CLASS_NAME = "com.mobilesrepublic.sohu.launcher.MainActivity";
    private static final String SOHU_NEWS_PACKAGE_NAME = "com.mobilesrepublic.sohu.launcher";
    private static final String TOUTIAO_NEWS_CLASS_NAME = "com.ss.android.sdk.minusscreen.samsung.activity.FeedFragmentActivity";
    public static final String TOUTIAO_NEWS_PACKAGE_NAME = "com.ss.android.sdk.minusscreen.samsung";

    /**
     * isZeroPageContentExist checks these entries in this order and stops at the first installed
     * package. When the CSC names a zero-page app, that app must also equal one of these entries
     * in both package and class.
     */
    public static final ComponentName[] ZERO_PAGE_APP_LIST = new ComponentName[]{
            new ComponentName(DAYLITE_PACKAGE_NAME, DAYLITE_CLASS_NAME_MAIN),
            new ComponentName(TOUTIAO_NEWS_PACKAGE_NAME, TOUTIAO_NEWS_CLASS_NAME),
            new ComponentName(AXEL_UPDAY_PACKAGE_NAME, AXEL_UPDAY_CLASS_NAME),
            new ComponentName(SOHU_NEWS_PACKAGE_NAME, SOHU_NEWS_CLASS_NAME),
            new ComponentName(FLIPBOARD_BRIEFING_PACKAGE_NAME, FLIPBOARD_BRIEFING_CLASS_NAME),
    };

    public static final String EXTRA_PROFILE = "profile";

    public static final String EXTRA_SHOW_FRAGMENT_ARGUMENTS = ":settings:show_fragment_args";
    public static final String EXTRA_SHOW_FRAGMENT_TITLE_RESID = ":settings:show_fragment_title_resid_knox";
    public static final String EXTRA_SHOW_FRAGMENT_TITLE_RESID_POS = ":settings:show_fragment_title_resid";
    public static final String EXTRA_SHOW_FRAGMENT_TITLE_RES_PACKAGE_NAME_POS = ":settings:show_fragment_title_res_package_name";
    public static final String EXTRA_SHOW_MULTI_PANE_LAYOUT = "extra_show_multi_pane_layout";
    public static final String EXTRA_SHOW_NAVIGATION_UP = ":settings:show_navigation_up";
    public static final String NEED_SEARCH_ICON_IN_ACTION_BAR = "need_search_icon_in_action_bar";

    public static final String SETTINGS_KNOX_FIRST_LAUNCH = "FIRST_LAUNCH";
    public static final String SETTINGS_KNOX_STYLE = "KNOX_SETTINGS_KNOX_STYLE";
    public static final String SETTINGS_OFF = "OFF";
    public static final String SETTINGS_ON = "ON";

    /**
     * Passed to PackageManager.hasSystemFeature in isSupportIris, so it is checked as a system
     * feature name rather than looked up as a service.
     */
    private static final String IRIS_MANAGER_SERVICE = "com.samsung.android.camera.iris";
    /**
     * Passed to PackageManager.hasSystemFeature in isSupportFingerprint, where it is checked as a
     * system feature name.
     */
    private static final String FINGERPRINT_MANAGER_SERVICE = "com.sec.feature.fingerprint_manager_service";

    public static final String PACKAGE_SAMSUNGNOTE = "com.samsung.android.app.notes";
    public static final String PACKAGE_SAMSUNGNOTE_MOVE = "/com.samsung.android.app.notes/files/move/";
    public static final String PACKAGE_SAMSUNGNOTE_SHARE = "/com.samsung.android.app.notes/files/share/";

    public static final String ADD_APPS = "ADD_APPS";
    public static final String ADD_APPS_FROM_GALAXY_APPS = "ADD_APPS_FROM_GALAXY_APPS";
    public static final String ADD_APPS_FROM_GOOGLE_PLAY = "ADD_APPS_FROM_GOOGLE_PLAY";
    public static final String ADD_APPS_FROM_PERSONAL = "ADD_APPS_FROM_PERSONAL";

    public static final String LOCK_TYPE = "LOCK_TYPE";
    public static final String SHOW_KNOX_CALLER_ID = "SHOW_KNOX_CALLER_ID";
    public static final String ALLOW_CLIPBOARD = "ALLOW_CLIPBOARD";
    public static final String SHARE_CONTACTS_AND_CALENDARS = "SHARE_CONTACTS_AND_CALENDARS";
    public static final String SHARE_DATA_CALENDARS_EXPORT_TO_PERSONAL = "SHARE_DATA_CALENDARS_EXPORT_TO_PERSONAL";
    public static final String SHARE_DATA_CALENDARS_IMPORT_TO_KNOX = "SHARE_DATA_CALENDARS_IMPORT_TO_KNOX";
    public static final String SHARE_DATA_CONTACTS_EXPORT_TO_PERSONAL = "SHARE_DATA_CONTACTS_EXPORT_TO_PERSONAL";
    public static final String SHARE_DATA_CONTACTS_IMPORT_TO_KNOX = "SHARE_DATA_CONTACTS_IMPORT_TO_KNOX";
    public static final String NOTIFICATIONS = "NOTIFICATIONS";
    public static final String NOTIFICATIONS_SHOW_DETAILS = "NOTIFICATIONS_SHOW_DETAILS";
    public static final String NOTIFICATIONS_HIDE_CONTENT_ON_LOCK_SCREEN = "NOTIFICATIONS_HIDE_CONTENT_ON_LOCK_SCREEN";
    public static final String SHOW_SECURE_FOLDER = "SHOW_SECURE_FOLDER";
    public static final String LOCK_TYPE_PATTERN = "LOCK_TYPE_PATTERN";
    public static final String LOCK_TYPE_PIN = "LOCK_TYPE_PIN";
    public static final String LOCK_TYPE_PASSWORD = "LOCK_TYPE_PASSWORD";
    public static final String LOCK_TYPE_IRIS = "LOCK_TYPE_IRIS";
    public static final String LOCK_TYPE_FINGERPRINTS = "LOCK_TYPE_FINGERPRINTS";
    public static final String LOCK_TYPE_SMART_CARD = "LOCK_TYPE_SMART_CARD";
    public static final String NEW_SECURE_FORDER = "NEW_SF";
    /**
     * migrateHideSecureFolderFlag uses this both as the preferences file name and as the boolean
     * key it reads from that file before moving the value into secure settings.
     */
    public static final String STATUS_OF_HIDE_SECUREFOLDER = "STATUS_OF_HID_SECUREFOLDER";
    /**
     * This and STATUS_OF_SF_MIGRATION_FLAG are the two arguments of the PrefsUtils calls that
     * record the migration as done, so the move runs at most once.
     */
    public static final String KEY_STATUS_OF_SF_MIGRATION_FLAG = "KEY_STATUS_OF_SF_MIGRATION_FLAG";
    public static final String STATUS_OF_SF_MIGRATION_FLAG = "STATUS_OF_SF_MIGRATION_FLAG";
    public static final String EXISTING_LOCK_TYPE = "EXISTING_LOCK_TYPE";
    public static final String FINISH_CONTAINER = "com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH";
    public static final String SF_PACKAGE_NAME = "com.samsung.knox.securefolder";
    public static final String LAUNCHER_CLASS_NAME = "com.sec.android.app.launcher.activities.LauncherActivity";
    public static final String LAUNCHER_PACKAGE_NAME = "com.sec.android.app.launcher";
    /**
     * Name of the app-private file that getLauncherComponent opens with openFileInput; only its
     * first line is read.
     */
    private static final String LAUNCHER = "launcher";
    /**
     * When true, isSupportLargeScreenMode reports false, so measureContentFrame keeps the width
     * ratios taken from resources.
     */
    private static boolean mDisableLargeScreenMode = false;

    public static boolean isShipMode() {
        // The inner catch handles exceptions from the property read and logs them. The outer catch
        // also covers Errors, so any failure reports false instead of reporting ship mode.
        try {
            String value;
            try {
                value = SemSystemProperties.get("ro.product_ship");
            } catch (Exception e) {
                Log.e(TAG, "isShipMode: error fetching ship mode");
                return false;
            }
            // Only the exact lowercase value true counts; an empty or different property value
            // gives false.
            return TextUtils.equals("true", value);
        } catch (Throwable th) {
            return false;
        }
    }

    public static String deviceVersion() {
        String name = SemSystemProperties.get("ro.build.PDA");
        // If the build string contains the character with code 95, everything from its first
        // occurrence on is dropped. Otherwise the full property value is returned unchanged.
        if (name.indexOf(95) != -1) {
            name = name.substring(0, name.indexOf(95));
        }
        return name;
    }

    public static boolean isEURRegion() {
        CscParser parser = CscParser.getCustomerInstance();
        String regionCode = "";
        // With no parser or no loaded customer file the region code stays empty, so the method
        // returns false.
        if (parser == null || !parser.isLoaded()) {
            Log.d(TAG, "CscParser is null or no customer.xml");
        } else {
            regionCode = parser.get("GeneralInfo.Region");
        }
        Log.d(TAG, "isEURRegion : regionCode : " + regionCode);
        // The comparison is case-sensitive and exact, so only the region value EUR matches.
        return "EUR".equals(regionCode);
    }

    public static boolean isTablet() {
        // Copies the shared field so the null check and the substring test see the same value; any
        // build characteristics containing tablet count.
        String str = mDeviceType;
        return str != null && str.contains("tablet");
    }

    private static boolean isSupportLargeScreenMode(Activity activity) {
        if (mDisableLargeScreenMode) {
            return false;
        }
        // Both conditions are needed: a smallest width above 411 dp and a configuration
        // orientation value of 2. A wide screen in the other orientation keeps the resource
        // ratios.
        return activity.getResources().getConfiguration().smallestScreenWidthDp > 411 &&
                activity.getResources().getConfiguration().orientation == 2;
    }

    public static void measureContentFrame(Activity activity) {
        // Starts from the side and content weights defined in resources; the large-screen branch
        // below only overrides them for certain widths.
        TypedValue sideValue = new TypedValue();
        activity.getResources().getValue(R.dimen.sec_settings_side_width_ratio, sideValue, true);
        float sideRatio = sideValue.getFloat();
        TypedValue contentValue = new TypedValue();
        activity.getResources().getValue(R.dimen.sec_settings_content_width_ratio, contentValue, true);
        float contentRatio = contentValue.getFloat();

        // If large screen mode is supported, re-calculate the width ratio.
        if (isSupportLargeScreenMode(activity)) {
            int screenSDp = activity.getResources().getConfiguration().screenWidthDp;
            // Ranges are tested on the current screenWidthDp. For example, 1000 dp falls in the
            // second range and gives 0.125 + 0.75 + 0.125 = 1.0 of the row. Below 685 dp the
            // resource values stay in force even when large screen mode applies.
            if (screenSDp >= 685 && screenSDp <= 959) {
                sideRatio = 0.05f;
                contentRatio = 0.91f;
            } else if (screenSDp >= 960 && screenSDp <= 1919) {
                sideRatio = 0.125f;
                contentRatio = 0.75f;
            } else if (screenSDp >= 1920) {
                sideRatio = 0.25f;
                contentRatio = 0.5f;
            }
        }

        // These views come from the activity's current layout, so this must run after
        // setContentView.
        LinearLayout sideStartSpace = activity.findViewById(R.id.content_start_pane);
        LinearLayout sideEndSpace = activity.findViewById(R.id.content_end_pane);
        FrameLayout contentFrame = activity.findViewById(R.id.content_frame);

        // If the layout lacks any of the three views, the method returns without changing
        // anything.
        if (sideStartSpace == null || sideEndSpace == null || contentFrame == null) {
            return;
        }

        // The casts require all three views to be children of a LinearLayout; any other parent
        // would make these casts throw ClassCastException.
        LinearLayout.LayoutParams sideStartParam =
                (LinearLayout.LayoutParams) sideStartSpace.getLayoutParams();
        LinearLayout.LayoutParams sideEndParam =
                (LinearLayout.LayoutParams) sideEndSpace.getLayoutParams();

        // Both side panes get the same weight so the content frame stays centered between them.
        sideStartParam.weight = sideRatio;
        sideEndParam.weight = sideRatio;
        sideStartSpace.setLayoutParams(sideStartParam);
        sideEndSpace.setLayoutParams(sideEndParam);

        LinearLayout.LayoutParams contentFrameParam =
                (LinearLayout.LayoutParams) contentFrame.getLayoutParams();
        contentFrameParam.weight = contentRatio;
        contentFrame.setLayoutParams(contentFrameParam);
    }

    public static boolean isVZWPhone() {
        String sales = readOMCSalesCode();
        // This is true only when three things hold: the sales code is one of the three listed, the
        // device is not a tablet, and the default locale prints exactly en_US. Any other
        // combination yields false. readOMCSalesCode never returns null, so the null test always
        // passes.
        return sales != null && ("VZW".equals(sales) || "TMB".equals(sales) || "XAA".equals(sales)) && !isTablet()
                ? Locale.getDefault().toString().equals("en_US") : false;
    }

    public static String readOMCSalesCode() {
        String code = "";
        // Properties are tried in order, and the first non-empty one wins. An exception keeps
        // whatever value was read before it.
        try {
            code = SemSystemProperties.get("persist.omc.sales_code");
            if (code == null || code.isEmpty()) {
                code = SemSystemProperties.get("ro.csc.sales_code");
                if (code == null || code.isEmpty()) {
                    code = SemSystemProperties.get("ril.sales_code");
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "readOMCSalesCode failed");
        }
        // Never returns null; a missing code becomes the empty string, which matches none of the
        // sales-code checks in this class.
        return code == null ? "" : code;
    }

    public static int getDisplayRotation(Context context) {
        // A null context yields -1, the same value as an unrecognised rotation, so callers must
        // treat -1 as unknown.
        if (context == null) {
            return -1;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Maps the default display's rotation onto the Surface rotation values and returns the one
        // matched.
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                return Surface.ROTATION_0;
            case Surface.ROTATION_90:
                return Surface.ROTATION_90;
            case Surface.ROTATION_180:
                return 2;
            case Surface.ROTATION_270:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * isPortraitModeOnly depends on this: when it returns false, the global portrait-only setting
     * is ignored and the activity may rotate freely.
     */
    public static boolean launcherHasRotationSetting(Context context) {
        // && binds tighter than ||, so !isTablet() limits only the Welnetix version check. A star,
        // crown or no-zero-page device returns true even on a tablet.
        return isStarDevice() || isCrownProject() || !isZeroPageContentExist(context) ||
                isWelnetixHomeSupportRotation(context) && !isTablet();
    }

    public static boolean isZeroPageContentExist(Context context) {
        String zeroPageApp = SemCscFeature.getInstance().getString(
                "CscFeature_Launcher_ConfigZeroPageApp", null);
        // With no CSC override, any installed package from ZERO_PAGE_APP_LIST counts. Only the
        // package is checked, not whether the listed activity exists.
        if (zeroPageApp == null) {
            for (ComponentName componentName : ZERO_PAGE_APP_LIST) {
                if (PackageManagerHelper.getInstance(context).isPackageInstalled(
                        componentName.getPackageName())) {
                    Log.d(TAG, "Zero page app available : " + componentName.getPackageName());
                    return true;
                }
            }
        } else {
            Log.d(TAG, "csc zero page app is not null : " + zeroPageApp);
            // If the CSC string cannot be parsed, unflattenFromString yields null. No list entry
            // equals null, so the loop finds nothing and the method returns false.
            ComponentName funcApp = ComponentName.unflattenFromString(zeroPageApp);
            for (ComponentName componentName2 : ZERO_PAGE_APP_LIST) {
                // A CSC-named app that is installed but absent from ZERO_PAGE_APP_LIST still gives
                // false, because both the match and the install check are required.
                if (componentName2.equals(funcApp) &&
                        PackageManagerHelper.getInstance(context).isPackageInstalled(
                                componentName2.getPackageName())) {
                    Log.d(TAG, "Zero page app available : " + componentName2.getPackageName());
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isPortraitModeOnlyEnabled(Context context) {
        // The default of 1 means a missing setting is treated as portrait-only.
        return Settings.Global.getInt(context.getContentResolver(), "sehome_portrait_mode_only", 1) == 1;
    }

    /**
     * This is close to launcherHasRotationSetting, with two differences: a tablet returns true at
     * once, and the version check is not limited to non-tablets. It also accepts product names
     * containing mega2lte.
     */
    public static boolean isLauncherOrientationSupported(Context context) {
        if (mDeviceType != null && mDeviceType.contains("tablet")) {
            Log.d(TAG, " Tablet Model");
            return true;
        }
        String currentModel = SemSystemProperties.get("ro.product.name");
        // The checks run left to right and stop at the first true. The package lookups in the
        // first two calls only happen when the earlier checks are false.
        return isWelnetixHomeSupportRotation(context) || !isZeroPageContentExist(context) ||
                currentModel.contains("mega2lte") ||
                isStarDevice() || isCrownProject();
    }

    public static boolean isLayoutRtl(Context context) {
        return context.getResources().getConfiguration()
                .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isEnabledShowBtnBg(Context ctx) {
        try {
            // Any non-zero stored value means enabled, and a missing value reads as 0. An
            // IllegalArgumentException from the resolver is logged and treated as disabled.
            return Settings.System.getInt(ctx.getContentResolver(),
                    "show_button_background", 0) != 0;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
            return false;
        }
    }

    public static boolean isDesktopContext(Context ctx) {
        // Under a Robolectric unit test, the method returns false before touching resources.
        if (TestHelper.isRoboUnitTest()) {
            return false;
        }

        Configuration cfg = ctx.getResources().getConfiguration();
        // Masks uiMode down to its type bits, so night-mode bits do not affect the desk
        // comparison.
        boolean isDesktop = !TestHelper.isRoboUnitTest() &&
                (cfg.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_DESK;
        Log.d(TAG, "isDesktopContext=" + isDesktop + " " + ctx);
        return isDesktop;
    }

    public static boolean isDesktopModeSupported() {
        return FloatingFeatureWrapper.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP");
    }

    public static boolean isDeXConnected(Context context) {
        boolean isDex = false;
        SemDesktopModeManager dManager =
                (SemDesktopModeManager) context.getSystemService("desktopmode");
        // Counts as connected only when the desktop mode state's enabled field equals 4. A missing
        // desktopmode service gives false.
        if (dManager != null && 4 ==
                dManager.getDesktopModeState().enabled) {
            isDex = true;
        }
        Log.d(TAG, "isDeXConnected=" + isDex + " " + context);
        return isDex;
    }

    public static boolean isDesktopStandaloneMode(Context context) {
        SemDesktopModeManager dManager =
                (SemDesktopModeManager) context.getSystemService("desktopmode");
        // Requires the desktop mode state's display type to be 101; false when the service is
        // unavailable.
        return dManager != null &&
                dManager.getDesktopModeState().getDisplayType() == 101;
    }

    public static boolean isLDUModel() {
        String salesCode = readOMCSalesCode();

        Log.d(TAG, "isLDUModel : sales code : " + salesCode);

        // Matches one of three exact sales codes. An empty code from readOMCSalesCode matches
        // none.
        return "PAP".equals(salesCode) || "FOP".equals(salesCode) || "LDU".equals(salesCode);
    }

    public static boolean isShopDemo(Context mContext) {
        int isShopDemo = 0;
        try {
            // Reads the owner user's secure setting whatever user this runs as. A
            // SecurityException or IllegalArgumentException leaves the value at 0.
            isShopDemo = SettingsWrapper.getIntForUser(mContext.getContentResolver(),
                    "shopdemo", 0, UserHandle.USER_OWNER, "secure");
            Log.d(TAG, "isShopDemo : Owner value : " + isShopDemo);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

        // Only the exact value 1 counts; other non-zero values are not treated as demo mode.
        return (isShopDemo == 1);
    }

    public static boolean isChinaModel() {
        String country = SemCscFeature.getInstance().getString("CountryISO");
        Log.d(TAG, "readCountryCode(): country=" + country);
        // Case-insensitive, so cn and CN both match; a null country gives false.
        return "CN".equalsIgnoreCase(country);
    }

    public static boolean isVoiceCapable(Context context) {
        // Softphone IMS devices count as voice capable even if telephony reports otherwise.
        // CSC_IMS_MDM_TYPE is read once at class load.
        return ((TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE)).isVoiceCapable()
                || "Softphone".equals(CSC_IMS_MDM_TYPE);
    }

    public static boolean isSMSCapable(Context context) {
        return ((TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE)).isSmsCapable();
    }

    /**
     * Read once at class initialisation; changing the property later has no effect in a running
     * process. Only the exact value true enables it.
     */
    public static final boolean sEnableStartActivityTouchDown =
            "true".equals(SemSystemProperties.get("sys.config.activelaunch_enable"));

    /**
     * A null array gives an empty set, and duplicate elements collapse into one entry.
     */
    public static <T> HashSet<T> toHashSet(T[] a) {
        HashSet result = new HashSet();
        if (a != null) {
            Collections.addAll(result, a);
        }
        return result;
    }

    public static HashSet<String> toHashSet(List<String> list) {
        // Same contract as the array overload: null yields an empty set, and duplicates collapse.
        HashSet result = new HashSet();
        if (list != null) {
            result.addAll(list);
        }
        return result;
    }

    /**
     * Public and not final, so any code that reassigns it changes the results of isTablet and
     * isLauncherOrientationSupported from then on.
     */
    public static String mDeviceType = SemSystemProperties.get("ro.build.characteristics");
    /**
     * Read once at class load from the CSC; isVoiceCapable compares it to Softphone.
     */
    private static final String CSC_IMS_MDM_TYPE =
            SemCscFeature.getInstance().getString("CscFeature_IMS_ConfigMdmnType");

    public static void enableReceiversForSecureFolder(Context context, int securefolderId) {
        // One package-manager binder is fetched and reused for every enableComponent call below.
        IBinder service = ServiceManagerWrapper.getService("package");

        // The first five components are enabled inside the Secure Folder user given by
        // securefolderId.
        PackageManagerHelper.enableComponent(SF_PACKAGE_NAME,
                SF_PACKAGE_NAME + ".common.policyagent.PolicyUpdateReceiver", securefolderId, service);
        PackageManagerHelper.enableComponent(SF_PACKAGE_NAME,
                SF_PACKAGE_NAME + ".foldercontainer.receiver.ShortcutReceiver", securefolderId, service);
        PackageManagerHelper.enableComponent(SF_PACKAGE_NAME,
                SF_PACKAGE_NAME + ".switcher.CommonReceiver", securefolderId, service);
        PackageManagerHelper.enableComponent(SF_PACKAGE_NAME,
                SF_PACKAGE_NAME +
                        ".presentation.switcher.view.B2CStoreFilesActivity", securefolderId, service);
        PackageManagerHelper.enableComponent(SF_PACKAGE_NAME,
                SF_PACKAGE_NAME +
                        ".common.util.logging.LoggingReceiver", securefolderId, service);

        // RetailModeReceiver is enabled in the system user only on shop-demo or LDU devices; it is
        // not disabled otherwise.
        if (isShopDemo(context) || isLDUModel()) {
            PackageManagerHelper.enableComponent(SF_PACKAGE_NAME,
                    SF_PACKAGE_NAME +
                            ".switcher.RetailModeReceiver", UserHandle.USER_SYSTEM, service);
        }

        // CommonReceiver is enabled a second time, this time for the system user, so it runs on
        // both sides.
        PackageManagerHelper.enableComponent(SF_PACKAGE_NAME,
                SF_PACKAGE_NAME + ".switcher.CommonReceiver", UserHandle.USER_SYSTEM, service);
    }

    public static Account getSamsungAccount(Context context) {
        AccountManager am = AccountManager.get(context);
        // With no AccountManager there is nothing to query, so the method returns null at once.
        if (am == null) return null;
        Account[] ACCOUNTS = am.getAccountsByType(ACCOUNT_TYPE);

        // When several accounts of the type exist, only the first returned by AccountManager is
        // used. None at all yields null.
        if (ACCOUNTS != null && ACCOUNTS.length >= 1) {
            return ACCOUNTS[0];
        }
        return null;
    }

    /**
     * packages must not be null. An empty list gives the empty string.
     */
    public static String extractPackagesFromList(List<KnoxAppInfo> packages) {
        StringBuilder sb = new StringBuilder();
        Iterator<KnoxAppInfo> it = packages.iterator();
        while (it.hasNext()) {
            sb.append(it.next().getPkgName());
            sb.append(", ");
        }
        // Removes the trailing separator left by the loop. For example, apps a and b build "a, b,
        // " and return "a, b".
        if (sb.length() > 2) {
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.toString();
    }

    public static int getNavigationBarSize(Resources resrc) {
        int resourceId =
                resrc.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework has no such dimen, so the method then reports
        // a height of 0.
        if (resourceId > 0) {
            return resrc.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getStatusBarHeight(Resources resrc) {
        // Same lookup as getNavigationBarSize, for the framework status_bar_height dimen, with 0
        // when absent.
        int resourceId = resrc.getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            return resrc.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static void setStatusBarTransparency(Activity ac) {
        // Removes translucency from the status bar, then adds the fullscreen and
        // force-not-fullscreen flags together to the window.
        ac.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ac.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public static void setNavigationBarTheme(Activity ac, boolean light) {
        if (null != ac) {
            if (light) {
                // -17 is the bitwise complement of 16. The AND clears just that bit, and the else
                // branch sets it, while every other visibility bit is kept.
                ac.getWindow().getDecorView().setSystemUiVisibility(
                        ac.getWindow().getDecorView().getSystemUiVisibility() &
                                -17);
            } else {
                ac.getWindow().getDecorView().setSystemUiVisibility(
                        ac.getWindow().getDecorView().getSystemUiVisibility() | 16);
            }
        }
    }

    public static void setStatusBarTheme(Activity ac, boolean light) {
        if (null != ac) {
            // Reads the current flags once so both branches keep all other visibility bits. -8193
            // is the complement of 8192, so light clears that bit and dark sets it.
            int currentUi = ac.getWindow().getDecorView().getSystemUiVisibility();
            if (light) {
                ac.getWindow().getDecorView().setSystemUiVisibility(
                        currentUi & -8193);
            } else {
                ac.getWindow().getDecorView().setSystemUiVisibility(
                        currentUi | 8192);
            }
        }
    }

    public static boolean isLandscape(Resources res) {
        return res.getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isStarDevice() {
        String currentModel = SemSystemProperties.get("ro.product.name");
        // Plain prefix match on ro.product.name against a fixed list of model prefixes; matching
        // is case-sensitive.
        return currentModel.startsWith("star") || currentModel.startsWith("SGH-N327") ||
                currentModel.startsWith("SC-02K") || currentModel.startsWith("SGH-N943") ||
                currentModel.startsWith("SC-03K") || currentModel.startsWith("PXZ") ||
                currentModel.startsWith("SCV38") || currentModel.startsWith("QYA") ||
                currentModel.startsWith("SCV39");
    }

    public static boolean isCrownProject() {
        String productName = SemSystemProperties.get("ro.product.name");
        String flavor = SemSystemProperties.get("ro.build.flavor");
        // Matches when crown appears in either the product name or the build flavor.
        return productName != null && (productName.contains("crown") || flavor.contains("crown"));
    }

    public static boolean isHorizontalFold() {
        String productName = SemSystemProperties.get("ro.product.name");
        String flavor = SemSystemProperties.get("ro.build.flavor");
        // Matches when bloom appears in the product name or in the build flavor.
        return productName != null && productName.contains("bloom") || (flavor != null && flavor.contains("bloom"));
    }

    public static boolean supportDualScreen() {
        // Same three checks as isFrontDisplaySupported.
        return isWinnerProject() || isTopModel() || isQ2Model();
    }

    private static boolean isWelnetixHomeSupportRotation(Context ca) {
        // True when the installed DAYLITE_PACKAGE_NAME version code is at least 210907000. The
        // version lookup is delegated to PackageManagerHelper.
        return PackageManagerHelper.getInstance(ca).getPackageVersionCode(ca, DAYLITE_PACKAGE_NAME) >= 210907000;
    }

    public static boolean isEasyMode(Context ca) {
        // The default of 1 means a missing setting reads as not easy mode; only a stored 0 returns
        // true.
        return Settings.System.getInt(ca.getContentResolver(), "easy_mode_switch", 1) == 0;
    }

    public static void resetCrossProfileIntentFilter(Context context) {
        // Passes -1 as the user id to the two-argument overload.
        resetCrossProfileIntentFilter(context, -1);
    }

    public static void resetCrossProfileIntentFilter(Context context, int userId) {
        if (context == null) {
            Log.e(TAG, "resetCrossProfileIntentFilter | context is null ");
            return;
        }

        // Order matters: all existing cross-profile filters of the Secure Folder user are cleared,
        // then rebuilt from user 0 towards that user. If setFilters throws, the filters stay
        // cleared, because the exceptions below are only printed.
        PackageManager pm = context.getPackageManager();
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);

        try {
            // The Secure Folder id comes from PersonaAdapter; the reflection-based calls here
            // declare the checked exceptions caught below.
            int securefolderId = PersonaAdapter.getInstance(context).getSecureFolderId();
            PmWrapper.clearCrossProfileIntentFilters(pm, securefolderId);
            CrossIntentforKNOX.setFilters(userManager, context, 0, securefolderId, userId);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static int installPackage(Context context, String pkgName, int userId) {
        PackageManager packageManager = context.getPackageManager();

        try {
            // Installs an existing package for the given user through the wrapper. A missing
            // package is reported as 0 instead of propagating.
            return PmWrapper.installExistingPackageAsUser(packageManager, pkgName, userId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // The bitmap is exactly width by height, and both must be positive for createBitmap to
        // succeed.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        float scaleX = (float) width / drawable.getIntrinsicWidth();
        float scaleY = (float) height / drawable.getIntrinsicHeight();
        Matrix mat = new Matrix();
        mat.setScale(scaleX, scaleY, 0, 0);

        Canvas canvas = new Canvas(bitmap);
        // The first argument clears dithering and the second sets anti-aliasing and bitmap
        // filtering for every draw on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The bounds cover the whole bitmap, so the drawable is stretched to fill it whatever its
        // intrinsic size.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static void setOrientation(Activity ac) {
        // portraitMode is computed first, for logging and the non-desktop branch; in desktop
        // context it is not used.
        boolean portraitMode = isPortraitModeOnly(ac);

        Log.d(TAG, "isPortraitModeOnly=" + portraitMode + ", old_orientation=" + ac.getRequestedOrientation());

        // Desktop context gets a fixed portrait orientation rather than the NOSENSOR choice made
        // by the two-argument overload.
        if (CommonUtils.isDesktopContext(ac)) {
            ac.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setOrientation(ac, portraitMode);
        }
    }

    public static void setOrientation(Activity ac, boolean portraitMode) {
        // NOSENSOR ignores the rotation sensor. UNSPECIFIED leaves the choice to the system, so
        // the activity may rotate.
        if (portraitMode) {
            ac.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        } else {
            ac.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public static boolean isPortraitModeOnly(Activity ac) {
        // Checked in order: desktop context forces portrait. A launcher with a rotation setting
        // defers to the global portrait-only setting. Otherwise rotation is allowed.
        boolean portraitMode;
        if (isDesktopContext(ac)) {
            portraitMode = true;
        } else if (launcherHasRotationSetting(ac)) {
            portraitMode = CommonUtils.isPortraitModeOnlyEnabled(ac);
        } else {
            portraitMode = false;
        }

        return portraitMode;
    }

    public static boolean isBootCompleted() {
        // Only a property value of exactly 1 means booted. A missing, empty or unreadable property
        // falls back to 0, which gives false.
        return "1".equals(getSystemProperty("sys.boot_completed", "0"));
    }

    private static String getSystemProperty(String key, String fallback) {
        try {
            String value = SemSystemProperties.get(key, fallback);
            // SemSystemProperties may return an empty string, so emptiness is also mapped to the
            // fallback.
            return (TextUtils.isEmpty(value)) ? fallback : value;
        } catch (Exception e) {
            Log.e(TAG, "Unable to read system properties e=" + e.toString());
            return fallback;
        }
    }

    public static int getNightMode(Context context) {
        // Returns the night mode value straight from UiModeManager.
        UiModeManager uiModeManager = context.getSystemService(UiModeManager.class);
        return uiModeManager.getNightMode();
    }

    public static String getListSizeInChunks(ArrayList<?> list) {
        // Buckets list.size() through getSizeInChunks; list must not be null.
        return getSizeInChunks(list.size());
    }

    public static void setInDisplayCutoutMode(Window ad) {
        WindowManager.LayoutParams layoutParams = ad.getAttributes();
        // Short-edges mode lets the window extend into display cutout areas. The changed
        // attributes only take effect once written back with setAttributes.
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        ad.setAttributes(layoutParams);
    }

    public static boolean isFrontDisplay(Context context) {
        // True only when ConfigurationWrapper reports a display device type of 5 for the current
        // configuration.
        return ConfigurationWrapper.getDisplayDeviceType(context.getResources().getConfiguration()) == 5;
    }

    public static boolean isSecBrandAsGalaxy() {
        // Reads the CSC boolean, with false when the feature is not defined.
        return SemCscFeature.getInstance().getBoolean("CscFeature_Common_ReplaceSecBrandAsGalaxy", false);
    }

    public static boolean isWinnerProject() {
        String model = SemSystemProperties.get("ro.product.name");
        // Prefix match of ro.product.name against a fixed list of model prefixes; a null name
        // gives false.
        return model != null && (model.startsWith("winner") || model.startsWith("SM-F900D") ||
                model.startsWith("SGH-N852") || model.startsWith("SC-06L") ||
                model.startsWith("SM-F900J") || model.startsWith("WEG") ||
                model.startsWith("SCV44"));
    }

    public static boolean isQ2Model() {
        String flavor = SemSystemProperties.get("ro.build.flavor");
        // Substring match on the build flavor; a null flavor gives false.
        return flavor != null && flavor.contains("q2");
    }

    public static boolean isTopModel() {
        String flavor = SemSystemProperties.get("ro.build.flavor");
        return flavor != null && flavor.contains("f2");
    }

    public static boolean isFrontDisplaySupported() {
        // Any one of the three model checks is enough.
        return CommonUtils.isWinnerProject() || CommonUtils.isTopModel() || CommonUtils.isQ2Model();
    }

    public static boolean isNeedToFollowTabletLayout(Context context) {
        // Chooses the tablet layout on a front-display device only while the current configuration
        // is not the front display.
        return CommonUtils.isFrontDisplaySupported() && !CommonUtils.isFrontDisplay(context);
    }

    public static ResolveInfo getResolveInfo(String pkgName, String clsName, Context context) {
        // The explicit component means only that activity can resolve. The result is null when it
        // is not installed or cannot be resolved.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setComponent(new ComponentName(pkgName, clsName));
        return context.getPackageManager().resolveActivity(intent, 0);
    }

    public static void migrateHideSecureFolderFlag(Context context) {
        try {
            // The stored migration flag defaults to false, so on first run the old preference is
            // moved.
            boolean isSFMigrated = PrefsUtils.loadPreference(context,
                    CommonUtils.STATUS_OF_SF_MIGRATION_FLAG,
                    CommonUtils.KEY_STATUS_OF_SF_MIGRATION_FLAG, false);
            if (!isSFMigrated) {
                SharedPreferences pref =
                        PrefsUtils.getSharedPreferences(context,
                                STATUS_OF_HIDE_SECUREFOLDER, Context.MODE_PRIVATE);
                // A missing old preference reads as false and is written as 0.
                boolean statusOfHideSF = pref.getBoolean(STATUS_OF_HIDE_SECUREFOLDER, false);
                // The secure setting is written before the old preference is cleared. If the write
                // throws, nothing is cleared and the migration flag is not saved, so the next call
                // tries again.
                SettingsWrapper.putIntForUser(context.getContentResolver(), "hide_secure_folder_flag",
                        statusOfHideSF ? 1 : 0, UserHandle.USER_OWNER, "secure");
                // The migration is marked done only after the old preference file has been
                // cleared.
                PrefsUtils.clearPreference(context, CommonUtils.STATUS_OF_HIDE_SECUREFOLDER);
                PrefsUtils.savePreference(context, CommonUtils.STATUS_OF_SF_MIGRATION_FLAG,
                        CommonUtils.KEY_STATUS_OF_SF_MIGRATION_FLAG, true);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public static String getSecureFolderVersion(Context context) {
        try {
            // Reads this app's own package info, so the version belongs to whichever package is
            // running this code.
            PackageInfo info =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "failed getSecureFolderVersion. ", e);
            // Returns null instead of throwing when the app's own package info cannot be read.
            return null;
        }
    }

    public static int getHideSecureFolderFlag(Context context) {
        // The migration must run first, or a value still held only in the old preference would be
        // missed.
        CommonUtils.migrateHideSecureFolderFlag(context);
        // -1 is returned only when the read throws. A missing setting reads as 0.
        int status = -1;
        try {
            status =
                    SettingsWrapper.getIntForUser(context.getContentResolver(), "hide_secure_folder_flag",
                            0, UserHandle.USER_OWNER, "secure");
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        return status;
    }

    public static boolean isContactUsMenuAvailable(String packageName, int userId) {
        // A package disabled or absent for userId returns false before any version lookup.
        if (!PackageManagerHelper.isPackageEnabledAsUser(packageName, userId)) {
            return false;
        }

        try {
            // Queries the package service directly for the given user, since PackageManager on the
            // context only covers the calling user.
            IPackageManager pm = IPackageManager.Stub.asInterface(
                    ServiceManagerWrapper.getService("package"));
            PackageInfo versionName = pm.getPackageInfo(packageName, 0, userId);
            // The menu needs a version code of at least 170001000; a null PackageInfo gives false.
            return versionName != null && versionName.versionCode >= 170001000;

        } catch (RemoteException | NullPointerException e) {
            return false;
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
            return false;
        }
    }

    public static boolean isDreamDevice() {
        String currentModel = SemSystemProperties.get("ro.product.name");
        // Prefix match of ro.product.name against a fixed list, case-sensitive.
        return currentModel.startsWith("dream") || currentModel.startsWith("SGH-N171") ||
                currentModel.startsWith("SC-02J") || currentModel.startsWith("SGH-N206") ||
                currentModel.startsWith("SC-03J") || currentModel.startsWith("NVX") ||
                currentModel.startsWith("SCV36") || currentModel.startsWith("MUW") ||
                currentModel.startsWith("SCV35") || currentModel.startsWith("cruiser");
    }

    public static boolean isSupportConventionalMode() {
        // Devices matching isDreamDevice support conventional mode even if the floating feature is
        // not set.
        return isDreamDevice() || SemFloatingFeature.getInstance().getBoolean(
                "SEC_FLOATING_FEATURE_COMMON_SUPPORT_CONVENTIONAL_MODE");
    }

    public static boolean isSupportDualDisplay() {
        return CommonUtils.isWinnerProject();
    }

    public static String getCountryCodeAgreedTerms(Context receiveContext) {
        // Prefers the country from the SIM's MCC. When that cannot be mapped, the CSC country ISO
        // code is used instead, lowercased to match the table's style.
        String countryCode = getMccToCountryName(receiveContext, getMCC(receiveContext));
        if (countryCode == null) {
            Log.i("PrivacyPolicyActivity", "MCC is null , so get country code from csc");
            countryCode = SemSystemProperties.get("ro.csc.countryiso_code").toLowerCase();
        }
        Log.i("PrivacyPolicyActivity", "mCountryCodeForTerms:" + countryCode);
        return countryCode;
    }

    private static final String MOBILE_COUNTRY_CODE = "MOBILE_COUNTRY_CODE";

    private static String getMCC(Context receiveContext) {
        String mcc = null;
        // The MCC is the first three characters of the SIM operator string. For example, an
        // operator value of 310260 gives 310, which the table maps to us.
        TelephonyManager tm = (TelephonyManager) receiveContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String operator = tm.getSimOperator();

            if (operator != null) {
                // An operator shorter than three characters, including the empty string when no
                // SIM is present, leaves mcc null.
                if (operator.length() >= 3) {
                    mcc = operator.substring(0, 3);
                }
            }
        }

        // A fresh MCC is cached in preferences. Without one, the last cached value is used, which
        // may be null if none was ever saved.
        if (mcc != null) {
            PrefsUtils.savePreference(receiveContext, MOBILE_COUNTRY_CODE, "mobile_country_code", mcc);
        } else if (mcc == null) {
            mcc = PrefsUtils.loadPreference(receiveContext, MOBILE_COUNTRY_CODE, "mobile_country_code", null);
        }

        return mcc;
    }

    private static String getMccToCountryName(Context mContext, String mccCode) {
        // The table is rebuilt on every call. Several MCCs may map to the same country code, as
        // with the China, India, Japan, United Arab Emirates, United Kingdom and United States
        // entries.
        HashMap<String, String> map = new HashMap<>();

        map.put("412", "af");// Afghanistan
        map.put("276", "al");// Albania
        map.put("603", "dz");// Algeria
        map.put("544", "as");
        // American Samoa
        map.put("213", "ad");// Andorra
        map.put("631", "ao");// Angola
        map.put("365", "ai");// Anguilla
        map.put("344", "ag");// Antigua and Barbuda
        map.put("722", "ar");// Argentina
        map.put("283", "am");// Armenia
        map.put("363", "aw");// Aruba
        map.put("505", "au");// Australia
        map.put("232", "at");// Austria
        map.put("400", "az");// Azerbaijan
        map.put("364", "bs");// Bahamas
        map.put("426", "bh");// Bahrain
        map.put("470", "bd");// Bangladesh
        map.put("342", "bb");// Barbados
        map.put("257", "by");// Belarus
        map.put("206", "be");// Belgium
        map.put("702", "bz");// Belize
        map.put("616", "bj");// Benin
        map.put("350", "bm");// Bermuda
        map.put("402", "bt");// Bhutan
        map.put("736", "bo");// Bolivia
        map.put("218", "ba");// Bosnia and Herzegovina
        map.put("652", "bw");// Botswana
        map.put("724", "br");// Brazil
        map.put("348", "vg");
        // British Virgin Islands
        map.put("528", "bn");// Brunei
        map.put("284", "bg");// Bulgaria
        map.put("613", "bf");// Burkina Faso
        map.put("642", "bi");// Burundi
        map.put("456", "kh");// Cambodia
        map.put("624", "cm");// Cameroon

        map.put("302", "ca");// Canada

        map.put("625", "cv");// Cape Verde
        map.put("346", "ky");// Cayman Islands
        map.put("623", "cf");// Central African Republic
        map.put("622", "td");// Chad
        map.put("730", "cl");// Chile
        map.put("460", "cn");// China
        map.put("461", "cn");// China
        map.put("732", "co");// Colombia
        map.put("654", "km");// Comoros
        map.put("629", "cg");// Congo
        map.put("548", "ck");// Cook Islands
        map.put("712", "cr");// Costa Rica
        map.put("612", "ci");// Côte d’Ivoire
        map.put("219", "hr");// Croatia
        map.put("368", "cu");// Cuba
        map.put("362", "cw");// Curaçao
        map.put("280", "cy");// Cyprus
        map.put("230", "cz");// Czech Republic
        map.put("630", "cd");// Democratic Republic of the Congo
        map.put("238", "dk");// Denmark
        map.put("638", "dj");// Djibouti
        map.put("366", "dm");// Dominica
        map.put("370", "do");// Dominican Republic
        map.put("514", "tl");// East Timor
        map.put("740", "ec");// Ecuador
        map.put("602", "eg");// Egypt
        map.put("706", "sv");// El Salvador
        map.put("627", "gq");// Equatorial Guinea
        map.put("657", "er");// Eritrea
        map.put("248", "ee");// Estonia
        map.put("636", "et");// Ethiopia
        map.put("750", "fk");
        // Falkland Islands (Islas Malvinas)
        map.put("288", "fo");// Faroe Islands
        map.put("542", "fj");// Fiji
        map.put("244", "fi");// Finland
        map.put("208", "fr");// France
        map.put("742", "gf");// French Guiana
        map.put("547", "pf");// French Polynesia
        map.put("628", "ga");// Gabon
        map.put("607", "gm");// Gambia
        map.put("282", "ge");// Georgia
        map.put("262", "de");// Germany
        map.put("620", "gh");// Ghana
        map.put("266", "gi");// Gibraltar
        map.put("202", "gr");// Greece
        map.put("290", "gl");// Greenland
        map.put("352", "gd");// Grenada
        map.put("340", "gp");// Guadeloupe
        map.put("535", "gu");// Guam
        map.put("704", "gt");// Guatemala
        map.put("611", "gn");// Guinea
        map.put("632", "gw");// Guinea-Bissau
        map.put("738", "gy");// Guyana
        map.put("372", "ht");// Haiti
        map.put("708", "hn");// Honduras
        map.put("454", "hk");// Hong Kong
        map.put("216", "hu");// Hungary
        map.put("274", "is");// Iceland
        map.put("404", "in");// India
        map.put("405", "in");// India
        map.put("510", "id");// Indonesia
        map.put("432", "ir");// Iran
        map.put("418", "iq");// Iraq
        map.put("272", "ie");// Ireland
        map.put("425", "il");// Israel
        map.put("222", "it");// Italy
        map.put("338", "jm");// Jamaica
        map.put("441", "jp");// Japan
        map.put("440", "jp");// Japan
        map.put("416", "jo");// Jordan
        map.put("401", "kz");// Kazakhstan
        map.put("639", "ke");// Kenya
        map.put("545", "ki");// Kiribati
        map.put("467", "kp");
        // Democratic peoples Republic of Korea
        map.put("450", "kr");// Republic of Korea
        map.put("419", "kw");// Kuwait
        map.put("437", "kg");// Kyrgyzstan
        map.put("457", "la");// Laos
        map.put("247", "lv");// Latvia
        map.put("415", "lb");// Lebanon
        map.put("651", "ls");// Lesotho
        map.put("618", "lr");// Liberia
        map.put("606", "ly");// Libya
        map.put("295", "li");// Liechtenstein
        map.put("246", "lt");// Lithuania
        map.put("270", "lu");// Luxembourg
        map.put("455", "mo");// Macau
        map.put("294", "mk");// Macedonia, The Fyrom of
        map.put("646", "mg");// Madagascar
        map.put("650", "mw");// Malawi
        map.put("502", "my");// Malaysia
        map.put("472", "mv");// Maldives
        map.put("610", "ml");// Mali
        map.put("278", "mt");// Malta
        map.put("551", "mh");// Marshall Islands
        map.put("340", "mq");// Martinique
        map.put("609", "mr");// Mauritania
        map.put("617", "mu");// Mauritius
        map.put("334", "mx");// Mexico
        map.put("550", "fm");// Federated States of Micronesia
        map.put("259", "md");// Moldova
        map.put("212", "mc");// Monaco
        map.put("428", "mn");// Mongolia
        map.put("297", "me");// Montenegro
        map.put("354", "ms");// Montserrat
        map.put("604", "ma");// Morocco
        map.put("643", "mz");// Mozambique
        map.put("414", "mm");// Myanmar (Burma)
        map.put("649", "na");// Namibia
        map.put("536", "nr");// Nauru
        map.put("429", "np");// Nepal
        map.put("204", "nl");// Netherlands
        map.put("546", "nc");// New Caledonia
        map.put("530", "nz");// New Zealand
        map.put("710", "ni");// Nicaragua
        map.put("614", "ne");// Niger
        map.put("621", "ng");// Nigeria
        map.put("555", "nu");// Niue
        map.put("534", "mp");// Northern Mariana Islands
        map.put("242", "no");// Norway
        map.put("422", "om");// Oman
        map.put("410", "pk");// Pakistan
        map.put("552", "pw");// Palau
        map.put("423", "ps");// Palestinian Authority
        map.put("714", "pa");// Panama
        map.put("537", "pg");// Papua New Guinea
        map.put("744", "py");// Paraguay
        map.put("716", "pe");// Peru
        map.put("515", "ph");// Philippines
        map.put("260", "pl");// Poland
        map.put("268", "pt");// Portugal
        map.put("330", "pr");// Puerto Rico
        map.put("427", "qa");// Qatar
        map.put("647", "re");// Réunion
        map.put("226", "ro");// Romania
        map.put("250", "ru");// Russian Federation
        map.put("635", "rw");// Rwanda
        map.put("356", "kn");
        // Saint Kitts and Nevis
        map.put("358", "lc");// Saint Lucia
        map.put("308", "pm");
        // Saint Pierre and Miquelon
        map.put("360", "vc");
        // Saint Vincent and the Grenadines
        map.put("549", "ws");// Samoa
        map.put("292", "sm");// San Marino
        map.put("626", "st");
        // Sao Tome and Principe
        map.put("420", "sa");// Saudi Arabia
        map.put("608", "sn");// Senegal
        map.put("220", "rs");// Serbia
        map.put("633", "sc");// Seychelles
        map.put("619", "sl");// Sierra Leone
        map.put("525", "sg");// Singapore
        map.put("231", "sk");// Slovakia
        map.put("293", "si");// Slovenia
        map.put("540", "sb");// Solomon Islands
        map.put("637", "so");// Somalia
        map.put("655", "za");// South Africa
        map.put("214", "es");// Spain
        map.put("413", "lk");// Sri Lanka
        map.put("634", "sd");// Sudan
        map.put("746", "sr");// Suriname
        map.put("653", "sz");// Swaziland
        map.put("240", "se");// Sweden
        map.put("228", "ch");// Switzerland
        map.put("417", "sy");// Syria
        map.put("466", "tw");// Taiwan
        map.put("436", "tj");// Tajkistan
        map.put("640", "tz");// Tanzania
        map.put("520", "th");// Thailand
        map.put("615", "tg");// Togo
        map.put("539", "to");// Tonga
        map.put("374", "tt");// Trinidad and Tobago
        map.put("605", "tn");// Tunisia
        map.put("286", "tr");// Turkey
        map.put("438", "tm");// Turkmenistan
        map.put("376", "tc");
        // Turks and Caicos Islands
        map.put("553", "tv");// Tuvalu
        map.put("641", "ug");// Uganda
        map.put("255", "ua");// Ukraine
        map.put("424", "ae");// United Arab Emirates
        map.put("430", "ae");// United Arab Emirates
        map.put("431", "ae");// United Arab Emirates
        map.put("235", "gb");// United Kingdom
        map.put("234", "gb");// United Kingdom
        map.put("310", "us");// United States
        map.put("311", "us");// United States
        map.put("312", "us");// United States
        map.put("313", "us");// United States
        map.put("314", "us");// United States
        map.put("315", "us");// United States
        map.put("316", "us");// United States
        map.put("332", "vi");// Virgin Islands
        map.put("748", "uy");// Uruguay
        map.put("434", "uz");// Uzbekistan
        map.put("541", "vu");// Vanuatu
        map.put("225", "va");
        // Vatican City State (Holy See)
        map.put("734", "ve");// Venezuela
        map.put("452", "vn");// Vietnam
        map.put("543", "wf");// Wallis and Futuna
        map.put("421", "ye");// Yemen
        map.put("645", "zm");// Zambia
        map.put("648", "zw");// Zimbabwe

        // A null or unlisted MCC gives null, which makes getCountryCodeAgreedTerms fall back to
        // the CSC country code.
        if (mccCode != null) {
            if (map.containsKey(mccCode)) {
                return map.get(mccCode);
            }
        }
        return null;
    }

    public static ComponentName getLauncherComponent(Context context) {
        // Every return path below closes the stream. A missing file raises FileNotFoundException,
        // which is an IOException, so the method then returns null.
        FileInputStream fis = null;
        try {
            try {
                fis = context.openFileInput(LAUNCHER);
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                // Only the first line is used; an empty file makes readLine return null, and the
                // method returns null.
                String cn = br.readLine();
                if (cn != null) {
                    // Stored as "package:class"
                    String[] spStr = cn.split(":");
                    Log.d(TAG, "Package name : " + spStr[0] + ", Class name : " + spStr[1]);
                    ComponentName componentName = new ComponentName(spStr[0], spStr[1]);
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return componentName;
                }
                // Reached when the file is empty. The stream is closed and null returned, even if
                // close fails.
                if (fis != null) {
                    try {
                        fis.close();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return null;
            } catch (IOException e2) {
                e2.printStackTrace();
                if (fis != null) {
                    try {
                        fis.close();
                        return null;
                    } catch (IOException e3) {
                        e3.printStackTrace();
                        return null;
                    }
                }
                return null;
            }
        } catch (Throwable th) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
    }

    public static boolean isSupportFingerprint(Context context) {
        boolean ret = false;
        // A null context reports no fingerprint support instead of throwing.
        if (context != null) {
            ret = context.getPackageManager().
                    hasSystemFeature(FINGERPRINT_MANAGER_SERVICE);
        }
        KnoxLog.d(TAG, "isSupportFingerprint = " + ret);
        return ret;
    }

    public static boolean isSupportIris(Context context) {
        boolean ret = false;
        // A null context reports no iris support instead of throwing.
        if (context != null) {
            ret = context.getPackageManager().
                    hasSystemFeature(IRIS_MANAGER_SERVICE);
        }
        KnoxLog.d(TAG, "isSupportIris = " + ret);
        return ret;
    }

    public static boolean isSeperateLockAndSecurity() {
        // Reads a floating feature boolean; the result depends only on the device's feature
        // configuration.
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_SETTINGS_SUPPORT_SEPERATE_LOCK_AND_SECURITY");
    }

    public static void setExtendAppBarHeight(AppBarLayout appBarLayout, Activity mActivity) {
        if (appBarLayout != null && mActivity != null) {
            // The cast requires the app bar to sit directly in a CoordinatorLayout.
            CoordinatorLayout.LayoutParams expandedAppBarParams =
                    (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            // The default is 30 percent of the screen height in pixels. It is kept when no branch
            // below applies, and also when the two-line height resource is not positive.
            int APP_BAR_HEIGHT = (int) (mActivity.getResources().getDisplayMetrics().heightPixels * 0.3F);
            int actionbarTwoLineHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.sesl_action_bar_height_with_padding);
            // The bar is collapsed before its expanded height is changed.
            appBarLayout.setExpanded(false);
            if (actionbarTwoLineHeight > 0) {
                if (!isDesktopContext(mActivity)) {
                    // && binds tighter than ||, so the 601 dp limit applies only in multi-window
                    // mode, while any height under 579 dp uses the two-line action bar height
                    // regardless of window mode.
                    if (mActivity.isInMultiWindowMode() &&
                            mActivity.getResources().getConfiguration().screenHeightDp < 601 ||
                            mActivity.getResources().getConfiguration().screenHeightDp < 579) {
                        APP_BAR_HEIGHT = actionbarTwoLineHeight;
                    } else if (mActivity.getResources().getConfiguration().orientation == 2 &&
                            mActivity.getResources().getConfiguration().screenHeightDp < 959) {
                        APP_BAR_HEIGHT = (int) (mActivity.getResources().getDisplayMetrics().heightPixels * 0.3F);
                    } else if (mActivity.getResources().getConfiguration().orientation == 1 &&
                            mActivity.getResources().getConfiguration().screenHeightDp < 959) {
                        APP_BAR_HEIGHT = (int) (mActivity.getResources().getDisplayMetrics().heightPixels * 0.3967F);
                    } else if (mActivity.getResources().getConfiguration().screenHeightDp < 1919) {
                        APP_BAR_HEIGHT = (int) (mActivity.getResources().getDisplayMetrics().heightPixels * 0.25F);
                    }
                } else if (mActivity.getResources().getConfiguration().screenHeightDp < 600 ||
                        mActivity.getResources().getConfiguration().smallestScreenWidthDp < 600) {
                    APP_BAR_HEIGHT = actionbarTwoLineHeight;
                } else if (mActivity.getResources().getConfiguration().screenHeightDp >= 1920) {
                    APP_BAR_HEIGHT = (int) (mActivity.getResources().getDisplayMetrics().heightPixels * 0.25F);
                }
            }
            // The computed height is written back with setLayoutParams.
            expandedAppBarParams.height = APP_BAR_HEIGHT;
            appBarLayout.setLayoutParams(expandedAppBarParams);
        }
    }

    public static void setDefaultIconandName(Context context) {
        // Both values go into the owner user's secure settings. Clearing the name to null makes
        // getSecureFolderName fall back to the default app name string.
        SettingsWrapper.putStringForUser(context.getContentResolver(),
                "secure_folder_image_name", "sf_app_icon_00", UserHandle.USER_OWNER, "secure");
        SettingsWrapper.putStringForUser(context.getContentResolver(), "secure_folder_name",
                null, UserHandle.USER_OWNER, "secure");
    }

    public static void setSAccountLock(Context mContext, int userId, boolean lock) {
        KnoxLog.d(TAG, "setSAccountLock : " + lock);
        // Stored per user in system settings as 1 for locked and 0 for unlocked.
        Settings.System.putIntForUser(mContext.getContentResolver(), "sfkeyguard_sa_state", lock ? 1 : 0, userId);
    }

    public static boolean getSAccountLock(Context mContext, int userId) {
        // Only a stored 1 counts as locked. A missing value reads as -1 and so gives false.
        boolean status = Settings.System.getIntForUser(mContext.getContentResolver(), "sfkeyguard_sa_state", -1, userId) == 1;
        KnoxLog.d(TAG, "getSAccountLock : " + status);
        return status;
    }

    public static int getSecureFolderId(Context context) {
        SemPersonaManager personManagerService =
                (SemPersonaManager) context.getSystemService("persona");
        if (personManagerService == null) {
            Log.e(TAG, "Failed to get SemPersonaManagerService in getSecureFolderId");
            // Persona service is unavailable
            return -1300;
        }

        // The first id in the returned list that passes isSecureFolderId wins. Callers can tell
        // the two failure codes apart by value.
        List<Integer> knoxIds = personManagerService.getKnoxIds(true);
        for (Integer knoxIdentifier : knoxIds) {
            if (SemPersonaManager.isSecureFolderId(knoxIdentifier)) {
                Log.i(TAG, "SecureFolder personaId = " + knoxIdentifier);
                return knoxIdentifier;
            }
        }

        // No Secure Folder container was found
        return -1301;
    }

    public static final boolean isDeprecatedSinceFirstQ() {
        // The first API level is fixed at the device's first release. A missing property reads as
        // 0, which gives false.
        return SemSystemProperties.getInt("ro.product.first_api_level", 0) >= 29;
    }

    public static final boolean isDeprecatedSinceFirstR() {
        // Same check with a threshold of 30 instead of 29.
        return SemSystemProperties.getInt("ro.product.first_api_level", 0) >= 30;
    }

    public static void startFeedbackActivity(Context mContext) {
        // The voc view URI and the three extras are handed to whatever activity resolves them.
        Intent feedbackIntent = new Intent("android.intent.action.VIEW", Uri.parse("voc://view/contactUs"));
        feedbackIntent.putExtra("packageName", CommonUtils.SF_PACKAGE_NAME);
        feedbackIntent.putExtra("appId", "VOC_APP_ID_PLACEHOLDER");
        feedbackIntent.putExtra("feedbackType", "ask");
        try {
            // Always started as the owner user. If no activity handles the intent, or the launch
            // is refused, the failure is only logged.
            AmWrapper.startActivityAsUser(mContext, feedbackIntent, null, UserHandle.USER_OWNER);
        } catch (ActivityNotFoundException | SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    public static boolean isAdminActive(Context context, ComponentName admin) {
        // A missing DevicePolicyManager is treated as the admin not being active.
        DevicePolicyManager dpm = getDPMService(context);
        if (dpm == null) {
            Log.i(TAG, "DevicePolicyManager is null");
            return false;
        }
        return dpm.isAdminActive(admin);
    }

    private static DevicePolicyManager getDPMService(Context context) {
        return (DevicePolicyManager)
                context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public static void setActiveAdmin(Context context, ComponentName admin, boolean refreshing) {
        // Uses the binder interface directly because it takes a target user id, here the Secure
        // Folder id from PersonaAdapter.
        IDevicePolicyManager dpm = IDevicePolicyManager.Stub.asInterface(ServiceManagerWrapper.getService(
                Context.DEVICE_POLICY_SERVICE));
        if (dpm == null) {
            Log.i(TAG, "IDevicePolicyManager is null");
            return;
        }

        try {
            // Failures, including remote ones, are printed and swallowed, so callers cannot tell
            // whether activation succeeded.
            dpm.setActiveAdmin(admin, refreshing, PersonaAdapter.getInstance(context).getSecureFolderId());
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void checkAdminActive(Context context) {
        Log.d(TAG, "checkAdminActive");
        // The admin component is this app's KnoxDeviceAdminReceiver.
        ComponentName mComponentName = new ComponentName(context, KnoxDeviceAdminReceiver.class);

        // setActiveAdmin is only called when the admin is not yet active, and with refreshing set
        // to false.
        if (!isAdminActive(context, mComponentName)) {
            Log.d(TAG, "checkAdminActive(): Setting active admin");
            setActiveAdmin(context, mComponentName, false);
        }
    }

    public static String getDateFormat(long millis) {
        Date mDate = new Date(millis);
        // A new formatter is created per call because SimpleDateFormat is not thread-safe. It uses
        // the default locale and time zone; for example, 0 in a UTC zone gives 1970-01-01
        // 00:00:00.000.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String result = mDateFormat.format(mDate);
        return result;
    }

    // Swaps bits 0 and 1 and bits 3 and 4 of every byte.
    public static String encodeStringResource(String stringRes) {
        if (stringRes == null) {
            return null;
        }
        // Works on the bytes of the platform default charset, so a multi-byte character has each
        // of its bytes changed separately. The result is decoded with the same charset.
        byte[] bytes = stringRes.getBytes();
        for (int i = 0; i < stringRes.getBytes().length; i++) {
            byte orig = bytes[i];
            byte res = orig;
            // Each bit is rebuilt from the untouched original byte, so the swaps do not interfere.
            // For example, a byte of 1 becomes 2 and a byte of 8 becomes 16. Bits 2, 5, 6 and 7
            // stay as they are.
            if ((orig & 2) != 0) {
                res = (byte) (res | 1);
            } else {
                res = (byte) (res & -2);
            }
            if ((orig & 1) != 0) {
                res = (byte) (res | 2);
            } else {
                res = (byte) (res & -3);
            }
            // Applying the same swaps to a byte array twice restores the original bytes.
            if ((orig & 16) != 0) {
                res = (byte) (res | 8);
            } else {
                res = (byte) (res & -9);
            }
            if ((orig & 8) != 0) {
                res = (byte) (res | 16);
            } else {
                res = (byte) (res & -17);
            }
            bytes[i] = res;
        }
        return new String(bytes);
    }

    public static String getSecureFolderName(Context context) {
        try {
            // Reads the custom name from the owner user's secure settings.
            String secureFolderName =
                    SettingsWrapper.getStringForUser(context.getContentResolver(), "secure_folder_name",
                            UserHandle.USER_OWNER, "secure");
            if (secureFolderName != null) {
                return secureFolderName;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
            // A SecurityException or IllegalArgumentException returns the empty string, not the
            // default name.
            return "";
        }
        // A missing custom name, including one cleared by setDefaultIconandName, falls back to the
        // default app name resource.
        return context.getString(R.string.sf_half_app_name);
    }

    public static Drawable getBadgedIcon(Context context, Drawable icon, UserHandle user) {
        PackageManager pm = context.getPackageManager();

        // The package manager adds the badge for the given user to the icon and returns the
        // result.
        return pm.getUserBadgedIcon(icon, user);
    }

    public static Bundle sendCommand(String action, Bundle data)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, RemoteException, ClassNotFoundException {
        // The container proxy class is loaded by name at run time. If it is absent,
        // ClassNotFoundException reaches the caller.
        Class cls =
                Class.forName("com.samsung.android.knox.ContainerProxy");
        Method sendCommandMethod =
                cls.getMethod("sendCommand", new Class[]{String.class, Bundle.class});
        // A null receiver works because sendCommand is looked up as a static method. Exceptions
        // thrown inside it arrive wrapped in InvocationTargetException.
        return (Bundle) sendCommandMethod.invoke(null, new Object[]{action, data});
    }

    public static void switchToProfile(int containerId) {
        Log.d(TAG, "switchToProfile");
        try {
            Bundle b = new Bundle();
            // The target container id goes in the user_handle extra of the command bundle.
            b.putInt("android.intent.extra.user_handle", containerId);
            sendCommand("knox.container.proxy.COMMAND_SWITCH_PROFILE", b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void lockPersona(Context context, int secureFolderId, Activity activity) {
        try {
            // The activity is finished before locking. If lockPersona throws, the activity is
            // already gone and no toast is shown.
            activity.finish();
            PersonaAdapter.getInstance(context).lockPersona(secureFolderId);
            Toast.makeText(context, R.string.locked_toast_sf, Toast.LENGTH_SHORT).show();
        } catch (NoSuchMethodException | IllegalAccessException | RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void changeKNOXTimeout(Context mContext, EnterpriseKnoxManager mEContainer, String knoxTimeout) {
        try {
            KnoxLog.i(TAG, "Time out value changed");
            // A non-numeric value throws NumberFormatException, a subclass of
            // IllegalArgumentException, so it lands in the catch below and nothing is changed.
            int timeOut = Integer.parseInt(knoxTimeout);
            if (mContext.getContentResolver() != null) {
                KnoxLog.i(TAG, "set changed Time out value to system : " + timeOut);
                // The timeout is applied for the calling user's own id, not for a Secure Folder id
                // passed in.
                int ownerId = UserHandleWrapper.semGetMyUserId();
                PersonaAdapter.getInstance(mContext).setKnoxSecurityTimeout(ownerId, timeOut);
                // The container manager is only queried to log the restriction policy's
                // settings-change state; it does not affect the timeout already set.
                if (mEContainer != null && mEContainer.getKnoxContainerManager(mContext, ownerId) != null) {
                    KnoxLog.d("isSettingsChangesAllowed status : " +
                            mEContainer.getKnoxContainerManager(mContext, ownerId).getRestrictionPolicy().isSettingsChangesAllowed(false));
                }
            }
        } catch (SecurityException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public static String getSizeInChunks(int size) {
        String result = "";
        // Buckets are checked in rising order, so the first bound reached wins. For example, 12
        // gives 11~15 and 45 gives 41~50, while zero and negative sizes give 0~5.
        if (size <= 5) {
            result = "0~5";
        } else if (size <= 10) {
            result = "6~10";
        } else if (size <= 15) {
            result = "11~15";
        } else if (size <= 20) {
            result = "16~20";
        } else if (size <= 25) {
            result = "20~25";
        } else if (size <= 30) {
            result = "25~30";
        } else if (size <= 40) {
            result = "31~40";
        } else if (size <= 50) {
            result = "41~50";
        } else if (size > 50) {
            result = "More than 50";
        }
        return result;
    }
}
