/*
 * Collects static helpers that the app's other classes call for device checks, per-user package
 * and component control, window and text adjustments, and small formatting tasks. Device checks
 * read system properties, CSC and floating features, and secure or system settings. Several values
 * (device type, IMS type, active-launch flag, log suffix) are read once when the class loads and
 * never refreshed. Work in another user goes through reflection wrappers over the package manager
 * binder with an explicit user id, while the Context-based overloads act only for the calling
 * user. Many helpers catch their own failures and fall back to false, -1, 0 or an empty string
 * instead of throwing.
 */
package com.samsung.knox.securefolder.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.reflection.IPackageManagerReflection;
import android.content.pm.reflection.PackageManagerReflection;
import android.content.pm.reflection.UserInfoReflection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SemSystemProperties;
import android.os.UserHandle;
import android.os.UserManager;
import android.os.reflection.ServiceManagerReflection;
import android.os.reflection.UserManagerReflection;
import android.provider.Settings;
import android.provider.reflection.SettingsReflection;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.reflection.InputMethodManagerReflection;
import android.widget.TextView;

import com.samsung.android.app.SemDualAppManager;
import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.containeragent.knoxusage.KnoxUsageStore;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.foldercontainer.db.KnoxSetupWizardDbHelper;
import com.samsung.knox.securefolder.foldercontainer.db.ShortCutModel;
import com.samsung.knox.securefolder.foldercontainer.notification.NotificationManager;
import com.samsung.knox.securefolder.setupwizard.CrossIntentforKNOX;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class CommonUtils {
    /**
     * Besides naming the launcher activity, this package name is the authority base of the
     * settings provider that isPortraitModeOnlyEnabled queries.
     */
    public static final String LAUNCHER_PACKAGE_NAME = "com.sec.android.app.launcher";
    public static final String LAUNCHER_CLASS_NAME = LAUNCHER_PACKAGE_NAME
            + ".activities.LauncherActivity";

    public static final String LOG_PREFIX = "SF_";
    /**
     * Evaluated once when the class loads, so it carries the user id of the process that first
     * touches this class; in user 0 it is "_0".
     */
    public static final String LOG_SUFFIX = "_" + UserHandleWrapper.semGetMyUserId();

    public static final String NEW_SECURE_FORDER = "NEW_SF";

    private static final String TAG = CommonUtils.class.getSimpleName();
    /**
     * Intent extra keys for a settings-style fragment host. The two title keys differ only by the
     * "_knox" suffix, so they are separate extras and sender and receiver must use the same one.
     */
    public static final String EXTRA_SHOW_FRAGMENT_ARGUMENTS
            = ":settings:show_fragment_args";
    public static final String EXTRA_SHOW_FRAGMENT_TITLE_RESID_POS
            = ":settings:show_fragment_title_resid";
    public static final String EXTRA_SHOW_FRAGMENT_TITLE_RESID
            = ":settings:show_fragment_title_resid_knox";
    public static final String EXTRA_SHOW_NAVIGATION_UP
            = ":settings:show_navigation_up";
    public static final String EXTRA_SHOW_FRAGMENT_TITLE_RES_PACKAGE_NAME_POS
            = ":settings:show_fragment_title_res_package_name";
    public static final String NEED_SEARCH_ICON_IN_ACTION_BAR
            = "need_search_icon_in_action_bar";

    /**
     * Account type used by getSamsungAccount; only accounts of exactly this type are considered.
     */
    private static final String ACCOUNT_TYPE = "com.osp.app.signin";

    public static final String SF_PACKAGE_NAME = "com.samsung.knox.securefolder";
    public static final String SF_SHORTCUT_CLASS_NAME
            = SF_PACKAGE_NAME
            + ".switcher.SecureFolderShortcutActivity";

    public static final String SF_LAUNCHER_CLASS_NAME
            = SF_PACKAGE_NAME
            + ".foldercontainer.FolderContainerLauncher";
    /**
     * Read from the CSC feature store once at class load. isVoiceCapable treats the value
     * "Softphone" as voice capable even when telephony says the device is not.
     */
    private static final String CSC_IMS_MDM_TYPE = SemCscFeature.getInstance().getString("CscFeature_IMS_ConfigMdmnType");

    /**
     * Build characteristics read once at class load; isTablet and isLauncherOrientationSupported
     * look for the substring "tablet" in it. Being public and non-final, any caller can overwrite
     * it and change both answers.
     */
    public static String mDeviceType = SemSystemProperties.get("ro.build.characteristics");


    /**
     * Only the exact string "true" enables active launch, and the value is fixed at class load, so
     * changing the property later has no effect until the process restarts.
     */
    public static final boolean sEnableStartActivityTouchDown =
            "true".equals(SemSystemProperties.get("sys.config.activelaunch_enable"));

    /**
     * Check the device is SHIP model or not
     *
     * @return true only if the device is SHIP model
     */
    public static boolean isShipMode() {
        /**
         * '1' indicates SHIP mode
         */
        boolean result = false;
        // Debug.isProductShip is looked up by reflection so this class still loads where the
        // method is absent. A missing method, a null result that cannot unbox, or any invoke
        // failure lands in the catch and leaves the answer false.
        try {
            Method method = Debug.class.getMethod("isProductShip");
            int mode = (Integer) method.invoke(null);
            KnoxLog.e("isShipMode : " + mode);
            if (mode == 1) {
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return result;
    }

    public static boolean isSystemApp(Context context, String packageName) {

        boolean isSystem = false;
        // A null package name or a missing PackageManager answers false instead of throwing.
        if (packageName == null) {
            Log.d(TAG, "packageName=null");
            return isSystem;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            Log.d(TAG, "packageManager=null");
            return isSystem;
        }

        ApplicationInfo appInfo = null;
        try {
            appInfo = packageManager.getApplicationInfo(packageName,
                                                        PackageManager.GET_META_DATA);
            // Either flag counts: FLAG_SYSTEM for apps on the system image and
            // FLAG_UPDATED_SYSTEM_APP for system apps replaced by an update, so an updated
            // preinstalled app still reports true.
            if ((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM
                    | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                isSystem = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package is not installed: " + e);
        }
        return isSystem;
    }

    public static boolean isPackageInstalled(Context ctx, String packageName) {
        try {
            PackageManager pm = ctx.getPackageManager();
            if (pm == null) {
                return false;
            }
            // Any successful lookup in the calling user's package manager means installed; the
            // fetched info is not inspected. Every exception ends in false.
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);

            return true;

        } catch (PackageManager.NameNotFoundException ex) {

        } catch (Exception e) {

        }


        return false;
    }

    public static boolean isDualIMSupported(Context ctx) {
        try {
            // NoSuchMethodError is caught so that platforms whose SemDualAppManager lacks these
            // methods report false instead of crashing; a null manager also gives false.
            SemDualAppManager dualAppManager = SemDualAppManager.getInstance(ctx);
            if (dualAppManager != null) {
                if (dualAppManager.isSupported()) {
                    Log.d(TAG, "isDualIMSupported() return true");
                    return true;
                }
                Log.d(TAG, "isDualIMSupported() return false");
            }
        } catch (NoSuchMethodError e) {
            Log.e(TAG, "Method not found : " + e.getMessage());
        }
        return false;
    }

    /*
        Common function to write Knox usage data
     */
    public static void updateKnoxSettingsDb(Context mContext,String mPersonaId, String mSettingsMenu, String mSettingsSubMenu) {
        KnoxLog.d(TAG, "updateKnoxSettingsValues:: mPersonaId- " + mPersonaId + "" +
                " ; mSettingsMenu- " + mSettingsMenu + " ; mSettingsSubMenu- " + mSettingsSubMenu);
        // The three values travel to the usage store in one Bundle under the fixed keys
        // persona_id, setting_menu and setting_submenu; the context is passed straight through.
        Bundle bundle = new Bundle();
        bundle.putString("persona_id", mPersonaId);
        bundle.putString("setting_menu", mSettingsMenu);
        bundle.putString("setting_submenu", mSettingsSubMenu);
        KnoxUsageStore.CONTAINER_USAGE_API.updateSettingsUsage(mContext, bundle);
    }

    public static String getCountryCodeFromCSC() {
        String country_code = "";
        // Returns "" when the customer parser is absent, not loaded, or has no GeneralInfo.Country
        // entry, so callers never receive null.
        CscParser cscParser = CscParser.getCustomerInstance();

        if (cscParser != null && cscParser.isLoaded()) {
            country_code = cscParser.get("GeneralInfo.Country");
        } else {
            Log.d(TAG, "CscParser is null or no customer.xml");
        }

        if (country_code == null) {
            country_code = "";
        }
        return country_code;
    }

    public static boolean isEURRegion() {
        String regionCode = "";
        // Compared case-sensitively with "EUR"; a missing parser leaves "" and a missing region
        // gives null, both of which answer false.
        CscParser cscParser = CscParser.getCustomerInstance();

        if (cscParser != null && cscParser.isLoaded()) {
            regionCode = cscParser.get("GeneralInfo.Region");
        } else {
            Log.d(TAG, "CscParser is null or no customer.xml");
        }
        Log.d(TAG, "isEURRegion : regionCode : " + regionCode);

        return ("EUR".equals(regionCode));
    }



    public static boolean isTablet() {
        // Substring match, so any characteristics value containing "tablet" counts; a null value
        // means not a tablet.
        if (mDeviceType != null && mDeviceType.contains("tablet")) {
            return true;
        } else return false;

    }

    public static boolean isVZWPhone() {

        boolean useVZWLanguage = false;
        // True only when the sales code is exactly "VZW", the device is not a tablet and the
        // default locale renders as exactly "en_US"; for example "VZW" with "en_GB" or "es_US"
        // gives false.
        String salesCode = readOMCSalesCode();
        if ((salesCode != null) && ("VZW".equals(salesCode))) {
            if (isTablet()) {
                useVZWLanguage = false;
            } else if (Locale.getDefault().toString().equals("en_US")) {
                useVZWLanguage = true;
            } else {
                useVZWLanguage = false;
            }
        }
        return useVZWLanguage;
    }

    public static String readOMCSalesCode() {

        String sales_code = "";
        // Tries three properties in order and moves on only when the previous one is null or
        // empty: persist.omc.sales_code, then ro.csc.sales_code, then ril.sales_code. An exception
        // stops the chain and keeps whatever was read last.
        try {
            sales_code = SemSystemProperties.get("persist.omc.sales_code");
            if ((sales_code == null) || sales_code.isEmpty()) {
                sales_code = SemSystemProperties.get("ro.csc.sales_code");
                if ((sales_code == null) || sales_code.isEmpty()) {
                    sales_code = SemSystemProperties.get("ril.sales_code");
                }

            }
        } catch (Exception e) {
            Log.d(TAG, "readOMCSalesCode failed");
        }

        // Null is turned into "" so callers can compare with equals without a null check.
        if (sales_code == null) {
            sales_code = "";
        }

        return sales_code;
    }

    /**
     * The checks short-circuit left to right, so the package query behind
     * isWelnetixHomeSupportRotation runs only when neither product-name check matches.
     */
    public static boolean launcherHasRotationSetting(Context ctx) {
        // The Welnetix version check applies only to phones. On tablets only the star and crown
        // checks can make this true.
        return isStarDevice()
                || isCrownProject()
                || (isWelnetixHomeSupportRotation(ctx) && !isTablet());
    }

    public static boolean isPortraitModeOnlyEnabled(Context mContext) {
        boolean isPortraitModeOnly = false;
        try {
            // The "0@" prefix addresses the launcher's settings provider in user 0, so the call
            // works from inside another user. A reply without a "state" entry counts as true; any
            // failure, including a null reply, lands in the catch and leaves false.
            Uri uri = Uri.parse("content://0@" + LAUNCHER_PACKAGE_NAME + ".settings/settings");
            Bundle bundle = mContext.getContentResolver()
                    .call(uri, "get_rotation_state", null, null);
            isPortraitModeOnly = bundle.getBoolean("state", true);
        } catch (Exception e) {
            Log.e(TAG, "onStart: ", e);
        }

        return isPortraitModeOnly;
    }

    public static boolean isLauncherOrientationSupported() {
         // Tablets are always treated as supporting launcher orientation. Phones need the
         // launcher-version check, a product name containing "mega2lte", or the star or crown
         // checks; the application context is used because no context is passed in.
         if(mDeviceType != null && mDeviceType.contains("tablet")) {
             Log.d(TAG," Tablet Model");
             return true;
         }else {
             String buildcarrier = SemSystemProperties.get("ro.product.name");
             return isWelnetixHomeSupportRotation(SFApplication.getAppContext()) || buildcarrier.contains("mega2lte") || CommonUtils.isStarDevice() || CommonUtils.isCrownProject();
         }
     }
    public static boolean isLayoutRtl(Context context) {
        // Follows the layout direction of the configuration on these resources, so it reflects the
        // locale currently applied to them.
        int direction = context.getResources().getConfiguration().getLayoutDirection();
        if (direction == View.LAYOUT_DIRECTION_RTL)
            return true;
        else
            return false;
    }

    public static boolean isEnabledShowBtnBg(Context context) {
        try {
            // The setting key is not hard-coded: SettingsReflection reads the
            // SHOW_BUTTON_BACKGROUND field at runtime. If that field is missing the catch returns
            // false; a stored 0 or an absent setting also gives false.
            final int value = Settings.System.getInt(context.getContentResolver(),
                    SettingsReflection.getStringFieldValue("SHOW_BUTTON_BACKGROUND", "system"),
                    0);
            if (value != 0) {
                return true;
            }
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException | ClassNotFoundException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return false;
    }

     public static boolean isDesktopContext(Context context) {
        // AOSP's Configuration carries no desktop mode flag: the desktop mode service's state answers.
        boolean returnVal = isDeXConnected(context);
        Log.d(TAG, "isDesktopContext=" + returnVal + " " + context);
        return returnVal;
    }

    public static boolean isDesktopModeSupported() {
        // Platform floating feature, defaulting to false when the key is absent.
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP", false);
    }

    /**
     * DeX service to check if DeX is enabled on Dock
     * @return true if the desktop mode state is enabled
     */
    public static boolean isDeXConnected(Context context) {
        // The service is looked up by its raw name "desktopmode". Only a state whose enabled field
        // equals 4 counts as connected; a missing service or any other value gives false.
        SemDesktopModeManager desktopModeManager = (SemDesktopModeManager)
                context.getSystemService("desktopmode");
        boolean returnVal = false;
        if (desktopModeManager != null &&
                4 == desktopModeManager.getDesktopModeState().enabled) {
            returnVal = true;
        }
        Log.d(TAG, "isDeXConnected=" + returnVal + " " + context);
        return returnVal;
    }

    /**
     * Common method to check whether country is China
     * @return boolean
     */
    public static boolean isChinaModel() {
        // CountryISO from the CSC features, compared ignoring case, so "cn" and "CN" both match.
        String mCountryCode = SemCscFeature.getInstance().getString("CountryISO");
        Log.d(TAG, "readCountryCode(): country=" + mCountryCode);
        return "CN".equalsIgnoreCase(mCountryCode);
    }

    public static boolean isSecBrandAsGalaxy() {
        // Only the exact uppercase string "TRUE" counts; "true" or null give false.
        String result = SemCscFeature.getInstance().getString("CscFeature_Common_ReplaceSecBrandAsGalaxy");
        return result != null && result.equals("TRUE") ? true : false;
    }

    public static boolean isLDUModel() {
        // The code from readOMCSalesCode must equal one of three fixed codes exactly; an empty
        // code gives false.
        String salesCode = readOMCSalesCode();
        Log.d(TAG, "isLDUModel : sales code : " + salesCode);
        return ("PAP".equals(salesCode) || "FOP".equals(salesCode) || "LDU".equals(salesCode));
    }

    public static boolean isShopDemo(Context context) {
        boolean result = true;
        int shopdemo = 0;

        try {
            // Reads the secure setting "shopdemo" for user 0 through reflection, defaulting to 0,
            // so the answer comes from the owner user even when called from another user. Only a
            // value of exactly 1 yields true; a reflection failure leaves 0 and therefore false.
            shopdemo = SettingsReflection.getIntForUser(context.getContentResolver(),
                    "shopdemo", 0, 0, "secure");
            Log.d(TAG, "isShopDemo : Owner value : " + shopdemo);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException | ClassNotFoundException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

        if(shopdemo == 1) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public static boolean isVoiceCapable(Context context) {
        // TelephonyManager gives the device's voice capability, and the IMS type read at class
        // load can turn a false answer into true.
        TelephonyManager TM = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return TM.isVoiceCapable() || ("Softphone").equals(CommonUtils.CSC_IMS_MDM_TYPE);
    }

    public static boolean isSMSCapable(Context context) {
        TelephonyManager TM = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Plain TelephonyManager answer, with no IMS override unlike isVoiceCapable.
        return TM.isSmsCapable();
    }

    /**
     * Writes the disabled state into the given user through the package manager binder, which lets
     * the caller act on a user other than its own. DONT_KILL_APP keeps the owning process running,
     * and the state is written without first checking the current one.
     */
    public static void disableComponent(String pkgName, String compName, int personaId, IBinder packageManagerBinder) {
        ComponentName componentName = new ComponentName(pkgName, compName);

        try {
            IPackageManagerReflection.setComponentEnabledSetting(packageManagerBinder,
                    componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP, personaId);
        } catch (NoSuchMethodException | RemoteException | ClassNotFoundException |
                SecurityException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        } catch (IllegalArgumentException e) {
            KnoxLog.d("pkg :" + pkgName + ", component :" + compName + " is not installed. ");
        }
    }

    /**
     * Binder-based counterpart of disableComponent, except that every failure, an unknown
     * component included, goes to one debug log line.
     */
    public static void enableComponent(String pkgName, String compName, int personaId, IBinder packageManagerBinder) {
        ComponentName componentName = new ComponentName(pkgName, compName);

        try {
            IPackageManagerReflection.setComponentEnabledSetting(packageManagerBinder,
                    componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP, personaId);
        } catch (NoSuchMethodException | RemoteException | ClassNotFoundException |
                SecurityException | IllegalAccessException | InvocationTargetException |
                IllegalArgumentException e) {
            KnoxLog.d("enableComponent failed. pkg :" + pkgName + ", component :"
                    + compName + " " + e.getMessage() );
        }
    }

    /**
     * Acts only in the calling user. Reading the state first skips a redundant write; a component
     * never changed reports COMPONENT_ENABLED_STATE_DEFAULT, which is not DISABLED, so the first
     * call still writes.
     */
    public static void disableComponent(Context context, String pkgName, String compName) {
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(pkgName, compName);

        try {
            if(pm.getComponentEnabledSetting(componentName)
                    != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                pm.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
                Log.d(TAG, compName + " : disabled");
            }
        } catch (Exception e) {
            // Any exception is logged as the component not being installed, whatever its actual
            // cause.
            Log.e(TAG, "Exception : " + e.getMessage());
            KnoxLog.d("pkg :" + pkgName + ", component :" + compName + " is not installed. ");
        }
    }

    /**
     * Same pattern as the Context-based disableComponent: a component in DEFAULT state is written
     * as ENABLED, and one already ENABLED is left untouched.
     */
    public static void enableComponent(Context context, String pkgName, String compName) {
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(pkgName, compName);

        try {
            if(pm.getComponentEnabledSetting(componentName)
                    != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                pm.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
                Log.d(TAG, compName + " : enabled");
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
            KnoxLog.d("pkg :" + pkgName + ", component :" + compName + " is not installed. ");
        }
    }


    /**
     * A null array gives an empty set; duplicate elements collapse to one, so {a, b, a} becomes
     * {a, b}.
     */
    public static <T> HashSet<T> toHashSet(T[] arr) {
        HashSet<T> set = new HashSet<>();
        if (arr != null) {
            for (T element : arr) {
                set.add(element);
            }
        }
        return set;
    }

    /**
     * List counterpart of the array overload, with the same empty result for null.
     */
    public static HashSet<String> toHashSet(List<String> list) {
        HashSet<String> set = new HashSet<>();
        if (list != null) {
            set.addAll(list);
        }
        return set;
    }

    public static boolean isPackageEnabled(String packageName, int userId) {
        boolean enabled = false;
        try {
            // Queries the package service binder for the given user, so a package can be enabled
            // in one user and disabled in another. A missing package (null info) gives false, and
            // reflection or binder failures are swallowed without logging, also giving false.
            ApplicationInfo supportAppInfo = IPackageManagerReflection.getApplicationInfo(
                    ServiceManagerReflection.getService("package"), packageName, 0, userId);
            if (supportAppInfo != null && supportAppInfo.enabled) {
                enabled = true;
            } else {
                KnoxLog.i(packageName + " is not enabled");
            }
        } catch (RemoteException | ClassNotFoundException | NoSuchMethodException |
                SecurityException | IllegalAccessException | IllegalArgumentException |
                InvocationTargetException e) {
        }
        return enabled;
    }

    public static boolean isSemAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // A system feature advertised by the device; no version of it is checked.
        boolean isSemAvailable = packageManager
                .hasSystemFeature("com.samsung.feature.samsung_experience_mobile");
        return isSemAvailable;
    }

    /**
     * Remove deleted package from DB which is used for hiding icon status
     *
     * @param reoder  true if reorder should happen.
     * @return true if a shortcut was removed
     */
    public static boolean removePackage(Context context, String pkgName, int userId, boolean reoder) {
        KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(context);

        // Only personaId and packageName are set on the model; its other fields keep their
        // defaults.
        ShortCutModel scModel = new ShortCutModel();
        scModel.personaId = userId;
        scModel.packageName = pkgName;

        Log.d(TAG, "Removing " + pkgName + " from DB in user:" + userId);
        int result = dbHelper.removeShortcut(scModel);

        // Reordering runs only when at least one row was removed and the caller asked for it, so
        // removing an absent package leaves the order untouched.
        if (result > 0 && reoder) {
            dbHelper.reOrderAfterRemove(userId);
        }

        return result > 0;
    }

    public static boolean isSystemSigned(Context context, String pkgName) {
        boolean signed = false;
        final PackageManager pm = context.getPackageManager();
        try {
            // Compares only the first signature of the platform package "android" with the first
            // signature of the target; any further signers are ignored. An unknown package returns
            // false.
            PackageInfo sys = pm.getPackageInfo("android",
                    PackageManager.GET_SIGNATURES);
            Signature signature = sys.signatures[0];

            PackageInfo itemPkgInfo = pm.getPackageInfo(pkgName,
                    PackageManager.GET_SIGNATURES);

            if (signature.equals(itemPkgInfo.signatures[0])) {
                signed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "failed isSystemSigned() " + pkgName + " " + e);
        }

        return signed;
    }

    /**
     * Both lists start null and are filled on demand by isReadyExceptionalList; each holds
     * component names as plain strings.
     */
    static List<String> mSecureFolderImmediateLockExceptionalList = null;
    static List<String> mShowKeyguardExceptionalList = null;

    /**
     * Fills each list only while it is still null, so repeated calls keep the first contents plus
     * anything other code added. It returns true once both lists exist, which after this body is
     * always the case.
     */
    private static boolean isReadyExceptionalList() {
        if (mSecureFolderImmediateLockExceptionalList == null) {
            mSecureFolderImmediateLockExceptionalList = new ArrayList<>();
            mSecureFolderImmediateLockExceptionalList.add("com.android.systemui.recents.RecentsActivity");
            mSecureFolderImmediateLockExceptionalList.add("com.android.systemui.recents.SeparatedRecentsActivity");
            mSecureFolderImmediateLockExceptionalList.add("com.samsung.android.server.iris.enroll.IrisEnrollActivity");
            mSecureFolderImmediateLockExceptionalList.add("com.samsung.android.settings.iris.IrisLockSettings");
            mSecureFolderImmediateLockExceptionalList.add("com.android.settings.ConfirmLockPattern$InternalActivity");
            mSecureFolderImmediateLockExceptionalList.add("com.android.settings.ConfirmLockPassword$InternalActivity");
            mSecureFolderImmediateLockExceptionalList.add("com.android.settings.ChooseLockGeneric");
            mSecureFolderImmediateLockExceptionalList.add("com.android.settings.ChooseLockPattern");
            mSecureFolderImmediateLockExceptionalList.add("com.android.settings.ChooseLockPassword");
            mSecureFolderImmediateLockExceptionalList.add("com.samsung.android.settings.biometrics.BiometricsLockSetup");
            mSecureFolderImmediateLockExceptionalList.add("com.android.settings.fingerprint.RegisterFingerprint");
            mSecureFolderImmediateLockExceptionalList.add("com.samsung.android.fingerprint.service.activity.StartEnrollActivity");
            mSecureFolderImmediateLockExceptionalList.add("com.samsung.android.settings.notification.SecRedactionInterstitial");
            mSecureFolderImmediateLockExceptionalList.add("com.samsung.android.bio.face.service.enroll.FaceEnrollActivity");
            mSecureFolderImmediateLockExceptionalList.add("com.samsung.android.settings.accessibility.directionlock.ConfirmLockDirection");
            mSecureFolderImmediateLockExceptionalList.add("com.samsung.android.voc.LauncherActivity");
            mSecureFolderImmediateLockExceptionalList.add("com.samsung.android.voc.disclaimer.DisclaimerActivity");
            mSecureFolderImmediateLockExceptionalList.add("com.samsung.android.app.syncmldm.ui.XUIInstallConfirmActivity");
            mSecureFolderImmediateLockExceptionalList.add("com.android.internal.app.ChooserActivity");
            mSecureFolderImmediateLockExceptionalList.add("com.samsung.knox.securefolder.foldercontainer.MultiwindowLockActivity");
            mSecureFolderImmediateLockExceptionalList.add("com.samsung.android.smartmirroring.CastingDialog");
            mSecureFolderImmediateLockExceptionalList.add("com.android.settings.Settings$LockAndSecuritySettingsActivity");
            // Some entries appear twice, once in flattened "package/.Class" form and once as a
            // full class name, so both string forms are present.
            mSecureFolderImmediateLockExceptionalList.add("com.sec.android.sidesync30/.ui.SideSyncPhone");
            mSecureFolderImmediateLockExceptionalList.add("com.sec.android.sidesync30.ui.SideSyncPhone");
        }

        if (mShowKeyguardExceptionalList == null) {
            mShowKeyguardExceptionalList = new ArrayList<>();
            mShowKeyguardExceptionalList.add("com.samsung.android.settings.iris.IrisLockSettings");
            mShowKeyguardExceptionalList.add("com.android.settings.ConfirmLockPattern$InternalActivity");
            mShowKeyguardExceptionalList.add("com.android.settings.ConfirmLockPassword$InternalActivity");
            mShowKeyguardExceptionalList.add("com.samsung.android.server.iris.enroll.IrisEnrollActivity");
            mShowKeyguardExceptionalList.add("com.p1.mobile.putong.api.push.keep.OnePixelActivity");
            mShowKeyguardExceptionalList.add("com.p1.mobile.putong/.api.push.keep.OnePixelActivity");
            mShowKeyguardExceptionalList.add("com.castad.sdk.activity.InstanceActivity");
            mShowKeyguardExceptionalList.add("com.tencent.news.push.alive.offactivity.HollowActivity");
            mShowKeyguardExceptionalList.add("com.tencent.news.push.alive.offactivity.OffActivity");
            mShowKeyguardExceptionalList.add("com.tencent.news/.push.alive.offactivity");
            mShowKeyguardExceptionalList.add("com.tencent.reading/.activity.SplashActivity");
            mShowKeyguardExceptionalList.add("com.gmad.lite.sdk.activity.GMDLActivity");
            mShowKeyguardExceptionalList.add("com.fiberthemax.OpQ2keyboard/com.gmad.lite.sdk.activity.GMDLActivity");
            mShowKeyguardExceptionalList.add("com.estrongs.android.pop/.app.RemainTransitionActivity");
            mShowKeyguardExceptionalList.add("com.estrongs.android.pop.app.RemainTransitionActivity");
        }
        return mSecureFolderImmediateLockExceptionalList != null && mShowKeyguardExceptionalList != null;
    }

    /**
     * Clears InputMethodManager's hidden view fields that still point at views of destContext, so
     * the manager no longer keeps those views, and the context they hold, reachable. Each field is
     * read by reflection inside its own try, so a missing field does not stop the others.
     */
    public static void releaseInputMethod(Context destContext, InputMethodManager imm, Window w) {
        String mHField[] = {
                "mCurRootView",
                "mServedView",
                "mNextServedView"
        };
        for (String param : mHField) {
            try {
                Field f = imm.getClass().getDeclaredField(param);
                if (f != null) {
                    if (!f.isAccessible()) {
                        f.setAccessible(true);
                    }
                    Object objGet = f.get(imm);
                    if (objGet != null && objGet instanceof View) {
                        View viewGet = (View) objGet;
                        // Reference comparison: only views created with exactly this context
                        // object are cleared, and views of other contexts stay in place.
                        if (viewGet.getContext() == destContext) {
                            f.set(imm, null);
                        }
                    }
                }
            } catch (Throwable t) {
                Log.e(TAG, "fixInputMethodManager. ", t);
            }
        }
    }

    public static void enableReceiversForSecureFolder(Context mContext, int personaId) {
        try {
            // The package binder is fetched once and reused for every write. Failures of single
            // components are logged inside enableComponent, so this method's catch covers the
            // binder lookup.
            IBinder pm = ServiceManagerReflection.getService("package");
            enableComponent("com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.policyagent.PolicyUpdateReceiver", personaId, pm);
            enableComponent("com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.foldercontainer.receiver.ShortcutReceiver", personaId, pm);
            enableComponent("com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.containeragent.detector.KnoxCommonReceiver", personaId, pm);
            enableComponent("com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.switcher.knoxusage.KnoxUsageReceiver", personaId, pm);
            enableComponent("com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.switcher.CommonReceiver", personaId, pm);
            enableComponent("com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.switcher.B2CStoreFilesActivity", personaId, pm);

            // The retail receiver is turned on in user 0, not the persona user, and only for shop
            // demo or the sales codes accepted by isLDUModel.
            if (isShopDemo(mContext) || isLDUModel()) {
                enableComponent("com.samsung.knox.securefolder",
                        "com.samsung.knox.securefolder.switcher.RetailModeReceiver", 0, pm);
            }

            // Enable CommonReceiver on Owner
            enableComponent("com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.switcher.CommonReceiver", 0, pm);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                InvocationTargetException e) {
            Log.e(TAG, "enableReceiver() Exception : " + e.getMessage());
        }
    }

    public static Account getSamsungAccount(Context context) {
        Account account = null;
        AccountManager am = AccountManager.get(context);
        if (am != null) {
            // Returns the first account of ACCOUNT_TYPE visible to this context, or null when
            // there is none; with several accounts, the first one in AccountManager's order wins.
            Account[] accounts = am.getAccountsByType(ACCOUNT_TYPE);
            if (accounts != null && accounts.length >= 1) {
                account = accounts[0];
            }
        }
        return account;
    }

    /**
     * The list must be non-null. Each name is followed by ", " and the last separator is cut: for
     * names "a" and "b" the builder holds "a, b, " (6 chars), and deleting the final 2 gives "a,
     * b". An empty list yields "".
     */
    public static String extractPackagesFromList(List<KnoxAppInfo> list) {
        StringBuilder appsPackages = new StringBuilder();
        String seperator  = ", ";
        for (KnoxAppInfo appInfo : list) {
            appsPackages.append(appInfo.getPkgName() + seperator);
        }

        if (appsPackages.length() > seperator.length()) {
            appsPackages.delete(appsPackages.length() - seperator.length(), appsPackages.length());
        }

        return appsPackages.toString();
    }

    public static int getNavigationBarSize(Resources resources){
        // Looks up the framework dimen by name; an identifier of 0 means the resource does not
        // exist, and then 0 px is returned.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return   resourceId > 0 ?
                resources.getDimensionPixelSize(resourceId):0;
    }

    public static int getStatusBarHeight(Resources resources) {
        int result = 0;
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void hideNavigationBar(Window window, boolean hideBar) {
        View decorView = window.getDecorView();
        // Reads the current flags and flips only SYSTEM_UI_FLAG_HIDE_NAVIGATION, so other
        // visibility flags already set on the decor view survive.
        int uiOptions = decorView.getSystemUiVisibility();

            if(hideBar) {
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            } else {
                uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
    }

    public static void hideStatusBar(Window window, boolean hideBar) {
        // FLAG_FULLSCREEN hides the status bar for this window only; clearing it brings the bar
        // back.
        if(hideBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setStatusBarTransparency(Activity activity) {
        // Drops translucent status first, then sets FLAG_FULLSCREEN together with
        // FLAG_FORCE_NOT_FULLSCREEN in one addFlags call; both stay set on the window until
        // cleared.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.
                FLAG_TRANSLUCENT_STATUS);
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        activity.getWindow().addFlags(flags);
    }

    @SuppressWarnings("deprecation")
    public static boolean isLandscape(Resources res) {
        return res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isStarDevice() {
        boolean ret = false;
        String buildcarrier = SemSystemProperties.get("ro.product.name");
        // Prefix match on ro.product.name against fixed prefixes; a name beginning "SC-02K"
        // matches, while "xSC-02K" does not.
        if (buildcarrier.startsWith("star")
                || buildcarrier.startsWith("SGH-N327") || buildcarrier.startsWith("SC-02K")
                || buildcarrier.startsWith("SGH-N943") || buildcarrier.startsWith("SC-03K")
                || buildcarrier.startsWith("PXZ") || buildcarrier.startsWith("SCV38")
                || buildcarrier.startsWith("QYA") || buildcarrier.startsWith("SCV39")) {
            ret = true;
        }
        return ret;
    }

    public static boolean isCrownProject() {
        String sProductName = SemSystemProperties.get("ro.product.name");
        String sBuildFlavor = SemSystemProperties.get("ro.build.flavor");
        // A product name or build flavor containing "crown" counts; a null product name gives
        // false before the flavor is read.
        return sProductName != null && (sProductName.contains("crown") || sBuildFlavor.contains("crown"));
    }

    private static boolean isWelnetixHomeSupportRotation(Context context) {
        // Compares the installed version code of the named package in user 0 with a fixed minimum;
        // an absent package gives -1 from getVersionCode and so false.
        return getVersionCode(context, "com.samsung.android.app.spage")
                >= 210907000;
    }


    /**
     * Always queries user 0 through reflection, whatever the caller's user. Returns -1 for a null
     * context, a missing PackageManager, an unknown package or a reflection failure.
     */
    private static int getVersionCode(Context context, String packageName) {
        int versionCode = -1;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfo pkgInfo = PackageManagerReflection
                            .getPackageInfoAsUser(pm, packageName, 0, 0);
                    if (pkgInfo != null) {
                        versionCode = pkgInfo.versionCode;
                    }
                } catch (PackageManager.NameNotFoundException
                        | NoSuchMethodException | IllegalAccessException
                        | InvocationTargetException e) {
                    Log.e(TAG, "getVersionCode:" + e.toString());
                }
            }
        }
        return versionCode;
    }

    /**
     * Checks if device is J8
     **/
    public static boolean isNewDevice() {
        boolean ret = false;
        String buildcarrier = SemSystemProperties.get("ro.product.name");
        // Prefix match, so any product name starting with "j8" counts.
        if (buildcarrier.startsWith("j8")) {
            ret = true;
        }
        return ret;
    }

    public static boolean isNotificationBadgingAvailable() {
        // Depends only on the SDK level: Android O (API 26) or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        }
        return false;
    }

    public static boolean isNotificationPreviewAvailable(Context context) {
        // All three must hold: the SEP_95 version flag, the secure setting
        // home_show_notification_enabled equal to 1 (absent counts as 0), and a badge setting of 0
        // or more; a negative badge value gives false.
        if (VersionCompat.SEP_95
           && Settings.Secure.getInt(context.getContentResolver(), "home_show_notification_enabled", 0) == 1) {
            int badgeSettingValue = NotificationManager.getBadgeSettingValue(context);
            if (badgeSettingValue >= 0) {
              return true;
            }
        }
        return false;
    }
    public static boolean isEasyMode(Context mContext) {
        // The setting is inverted: a stored 0 means easy mode is on, and an absent setting
        // defaults to 1, which means off.
        return Settings.System.getInt(mContext.getContentResolver(),
                        "easy_mode_switch", 1) == 0;
    }

    public static void resetCrossProfileIntentFilter(Context ctx) {
        // Passes -1 as the hide flag to the two-argument overload.
        resetCrossProfileIntentFilter(ctx, -1);
    }

    public static void resetCrossProfileIntentFilter(Context ctx, int hideSecureFolderFlag) {
        if (ctx == null) {
            Log.e(TAG, "resetCrossProfileIntentFilter | context is null ");
            return;
        }
        PackageManager pm = ctx.getPackageManager();
        UserManager um = (UserManager) ctx.getSystemService(Context.USER_SERVICE);

        try {
            // Order matters: the secure folder's cross-profile filters are cleared before
            // CrossIntentforKNOX.setFilters rebuilds them between user 0 and that user, so stale
            // filters do not survive. If clearing throws, setFilters is skipped and only a stack
            // trace is printed.
            int secureFolderId = PersonaAdapter.getInstance(ctx).getSecureFolderId();
            PackageManagerReflection.clearCrossProfileIntentFilters(pm, secureFolderId);

            CrossIntentforKNOX.setFilters(
                    um, ctx, 0, secureFolderId,
                    hideSecureFolderFlag);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void setSwitcherComponentsEnabledStateForDEX(
            Context mContext, int userID, boolean enabledSwitchHome, boolean enabledSettings) {
        // Index 0 is the switch-to-personal icon and index 1 the settings entry; both are resolved
        // inside this app's own package.
        final String[] DEX_COMPONENTS = {
                "com.samsung.knox.securefolder.switcher.SwitchToPersonalIcon",
                "com.samsung.knox.securefolder.switcher.KnoxSettings"
        };

        try {
            // Each flag is applied on its own and always written, as enabled or disabled, so one
            // call sets both components' states in userID. Both writes share one try, so a failure
            // on the first skips the second.
            if(enabledSwitchHome) {
                IPackageManagerReflection.setComponentEnabledSetting(
                        ServiceManagerReflection.getService("package"),
                        new ComponentName(mContext.getPackageName(),
                                DEX_COMPONENTS[0]),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP, userID);
            }

            else if(!enabledSwitchHome) {
                IPackageManagerReflection.setComponentEnabledSetting(
                        ServiceManagerReflection.getService("package"),
                        new ComponentName(mContext.getPackageName(),
                                DEX_COMPONENTS[0]),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP, userID);
            }

            if(enabledSettings) {
                IPackageManagerReflection.setComponentEnabledSetting(
                        ServiceManagerReflection.getService("package"),
                        new ComponentName(mContext.getPackageName(),
                                DEX_COMPONENTS[1]),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP, userID);
            }

            else if(!enabledSettings) {
                IPackageManagerReflection.setComponentEnabledSetting(
                        ServiceManagerReflection.getService("package"),
                        new ComponentName(mContext.getPackageName(),
                                DEX_COMPONENTS[1]),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP, userID);
            }

        } catch (RemoteException | ClassNotFoundException | NoSuchMethodException |
                SecurityException | IllegalAccessException | IllegalArgumentException |
                InvocationTargetException e) {
            Log.e(TAG, "setSwitcherComponentsEnabledStateForDEX: " + e.getMessage());
        }
    }

    public static int installPackage(Context c, String pkgName, int userId) {
        int result = 0;
        PackageManager pm = c.getPackageManager();
        try {
            // Returns the result code from installExistingPackageAsUser, or 0 when the reflective
            // call fails or the package is unknown.
            result = PackageManagerReflection.installExistingPackageAsUser(pm, pkgName, userId);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException
                | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isInstalledPackage(Context c, String pkgName, int userId) {
        PackageManager pm = c.getPackageManager();
        PackageInfo pi;
        boolean isInstalled = false;
        try {
            // Per-user check: true only when getPackageInfoAsUser returns info for userId, unlike
            // isPackageInstalled, which asks only the calling user. Unknown packages and
            // reflection failures give false.
            pi = PackageManagerReflection.getPackageInfoAsUser(pm, pkgName, 0, userId);
            if (pi != null) {
                isInstalled = true;
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException
                | PackageManager.NameNotFoundException e) {
            Log.d(TAG, "exception occurs. isInstalledPackage() " + Log.getStackTraceString(e));
        }
        return isInstalled;
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int newWidth, int newHeight) {
        // Renders the drawable into a new ARGB_8888 bitmap of exactly newWidth by newHeight by
        // stretching its bounds over the whole canvas, so aspect ratio is not kept: a 48x24
        // drawable drawn at 96x96 is stretched vertically.
        Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float scaleX = newWidth / (float) drawable.getIntrinsicWidth();
        float scaleY = newHeight / (float) drawable.getIntrinsicHeight();
        float pivotX = 0;
        float pivotY = 0;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);

        Canvas canvas = new Canvas(bitmap);
        // The filter clears dithering and adds anti-aliasing and bitmap filtering, which smooths
        // the drawable when it is scaled.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG));

        // setBounds changes the caller's drawable, and those bounds remain after this method
        // returns.
        drawable.setBounds(0, 0, newWidth, newHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    public static boolean isLauncherStyleSupported() {
        return SemFloatingFeature.getInstance().getBoolean(
                "SEC_FLOATING_FEATURE_SECUREFOLDER_SUPPORT_LAUNCHER_TYPE", false);
    }

    public static boolean isSupportDeepShortcut() {
        // Constant true; no device or version check is made.
        return true;
    }

    public static void setOrientation(Activity activity) {
        boolean isPortraitmode = false;

        // Desktop mode forces NOSENSOR. Otherwise a launcher with its own rotation setting decides
        // through isPortraitModeOnlyEnabled; every other path leaves the flag false and requests
        // SCREEN_ORIENTATION_UNSPECIFIED, leaving the choice to the system.
        if (isDesktopContext(activity)) {
            isPortraitmode = true;
        } else {
            if (launcherHasRotationSetting(activity)) {
                isPortraitmode = isPortraitModeOnlyEnabled(activity);
            } else if (isTablet()) {
                isPortraitmode = false;
            }
        }
        Log.d(TAG, "Rotation_Value=" + isPortraitmode + ", old_orientation=" + activity.getRequestedOrientation());
        if (!isPortraitmode) {
            activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }

    public static void setMaxFontScale(Context context, TextView textView) {
        final float MAX_FONT_SCALE = 1.2F;
        float fontScale = context.getResources().getConfiguration().fontScale;
        // Divides pixels by scaledDensity to get the size before font scaling, then reapplies the
        // scale capped at 1.2 in DIP units. Example: fontScale 1.5 at density 2 gives
        // scaledDensity 3; 48 px becomes 16, and 16 * 1.2 = 19.2 dp, about 38.4 px instead of 48.
        float fontSize = textView.getTextSize() / context.getResources().getDisplayMetrics().scaledDensity;
        if (fontScale > MAX_FONT_SCALE) {
            fontScale = MAX_FONT_SCALE;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize * fontScale);
    }

    public static boolean startActivityTouchDown(Activity activity, String packageName) {

        boolean started = false;

        // Sends the active-launch broadcast to user 0 only when both arguments are non-null and
        // the class-load property is on. The result means the broadcast was sent, not that
        // anything launched.
        if (activity != null && packageName != null &&
                sEnableStartActivityTouchDown) {
            Intent intent = new Intent();
            intent.putExtra("package_name", packageName);
            intent.setAction("com.samsung.DO_ACTIVE_LAUNCH");
            Log.d(TAG, "Sending Broadcast. DO_ACTIVE_LAUNCH");
            activity.sendBroadcastAsUser(intent, UserHandleWrapper.semOf(0));
            started = true;
        }
        return started;
    }

    public static float[] getDisplayWidthHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converts pixels to dp by dividing by density and returns {width, height}; 1080 x 2220 px
        // at density 2.625 gives about 411.4 x 845.7 dp.
        float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return new float[]{dpWidth, dpHeight};
    }


    public static boolean isSoftKeyboardVisible(InputMethodManager imm) {
        try {
            // A reflection failure is logged and treated as the keyboard being hidden.
            if (InputMethodManagerReflection.semIsInputMethodShown(imm)) {
                KnoxLog.i(TAG, "Software Keyboard was shown");
                return true;
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, "Exception isSoftKeyboardVisible() " + Log.getStackTraceString(e));
        }
        return false;
    }

    public static boolean isBootCompleted() {
        // Only the exact value "1" counts; an unset or empty property falls back to "0" through
        // getSystemProperty.
        return "1".equals(getSystemProperty("sys.boot_completed", "0"));
    }

    /**
     * An empty value is treated like a missing one and yields defaultVal, as does any exception.
     */
    private static String getSystemProperty(String property, String defaultVal) {
        String getVal = "";
        try {
            getVal = SemSystemProperties.get(property, defaultVal);
            return (!TextUtils.isEmpty(getVal)) ? getVal : defaultVal;
        } catch (Exception e) {
            Log.e(TAG, "Unable to read system properties e=" + e.toString());
        }
        return defaultVal;
    }

    public static int getNightMode(Context context) {
        UiModeManager uiModeManager = context.getSystemService(UiModeManager.class);
        // Returns the UiModeManager night-mode constant unchanged.
        return uiModeManager.getNightMode();
    }

    public static int getInitializedSecureFolderId(Context context) {
        int secureFolderId = -1;
        try {
            // A user qualifies only when flagged as secure folder, initialized, accepted by
            // SemPersonaManager.isSecureFolderId and within ids 150 to 160 inclusive. If several
            // qualify, the last one in list order wins; with none, or on a reflection failure, -1
            // is returned.
            List<UserInfoReflection> users = UserManagerReflection
                    .getUsers((UserManager) context.getSystemService(Context.USER_SERVICE), true);
            for (UserInfoReflection ui : users) {
                if (ui.isSecureFolder() && ui.isInitialized()) {
                    int userId = ui.getUserHandle().getIdentifier();
                    if (SemPersonaManager.isSecureFolderId(userId) && userId >= 150 && userId <= 160) {
                        secureFolderId = userId;
                    }
                }
            }
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException
                | SecurityException | InvocationTargetException | ClassNotFoundException
                | NoSuchFieldException e) {
            Log.e(TAG, "isSecureFolderInitialized() failed." + secureFolderId, e);
        }
        return secureFolderId;
    }

    public static String getListSizeInChunks(ArrayList list) {
        // Buckets the size of the list through getSizeInChunks; the list must be non-null.
        return getSizeInChunks(list.size());
    }

    public static String getSizeInChunks(int size) {
        // Bounds are tested in ascending order and the first one not exceeded picks the label: 3
        // gives "0~5", 7 gives "6~10", 33 gives "31~40" and 51 gives "More than 50". Negative
        // sizes fall into "0~5".
        return size <= 5 ? "0~5" : size <= 10 ? "6~10" : size <= 15 ? "11~15" : size <= 20 ?
                "16~20" : size <= 25 ? "20~25" : size <= 30 ? "25~30" : size <= 40 ? "31~40" :
                size <= 50 ? "41~50" : size > 50 ? "More than 50" : "";
    }

    public static void setInDisplayCutoutMode(Window window) {
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // SHORT_EDGES lets the window's content extend into a display cutout on the short edges;
        // setAttributes is needed to apply the changed params to the window.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(lp);
    }
}
