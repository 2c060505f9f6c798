/*
 * Holds the constants and static helpers shared by the update flow. These include the preference
 * keys and state codes, the update endpoints, and the badge and alarm actions. One lock-guarded
 * reference holds the latest update info, and a volatile flag signals cancellation. Badge
 * broadcasts go to user 0 through reflection. Device values (MCC, MNC, IMEI, model, CSC, SDK
 * level, PD flag) are read here with empty or default fallbacks, so callers never get null from
 * them.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings.update;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.reflection.UserHandleReflection;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public class SFUpdateUtils {

    private static final String TAG = SFUpdateUtils.class.getSimpleName();

    public static final String DEFAULT_MCC_PD = "000";
    public static final String DEFAULT_MCC = "505";
    public static final String DEFAULT_MNC = "00";
    public static final String CHINA_MCC = "460";

    public static final int UPDATE_STATE_START = 0;
    public static final int UPDATE_STATE_DOWNLOADING = 1;
    public static final int UPDATE_STATE_INSTALLING = 2;
    public static final int UPDATE_STATE_COMPLETED = 3;
    /**
     * The value getCurrentUpdateState returns when no state has been stored yet.
     */
    public static final int UPDATE_STATE_UNKNOWN = -1;
    public static final int UPDATE_INSTALL_FAILED = 1;

    public static final int DOWNLOAD_PROGRESS_UPDATE = 1;
    public static final int DOWNLOAD_PROGRESS_FINISH = 2;
    /**
     * These values equal the HTTP status codes 403 and 400.
     */
    public static final int DOWNLOAD_URL_TIMEOUT_ERROR = 403;
    public static final int DOWNLOAD_URL_INVALIDATED_ERROR = 400;
    public static final int DOWNLOAD_NOTIFICATION_ID = 1021;
    public static final int INSTALL_NOTIFICATION_ID = 1022;

    public static final int HTTP_CONNECTION_TIMEOUT = 30000;
    public static final int HTTP_RETRY_COUNT = 3;

    public static final int RESULT_HTTP_SUCCESS = 0;
    public static final int RESULT_HTTP_FAIL = 1;

    public static final String SF_PACKAGENAME = "com.samsung.knox.securefolder";
    public static final String SF_BADGE_CLASSNAME = "com.samsung.knox.securefolder.containeragent.ui.settings.KnoxSettingsAboutKnoxActivity";

    public static final String SAMSUNG_APPS_PACKAGE_NAME = "com.sec.android.app.samsungapps";
    public static final String SAMSUNG_APPS_CLASS_NAME = "com.sec.android.app.samsungapps.Main";

    public static final String ACTION_SECURE_FOLDER_UPDATE = "com.samsung.knox.securefolder.containeragent.ui.settings.update.SECURE_FOLDER_UPDATE";
    public static final String SETTING_BADGE_UPDATE_INTENT = "com.samsung.settings.SETTINGS_BADGE_COUNT_UPDATE";
    public static final String ACTION_START_SF_UPDATE = "com.samsung.knox.securefolder.containeragent.START_SF_UPDATE";

    public static final int APP_STORE_RESPONSE_DOWNLOAD_URL_AVAILABLE = 1;
    public static final int APP_STORE_RESPONSE_DOWNLOAD_URL_NOT_AVAILABLE = 2;
    public static final int APP_STORE_RESPONSE_DOWNLOAD_URL_ERROR = 3;

    public static final String SP_UPDATE_CURRENT_STATE = "UPDATE_CURRENT_STATE";
    public static final String SP_ALARM_TIMESTAMP_MILLIS = "ALARM_TIMESTAMP_MILLIS";
    public static final String SP_SF_UPDATE_AVAILABLE = "SF_UPDATE_AVAILABLE";
    public static final String APP_SHARED_PREFS = "PREF_SECURE_FOLDER_UPDATE";

    private static final int SF_UPDATE_BADGE_COUNT = 1;
    private static final int SF_REMOVE_BADGE_COUNT = 0;

    public static final int DOWNLOAD_BANDWIDTH = 1024;

    public static final String STUB_UPDATE_CHECK_URL = "https://vas.updates.example/stub/stubUpdateCheck.as";
    /**
     * The China variants are format strings; %s takes a host name through String.format.
     */
    public static final String STUB_UPDATE_CHECK_URL_CHINA = "https://%s/stub/stubUpdateCheck.as";
    public static final String STUB_UPDATE_FETCH_APK_URL = "https://vas.updates.example/stub/stubDownload.as";
    public static final String STUB_UPDATE_FETCH_APK_URL_CHINA = "https://%s/stub/stubDownload.as";
    public static final String STUB_UPDATE_VAS_URL_CHINA = "http://cn-ms.updates.example/getCNVasURL.as";

    public static final String TARGET_PATH_CSC = "/system/csc/sales_code.dat";
    public static final String TARGET_PATH_CSC_ALTERNATE = "/system/omc/sales_code.dat";

    /**
     * Evaluated once, when the class loads, so the external storage path is fixed from then on.
     */
    public static final String TARGET_PATH_PD_TEST = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "go_to_andromeda.test";

    public static final String STUB_API_SP = "STUB_API";
    public static final String STUB_API_SP_CN_VAS_VAL = "cnVasURL";
    public static final String STUB_API_SP_TIME_VAL = "cnVasTime";

    /**
     * Guards only the mSecureFolderUpdateInfo reference, so threads calling setSFUpdateInfo and
     * getSFUpdateInfo see the latest object. The object's own setters are not covered by this
     * lock.
     */
    private static final Object sflock = new Object();

    private static SecureFolderUpdateInfo mSecureFolderUpdateInfo = null;

    /**
     * Returns the last stored state code, or -1 if none was ever written.
     */
    public static int getCurrentUpdateState(Context ctx) {
        SharedPreferences sf = getSharedPref(ctx);
        return sf.getInt(SP_UPDATE_CURRENT_STATE, UPDATE_STATE_UNKNOWN);
    }

    /**
     * Every preference read or write here goes through this one private file, so state written
     * elsewhere is visible here only if it uses the same name.
     */
    public static SharedPreferences getSharedPref(Context ctx) {
        return ctx.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public static void setSFUpdateInfo(SecureFolderUpdateInfo info) {
        synchronized (sflock) {
            mSecureFolderUpdateInfo = info;
        }
    }

    public static SecureFolderUpdateInfo getSFUpdateInfo() {
        synchronized (sflock) {
            return mSecureFolderUpdateInfo;
        }
    }

    /**
     * Sends badge count 1 for the about activity, then a bare settings-badge refresh, both to user
     * 0. Reflection failures from getUserHandle are logged and swallowed. If the first lookup
     * throws, neither broadcast goes out; if the second throws, only the first does.
     */
    public static void updateSFUpdateBadge(Context ctx) {
        Log.i(TAG, "updateSFUpdateBadge()");
        Intent intent = new Intent();
        intent.setAction("com.sec.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", SF_UPDATE_BADGE_COUNT);
        intent.putExtra("badge_count_package_name", SF_PACKAGENAME);
        intent.putExtra("badge_count_class_name", SF_BADGE_CLASSNAME);

        try {
            ctx.sendBroadcastAsUser(intent, UserHandleReflection.getUserHandle(0));
            Intent setting_intent = new Intent(SFUpdateUtils.SETTING_BADGE_UPDATE_INTENT);
            ctx.sendBroadcastAsUser(setting_intent, UserHandleReflection.getUserHandle(0));

        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                | InstantiationException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public static void clearSFUpdateBadge(Context ctx) {
        Log.i(TAG, "clearSFUpdateBadge()");
        Intent intent = new Intent();
        intent.setAction("com.sec.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", SF_REMOVE_BADGE_COUNT);
        intent.putExtra("badge_count_package_name", SF_PACKAGENAME);
        intent.putExtra("badge_count_class_name", SF_BADGE_CLASSNAME);
        // setFlags replaces the whole flag set instead of adding to it. Only the clear broadcast
        // sets flags; the update broadcast sends none.
        intent.setFlags(32);

        try {
            ctx.sendBroadcastAsUser(intent, UserHandleReflection.getUserHandle(0));
            Intent setting_intent = new Intent(SFUpdateUtils.SETTING_BADGE_UPDATE_INTENT);
            ctx.sendBroadcastAsUser(setting_intent, UserHandleReflection.getUserHandle(0));

        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | InstantiationException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Builds an intent for the store app's main activity, with the package passed in the GUID
     * extra. FLAG_ACTIVITY_NEW_TASK lets it be started from a non-activity Context.
     */
    public static Intent getGalaxyAppDetailIntent(String packageName) {
        Intent intent = new Intent();
        intent.setClassName(SFUpdateUtils.SAMSUNG_APPS_PACKAGE_NAME, SFUpdateUtils.SAMSUNG_APPS_CLASS_NAME);
        intent.putExtra("directcall", true);
        intent.putExtra("CallerType", 1);
        intent.putExtra("GUID", packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }

    /** Cancels the pending update check alarm and forgets when the last check ran. */
    public static void removeUpdateCheckAlarm(Context ctx) {
        // FLAG_NO_CREATE finds the alarm only if this intent matches the one it was set with: same
        // action, package and request code 0. A null result means nothing is pending, and only the
        // timestamp is removed.
        Intent intent = new Intent(ACTION_START_SF_UPDATE).setPackage(ctx.getPackageName());
        PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx, 0, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (alarmIntent != null) {
            ctx.getSystemService(AlarmManager.class).cancel(alarmIntent);
            alarmIntent.cancel();
        }
        getSharedPref(ctx).edit().remove(SP_ALARM_TIMESTAMP_MILLIS).apply();
    }

    /**
     * Volatile, so a write on one thread is seen by a download thread without locking.
     */
    private static volatile boolean sSFUpdateCancelled = false;

    /** Set when the user stops an update; the download loops end on it. */
    public static boolean getSFUpdateCancelled() {
        return sSFUpdateCancelled;
    }

    public static void setSFUpdateCancelled(boolean cancelled) {
        sSFUpdateCancelled = cancelled;
    }

    /** The SIM operator's country code, DEFAULT_MCC where there is no SIM. */
    public static String getMCC(Context ctx) {
        // Example: operator "310260" gives MCC "310" and MNC "260". An empty operator gives "505"
        // and "00". A three-character operator gives a real MCC but the default MNC.
        String operator = getSimOperator(ctx);
        return operator.length() >= 3 ? operator.substring(0, 3) : DEFAULT_MCC;
    }

    /** The SIM operator's network code, DEFAULT_MNC where there is no SIM. */
    public static String getMNC(Context ctx) {
        String operator = getSimOperator(ctx);
        return operator.length() > 3 ? operator.substring(3) : DEFAULT_MNC;
    }

    private static String getSimOperator(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager and a null operator both become "", so the length checks in
        // getMCC and getMNC never see null.
        String operator = tm != null ? tm.getSimOperator() : null;
        return operator != null ? operator : "";
    }

    /** The device's IMEI, URL-encoded for the query; empty where the phone has none or it may not be read. */
    public static String getEncodedIMEI(Context ctx) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm != null ? tm.getImei() : null;
            // The IOException catch covers UnsupportedEncodingException from URLEncoder.
            // SecurityException arises when the caller may not read the IMEI.
            return imei != null ? URLEncoder.encode(imei, StandardCharsets.UTF_8.name()) : "";
        } catch (SecurityException | IOException e) {
            Log.e(TAG, "getEncodedIMEI: " + e.getMessage());
            return "";
        }
    }

    /**
     * Returns the model name, not an identifier from the telephony service.
     */
    public static String getDeviceId() {
        return Build.MODEL;
    }

    /** The sales code from the CSC file (or its alternate path); empty where neither can be read. */
    public static String getCSC() {
        // Tries the primary path, then the alternate. An empty file (null first line) falls
        // through to the next path. A first line that is blank after trimming is returned as "".
        for (String path : new String[] {TARGET_PATH_CSC, TARGET_PATH_CSC_ALTERNATE}) {
            try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
                String line = reader.readLine();
                if (line != null) {
                    return line.trim();
                }
            } catch (IOException e) {
                Log.d(TAG, "getCSC: " + path + " " + e.getMessage());
            }
        }
        return "";
    }

    public static String getSdkVersion() {
        // For example, "33" on API level 33.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /** "1" when the test-server marker file TARGET_PATH_PD_TEST exists, else "0". */
    public static String getPD() {
        return new File(TARGET_PATH_PD_TEST).exists() ? "1" : "0";
    }

    /** Deletes the downloaded update APKs (UpdateDownloader's <appId>.apk in the external files dir). */
    public static void deleteSFapk(Context ctx) {
        // getExternalFilesDir can return null, for example when shared storage is not available.
        // Only top-level files ending in .apk are removed. A failed delete is logged, and the loop
        // goes on to the rest.
        File dir = ctx.getExternalFilesDir(null);
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".apk") && !file.delete()) {
                    Log.e(TAG, "deleteSFapk: could not delete " + file.getName());
                }
            }
        }
    }

    public static String convertBytesToMegaBytes(long bytes) {
        // Divides by 1048576. For example, 1572864 bytes gives "1.50". Locale.US keeps the decimal
        // separator as '.' whatever the device locale.
        return String.format(Locale.US, "%.2f", bytes / (1024.0 * 1024.0));
    }
}
