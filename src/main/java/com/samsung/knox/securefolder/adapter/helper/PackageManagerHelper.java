/*
 * Wraps Android package-manager queries and changes in static helpers: per-user calls use the
 * binder IPackageManager, and calling-user calls use the Context's PackageManager. Per-user calls
 * go through a lazily created singleton whose getIPackageManager caches the binder interface for
 * the "package" service, so repeated calls reuse one proxy. The instance methods use
 * mPackageManager inherited from AdapterBase instead. Most methods catch their expected
 * exceptions, log them and return a fallback (false, -1, or true for isPackageEnabled) rather than
 * throwing. The class also resolves the calendar and contacts package names from device feature
 * settings, with stock names as fallbacks.
 */
package com.samsung.knox.securefolder.adapter.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.securefolder.fwwrapper.PmWrapper;
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.AdapterBase;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.wrappers.FloatingFeatureWrapper;

public class PackageManagerHelper extends AdapterBase {
    private static final String TAG = PackageManagerHelper.class.getSimpleName();
    /**
     * Single shared instance, built on the first getInstance call; it is never reset in this
     * class, so it lives as long as the process.
     */
    private static PackageManagerHelper _instance = null;

    public static PackageManagerHelper getInstance(Context context) {
        if (_instance == null) {
            // The application context is stored, so the singleton does not keep the first caller's
            // Activity or other short-lived context alive.
            _instance = new PackageManagerHelper(context.getApplicationContext());
        }
        return _instance;
    }

    private PackageManagerHelper(Context context) {
        super(context);
    }

    /**
     * Sets the package to COMPONENT_ENABLED_STATE_DISABLED for userId through the binder
     * interface. The flags are 0, so DONT_KILL_APP is not requested, and the calling-package
     * argument is null. Every exception is logged and swallowed, so the caller gets no signal that
     * the change failed.
     */
    public static void disablePackageAsUser(Context context, String packageName, int userId, IBinder token) {
        try {
            getInstance(context).getIPackageManager().setApplicationEnabledSetting(packageName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    0, userId, null );
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Returns true only when getPackageInfo for userId yields info with a non-null
     * applicationInfo. A remote, security or argument error gives false, the same result as an
     * absent package.
     */
    public static boolean confirmAppExistenceAsUser(String packageName, int userId) {
        boolean existsAsUser = false;
        try {
            PackageInfo info = getInstance(SFApplication.getAppContext()).getIPackageManager().getPackageInfo(packageName,
                    0, userId);
            if (info != null && info.applicationInfo != null)
                existsAsUser = true;
        } catch (RemoteException | SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        return existsAsUser;
    }

    public static void enableComponentAsUser(ComponentName componentName, int userId) {
        try {
            IPackageManager pm = getInstance(SFApplication.getAppContext()).getIPackageManager();

            // The condition matches only DEFAULT and DISABLED, so a component in DISABLED_USER,
            // DISABLED_UNTIL_USED or already ENABLED is left unchanged.
            if (PackageManager.COMPONENT_ENABLED_STATE_DEFAULT == pm.getComponentEnabledSetting(componentName, userId)
                    || PackageManager.COMPONENT_ENABLED_STATE_DISABLED == pm.getComponentEnabledSetting(componentName, userId)) {
                // DONT_KILL_APP keeps the owning process running while the component changes
                // state, and this app's package name is passed as the calling package.
                pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP, userId, SFApplication.getAppContext().getPackageName());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports applicationInfo.enabled for userId. A null PackageInfo returns false without a log
     * line, while an installed but disabled package is logged. Remote, security and argument
     * errors are swallowed and give false.
     */
    public static boolean isPackageEnabledAsUser(String packageName, int userId) {
        boolean bEnabled = false;
        try {
            PackageInfo info = getInstance(SFApplication.getAppContext()).getIPackageManager().getPackageInfo(
                    packageName, 0, userId);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                if (appInfo != null && appInfo.enabled) {
                    bEnabled = true;
                } else {
                    KnoxLog.i(packageName + " is not enabled");
                }
            }
        } catch (RemoteException | SecurityException | IllegalArgumentException e) {
        }
        return bEnabled;
    }

    /**
     * Works in the calling user's view of packages. A null name, a missing PackageManager or an
     * uninstalled package all give false.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        if (packageName == null) {
            Log.d(TAG, "packageName=null");
            return false;
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            Log.d(TAG, "packageManager=null");
            return false;
        }

        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // FLAG_UPDATED_SYSTEM_APP is included, so a preinstalled app that was later updated
            // still counts as system. For example, flags with only 0x80 set give 0x80 & (0x1 |
            // 0x80) = 0x80, which is non-zero, so the result is true.
            if ((ai.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package is not installed: " + e);
            return false;
        }
    }

    /**
     * Only DISABLED and DISABLED_USER map to false. ENABLED, DEFAULT, DISABLED_UNTIL_USED and any
     * lookup failure map to true, so an unknown package is treated as enabled.
     */
    public static boolean isPackageEnabled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        int status = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        try {
            status = pm.getApplicationEnabledSetting(packageName);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            return true;
        }
        switch (status) {
            case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                return true;
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
                return false;
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
                return false;
            default:
                return true;
        }
    }

    /**
     * Enables the package for the calling user with flags 0. An unknown package raises
     * IllegalArgumentException, which is logged; any other exception, such as SecurityException,
     * reaches the caller.
     */
    public static void enablePackage(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.setApplicationEnabledSetting(packageName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception: " +e.getMessage());
        }
    }

    /**
     * Uses DISABLED_USER, which records the change as a user choice; disablePackageAsUser sets
     * plain DISABLED instead.
     */
    public static void disablePackage(Context context, String packageName) {
        try {
            context.getPackageManager().setApplicationEnabledSetting(packageName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        } catch(IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Builds the IPackageManager from the caller's binder token, not from the cached singleton, so
     * the token must be the package service binder. A missing package or component surfaces as
     * IllegalArgumentException and is logged as not installed.
     */
    public static void disableComponent(String pkgName, String componentCls, int userId, IBinder token)
    {
        ComponentName component = new ComponentName(pkgName, componentCls);

        try {
            IPackageManager pm = IPackageManager.Stub.asInterface(token);
            pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP, userId, SFApplication.getAppContext().getPackageName());
        } catch (RemoteException | SecurityException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        } catch (IllegalArgumentException e) {
            KnoxLog.d("pkg :"+ pkgName +", component :"+ componentCls + " is not installed. ");
        }
    }

    /**
     * Works like the token-based disableComponent, but it does not read the current state first,
     * and every failure type goes to a single debug log line.
     */
    public static void enableComponent(String pkgName, String componentCls, int userId, IBinder token) {
        ComponentName component = new ComponentName(pkgName, componentCls);

        try {
            IPackageManager pm = IPackageManager.Stub.asInterface(token);
            pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP, userId, SFApplication.getAppContext().getPackageName());
        } catch (RemoteException | SecurityException | IllegalArgumentException e) {
            KnoxLog.d("enableComponent failed. pkg :"+ pkgName + ", component :"+ componentCls + " " + e.getMessage());
        }
    }

    /**
     * Calling-user variant: it writes only when the current state is not already DISABLED, which
     * avoids a redundant write. Any exception, including an unknown component, is logged as not
     * installed.
     */
    public static void disableComponent(Context context, String packageName, String className) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName component= new ComponentName(packageName, className);
        try {
            int status = packageManager.getComponentEnabledSetting(component);
            if (status != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                packageManager.setComponentEnabledSetting(component,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
                Log.d(TAG, className + " : disabled");
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
            KnoxLog.d("pkg :"+ packageName +", component :"+ className + " is not installed. ");
        }
    }

    /**
     * Writes ENABLED whenever the state differs, so a component in DEFAULT state is also set to
     * ENABLED explicitly.
     */
    public static void enableComponent(Context context, String packageName, String className) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName component= new ComponentName(packageName, className);
        try {
            int status = packageManager.getComponentEnabledSetting(component);
            if (status != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                packageManager.setComponentEnabledSetting(component,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
                Log.d(TAG, className + " : enabled");
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
            KnoxLog.d("pkg :"+ packageName +", component :"+ className + " is not installed. ");
        }
    }

    /**
     * Reads the calendar package from the floating feature setting and falls back to
     * com.android.calendar when that setting is empty.
     */
    public static String getCalendarPackageName() {
        String packageName = FloatingFeatureWrapper.getString(
                "SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME");
        Log.d(TAG, "getCalendarPackageName : " + packageName + ", empty ? " + packageName.isEmpty());
        if (packageName.isEmpty()) {
            packageName = "com.android.calendar";
        }
        return packageName;
    }

    public static String getContactsPackageName() {
        String packageName = FloatingFeatureWrapper.getString(
                "SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME");
        // The stock contacts name is swapped for the CSC value
        // CscFeature_Contact_ReplacePackageAs. If that value is empty, the check below restores
        // com.android.contacts, so the override applies only when it is set.
        if ("com.android.contacts".equals(packageName)) {
            packageName = SemCscFeature.getInstance().getString("CscFeature_Contact_ReplacePackageAs");
        }
        Log.d(TAG, "getContactsPackageName : " + packageName + ", empty ? " + packageName.isEmpty());
        if (packageName.isEmpty()) {
            packageName = "com.android.contacts";
        }
        return packageName;
    }

    /**
     * Delegates to PmWrapper to make an already present package available to userId. Any failure
     * is logged and not reported to the caller.
     */
    public static void installExistingPackageAsUser(Context context, String packageName, int userId) {
        try {
            PmWrapper.installExistingPackageAsUser(context.getPackageManager(), packageName, userId);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Fetches the package service binder by name and caches it in the inherited iPackageManager
     * field. If the lookup yields null, the field stays null and the next call tries again.
     */
    public IPackageManager getIPackageManager() {
        if (null != iPackageManager) {
            return iPackageManager;
        }
        iPackageManager = IPackageManager.Stub.asInterface(
                ServiceManagerWrapper.getService("package"));
        return iPackageManager;
    }

    /**
     * Reads versionCode for user 0, not for the caller's user. A result of -1 means there was no
     * context, no PackageManager, a null PackageInfo or a remote error.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        int versionCode = -1;
        if (context == null || context.getPackageManager() == null) {
            return -1;
        }
        try {
            IPackageManager packageManager = getInstance(context).getIPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getPackageVersionCode:" + e.toString());
            versionCode = -1;
        }
        return versionCode;
    }

    /**
     * A package counts as installed when getPackageInfo for userId returns non-null. Only
     * RemoteException is caught, so SecurityException or IllegalArgumentException reach the
     * caller.
     */
    public static boolean isPackageInstalledAsUser(Context context, String packageName, int userId) {
        boolean isInstalled = false;

        try {
            IPackageManager packageManager = PackageManagerHelper.getInstance(context).getIPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0, userId);
            if (packageInfo != null) {
                isInstalled = true;
            }
        }  catch (RemoteException re) {
            Log.d(TAG, "exception occurs. isPackageInstalledAsUser() " + Log.getStackTraceString(re));
        }

        return isInstalled;
    }

    /**
     * Compares the first signature of the framework package "android" with the first signature of
     * pkgName; if they are equal, the package is signed with the platform key. Only the first
     * entry of each array is checked, and a missing package gives false.
     */
    public boolean isSystemSigned(String pkgName) {
        try {
            android.content.pm.Signature[] sharedUserSigs =
                    mPackageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES).signatures;
            android.content.pm.Signature[] appSigs =
                    mPackageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
            return sharedUserSigs[0].equals(appSigs[0]);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "failed isSystemSigned() " + pkgName + " " + e);
            return false;
        }
    }

    /**
     * Instance variant that reads ApplicationInfo through PmWrapper for userId. Unlike the static
     * version, a null info is also logged as not enabled. Errors are swallowed and give false.
     */
    public boolean isPackageEnabledAsUser(Context context, String packageName, int userId) {
        boolean bEnabled = false;
        try {
            ApplicationInfo info = PmWrapper.getApplicationInfoAsUser(context, packageName, 0, userId);
            if (info != null && info.enabled) {
                bEnabled = true;
            } else {
                KnoxLog.i(packageName + " is not enabled");
            }
        } catch (SecurityException | PackageManager.NameNotFoundException | IllegalArgumentException e) {
        }
        return bEnabled;
    }

    /**
     * Checks the calling user through mPackageManager and returns false when it is null or the
     * package is unknown. The activity info loaded by GET_ACTIVITIES is discarded; only whether
     * the lookup succeeds matters.
     */
    public boolean isPackageInstalled(String packageName) {
        boolean found = false;
        try {
            if (mPackageManager != null) {
                mPackageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                found = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "isPackageExist: error " + e.getMessage());
        }
        return found;
    }
}
