/*
 * Gathers static helpers the keyguard calls to probe device state: biometric hardware and
 * enrollment, desktop-mode display type, text color and rotation settings, account presence,
 * failed-attempt counts and per-user lock flags kept in system settings. Each helper queries the
 * platform afresh on every call, except the desktop-mode manager, which is cached in one static
 * field shared by the three desktop-mode checks. Most helpers catch exceptions, log them under one
 * tag and fall back to false, -1 or no action, so callers get a default rather than a crash. The
 * lock-flag setter and getter share one settings key and see each other's value only when given
 * the same user id.
 */
package com.samsung.knox.securefolder.keyguard;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.reflection.AccountManagerReflection;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.reflection.PackageManagerReflection;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SemSystemProperties;
import android.os.UserHandle;
import android.provider.Settings;
import android.provider.reflection.SettingsReflection;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.TextView;

import com.samsung.android.camera.sdk.iris.SIrisManager;
import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.desktopmode.SemDesktopModeState;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Utils {
    public final static String LOCK_RESET = "LOCK_RESET";
    private final static String TAG = "SecureFolder_Keyguard_Utils";
    /**
     * Null until the first desktop-mode lookup succeeds; a null lookup result leaves it null, so
     * the service is asked again on the next call.
     */
    private static SemDesktopModeManager mDesktopModeManager = null;

    private static final String FINGERPRINT_MANAGER_SERVICE = "com.sec.feature.fingerprint_manager_service";
    private static final String IRIS_MANAGER_SERVICE = "com.samsung.android.camera.iris";

    enum InitLockState {
        NONE,
        VERIFIED,
        SA_CHANGED,
        SA_CHANGED_LOCK,
        SA_REMOVED,
        VERIFICATION_FAILED
    }

    private static final String PKG_NAME_SECUREFOLDER = "com.samsung.knox.securefolder";


    /**
     * The first context passed after a successful lookup supplies the cached manager; later
     * contexts are ignored while the cache is set.
     */
    private static SemDesktopModeManager getDesktopModeManager(Context c) {
        if (mDesktopModeManager == null) {
            mDesktopModeManager = (SemDesktopModeManager) c.getSystemService("desktopmode");

        }
        return mDesktopModeManager;
    }

    /**
     * A null context short-circuits to false before the package manager is touched.
     */
    public static boolean isSupportFingerprint(Context context) {
        if (context != null && context.getPackageManager().hasSystemFeature(FINGERPRINT_MANAGER_SERVICE)) {
            return true;
        }
        return false;
    }

    /**
     * A missing manager or a SecurityException both yield false, so callers cannot tell "no finger
     * enrolled" from "could not check".
     */
    static boolean hasEnrolledFinger(Context context) {
        boolean result = false;
        try {
            FingerprintManager mFingerprintManager =  (FingerprintManager)context.getSystemService(FingerprintManager.class);
            if (mFingerprintManager == null) {
                Log.e(TAG,"FingerprintManager == NULL");
                return false;
            }
            result = mFingerprintManager.hasEnrolledFingerprints();
        } catch(SecurityException e) {
            Log.e(TAG, "SecurityException : "+e.getMessage());
        }
        return result;
    }

    /**
     * Only the first entry of the sensor property list is examined; an empty list or a missing
     * manager gives false. The list is fetched twice, once for the emptiness test and once for the
     * element.
     */
    public static boolean isFingerprintSensorInDisplay(Context context) {
        boolean result = false;
        try {
            FingerprintManager mFingerprintManager =  (FingerprintManager)context.getSystemService(FingerprintManager.class);
            if ((mFingerprintManager != null) && (!mFingerprintManager.getSensorPropertiesInternal().isEmpty()
                    && mFingerprintManager.getSensorPropertiesInternal().get(0).isAnyUdfpsType())) {
                result = true;
            }
        } catch(SecurityException e) {
            Log.e(TAG, "SecurityException : "+e.getMessage());
        }
        return result;
    }

    public static boolean isSupportIris(Context context) {
        return (context != null && context.getPackageManager().hasSystemFeature(IRIS_MANAGER_SERVICE));
    }

    /**
     * The null check short-circuits, so enrollment is only queried on a real manager.
     */
    static boolean hasEnrolledIris(Context context) {
        SIrisManager mSIrisManager = SIrisManager.getSIrisManager(context);
        return (mSIrisManager != null) && mSIrisManager.hasEnrolledIrises();
    }

    public static boolean isNeedDarkColor(Context context){
        boolean result = false;
        String PREFERENCES_NEED_DARK_FONT = "need_dark_font";
        final int DARK_TEXT_COLOR = 1;

        try {
            // Reads the value for user 0 with a default of 0, so only a stored 1 means dark text;
            // a stored 0 or 2, or an absent key, gives false.
            int need_dark_color = Settings.System.getIntForUser(context.getContentResolver(), PREFERENCES_NEED_DARK_FONT, 0, 0);
            result = need_dark_color == DARK_TEXT_COLOR;
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception : "+e.getMessage());
        }
        return result;
    }

    /**
     * A shadow radius of zero removes any text shadow, so the dark color is drawn flat; a null
     * view or an unset preference leaves the view untouched.
     */
    static void setDarkColorTextIfNeeded(TextView v, Context context){
        if (v != null && Utils.isNeedDarkColor(context)){
            v.setTextColor(context.getColor(R.color.dark_text_color));
            v.setShadowLayer(0, 0, 0, context.getColor(R.color.white));
        }
    }

    /**
     * The enabled value is read through reflection and only the raw values 3 and 4 count as
     * enabled; a missing method or any other reflection failure is logged and yields false. The
     * second manager call just reads the cached field.
     */
    public static boolean isDesktopMode(Context mContext) {
        if (getDesktopModeManager(mContext) != null) {
            try {
                SemDesktopModeState state = getDesktopModeManager(mContext).getDesktopModeState();
                Class stateClass = state.getClass();
                Method getEnabledMethod = stateClass.getDeclaredMethod("getEnabled");
                int enableState = (int)getEnabledMethod.invoke(state);
                if ((enableState == 4) || (enableState == 3)) {
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception : "+e.getMessage());
            }
        }
        return false;
    }

    public static boolean isDualMode(Context mContext) {
        if (getDesktopModeManager(mContext) != null) {
            try {
                SemDesktopModeState state = getDesktopModeManager(mContext).getDesktopModeState();
                Class stateClass = state.getClass();
                Method getDisplayTypeMethod = stateClass.getDeclaredMethod("getDisplayType");
                int displayType = (int)getDisplayTypeMethod.invoke(state);
                // The constant is static, so the object passed to getInt is ignored and the
                // comparison is against the class-level value.
                if (displayType == stateClass.getDeclaredField("DISPLAY_TYPE_DUAL").getInt(stateClass)) {
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception : "+e.getMessage());
            }
        }
        return false;
    }

    /**
     * Same reflective path as isDualMode, but compared with the standalone display-type constant,
     * so at most one of the two can be true for a given state.
     */
    public static boolean isStandAloneMode(Context mContext) {
        if (getDesktopModeManager(mContext) != null) {
            try {
                SemDesktopModeState state = getDesktopModeManager(mContext).getDesktopModeState();
                Class stateClass = state.getClass();
                Method getDisplayTypeMethod = stateClass.getDeclaredMethod("getDisplayType");
                int displayType = (int)getDisplayTypeMethod.invoke(state);
                if (displayType == stateClass.getDeclaredField("DISPLAY_TYPE_STANDALONE").getInt(stateClass)) {
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception : "+e.getMessage());
            }
        }
        return false;
    }

    /**
     * Reads a static constant from Configuration and returns true when this context's instance
     * field holds the same value; either field being absent throws, is logged and gives false.
     */
    public static boolean isDexExternalDisplayed(Context context) {
        Configuration conf = context.getResources().getConfiguration();
        try {
            Class confClass = conf.getClass();
            Field configEnabledField = confClass.getField("SEM_DESKTOP_MODE_ENABLED");
            int configEnabledValue = configEnabledField.getInt(confClass);
            if (configEnabledValue == confClass.getField("semDesktopModeEnabled").getInt(conf)) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception : "+e.getMessage());
        }
        return false;
    }

    public static void setDefaultIconandName(Context context) {
        try {
                // Both the name and the image keys are written for user 0 with a null value and
                // the same tag, so they are reset together.
                SettingsReflection.putStringForUser(context.getContentResolver(), "secure_folder_name", null, 0, "secure");
            SettingsReflection.putStringForUser(context.getContentResolver(), "secure_folder_image_name",
                    null, 0, "secure");
        } catch (Exception e) {
            Log.e(TAG, "Exception: "+e.getMessage());
        }
    }

    /**
     * Queries accounts of one fixed type for the owner user; a failed query leaves the array null,
     * and both null and an empty array give false.
     */
    public static boolean hasSamsungAccount(final Context context) {
        Account[] samsungAccounts = null;
        try {
            AccountManager manager = AccountManager.get(context);
            samsungAccounts = AccountManagerReflection.getAccountsByTypeAsUser(manager, "com.osp.app.signin", UserHandleWrapper.SEM_OWNER);
        } catch (Exception e) {
            Log.e(TAG, "Exception : "+e.getMessage());
        }
        return (samsungAccounts != null && samsungAccounts.length > 0);
    }

    /**
     * Returns -1 when the policy service is missing, which callers can tell apart from a real
     * count of 0.
     */
    public static int getCurrentFailedPasswordAttempts(Context context) {
        int attemptedNumber = -1;
        DevicePolicyManager mDpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (mDpm == null) {
            Log.d(TAG, "DPM is NULL !");
            return attemptedNumber;
        } else {
            attemptedNumber = mDpm.getCurrentFailedPasswordAttempts();
            return attemptedNumber;
        }
    }

    public static void restoreSystemAlertWindow(Context mContext, int keyChainUid) {
        AppOpsManager appOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsManager == null) {
            Log.e(TAG, "AppOpsManager is NULL!!");
        } else {
            // A uid of -1 is replaced by 0 before the call, so the app-op for the package is
            // always reset to its default mode once the manager exists.
            if(keyChainUid == -1) {
                Log.e(TAG, "uid error! set UID to 0");
                keyChainUid = 0;
            }
            appOpsManager.setMode(AppOpsManager.OP_SYSTEM_ALERT_WINDOW, keyChainUid, PKG_NAME_SECUREFOLDER, AppOpsManager.MODE_DEFAULT);
        }
    }

    /**
     * Returns true in two cases, checked in order: the fingerprint-reset flag is set and a finger
     * is still enrolled, or the record says no unlock has happened since it was turned on. A reset
     * flag with no enrolled finger falls through to the second test; failures while building the
     * adapter are logged and give false.
     */
    public static boolean isStrongAuthentication(Context context, int uid) {
        boolean result = false;

        try {
            PersonaInfoAdapter personaInfoAdapter = new PersonaInfoAdapter(context,uid);
            if (personaInfoAdapter != null){
                if (personaInfoAdapter.getIsFingerReset() && (hasEnrolledFinger(context))) {
                    Log.i(TAG,"fp changed");
                    return true;
                }
                else if(!personaInfoAdapter.getIsUnlockedAfterTurnOn()) {
                    Log.i(TAG,"first time after reboot");
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG,"Exception : "+e.getMessage());
        }
        return result;
    }

    public static boolean isKidsMode(Context context) {
        boolean result = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intentCategoryHome = new Intent(Intent.ACTION_MAIN);
            intentCategoryHome.addCategory(Intent.CATEGORY_HOME);

            // Resolves the default home activity for user 0; if nothing resolves, the null result
            // throws on the next line and the catch returns false.
            ResolveInfo res = PackageManagerReflection.resolveActivityAsUser(packageManager, intentCategoryHome, PackageManager.MATCH_DEFAULT_ONLY, 0);
            String currentLauncher = res.activityInfo.packageName;

            if(currentLauncher != null && currentLauncher.equals("com.sec.android.app.kidshome")) {
                result = true;
            }

        } catch (Exception e) {
            Log.e(TAG,"Exception : "+e.getMessage());
        }
        return result;
    }

    public static void setSAccountLock(Context context, int userId, boolean state) {
        // Stores true as 1 and false as 0 under one key per user.
        int stateValue = state?1:0;
        Log.d(TAG, "setSAccountLock : "+state);
        Settings.System.putIntForUser(context.getContentResolver(), "sfkeyguard_sa_state", stateValue, userId);
    }

    public static boolean getSAccountLock(Context context, int userId)
    {
        // The default of -1 means a never-written key reads as false, the same as a stored 0; only
        // an exact 1 is true.
        int accountLockValue = Settings.System.getIntForUser(context.getContentResolver(), "sfkeyguard_sa_state", -1, userId);
        Log.d(TAG, "getSAccountLock : "+Boolean.valueOf(accountLockValue == 1));
        return accountLockValue == 1;
    }

    public static boolean isLandscapeModeSupported(Context mContext) {
        boolean orientationProperty = android.os.SystemProperties.getBoolean("lockscreen.rot_override", false);
        // The system property is checked first and overrides the resource, so rotation is allowed
        // when either one is true.
        return orientationProperty || mContext.getResources().getBoolean(R.bool.config_enableLockScreenRotation);
    }

    public static int getDisplayRotation(Context context) {
        if (context == null) {
            return -1;
        }
        WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = mWm.getDefaultDisplay().getRotation();
        // The Surface rotation constants are 0 to 3, so known values map to themselves; any other
        // value, like a null context, gives -1.
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 1;
            case Surface.ROTATION_180:
                return 2;
            case Surface.ROTATION_270:
                return 3;
            default:
                break;
        }
        return -1;
    }

    public static boolean isGestureNavBarEnabled(Context c) {
        // Any nonzero value counts as enabled; an absent key reads as 0 and gives false.
        boolean result = Settings.Global.getInt(c.getContentResolver(), "navigation_bar_gesture_while_hidden", 0) != 0;
        Log.d(TAG, "gestureNavBarEnabled : " + result);
        return result;
    }
}
