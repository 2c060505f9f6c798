/*
 * Reads Secure Folder settings and turns each into a boolean, number or string: notification,
 * caller ID, clipboard, contacts and calendar policies, the quick panel flag, backup state,
 * timeout, folder name, pattern visibility, folder type and lock setup. initSALoggingUtils must
 * run first, because it stores the persona manager and user id in static fields that the policy
 * getters pass to PersonaPolicyManagerReflection; until then they hold null and -1. Most getters
 * start from a fallback value and return it when a call throws, since each failure is caught and
 * then logged or swallowed. getSetupWizardDefaultValues instead writes its results into a map the
 * caller supplies.
 */
package com.samsung.knox.securefolder.util.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.reflection.UserInfoReflection;
import android.os.UserHandle;
import android.os.UserManager;
import android.os.reflection.PersonaPolicyManagerReflection;
import android.os.reflection.ServiceManagerReflection;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.reflection.SettingsReflection;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.container.IKnoxContainerManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.backuprestore.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.foldercontainer.FolderContainer;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.rcpcomponents.move.util.Log;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class SALoggingUtils {

    private static final String TAG = "SF:" + SALoggingUtils.class.getSimpleName();

    /**
     * getRCPDataPolicy returns policy values as strings, and the getters compare those strings
     * against these two constants.
     */
    public static final String RCP_FALSE = "false";
    public static final String RCP_TRUE = "true";

    /**
     * Set by initSALoggingUtils and passed to PersonaPolicyManagerReflection.getInstance by every
     * policy lookup, so it stays null until init runs.
     */
    private static SemPersonaManager mPersona = null;

    /**
     * The user whose clipboard policy getDefaultClipBoardValue queries; it is -1 until
     * initSALoggingUtils sets it.
     */
    private static int mUserID = -1;
    private static String NOTIFICATIONS = null;
    private static String SANITIZE_DATA = null;
    private static String SANITIZE_DATA_LOCKSCREEN = null;
    private static String EXPORT_DATA = null;
    private static String IMPORT_DATA = null;
    private static String CONTACTS = null;
    private static String CALENDER = null;

    /**
     * The holder class delays building the instance until getInstance first touches it; the
     * instance carries no state, because every field is static.
     */
    private static class SingletonHolder {
        private final static SALoggingUtils sSALoggingUtilsInstance = new SALoggingUtils();
    }

    public static SALoggingUtils getInstance() {
        return SingletonHolder.sSALoggingUtilsInstance;
    }

    /**
     * Must be called before the policy getters, since they read mPersona and
     * getDefaultClipBoardValue reads mUserID; calling it again replaces both values.
     */
    @SuppressLint("WrongConstant")
    public static void initSALoggingUtils(Context context, int userId) {
        mPersona = (SemPersonaManager) context.getSystemService("persona");

        mUserID = userId;

        // One try covers all seven lookups, so the first one that throws skips the rest and leaves
        // each later field null.
        try {
            NOTIFICATIONS = PersonaPolicyManagerReflection.getFieldValue("NOTIFICATIONS");
            SANITIZE_DATA = PersonaPolicyManagerReflection.getFieldValue("SANITIZE_DATA");
            SANITIZE_DATA_LOCKSCREEN = PersonaPolicyManagerReflection.getFieldValue("SANITIZE_DATA_LOCKSCREEN");
            EXPORT_DATA = PersonaPolicyManagerReflection.getFieldValue("EXPORT_DATA");
            IMPORT_DATA = PersonaPolicyManagerReflection.getFieldValue("IMPORT_DATA");
            CONTACTS = PersonaPolicyManagerReflection.getFieldValue("CONTACTS");
            CALENDER = PersonaPolicyManagerReflection.getFieldValue("CALENDER");

        } catch (SecurityException |
                ClassNotFoundException |
                IllegalAccessException |
                IllegalArgumentException |
                NoSuchFieldException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Returns true when the NOTIFICATIONS policy for SANITIZE_DATA reads "false". The inner catch
     * logs reflection failures, and the outer Throwable catch absorbs anything else, such as a
     * NullPointerException when the policy value is null, so every failure gives false.
     */
    public static boolean getDefaultNotificationShowContent() {
        boolean ret = false;
        try {
        try {
            ret = PersonaPolicyManagerReflection.getRCPDataPolicy(PersonaPolicyManagerReflection.getInstance(mPersona,
                    PersonaAdapter.getPERSONA_POLICY_SERVICE()), PersonaPolicyManagerReflection.getFieldValue("NOTIFICATIONS"),
                    PersonaPolicyManagerReflection.getFieldValue("SANITIZE_DATA")).equals(RCP_FALSE) ? true : false;

        } catch (SecurityException |
                ClassNotFoundException |
                NoSuchMethodException |
                IllegalAccessException |
                IllegalArgumentException |
                InvocationTargetException |
                NoSuchFieldException e) {
            android.util.Log.e(TAG, "Exception: " + e.getMessage());
        }
        } catch (Throwable e) {}
        return ret;
    }

    /**
     * Uses the same lookup as getDefaultNotificationShowContent but with SANITIZE_DATA_LOCKSCREEN,
     * and here a value of "true" gives true.
     */
    public static boolean getDefaultNotificationHideContent() {
        boolean ret = false;
        try {
        try {
            ret = PersonaPolicyManagerReflection.getRCPDataPolicy(PersonaPolicyManagerReflection.getInstance(mPersona,
                    PersonaAdapter.getPERSONA_POLICY_SERVICE()), PersonaPolicyManagerReflection.getFieldValue("NOTIFICATIONS"),
                    PersonaPolicyManagerReflection.getFieldValue("SANITIZE_DATA_LOCKSCREEN")).equals(RCP_TRUE) ? true : false;

        } catch (SecurityException |
                ClassNotFoundException |
                NoSuchMethodException |
                IllegalAccessException |
                IllegalArgumentException |
                InvocationTargetException |
                NoSuchFieldException e) {
            android.util.Log.e(TAG, "Exception: " + e.getMessage());
        }
        } catch (Throwable e) {}
        return ret;
    }

    /**
     * True only if the container policy service reports option_callerinfo enabled for
     * FolderContainer's current user and the CONTACTS / EXPORT_DATA policy reads "false". A
     * missing service or any exception gives false.
     */
    private static boolean isCallerToShowEnabled() {

        boolean result = false;

        try {
            IKnoxContainerManager mService = IKnoxContainerManager.Stub.asInterface(ServiceManagerReflection.
                    getService("mum_container_policy"));
            if (mService == null) {
                KnoxLog.v(TAG, "isCallerToShow(): IKnoxContainerManager is null");
                return result;
            }
            boolean retVal = false;

            // Because of &&, the policy is read only when the option is enabled, and calling
            // RCP_FALSE.equals turns a null policy value into false instead of an exception.
            retVal = mService.isSettingsOptionEnabledInternal(FolderContainer.getInstance().mCurrentUserId,
                    "option_callerinfo", true) && RCP_FALSE.equals(PersonaPolicyManagerReflection.getRCPDataPolicy(PersonaPolicyManagerReflection.
                    getInstance(mPersona, PersonaAdapter.getPERSONA_POLICY_SERVICE()),
                    PersonaPolicyManagerReflection.getFieldValue("CONTACTS"),
                    PersonaPolicyManagerReflection.getFieldValue("EXPORT_DATA")));

            result = retVal;
        } catch (Exception e) {
            KnoxLog.v(TAG, "checkCallerPermission(): Exception " + e.getMessage());
        }
        return result;
    }

    /**
     * Reads the System setting named "caller_id_to_show_" plus the folder user's name, so a user
     * named X gives "caller_id_to_show_X", with default 0 and user 0. The result is true only if
     * that setting is 1 and isCallerToShowEnabled agrees, and that check runs only when the
     * setting is 1.
     */
    public static boolean getDefaultShowCallerID(Context context) {

        boolean ret = false;
        try {
            try {

                ret = ((Settings.System.getIntForUser(context.getContentResolver(),
                        "caller_id_to_show_" + UserInfoReflection.getName((UserManager) context.
                                getSystemService(Context.USER_SERVICE), FolderContainer.getInstance().mCurrentUserId),
                        0, 0) == 1)
                        && isCallerToShowEnabled()) ? true : false;

            } catch (SecurityException |
                    NoSuchMethodException |
                    IllegalAccessException |
                    IllegalArgumentException |
                    InvocationTargetException |
                    NoSuchFieldException e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        } catch (Throwable e) {
        }

        return ret;
    }

    /**
     * Returns whether clipboard sharing to the owner is allowed for mUserID. Any failure yields false.
     */
    public static boolean getDefaultClipBoardValue(Context context) {
        boolean ret = false;
        try {
            try {
                // mUserID is the id initSALoggingUtils stored, so this queries that user rather
                // than the FolderContainer current user that the caller ID checks use.
                ret = PersonaPolicyManagerReflection.isShareClipboardDataToOwnerAllowed(PersonaPolicyManagerReflection.getInstance(mPersona,
                        PersonaAdapter.getPERSONA_POLICY_SERVICE()), mUserID);

            } catch (SecurityException |
                    NoSuchMethodException |
                    IllegalAccessException |
                    IllegalArgumentException |
                    InvocationTargetException |
                    NoSuchFieldException e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * True only when the CONTACTS / IMPORT_DATA policy reads "true". This catch leaves out
     * ClassNotFoundException, so that exception reaches the outer Throwable catch and is not
     * logged.
     */
    public static boolean getDefaultImportContactsValue(Context context) {
        boolean ret = false;
        try {
        try {

            ret = PersonaPolicyManagerReflection.getRCPDataPolicy(PersonaPolicyManagerReflection.getInstance(mPersona,
                    PersonaAdapter.getPERSONA_POLICY_SERVICE()), PersonaPolicyManagerReflection.getFieldValue("CONTACTS"),
                    PersonaPolicyManagerReflection.getFieldValue("IMPORT_DATA")).equals(RCP_TRUE) ? true : false;

        } catch (SecurityException |
                NoSuchMethodException |
                IllegalAccessException |
                IllegalArgumentException |
                InvocationTargetException |
                NoSuchFieldException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        } catch (Throwable e) {}
        return ret;
    }

    /**
     * Follows the same pattern with CONTACTS / EXPORT_DATA; isCallerToShowEnabled reads this same
     * policy pair but needs "false".
     */
    public static boolean getDefaultExportContactsValue(Context context) {
        boolean ret = false;
        try {try {

            ret = PersonaPolicyManagerReflection.getRCPDataPolicy(PersonaPolicyManagerReflection.getInstance(mPersona,
                    PersonaAdapter.getPERSONA_POLICY_SERVICE()), PersonaPolicyManagerReflection.getFieldValue("CONTACTS"),
                    PersonaPolicyManagerReflection.getFieldValue("EXPORT_DATA")).equals(RCP_TRUE) ? true : false;

        } catch (SecurityException |
                NoSuchMethodException |
                IllegalAccessException |
                IllegalArgumentException |
                InvocationTargetException |
                NoSuchFieldException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        } catch (Throwable e) {}
        return ret;
    }

    /**
     * The calendar counterpart of getDefaultImportContactsValue, using the CALENDER and
     * IMPORT_DATA field names.
     */
    public static boolean getDefaultImportCalenderValue(Context context) {
        boolean ret = false;
        try {try {

            ret = PersonaPolicyManagerReflection.getRCPDataPolicy(PersonaPolicyManagerReflection.getInstance(mPersona,
                    PersonaAdapter.getPERSONA_POLICY_SERVICE()), PersonaPolicyManagerReflection.getFieldValue("CALENDER"),
                    PersonaPolicyManagerReflection.getFieldValue("IMPORT_DATA")).equals(RCP_TRUE) ? true : false;

        } catch (SecurityException |
                NoSuchMethodException |
                IllegalAccessException |
                IllegalArgumentException |
                InvocationTargetException |
                NoSuchFieldException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        } catch (Throwable e) {}
        return ret;
    }

    /**
     * Uses the CALENDER / EXPORT_DATA pair and is true only on "true".
     */
    public static boolean getDefaultExportCalenderValue(Context context) {
        boolean ret = false;
        try {try {

            ret = PersonaPolicyManagerReflection.getRCPDataPolicy(PersonaPolicyManagerReflection.getInstance(mPersona,
                    PersonaAdapter.getPERSONA_POLICY_SERVICE()), PersonaPolicyManagerReflection.getFieldValue("CALENDER"),
                    PersonaPolicyManagerReflection.getFieldValue("EXPORT_DATA")).equals(RCP_TRUE) ? true : false;

        } catch (SecurityException |
                NoSuchMethodException |
                IllegalAccessException |
                IllegalArgumentException |
                InvocationTargetException |
                NoSuchFieldException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        } catch (Throwable e) {}
        return ret;
    }

    /**
     * Inverts the secure setting named by HIDE_SECURE_FOLDER_FLAG: a value of 1 gives false, and 0
     * or a missing setting gives true. A reflection failure also leaves false, so callers cannot
     * tell it apart from a flag of 1.
     */
    public static boolean getDefaultQuickPanelValue(Context context) {
        boolean ret = false;
        try {try {
            ret = ((SettingsReflection.getIntForUser(context.getContentResolver(),
                    SettingsReflection.getStringFieldValue("HIDE_SECURE_FOLDER_FLAG", "secure"),
                    0, 0, "secure") == 1)) ? false : true;

        } catch (SecurityException |
                NoSuchMethodException |
                IllegalAccessException |
                IllegalArgumentException |
                InvocationTargetException |
                NoSuchFieldException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        } catch (Throwable e) {}
        return ret;
    }

    /**
     * There is no catch here, so any exception from DBHelper reaches the caller.
     */
    public static long getDefaultBackupDataSize(Context context) {
        long backupDataSize = DBHelper.getInstance(context).getAllBackupItemSize();
        return backupDataSize;
    }

    /**
     * Ignores the context argument and uses the application context; the result is 1 when auto
     * backup is on and 0 otherwise.
     */
    public static int getDefaultAutoBackupValue(Context context) {
        return BNRUtils.getAutoBackupStatus(SFApplication.getAppContext()) ? 1 : 0;
    }

    /**
     * Returns -1 when the reflective call fails, which is the same value getTimeoutString labels
     * "Restarts".
     */
    public static int getDefaultTimeoutValue(Context context, int userId) {

        int ret = -1;
        try {
            ret = PersonaAdapter.getInstance(context).getKnoxSecurityTimeout(userId);
        } catch (NoSuchMethodException |
                SecurityException |
                IllegalAccessException |
                IllegalArgumentException e) {
            Log.e(TAG, "getDefaultTimeoutValue: " + e.getMessage());
        }
        return ret;
    }

    /**
     * Maps the timeout in milliseconds to a label: 600000 / 60000 = 10 gives "10 minutes". -2, -1
     * and 0 are named cases, and any other value, such as 60000, gives an empty string.
     */
    public static String getTimeoutString(Context context, int userId) {
        String ret = "";
        switch (getDefaultTimeoutValue(context, userId)) {
            case -2:
                ret = "Immediately";
                break;
            case -1:
                ret = "Restarts";
                break;
            case 0:
                ret = "Screen turns off";
                break;
            case 300000:
                ret = "5 minutes";
                break;
            case 600000:
                ret = "10 minutes";
                break;
            case 1800000:
                ret = "30 minutes";
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Starts from the app_name_b2c resource so that text is returned if getSecureFolderName
     * throws; if getSecureFolderName returns null, null is returned.
     */
    public static String getDefaultCustomizedName(Context context, int userId) {
        String ret = context.getResources().getString(R.string.app_name_b2c);
        try {try {
            ret = Utils.getSecureFolderName(context, userId);
        } catch (SecurityException |
                IllegalArgumentException e) {
            Log.e(TAG, "getDefaultTimeoutValue: " + e.getMessage());
        }
        } catch (Throwable e) {}
        return ret;
    }

    /**
     * Reads the pattern visibility state for the process's own user id from UserHandleWrapper, not
     * for mUserID or the folder user.
     */
    public static boolean getDefaultPatternVisibility(Context context) {
        boolean ret = false;
        try {
            try {
                ret = LockPatternUtilsReflection.isVisiblePatternEnabled(LockPatternUtilsReflection.getInstance(context), UserHandleWrapper.semGetMyUserId());
            } catch (SecurityException |
                    IllegalArgumentException e) {
                Log.e(TAG, "getDefaultPatternVisibility: " + e.getMessage());
            }
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * Gives "Folder" when KNOX_SETTINGS_KNOX_STYLE equals FOLDER in any letter case and "Launcher"
     * for any other value. If the setting is missing, getString returns null and equalsIgnoreCase
     * throws; the outer catch absorbs that, and the method returns null rather than the initial
     * "null" string.
     */
    public static String getDefaultFolderType(Context context) {
        String ret = "null";
        try {try {
            ret = Settings.System.getString(context.getContentResolver(), "KNOX_SETTINGS_KNOX_STYLE");
            if (ret.equalsIgnoreCase("FOLDER"))
                ret = "Folder";
            else
                ret = "Launcher";
        } catch (SecurityException |
                IllegalArgumentException e) {
            Log.e(TAG, "getDefaultFolderType: " + e.getMessage());
        }
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * Builds a lock description from preferences and writes five entries into valuesMap,
     * overwriting any existing keys. The fingerprint and iris flags come from PrefsUtils on a file
     * named after the package plus "_preferences", the name Android gives default preferences,
     * while the lock types come from getDefaultSharedPreferences.
     */
    public static void getSetupWizardDefaultValues(Context mApplicationContext, HashMap<String, String> valuesMap) {
        String valueToAdd = "";
        String FINGER = "Finger";
        String IRIS = "Iris";
        String PATTERN = "Pattern";
        String PASSWORD = "Password";
        String PIN = "PIN";
        String PLUS_SEPARATOR = " + ";
        String PREF_FILE_NAME = mApplicationContext.getPackageName()+"_preferences";
        String [] PREF_SECURITY_TYPE = {
                "pref_security_password",
                "pref_security_pin",
                "pref_security_pattern"};
        String lockType = "null";

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mApplicationContext);
        boolean fingerPrintDetails =(
                PrefsUtils.loadPreference(mApplicationContext,PREF_FILE_NAME,"pref_security_fingerprints",false));
        boolean irisDetails  = (
                PrefsUtils.loadPreference(mApplicationContext,PREF_FILE_NAME,"pref_security_irises",false));
        // Checks password, pin and pattern in that order and keeps the last one that is set, so
        // pattern wins over pin, which wins over password. split("_")[2] takes the third segment,
        // so "pref_security_pin" gives "pin"; if no type is set, lockType stays "null".
        for (String type : PREF_SECURITY_TYPE) {
            if (prefs.getBoolean(type, false)) {
                lockType = type.split("_")[2];
            }
        }

         android.util.Log.d(TAG,"getSetupWizardDefaultValues: "+irisDetails+PLUS_SEPARATOR+fingerPrintDetails+PLUS_SEPARATOR+lockType);
        // The branches differ only in their biometric suffix. equalsIgnoreCase lets the lowercase
        // lockType match, and the lowercase form is kept, so pin with both biometrics gives "pin +
        // Finger + Iris". A lockType of "null" matches no case and leaves valueToAdd empty.
        if (irisDetails && fingerPrintDetails) {
            if (lockType.equalsIgnoreCase(PATTERN))
                valueToAdd = lockType + PLUS_SEPARATOR + FINGER + PLUS_SEPARATOR + IRIS;
            else if (lockType.equalsIgnoreCase(PIN))
                valueToAdd = lockType + PLUS_SEPARATOR + FINGER + PLUS_SEPARATOR + IRIS;
            else if (lockType.equalsIgnoreCase(PASSWORD))
                valueToAdd = lockType + PLUS_SEPARATOR + FINGER + PLUS_SEPARATOR + IRIS;
        } else if (irisDetails && !(fingerPrintDetails)) {
            if (lockType.equalsIgnoreCase(PATTERN))
                valueToAdd = lockType + PLUS_SEPARATOR + IRIS;
            else if (lockType.equalsIgnoreCase(PIN))
                valueToAdd = lockType + PLUS_SEPARATOR + IRIS;
            else if (lockType.equalsIgnoreCase(PASSWORD))
                valueToAdd = lockType + PLUS_SEPARATOR + IRIS;
        } else if (fingerPrintDetails && !(irisDetails)) {
            if (lockType.equalsIgnoreCase(PATTERN))
                valueToAdd = lockType + PLUS_SEPARATOR + FINGER;
            else if (lockType.equalsIgnoreCase(PIN))
                valueToAdd = lockType + PLUS_SEPARATOR + FINGER;
            else if (lockType.equalsIgnoreCase(PASSWORD))
                valueToAdd = lockType + PLUS_SEPARATOR + FINGER;
        } else if (!(fingerPrintDetails) && !(irisDetails)) {
            if (lockType.equalsIgnoreCase(PATTERN))
                valueToAdd = lockType;
            else if (lockType.equalsIgnoreCase(PIN))
                valueToAdd = lockType;
            else if (lockType.equalsIgnoreCase(PASSWORD))
                valueToAdd = lockType;
        }

        // Keys 1000 and 3100 get the same description, 3101 and 3103 carry the fingerprint and
        // iris flags as "1" or "0", and 3102 is always "0".
        valuesMap.put("1000", valueToAdd);
        valuesMap.put("3100", valueToAdd);
        valuesMap.put("3101", (fingerPrintDetails) ? "1" : "0");
        valuesMap.put("3102", "0");
        valuesMap.put("3103", (irisDetails) ? "1" : "0");

    }
}
