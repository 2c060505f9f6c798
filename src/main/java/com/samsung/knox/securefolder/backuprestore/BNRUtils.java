/*
 * Static helpers for the backup-and-restore code: they build storage paths and a per-device folder
 * name, keep flags and times in the "Settings" and "AutoBackupSettings" preference files, probe
 * network, storage, region and installed packages, and format sizes and dates for display. Loading
 * the class does real work, because static initializers run in text order. They read metadata from
 * the package named by BackupAndRestoreConstant.KNOX_SETTINGS_PACKAGE_NAME, resolve the calendar,
 * contacts and container package names, and build cache paths from SFApplication.getAppContext().
 * Most device checks branch on isSemDevice() to pick the "sem" or plain reflection accessor. Each
 * preference getter and setter pair must share the same key string.
 */
package com.samsung.knox.securefolder.backuprestore;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.reflection.IPackageManagerReflection;
import android.content.reflection.ContextReflection;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.UserHandle;
import android.provider.reflection.SettingsReflection;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.auth.common.LOG;
import com.samsung.knox.securefolder.backuprestore.backup.BackupAndRestoreConstant;
import com.samsung.knox.securefolder.backuprestore.migration.MigrationService;
import com.samsung.knox.securefolder.backuprestore.util.ReflectionUtil;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Every member is static; the nested interfaces and AppAndMediaType only group string constants.
 */
public class BNRUtils {

    public static final String TAG = "KnoxBNR";
    /**
     * File names used inside backup sets. Entries that contain a slash, such as WALLPAPER_PNG, are
     * relative paths with a folder segment and no leading slash.
     */
    public static final String HOMESCREEN_BACKUP_EXML = "homescreen.exml";
    public static final String SECURE_FOLDER_FILE = "securefoldersettings.az";
    public static final String CALENDAR_SETTINGS_FILE = "CalendarPreferences.json";
    public static final String CONTACTS_SETTINGS_FILE = "meta_data.txt";
    public static final String WALLPAPER_PNG = "wallpaper/wallpaper.png";
    public static final String WALLPAPER_XML = "wallpaper.xml";
    public static final String WALLPAPER_ORIGINAL_PNG = "wallpaper_original/wallpaper.png";
    public static final String WALLPAPER_ORIGINAL_XML = "wallpaper_original.xml";
    public static final String HOMESCREEN_APP_LIST_FILE = "homescreenapplist.az";
    public static final String APPS_LAYOUT_FILE = "securefolderapps.az";
    public static final String SECURE_FOLDER_METADATA = "secure_folder_settings_implement_kies_interface";
    public static final String KNOX_METADATA = "knoxsettings_implement_kies_interface";
    /**
     * Name of the preference file that most preference helpers below open; AUTO_BACKUP_PREF_NAME
     * is opened here only for the auto_backup flag.
     */
    public static final String PREF_NAME = "Settings";
    public static final String AUTO_BACKUP_PREF_NAME = "AutoBackupSettings";
    public static final String CURRENT_STATE = "CURRENT_STATE";
    public static final String BACKUP_TIME = "BACKUP_TIME";
    public static final String RESTORE_DEVICE_DIR = "restoredevicedirectory";
    /**
     * Leading and trailing slashes let these be put directly between a root directory and a file
     * name, as CLOUD_CACHE_PATH and createNoMediaFile do.
     */
    public static final String KNOX_RESTORE_PATH = "/KnoxRestore/";
    public static final String KNOXAPPDATA = "KnoxAppData";
    /**
     * Returned by getContainerPackageName when CommonUtil.isSecureFolder() is false.
     */
    public static final String KNOX_PACKAGE_NAME = "com.sec.knox.containeragent2";
    /*SmartSwitch*/
    public static final String KNOX_BACKUP_PATH_EXTERNAL = "/knoxbackupfile/";
    public static final String KNOX_BACKUP_PATH_EXTERNAL_SS = "/SmartSwitch/";
    /**
     * The three literals join into one compile-time constant with a slash at each end, so it can
     * be appended straight to a storage root.
     */
    public static final String SMARTSWITCH_RESTORE_PATH = "/SmartSwitch/"+"tmp/"+"SECUREFOLDER/";
    /**
     * Intent action strings. startBnrMigrationService sets MIGRATION_START_INTENT on the intent it
     * sends to MigrationService.
     */
    public static final String SMARTSWITCH_BACKUP_START = "com.samsung.knox.securefolder.backuprestore.SMARTSWITCH_BACKUP_START";
    public static final String SMARTSWITCH__RESTORE_START = "com.samsung.knox.securefolder.backuprestore.SMARTSWITCH_RESTORE_START";
    public static final String SMARTSWITCH_BACKUP_SIZE_START = "com.samsung.knox.securefolder.backuprestore.SMARTSWITCH_BACKUP_SIZE";
    public static final String SET_BNR_MIGRATION_INTENT = "com.samsung.knox.securefolder.backuprestore.SET_BNR_MIGRATION";
    public static final String MIGRATION_START_ALARM_INTENT = "com.samsung.knox.securefolder.backuprestore.MIGRATION_START_ALARM";
    public static final String MIGRATION_START_INTENT = "com.samsung.knox.securefolder.backuprestore.MIGRATION_START";
    public static final String KNOX_BACKUP_PATH_INTERNAL = "/KnoxBackup/";
    /**
     * Lowercase token that getTranslatedContainerName looks for, case-insensitively, in the
     * container name.
     */
    public static final String CONTAINER_NAME = "secure";
    /**
     * Reads false until the static block below has run at class load, and then holds the metadata
     * flag; no method in this class writes it afterward.
     */
    public static boolean KNOX_SETTINGS_KIES_INTERFACE_METADATA = false;

    static {
        // Runs once when the class is first loaded, before any method here can be called, so
        // SFApplication.getAppContext() must already return a context at that point.
        PackageManager packageManager = SFApplication.getAppContext().getPackageManager();
        ApplicationInfo knoxSettingsAppInfo = null;
        if(packageManager != null) {
            try {
                // GET_META_DATA is needed because without it the returned ApplicationInfo has no
                // metaData bundle, and the flag would always read false.
                knoxSettingsAppInfo = packageManager.getApplicationInfo(
                        BackupAndRestoreConstant.KNOX_SETTINGS_PACKAGE_NAME,
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package leaves knoxSettingsAppInfo null, and the branch below turns
                // that into false.
                LOG.f(TAG, "[Catch]Knox Settings package is not found");
            }
        }

        // There are three outcomes. No package gives false, a package without a metadata bundle
        // gives false, and otherwise the flag is the boolean entry under
        // KNOX_SETTINGS_IMPLEMENT_KIES_INTERFACE, with false as its default.
        if (null == knoxSettingsAppInfo) {
            KNOX_SETTINGS_KIES_INTERFACE_METADATA = false;
            LOG.f(TAG, "[if]Knox Settings Metadata: " + KNOX_SETTINGS_KIES_INTERFACE_METADATA);
        } else {
            if (null == knoxSettingsAppInfo.metaData)
                KNOX_SETTINGS_KIES_INTERFACE_METADATA = false;
            else
                KNOX_SETTINGS_KIES_INTERFACE_METADATA = knoxSettingsAppInfo.metaData.getBoolean(
                        BackupAndRestoreConstant.KNOX_SETTINGS_IMPLEMENT_KIES_INTERFACE, false);
            LOG.f(TAG, "[else]Knox Settings Metadata: " + KNOX_SETTINGS_KIES_INTERFACE_METADATA);
        }
    }

    /* calendar package name */
    public static final String PACKAGE_CALENDAR = getCalendarPackageName();
    /**
     * This and PACKAGE_CALENDAR are resolved once at class load through reflection feature
     * lookups; a feature value that changes later is not seen until the process restarts.
     */
    public static final String PACKAGE_CONTACTS = getContactsPackageName();

    public static final String PACKAGE_SAMSUNGNOTE = "com.samsung.android.app.notes";
    public static final String PACKAGE_SNOTE = "com.samsung.android.snote";
    public static final String PACKAGE_KNOX_BNR = "com.samsung.knox.securefolder";
    public static final String SECURE_FOLDER_PACKAGE_NAME = "com.samsung.knox.securefolder";
    public static final String PACKAGE_KNOX_BNR_PREV = "com.samsung.knox.bnr";

    private static final String SAMSUNG_MEMBER_APP_PACKAGE_NAME = "com.samsung.android.voc";
    /* SMemo ID */
    public static final String PACKAGE_MEMO = "com.samsung.android.app.memo";

    public static final String USER_SECURE = "Secure";
    public static final String PERSONA_SECURE = "secure-folder";
    public static final String SECURE_FOLDER = "Secure Folder";

    public static final String MIGRATION_SERVICE_NAME = "com.samsung.knox.securefolder.backuprestore.migration.MigrationService";

    /**
     * CRLF separator used by dummyContent, fixed and independent of the platform line separator.
     */
    public static final String ENDING = "\r\n";
    public static final String BEGIN = "BEGIN";
    public static final String END = "END";

    /**
     * Column name that checkforLockedSamsungNotes uses in its selection.
     */
    private static final String LOCKED_NOTE = "isLock";

    public static final String RESTORE_DEVICE_INDEX = "RESTORE_INDEX";
    public static final String RESTORE_DEVICE_LIST = "DEVICE_LIST";

    /**
     * The Unicode LEFT-TO-RIGHT EMBEDDING and POP DIRECTIONAL FORMATTING marks; unicodeWrap puts
     * text between them so it keeps left-to-right order inside right-to-left text.
     */
    private static final char LRE = '\u202A';
    private static final char PDF = '\u202C';

    public static final Uri SNOTE_AUTHORITY_URI = Uri.parse("content://com.samsung.android.app.notes.count");
    /**
     * Appends the sdoc path segment to the authority URI; both note-query helpers near the end of
     * the class read this URI.
     */
    public static final Uri SNOTE_CONTENT_URI = Uri.withAppendedPath(SNOTE_AUTHORITY_URI, "sdoc");
    /**
     * Used only by loadPreference; it equals MODE_PRIVATE, so loadPreference opens the same file
     * as the direct getSharedPreferences calls.
     */
    private static final int MODE = Context.MODE_PRIVATE;

    /**
     * Feature tag that getContactsPackageName passes to getContactCscFeature when the configured
     * contacts package is the generic one.
     */
    public static final String TAG_CSCFEATURE_CONTACT_REPLACEPACKAGEAS = "CscFeature_Contact_ReplacePackageAs";

    /**
     * Evaluated at class load from CommonUtil.isSecureFolder() as it reads at that moment, so the
     * value does not follow later mode changes.
     */
    public static final String PACKAGE_CONTAINER_AGENT = getContainerPackageName();

    /**
     * Reads PACKAGE_CONTACTS, PACKAGE_CALENDAR and PACKAGE_CONTAINER_AGENT, which Java sets in
     * text order; all three must stay declared above this array, or they would still be null when
     * it is built.
     */
    protected static final String[] PACKAGES = {
        PACKAGE_CONTACTS, PACKAGE_CALENDAR, PACKAGE_MEMO, PACKAGE_SNOTE, PACKAGE_KNOX_BNR,
        PACKAGE_KNOX_BNR, PACKAGE_KNOX_BNR, PACKAGE_SAMSUNGNOTE, PACKAGE_KNOX_BNR, PACKAGE_KNOX_BNR,
        PACKAGE_CONTAINER_AGENT
    };

    /**
     * Interface used only as a namespace for string constants. WIFI and MOBILE match the type
     * names that NetworkInfo.getTypeName() reports, and getNetworkTypeName returns UNKNOWN when no
     * connected network is found.
     */
    public interface NETWORK_TYPE_NAME {
        String WIFI = "WIFI";
        String MOBILE = "MOBILE";
        String UNKNOWN = "UNKNOWN";
    }
    public interface TRIGGER_TYPE_NAME {
        String USER = "user";
        String SYSTEM = "system";
    }

    /**
     * Replaces each occurrence of rootPath, the external storage root plus a fixed folder suffix,
     * with /BACKUP. With a storage root of /storage/emulated/0, rootPath + "/a.txt" becomes
     * "/BACKUP/a.txt".
     */
    public static String getRelativePath(String absolutePath)
    {
        String relativePath = absolutePath;
        String rootPath = Environment.getExternalStorageDirectory().toString()+"/SmartSwitch";
        String mountPath = "/BACKUP";
        // String.replace swaps every match, not only a leading prefix, and returns input that
        // lacks rootPath unchanged.
        relativePath = relativePath.replace(rootPath, mountPath);
        return relativePath;
    }

    /**
     * Maps the bare external storage root to /FILES, so any path under storage is rewritten. For
     * example, "/storage/emulated/0/DCIM/x.jpg" becomes "/FILES/DCIM/x.jpg" when the root is
     * /storage/emulated/0.
     */
    public static String getMediaRelativePath(String absolutePath)
    {
        String relativePath = absolutePath;
        String rootPath = Environment.getExternalStorageDirectory().toString();
        String mountPath = "/FILES";
        relativePath = relativePath.replace(rootPath, mountPath);

        return relativePath;
    }
    /**
     * These paths are computed once at class load and end in a slash, so a file name can be
     * appended directly; createNoMediaFile builds its path this way from CLOUD_CACHE_PATH.
     */
    public static final String CLOUD_CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ KNOX_RESTORE_PATH;
    public static final String CLOUD_CACHE_PATH_NOTE = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/SamsungNotes/SamsungNote/";
    public static final String CLOUD_CACHE_PATH_SNOTE_DREAM = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/SamsungNotes/SNote3/";
    public static final String CLOUD_CACHE_PATH_MEMO_DREAM = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/SamsungNotes/NMemo/";
    /**
     * getFilesDir() returns a File, and concatenation uses its path string, giving "<files
     * dir>/KnoxRestore/" for the internal restore cache.
     */
    public static final String CLOUD_CACHE_PATH_INTERNAL = SFApplication.getAppContext().getFilesDir() + KNOX_RESTORE_PATH;
    public static final String BACKUP_CACHE_PATH_INTERNAL = SFApplication.getAppContext().getFilesDir() + KNOX_BACKUP_PATH_INTERNAL;

    /**
     * Picks the package by mode: SECURE_FOLDER_PACKAGE_NAME when CommonUtil.isSecureFolder() is
     * true, otherwise KNOX_PACKAGE_NAME. Its result at class load fixes PACKAGE_CONTAINER_AGENT.
     */
    public static String getContainerPackageName(){
        String packageName;
        if(CommonUtil.isSecureFolder()){
            packageName = SECURE_FOLDER_PACKAGE_NAME;
        }
        else{
            LOG.f(TAG, "It is knox container");
            packageName = KNOX_PACKAGE_NAME;

        }
        return packageName;
    }

    /**
     * Returns the metadata name for Secure Folder mode or Knox container mode.
     */
    public static String getMetaData(){
        String metaData;
        // Uses the same branch as getContainerPackageName, so the package name and the metadata
        // name always agree for a given mode.
        if(CommonUtil.isSecureFolder()){
            metaData = SECURE_FOLDER_METADATA;
        }else{
            LOG.f(TAG, "It is knox data");
            metaData = KNOX_METADATA;
        }
        return metaData;
    }

    /**
     * Builds a stable folder name. The device identifier and getKnoxName() are joined, the UTF-8
     * bytes go through UUID.nameUUIDFromBytes (a version 3, MD5-based UUID), and the result is
     * upper-cased. The same identifier and mode always give the same 36-character name. The method
     * returns null when no identifier source gives a value, and also when getKnoxName() is null,
     * which happens whenever CommonUtil.isSecureFolder() is false.
     */
    public static String getUUIDForDirectory(Context context) {
        String folderName = null;
        String deviceId = null;
        String macAddress = null;

        TelephonyManager service = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null or empty value from getDeviceId starts the fallback chain below; a non-empty
        // value skips the whole chain.
        deviceId = service.getDeviceId();

        if (deviceId == null  || deviceId.isEmpty()) {
            // Fallback order is telephony id, then ril.serialnumber, then ro.serialno, then the
            // Wi-Fi MAC. An empty or all-zero ril serial is treated as absent.
            deviceId = ReflectionUtil.getSystemProperty("ril.serialnumber");
            if (deviceId == null || deviceId.isEmpty() || "00000000000".equals(deviceId)) {
                deviceId = ReflectionUtil.getSystemProperty("ro.serialno");
            }
            if (deviceId == null || deviceId.isEmpty()) {
                // Reached only when both system properties give nothing. A null or empty MAC then
                // ends the method with a null folder name.
                macAddress = getMAC();
                if (macAddress == null || macAddress.isEmpty()) {
                    return folderName;
                } else {
                    deviceId = macAddress;
                }
            }
        }

         // The mode string is part of the hashed input, so the same hardware gives different
         // folder names for different getKnoxName() results.
         String userName = BNRUtils.getKnoxName();
         if (userName != null) {
             StringBuilder identifier = new StringBuilder();
             identifier.append(deviceId).append(userName);

             byte[] byteArray = null;
             try {
                // UTF-8 is a charset that every Java runtime must support, so the catch below is
                // not reached in practice.
                byteArray = identifier.toString().getBytes("UTF-8");
             } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
             }

             UUID uuid = UUID.nameUUIDFromBytes(byteArray);
             // Upper-casing with a fixed English locale keeps the folder name the same whatever
             // language the device uses.
             folderName = uuid.toString().toUpperCase(Locale.ENGLISH);
         }

        return folderName;
    }

    /**
     * Reads the MAC from the current Wi-Fi connection info through the application context, not
     * the caller's context; it returns null when there is no connection info.
     */
    private static String getMAC()
    {
        String mac = null;
        WifiManager wifimanager = (WifiManager) SFApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifimanager.getConnectionInfo();

        if(null != wifiInfo)
            mac = wifiInfo.getMacAddress();
        return mac;
    }

    /**
     * Removes four working directories, each including the directory itself. clearDirectory only
     * logs for a missing directory, so calling this when none exist has no other effect.
     */
    public static void deleteDefaultFolders()
    {
        clearDirectory(BackupAndRestoreConstant.BackupOtherDir);
        clearDirectory(CLOUD_CACHE_PATH);
        clearDirectory(CLOUD_CACHE_PATH_INTERNAL);
        clearDirectory(BACKUP_CACHE_PATH_INTERNAL);
    }

    /**
     * Deletes depth-first, children first and then the directory, because File.delete fails on a
     * non-empty directory. A child that cannot be deleted stays, so the parent's delete returns
     * false, and that failure is only logged. A plain file passed in is deleted as well, since
     * listFiles returns null for it.
     */
    public static void clearDirectory(String fileName) {
        File temp = new File(fileName);
        if (temp.exists()) {
            LOG.d(TAG, "Temp exisits");
            File[] files = temp.listFiles();
            if (files != null && files.length > 0) {
                for (File aFile : files) {
                    // The recursive call empties the subdirectory and deletes it too, so the
                    // aFile.delete() right after returns false for that entry and logs nothing.
                    if (aFile.isDirectory()) { // Recursive call for directories.
                        clearDirectory(aFile.getAbsolutePath());
                    }
                    if(aFile.delete())
                        LOG.d(TAG, "File Deleted- "+aFile.getName());
                }
            }
            /* Now delete the folder.*/
            boolean result = temp.delete();
            LOG.d(TAG, "Temp exisits::Delete:"+result);
        } else {
            LOG.d(TAG, "No Temp exisits");
        }
    }

    /**
     * Detects the platform extension by reflection: true only when Build.VERSION has a public
     * field named SEM_INT, whose value is never read. Every sem/plain branch in this class calls
     * this, and each call repeats the reflection lookup.
     */
    public static final boolean isSemDevice() {
        Field f_SEM = getField(Build.VERSION.class, "SEM_INT");
        if (f_SEM != null) {
            return true;
        }
        return false;
    }

    /**
     * Class.getField finds public fields, including inherited ones. A missing field, denied access
     * or a null class all give null, so callers test for null instead of catching exceptions.
     */
    public static Field getField(Class cls, String field) {
        Field f = null;

        if (cls != null) {
            try {
                f = cls.getField(field);
            } catch (NoSuchFieldException e) {
                LOG.d(TAG, "Cannot load field: " + e.getMessage());
            } catch (SecurityException se) {
                LOG.d(TAG, "Cannot load field: " + se.getMessage());
            }
        }

        return f;
    }

    /**
     * Defaults to true when the key was never written, so mobile data counts as allowed until
     * saveMobileDataPreference stores false.
     */
    public static boolean getMobileDataPreference(Context context){
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        boolean mobileDataUsageOn = preferences.getBoolean(
                "mobile_data_usage", true);

        return mobileDataUsageOn;
    }

    public static void saveMobileDataPreference(Context context, boolean value){
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("mobile_data_usage", value);
        // apply() writes to disk in the background, but it updates the in-memory map at once, so a
        // read right after this through the same file name already sees the new value.
        editor.apply();
    }

    /**
     * Stores any string under the caller's key in "Settings". getFromSharedPreferences reads it
     * back and returns null for a key that was never saved.
     */
    public static void saveToPreferences(Context context, String prefName, String prefValue) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(prefName, prefValue);
        editor.apply();
    }

    /**
     * Adds the prefix SELECTED_ to the key, so "CALENDAR" is stored as "SELECTED_CALENDAR".
     * getSelectionBackup must use the same prefix, and its default of true makes every type count
     * as selected until it is turned off.
     */
    public static void saveSelectionBackup(Context context, String prefName, boolean prefValue) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("SELECTED_" + prefName, prefValue);
        editor.apply();
    }

    public static boolean getSelectionBackup(Context context, String prefName) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("SELECTED_" + prefName, true);
    }

    public static String getFromSharedPreferences(Context context, String prefName) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        // The null default tells a key that was never saved apart from one saved with a value.
        return preferences.getString(prefName, null);
    }

    /**
     * The first_* flags below all default to true and change only when the matching setter stores
     * false; each getter and setter pair depends on sharing the same literal key.
     */
    public static boolean isFirstBackup(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("first_backup", true);
    }

    public static boolean isFirstBackupAttempt(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("first_backup_attempt", true);
    }

    /**
     * Unlike the first_* flags this one defaults to false, so fetching counts as not completed
     * until setFetchingLastBackupDate stores true under the same key.
     */
    public static boolean isFetchingLastBackupDateCompleted(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(
                "fetch_last_backup_date_completed", false);
    }

    public static boolean isFirstRestoreAttempt(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("first_restore_attempt", true);
    }

    public static void setFirstBackup(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first_backup", value);
        editor.apply();
    }

    public static void setFirstBackupAttempt(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first_backup_attempt", value);
        editor.apply();
    }

    public static void setFetchingLastBackupDate(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("fetch_last_backup_date_completed", value);
        editor.apply();
    }

    /**
     * Paired with isFirstLoginAttempt below through the key first_login_attempt, which defaults to
     * true.
     */
    public static void setFirstLoginAttempt(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first_login_attempt", value);
        editor.apply();
    }

    public static boolean isFirstLoginAttempt(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("first_login_attempt", true);
    }

    public static void setFirstRestoreAttempt(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first_restore_attempt", value);
        editor.apply();
    }

    /**
     * Stores an int under CURRENT_STATE. getCurrentState returns 0 when the key is unset, so 0
     * also means that no state was recorded.
     */
    public static void setCurrentState(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(BNRUtils.CURRENT_STATE, value);
        editor.apply();
    }

    public static int getCurrentState(Context context) {
       SharedPreferences preferences = context.getSharedPreferences(
               BNRUtils.PREF_NAME, Context.MODE_PRIVATE);

       return preferences.getInt(BNRUtils.CURRENT_STATE, 0);
    }

    /**
     * The key is BACKUP_TIME + "_" + type, so type "CONTACTS" gives "BACKUP_TIME_CONTACTS" and
     * each type keeps its own time. getBackupCompletionTime returns 0 for a type that was never
     * stored.
     */
    public static void setBackupCompletionTime(Context context, String type, long time) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(BNRUtils.BACKUP_TIME + "_" + type, time);
        editor.apply();
    }

    public static long getBackupCompletionTime(Context context, String type) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);

         return preferences.getLong(BNRUtils.BACKUP_TIME + "_" + type, 0);
    }

    /**
     * Asks ReflectionUtil whether the given feature tag is set, using the sem accessor when
     * isSemDevice() is true. A platform that lacks the class or method throws a linkage error,
     * which is caught here, and the result stays false.
     */
    public static boolean isSecBrandAsGalaxy(String tag) {
        boolean isNull = false;
        try {
            if (isSemDevice()) {
                isNull = ReflectionUtil.getSemCscFeatureForBrandType(tag);
            } else {
                isNull = ReflectionUtil.getCscFeatureForBrandType(tag);
            }
        } catch (NoClassDefFoundError | NoSuchMethodError err) {
            LOG.e(TAG, "getStringCscFeature : " + Log.getStackTraceString(err));
        }
        return isNull;
    }

    public static String unicodeWrap(String input) {
        StringBuilder result = new StringBuilder();
        result.append(LRE);
        result.append(input);
        result.append(PDF);
        return result.toString();
    }

    /**
     * The date is month-first (MM/dd/yyyy) by default and year-first (yyyy/MM/dd) when the
     * BRAND_TYPE tag is set. The time part follows the device's 12/24-hour setting through
     * android.text.format.DateFormat.getTimeFormat, and the combined string is wrapped with
     * direction marks.
     */
    public static String getDate(long timestamp){
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        // BRAND_TYPE is declared further down but is a compile-time constant, so it is inlined
        // here and the order of static initialization does not matter.
        boolean isSecDevice = isSecBrandAsGalaxy(BRAND_TYPE);
        if(isSecDevice) {
            dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        }
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(SFApplication.getAppContext());
        String dateTime = dateFormat.format(new Date(timestamp)) + " " + timeFormat.format(new Date(timestamp));
        return unicodeWrap(dateTime);
    }

    /**
     * Fixed 24-hour pattern in the default time zone; unlike getDate it adds no direction marks
     * and ignores the brand tag.
     */
    public static String getDateFormat(long timestamp){
        Date date = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String dateFormatted = formatter.format(date);
        return dateFormatted;
    }

    public static final String BRAND_TYPE = "CscFeature_Common_ReplaceSecBrandAsGalaxy";

    /**
     * Returns the text after the last slash. "/a/b/c.txt" gives "c.txt"; a path with no slash
     * comes back whole, because -1 + 1 is 0; a trailing slash gives the empty string. The path
     * must not be null.
     */
    public static String getFileNameFromPath(String path) {
        int index = path.lastIndexOf("/") + 1;
        return (index >= 0 && index <= path.length()) ? path.substring(index) : null;
    }

    /**
     * Returns everything after the first KNOX_BACKUP_PATH_EXTERNAL, deeper folders included, so
     * prefix + KNOX_BACKUP_PATH_EXTERNAL + "apps/x.apk" gives "apps/x.apk". It returns null when
     * the marker is absent.
     */
    public static String getFileNameFromBackupData(String path) {
        int index = path.indexOf(KNOX_BACKUP_PATH_EXTERNAL);
        return (index >= 0) ? path.substring(index + KNOX_BACKUP_PATH_EXTERNAL.length()) : null;
    }

    /**
     * Uses the separate AUTO_BACKUP_PREF_NAME file, so clearPreference(PREF_NAME, ...) leaves this
     * flag alone. getAutoBackupStatus defaults to false, so auto backup is off until it is
     * enabled.
     */
    public static void setAutoBackupStatus(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(
                AUTO_BACKUP_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("auto_backup", value);
        editor.apply();
    }

    public static boolean getAutoBackupStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                AUTO_BACKUP_PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("auto_backup", false);
    }

    /**
     * Returns 0 when the time was never set. The key "backup_time" is separate from the per-type
     * BACKUP_TIME_* keys used by setBackupCompletionTime.
     */
    public static long getLastBackupTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getLong("backup_time", 0);
    }

    public static void setLastBackupTime(Context context, long timestamp) {
        SharedPreferences preferences = context.getSharedPreferences(
                BNRUtils.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("backup_time", timestamp);
        editor.apply();
    }

    /**
     * Reads any long from "Settings" with a default of 0. Going through getSharedPreferences with
     * MODE opens the same file as the direct calls above.
     */
    public static long loadPreference(String name, Context context) {
        SharedPreferences preferences = getSharedPreferences(BNRUtils.PREF_NAME, MODE,
                context);
        return preferences.getLong(name, 0);
    }

    /**
     * Passes straight through to Context.getSharedPreferences; the caller chooses the file name
     * and the mode.
     */
    public static SharedPreferences getSharedPreferences(String name, int mode,
            Context context) {
        return context.getSharedPreferences(name, mode);
    }

    /**
     * Removes every key in the named file. For PREF_NAME this returns all first_* flags to their
     * true defaults and all stored times to 0.
     */
    public static void clearPreference(String name, Context context) {
        SharedPreferences pref = BNRUtils.getSharedPreferences(name,
                Context.MODE_PRIVATE, context);
        pref.edit().clear().apply();
    }

    /**
     * True when at least one broadcast receiver is registered for the calendar backup action. A
     * null PackageManager or an empty query result gives false.
     */
    public static boolean sPlannerReceiverExists(Context context) {
        boolean isReceiverExists = false;
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.calendar.ACTION_BACKUP_CALENDAR_DATA");

        List<ResolveInfo> resolveInfoList = null;
        PackageManager packageManage = context.getPackageManager();
        if (packageManage != null) {
            resolveInfoList = packageManage.queryBroadcastReceivers(intent, 0);
        }
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            isReceiverExists = true;
        }
        return isReceiverExists;
    }

    /**
     * Same probe as sPlannerReceiverExists with a different action string, so the two results are
     * independent of each other.
     */
    public static boolean sPlannerOLDReceiverExists(Context context) {
        boolean isReceiverExists = false;
        Intent intent = new Intent();
        intent.setAction("com.sec.android.calendar.ACTION_VCAL");

        List<ResolveInfo> resolveInfoList = null;
        PackageManager packageManage = context.getPackageManager();
        if (packageManage != null) {
            resolveInfoList = packageManage.queryBroadcastReceivers(intent, 0);
        }
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            isReceiverExists = true;
        }
        return isReceiverExists;
    }

    /**
     * Exact package names, added in the static block right after the declaration. The list is a
     * public mutable ArrayList, so an add or remove by any caller changes it for every later
     * reader.
     */
    public static final ArrayList<String> BNR_BLACKLIST_APPS = new ArrayList<String>();
    static {
        BNR_BLACKLIST_APPS.addAll(Arrays.asList("com.samsung.knox.bnr",
                "com.sec.enterprise.knox.cloudmdm.smdms.agent.global.myknox",
                "com.sec.knox", "com.sec.enterprise.knox.express", "com.samsung.knox.myknoxfeedback"));
    }

    /**
     * Most entries end in a dot and so are not complete package names.
     */
    public static final ArrayList<String> BNR_BLACKLIST_APPS_OTHERCOMPANYS = new ArrayList<String>();
    static {
        BNR_BLACKLIST_APPS_OTHERCOMPANYS.addAll(Arrays.asList("com.lge.", "com.lg.", "com.lgu.",
                "com.lguplus.", "lgt.call", "com.uplus", "com.mnet.app", "com.htc.", "com.sony.",
                "com.sonyericsson.", "com.vivo."));
    }

    /**
     * Creates an empty .nomedia marker inside CLOUD_CACHE_PATH; the platform media scanner skips
     * folders that hold such a file. Returns true when the marker already exists or is newly
     * created.
     */
    public static boolean createNoMediaFile() {
        boolean status = true;
        try {
            String path = CLOUD_CACHE_PATH + ".nomedia";
            File file = new File(path);
            if(!file.exists())
                status = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Returns the fixed SECURE_FOLDER label when CommonUtil.isSecureFolder() is true and null
     * otherwise; getUUIDForDirectory treats null as having no folder name.
     */
    public static String getKnoxName() {
        String userName = null;
        if (CommonUtil.isSecureFolder()) {
            userName = BNRUtils.SECURE_FOLDER;
        }
        LOG.d(TAG, "userName : " + userName);
        return userName;
    }

    /**
     * "Secure Folder" lowered to "secure folder" contains CONTAINER_NAME, so in that mode the
     * localized R.string.container_name takes its place; other names are returned unchanged.
     */
    public static String getTranslatedContainerName() {
        String containerName = BNRUtils.getKnoxName();
        LOG.f(TAG, "Container Name " + containerName);
        if (containerName.toLowerCase().contains(CONTAINER_NAME))
            containerName = SFApplication.getAppContext().getString(R.string.container_name);
        return containerName;
    }

    /**
     * Takes the first entry of the configuration's locale list, which is the user's top preferred
     * locale; Configuration.getLocales() needs API level 24.
     */
    public static Locale getCurrentLocale() {
        Locale locale = SFApplication.getAppContext().getResources().getConfiguration().getLocales().get(0);
        return locale;
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        // Html.fromHtml(String, int) was added in API level 24.
        return android.text.Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Chooses the reflective method name by platform, semIsMobilePolicyDataEnabled on sem devices
     * and isMobilePolicyDataEnable otherwise, and lets ReflectionUtil invoke it. A missing class
     * or method leaves false, which callers read as limit not reached.
     */
    public static boolean isReachToDataLimit(Context context) {
        boolean isDataLimitReached = false;

        try {
            String methodName = "isMobilePolicyDataEnable";
            if (BNRUtils.isSemDevice()) {
                methodName = "semIsMobilePolicyDataEnabled";
            }
            isDataLimitReached = ReflectionUtil.isReachToDataLimit(context, methodName);
        } catch (NoClassDefFoundError | NoSuchMethodError err) {
            LOG.e(TAG, "getStringCscFeature : " + Log.getStackTraceString(err));
        }
        return isDataLimitReached;
    }

    /**
     * Same pattern as isReachToDataLimit with the data-service-state methods. A linkage failure
     * leaves false, so a signal is assumed.
     */
    public static boolean isNoSignal(Context context) {
        boolean mobileDataNoSignal = false;
        try {
            String methodName = "getDataServiceState";
            if (BNRUtils.isSemDevice()) {
                methodName = "semGetDataServiceState";
            }
            mobileDataNoSignal = ReflectionUtil.isNoSignal(context, methodName);
        } catch (NoClassDefFoundError | NoSuchMethodError err) {
            LOG.e(TAG, "getStringCscFeature : " + Log.getStackTraceString(err));
        }
        return mobileDataNoSignal;
    }

    /**
     * True only when the active network is Wi-Fi or mobile and that type is connected or
     * connecting. Any other type, such as Ethernet, gives false, and so does an exception from
     * getActiveNetworkInfo, for example when network-state permission is missing.
     */
    public static boolean isConnected(Context context) {
        boolean connected = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info;
            try {
                info = connectivity.getActiveNetworkInfo();
            } catch (Exception e) {
                return connected;
            }

            if (info != null) {
                int netType = info.getType();
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    // Looks up the Wi-Fi entry by type and checks its state instead of reading the
                    // state on the active info; a null entry keeps the result false.
                    NetworkInfo wifiMob = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (wifiMob != null && wifiMob.isConnectedOrConnecting()) {
                        connected = true;
                    }
                } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                    NetworkInfo mobile = connectivity
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (mobile != null && mobile.isConnectedOrConnecting()) {
                        connected = true;
                    }
                }
            }
        }
        return connected;
    }

    public static boolean isMobileDataOff(Context context) {
        boolean isMobileDataOff = false;
        try {
            if (BNRUtils.isSemDevice()) {
                isMobileDataOff = ReflectionUtil.isSEMMobileDataOff(context);
            } else {
                isMobileDataOff = ReflectionUtil.isMobileDataOff(context);
            }
        } catch (NoClassDefFoundError | NoSuchMethodError err) {
            LOG.e(TAG, "getStringCscFeature : " + Log.getStackTraceString(err));
        }
        return isMobileDataOff;
    }

    /**
     * Narrower than isConnected: true only when the active network itself is mobile, so a device
     * on Wi-Fi that also has mobile data up reports false.
     */
    public static boolean isConnectedMobile(Context context) {
        boolean connected = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {

            NetworkInfo info;
            try {
                info = connectivity.getActiveNetworkInfo();
            } catch (Exception e) {
                return connected;
            }

            if (info != null) {
                int netType = info.getType();
                if (netType == ConnectivityManager.TYPE_MOBILE) {
                    NetworkInfo mobile = connectivity
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (mobile != null && mobile.isConnectedOrConnecting()) {
                        connected = true;
                    }
                }
            }
        }
        return connected;
    }

    /**
     * Scans every network and prefers Wi-Fi. It returns at the first connected network whose type
     * name contains "WIFI", and otherwise returns the name of the last connected network seen. For
     * example, connected mobile then Wi-Fi gives "WIFI", mobile alone gives "MOBILE", and none
     * gives "UNKNOWN".
     */
    public static String getNetworkTypeName(Context context) {
        String networkTypeName = NETWORK_TYPE_NAME.UNKNOWN;
        String networkWifi = "WIFI";
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network[] netArray = null;
        if (connectivity != null) {
            netArray = connectivity.getAllNetworks();
        }

        if (connectivity != null && netArray != null) {
            for (Network tempNetwork : netArray) {
                NetworkInfo tempNetworkInfo = connectivity.getNetworkInfo(tempNetwork);
                if (tempNetworkInfo != null && tempNetworkInfo.isConnected()) {
                    networkTypeName = tempNetworkInfo.getTypeName();
                    // Uses contains rather than equals, so any type name that includes WIFI ends
                    // the scan.
                    if (networkTypeName.contains(networkWifi))
                        return networkTypeName;
                }
            }
        }
        return networkTypeName;
    }

    /**
     * Free bytes on external storage that apps may use, computed as available blocks times block
     * size. For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000; the long product does
     * not overflow at realistic sizes. -1 means StatFs failed.
     */
    public static long getAvailableStorage() {
        long availableSize = -1L;
        try {
            String path = Environment.getExternalStorageDirectory().getPath();
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            availableSize = availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availableSize;
    }

    public static String getUserLocalPath(String localPath) {
        StringBuffer userPath = new StringBuffer();
        LOG.d(TAG, "backup server path:" + localPath);
        // Splitting "/data/user/0/pkg/files" gives ["", "data", "user", "0", "pkg", "files"].
        // Index 3 becomes the current user id, say 10, and segments from index 1 on are joined
        // with slashes, giving "/data/user/10/pkg/files". The input needs at least four segments
        // or index 3 throws, and split drops any trailing slash.
        String[] pathParts = localPath.split("/");
        // The fourth segment holds the user id; replace it with the current user's id.
        pathParts[3] = "" + ReflectionUtil.getMyUserId();
        for (int i = 1; i < pathParts.length; i++) {
            userPath.append("/").append(pathParts[i]);
        }
        LOG.d(TAG, "Final user local path:" + userPath.toString());
        return userPath.toString();
    }

    /**
     * Keeps only the five media constants, in input order and with duplicates, and drops app
     * types. For example, [IMAGE, CALENDAR, VIDEO] gives [IMAGE, VIDEO]. Elements must not be
     * null, because equals is called on each one.
     */
    public static ArrayList<String> isMediaSelectedForBackup(ArrayList<String> selection) {
        ArrayList<String> mediaTypes = new ArrayList<>();
        for (String type : selection) {
            if (type.equals(AppAndMediaType.MEDIA_IMAGE)) {
                mediaTypes.add(AppAndMediaType.MEDIA_IMAGE);
            } else if (type.equals(AppAndMediaType.MEDIA_VIDEO)) {
                mediaTypes.add(AppAndMediaType.MEDIA_VIDEO);
            } else if (type.equals(AppAndMediaType.MEDIA_AUDIO)) {
                mediaTypes.add(AppAndMediaType.MEDIA_AUDIO);
            } else if (type.equals(AppAndMediaType.MEDIA_DOCS)) {
                mediaTypes.add(AppAndMediaType.MEDIA_DOCS);
            } else if (type.equals(AppAndMediaType.MEDIA_SNOTE)) {
                mediaTypes.add(AppAndMediaType.MEDIA_SNOTE);
            }
        }
        return mediaTypes;
    }

    /**
     * String tags naming kinds of backup item. FILEBNR_SUPPORTED_MIMETYPE and
     * isMediaSelectedForBackup group them into file-based kinds and media kinds.
     */
    public static final class AppAndMediaType {
        public static final String APP_CALENDAR = "CALENDAR";
        public static final String APP_CONTACT = "CONTACTS";
        public static final String APP_MEDIA_NOTE = "SAMSUNGNOTE";
        public static final String MEDIA_IMAGE = "IMAGE";
        public static final String MEDIA_AUDIO = "AUDIO";
        public static final String MEDIA_VIDEO = "VIDEO";
        public static final String MEDIA_DOCS = "DOCUMENTS";
        public static final String MEDIA_SNOTE = "SNOTE";
        public static final String APP_APK = "APK";
        public static final String APP_ICON = "ICON";
        public static final String APP_DATA = "DAT";
        public static final String APP_MEMO = "MEMO";
        public static final String APP_SETTINGS = "KNOX_SETTINGS";
        public static final String APP_LAYOUT_FILE = "APK_LAYOUT";
        public static final String CALENDAR_SETTINGS_FILE = "CAL_SETTINGS";
        public static final String CONTACT_SETTINGS_FILE = "CONTACT_SETTINGS";
    }

    /**
     * Maps a base string resource id to a device-specific variant. The checks run in order: China
     * models first, then the brand tag or, when it is not set, isVZWPhone, then tablet variants.
     * Each match returns at once, so at most one swap happens, and an id without a variant comes
     * back unchanged. On a tablet that is neither China nor branded, R.string.restore_desc becomes
     * R.string.restore_desc_tablet.
     */
    public static int getStringId(int stringId) {

        boolean isSecBrandAsGalaxy = BNRUtils.isSecBrandAsGalaxy(BNRUtils.BRAND_TYPE);
        String modelNumber = Build.MODEL;
        LOG.f(TAG, "isGalaxyBrand :  " + isSecBrandAsGalaxy + " modelNumber: " + modelNumber);
        // On China models the two listed ids return here, choosing the tablet or phone variant,
        // and never reach the tablet switch below; any other id falls through.
        if (BNRUtils.isChinaModel()) {
            switch (stringId) {
            case R.string.auto_backup_dialog_message:
                if (BNRUtils.isTabletModel())
                    return R.string.auto_backup_dialog_message_chn_tab;
                return R.string.auto_backup_dialog_message_chn;
            case R.string.connection_via_mobile_dialog_body:
                if (BNRUtils.isTabletModel())
                    return R.string.connection_via_mobile_dialog_body_china_tablet;
                return R.string.connection_via_mobile_dialog_body_china;
            }
        }
        // The brand branch and the isVZWPhone branch exclude each other: isVZWPhone is called only
        // when the brand tag is not set.
        if (isSecBrandAsGalaxy) {
            switch (stringId) {
            case R.string.samsung_cloud:
                return R.string.samsung_cloud_brandname_jpn;

            case R.string.samsungnote:
                return R.string.samsungnote_jpn;

            case R.string.add_account_details:
                return R.string.add_account_details_jpn;

            case R.string.samsung_account:
                return R.string.samsung_account_jpn;
            }
        } else if (BNRUtils.isVZWPhone()) {
            switch (stringId) {
            case R.string.calculating_cloudusage:
                return R.string.calculating_cloudusage_vzw;
            case R.string.samsung_cloud:
                return R.string.pref_samsung_account_storage;
            case R.string.cloud_usage:
                return R.string.cloud_usage_vzw;
            }
        }
        // Reached only when no earlier case returned. Switching on resource ids works because R
        // fields in an application module are constant ints.
        if (BNRUtils.isTabletModel())
            switch (stringId) {
            case R.string.auto_backup_dialog_message:
                return R.string.auto_backup_dialog_message_tablet;
            case R.string.connection_via_mobile_dialog_body:
                return R.string.connection_via_mobile_dialog_body_tablet;
            case R.string.device_and_os_difference_description_phone:
                return R.string.device_and_os_difference_description_tablet;
            case R.string.not_enough_space_msg:
                return R.string.not_enough_space_msg_tablet;
            case R.string.restore_desc:
                return R.string.restore_desc_tablet;
            case R.string.knoxsettings_desc:
                return R.string.knoxsettings_desc_tablet;
            case R.string.network_not_available:
                return R.string.network_not_available_tablet;
            }
        return stringId;
    }

    /**
     * Two case-insensitive system-property checks: countryiso_code "CN" or country_code "china".
     * Either match returns true, and missing properties give false.
     */
    private static boolean isChinaModel() {
        String countryiso_code = ReflectionUtil.getSystemProperty("ro.csc.countryiso_code");

        if (countryiso_code != null && countryiso_code.equalsIgnoreCase("CN")) {
            LOG.f(TAG, "ChinaModel(CN) - true");
            return true;
        }

        String country_code = ReflectionUtil.getSystemProperty("ro.csc.country_code");
        if (country_code != null && country_code.equalsIgnoreCase("china")) {
            LOG.f(TAG, "ChinaModel(china) - true");
            return true;
        }

        return false;
    }

    /**
     * Tries three properties in turn and moves to the next whenever the current value is null or
     * empty. If all fail or reflection throws, it returns the empty string, never null.
     */
    public static String readOMCSalesCode() {
        String sales_code = "";
        try {
            sales_code = ReflectionUtil.getSystemProperty("persist.omc.sales_code");
            if ((sales_code != null && sales_code.isEmpty()) || sales_code == null) {
                sales_code = ReflectionUtil.getSystemProperty("ro.csc.sales_code");
                if ((sales_code != null && sales_code.isEmpty()) || sales_code == null)
                    sales_code = ReflectionUtil.getSystemProperty("ril.sales_code");
            }
        } catch (Exception e2) {
        }
        if (sales_code == null)
            sales_code = "";
        return sales_code;
    }


    /**
     * Needs both a sales code of VZW or XAA and a default locale whose string form is exactly
     * en_US; a locale that carries a script or variant suffix does not match.
     */
    public static boolean isVZWPhone() {
        boolean isVZWDevice = false;
        String salesCode = readOMCSalesCode();

        if (salesCode != null && ("VZW".equals(salesCode) || "XAA".equals(salesCode))) {
            Locale locale = Locale.getDefault();
            isVZWDevice = locale.toString().equals("en_US");
        }
        return isVZWDevice;
   }

    /**
     * Substring test on ro.build.characteristics, which can list several comma-separated values,
     * so "tablet,nosdcard" matches; a missing property gives false.
     */
    public static boolean isTabletModel() {
        boolean ret = false;
        String deviceType = ReflectionUtil.getSystemProperty("ro.build.characteristics");
        if (deviceType != null) {
            if (deviceType.contains("tablet"))
                ret = true;
        }
        return ret;
    }

    /**
     * Each segment longer than two characters becomes its first two, a two-character segment
     * becomes its first one, and shorter segments are dropped; each kept piece gets a leading dot.
     * split takes a regex, so with separator "\\." the name "com.example.ab.x" gives ".co.ex.a",
     * while a bare "." would split on every character and return "". Null or empty input is
     * returned as is.
     */
    public static String getPackageAbbrevation(String packageName, String separator) {
        if(packageName == null || packageName.isEmpty())
            return packageName;
        StringBuffer sb = new StringBuffer();
        String[] temp = packageName.split(separator);
        for(int i = 0; i < temp.length; i++){
            if(temp[i].length() > 2)
                sb.append(".").append(temp[i].substring(0, 2));
            else if(temp[i].length() > 1)
                sb.append(".").append(temp[i].substring(0, 1));
        }
        return sb.toString();
    }

    /**
     * Returns the first char of the name, so "Calendar" gives "C"; null or empty input is returned
     * unchanged.
     */
    public static String getAPPNameAbbrevation(String appName){
        if(appName == null || appName.isEmpty())
            return appName;
        String temp = appName.subSequence(0, 1).toString();
        return temp;
    }

    /**
     * Asks the package service binder directly for another user's package info.
     * MATCH_UNINSTALLED_PACKAGES also returns packages that are not installed for that user but
     * still have data kept, so callers must check FLAG_INSTALLED, as isAppAvailableInUser does.
     * Any exception gives null.
     */
    public static PackageInfo getPackagesInfoAsUser(String pkgName, int userHandle) {
        PackageInfo packageInfo = null;

        try {
            android.os.IBinder pmObj = com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper.getService("package");
            packageInfo = IPackageManagerReflection.getPackageInfo(pmObj, pkgName,
                    PackageManager.MATCH_UNINSTALLED_PACKAGES,
                    userHandle);
        } catch (Exception e) {
        }
        return packageInfo;
    }

    /**
     * True only when package info exists and FLAG_INSTALLED is set for that user. A package
     * removed for the user but kept returns info without the flag, and so gives false.
     */
    public static boolean isAppAvailableInUser(String pkgName, int userhandle) {
        boolean isAppInstalled = false;
        android.content.pm.PackageInfo packageInfo = BNRUtils.getPackagesInfoAsUser(pkgName,
                userhandle);
        if (packageInfo == null) {
            LOG.f(TAG, "app installed " + isAppInstalled);
            return isAppInstalled;
        }

        ApplicationInfo aInfo = packageInfo.applicationInfo;
        isAppInstalled = (aInfo.flags & ApplicationInfo.FLAG_INSTALLED) != 0;
        LOG.f(TAG, "app installed " + isAppInstalled);
        return isAppInstalled;
    }

    public static boolean isDreamOrAbove() {
        boolean result = false;
        // SEM_PLATFORM_INT is static, so getInt(null) reads it. The result is true only when the
        // field exists and its value reaches the fixed threshold; an absent field gives false.
        Field f_SEM_PLATFORM = BNRUtils.getField(Build.VERSION.class, "SEM_PLATFORM_INT");
        if (f_SEM_PLATFORM != null) {
            int SUPPORTED_VERSION = 80100;
            try {
                LOG.f(TAG, " SEM_PLATFORM_INT Version : " + f_SEM_PLATFORM.getInt(null));
                result = (f_SEM_PLATFORM.getInt(null) >= SUPPORTED_VERSION);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Resolves the current default home activity and reads the boolean metadata
     * enableBnrForSecureFolder from that launcher's package. It returns false when nothing
     * resolves, when the package or its metadata bundle is missing, or when the key is absent.
     */
    public static boolean isHomescreenBnrEnabled() {
        String metaData = "enableBnrForSecureFolder";
        final PackageManager packageManager = SFApplication.getAppContext().getPackageManager();
        ApplicationInfo secureFolderApplicationInfo = null;
        boolean isEnabled = false;
        if (packageManager != null) {
            try {
                ComponentName cn = getLauncherComponentName(SFApplication.getAppContext());
                if (cn != null) {
                    secureFolderApplicationInfo = packageManager.getApplicationInfo(
                            cn.getPackageName(), PackageManager.GET_META_DATA);
                    if (secureFolderApplicationInfo != null && secureFolderApplicationInfo.metaData != null)
                        isEnabled = secureFolderApplicationInfo.metaData
                                .getBoolean(metaData, false);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        LOG.f(TAG,"isHomescreenBnrEnabled: " + isEnabled);
        return isEnabled;
    }

    /**
     * Reads the integer metadata BackupRestoreSupport from the calendar package and requires at
     * least 2; an absent key gives -1 and so false. When the package has no metadata bundle,
     * metaData is null and the NullPointerException catch leads to false.
     */
    public static boolean isCalendarSettingsSupported() {
    final PackageManager packageManager = SFApplication.getAppContext().getPackageManager();
    ApplicationInfo calendarAppInfo = null;
    if (packageManager != null) {
        try {
            calendarAppInfo = packageManager.getApplicationInfo(
                    getCalendarPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    if (null != calendarAppInfo) {
        try {
            int calendarAppVersion = calendarAppInfo.metaData.getInt(
                    "BackupRestoreSupport", -1);
                LOG.f(TAG, "calendar app version: " + calendarAppVersion);
                return (2 <= calendarAppVersion);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Compares the versionCode of the fixed contacts package with a numeric threshold; if the
     * package is not found the result is false.
     */
    public static boolean isContactSettingsSupported() {
        int contactAppVersion;
        try {
            contactAppVersion = SFApplication.getAppContext().getPackageManager().getPackageInfo(
                    "com.samsung.android.contacts", 0).versionCode;
            LOG.f(TAG, "Contacts app version: " + contactAppVersion);
            return (310707013 <= contactAppVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the parent directories and then a small placeholder file holding dummyContent(), but
     * only when the file does not exist yet; an existing file is left untouched and only logged.
     */
    public static void writeToFile(String path) {
        File dummyFile = new File(path);
        FileWriter fWriter = null;
        BufferedWriter writer = null;
        String content = dummyContent();
        String dummyFolder = null;

        String trimmedPath = path.trim();
        // A path with no separator has no parent to create; the relative File then resolves
        // against the process working directory.
        if (trimmedPath.contains(File.separator)) { // Checking if the path has a parent folder
            dummyFolder = trimmedPath.substring(0, trimmedPath.lastIndexOf(File.separator));
        }
        if (null != dummyFolder) {
            File file = new File(dummyFolder);
            if (!file.exists()) {
                file.mkdirs();
                LOG.d(TAG, "Directory created");
            }
        }

        if (!dummyFile.exists()) {
            try {
                if (!dummyFile.createNewFile()) {
                    LOG.f(TAG, "Dummy file is not get created");
                    return;
                }
                fWriter = new FileWriter(dummyFile);
                writer = new BufferedWriter(fWriter);
                fWriter.write(content);
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing the BufferedWriter also closes the FileWriter it wraps, and closing
                    // that writer a second time does nothing.
                    if (writer != null) {
                        writer.close();
                    }
                    if (fWriter != null) {
                        fWriter.close();
                    }
                } catch (IOException e) {
                 e.printStackTrace();
                 }
            }
        } else {
            LOG.f(TAG, path + " already exist");
        }
    }

    /**
     * Builds "BEGIN:" + CRLF + "END:", the 12-character string "BEGIN:\r\nEND:".
     */
    private static String dummyContent() {
        StringBuilder itemBuilder = new StringBuilder();
        itemBuilder.append(BNRUtils.BEGIN).append(":");
        itemBuilder.append(BNRUtils.ENDING);
        itemBuilder.append(BNRUtils.END).append(":");

        return itemBuilder.toString();
    }

    /**
     * Starts from the configured contacts package and consults the replace tag only when that is
     * the generic com.android.contacts; an empty tag value keeps the generic name. For example, a
     * tag value "x.y" gives "x.y", and any non-generic configured value is used as is.
     */
    private static String getContactsPackageName() {
        String packageName = getContactPackage();
        if ("com.android.contacts".equals(packageName)) {
            // TAG_CSCFEATURE_CONTACT_REPLACEPACKAGEAS is declared after PACKAGE_CONTACTS, but as a
            // compile-time constant it is inlined, so it is set during this class-load call.
            packageName = getContactCscFeature(TAG_CSCFEATURE_CONTACT_REPLACEPACKAGEAS);

            if ("".equals(packageName)) {
                packageName = "com.android.contacts";
            }
        }

        return packageName;
    }

    /**
     * Reads a string feature through the sem or plain accessor, chosen by isSemDevice().
     */
    public static String getContactCscFeature(String tag) {
        String ret = "";
        if (isSemDevice()) {
            ret = ReflectionUtil.getSemCscFeature(tag);
        } else {
            ret = ReflectionUtil.getCscFeature(tag);
        }
        return ret;
    }

    /**
     * Falls back to com.android.contacts when the feature key has no value.
     */
    public static String getContactPackage() {
        String ret = "";
        if (isSemDevice()) {
            ret = ReflectionUtil.getSemFloatingFeature("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME",
                    "com.android.contacts");
        } else {
            ret = ReflectionUtil.getFloatingFeature("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME",
                    "com.android.contacts");
        }
        return ret;
    }

    /**
     * Called during static initialization for PACKAGE_CALENDAR. It depends only on isSemDevice and
     * ReflectionUtil, not on fields of this class that might not be set yet, and falls back to
     * com.android.calendar.
     */
    public static String getCalendarPackageName() {
        String ret = "";
        if (isSemDevice()) {
            ret = ReflectionUtil.getSemFloatingFeature("SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME",
                    "com.android.calendar");
        } else {
            ret = ReflectionUtil.getFloatingFeature("SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME",
                    "com.android.calendar");
        }
        return ret;
    }

    /**
     * Matches the full class name against the running services. Since API level 26
     * getRunningServices reports only the caller's own services, which still includes
     * MigrationService because this app starts it.
     */
    public static boolean isMigrationServiceRunning() {
        ActivityManager manager = (ActivityManager) SFApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MIGRATION_SERVICE_NAME.equals(service.service.getClassName())) {
                LOG.f(TAG, "migration service is running");
                return true;
            }
        }
        LOG.f(TAG, "migration service is not running");
        return false;
    }


    /**
     * Starts migration only when PACKAGE_KNOX_BNR_PREV is installed and the service is not already
     * running, so repeated calls do not send a second start; the explicit intent carries the
     * action MIGRATION_START_INTENT.
     */
    public static void startBnrMigrationService(Context context) {
        if (CommonUtils.isPackageInstalled(context, PACKAGE_KNOX_BNR_PREV)
                && !isMigrationServiceRunning()) {
            LOG.f(TAG, "startBnrMigrationService");
            Intent service = new Intent(context, MigrationService.class);
            service.setAction(BNRUtils.MIGRATION_START_INTENT);
            context.startService(service);
        }
    }

     /**
      * Tags handled as files, as opposed to the media tags that isMediaSelectedForBackup picks
      * out; like the blacklists it is a public mutable list filled at class load.
      */
     public static final ArrayList<String> FILEBNR_SUPPORTED_MIMETYPE = new ArrayList<>();
     static {
         FILEBNR_SUPPORTED_MIMETYPE.addAll(Arrays.asList(AppAndMediaType.APP_CALENDAR,
                 AppAndMediaType.APP_CONTACT,
                 AppAndMediaType.CALENDAR_SETTINGS_FILE,
                 AppAndMediaType.CONTACT_SETTINGS_FILE,
                 AppAndMediaType.APP_SETTINGS,
                 AppAndMediaType.APP_LAYOUT_FILE,
                 AppAndMediaType.APP_MEMO,
                 AppAndMediaType.APP_MEDIA_NOTE
         ));
     }

     /**
      * Same as the three-argument form with roundOff false, so two-decimal values keep their
      * trailing zeros.
      */
     public static String formatFileSize(Context context, long bytes) {
         Log.d(TAG,"Long Bytes"+bytes);
         return formatFileSize(context, bytes, false);
     }

     /**
      * Divides by 1024 up to three times, moving to the next unit whenever the value is above 900.
      * Bytes use "%.0f" and larger units two decimals. For example, 1,500,000 bytes become 1464.84
      * KB, which is over 900, so 1.43 MB. GB is the largest unit, so 2 TiB shows as 2048 GB. With
      * roundOff, trailing zeros are stripped, so "2.00" becomes "2".
      */
     public static String formatFileSize(Context context, long bytes, boolean roundOff) {

         Log.d(TAG,"Long format FileSize Bytes"+bytes);
         String format;
         int suffix;
         float pValue = (float)bytes;
         suffix = BNRUtils.getStringId(R.string.quota_b);
         format = "%.0f";

         if (pValue > 900) {
             suffix = R.string.quota_kb;
             pValue /= 1024;
             format = "%.2f";
         }
         if (pValue > 900) {
             suffix = R.string.quota_mb;
             pValue /= 1024;
         }
         if (pValue > 900) {
             suffix = R.string.quota_gb;
             pValue /= 1024;
         }

        // Locale.ENGLISH makes the decimal separator a dot so BigDecimal and Float.valueOf can
        // parse the string; the locale's own separator is applied only afterward by NumberFormat.
        String roundedSize = String.format(Locale.ENGLISH, format,
        pValue);

         if(roundOff){
             BigDecimal bd = new BigDecimal(roundedSize);
             bd = bd.stripTrailingZeros();
             roundedSize = bd.toPlainString();
             Log.d(TAG,"ROunded String"+roundedSize);
         }
         // The default number format keeps up to three fraction digits, so the two decimals
         // survive, and it adds grouping separators for values of 1000 or more, which only GB can
         // reach.
         NumberFormat nf = NumberFormat.getNumberInstance();

         Log.d(TAG,"String.format(context.getResources().getString(suffix), nf.format(Float.valueOf(roundedString)))"+String.format(context.getResources().getString(suffix), nf.format(Float.valueOf(roundedSize))));
         return String.format(context.getResources().getString(suffix), nf.format(Float.valueOf(roundedSize)));
    }

     /**
      * Counts notes whose isLock column equals '1' and always publishes the count to common.BNRUtils (getLockedNotes).
      * A missing provider or query failure publishes 0.
      */
     public static void checkforLockedSamsungNotes(Context mContext) {
         LOG.f(TAG, "[checkforLockedSamsungNotes count]");
         int countLockedNotes = 0;
         Cursor cursorLockedNotes = null;
         int isLockvalue = 1;
         try {
             // Only _id is projected because the method needs just the row count.
             cursorLockedNotes = mContext.getContentResolver().query(SNOTE_CONTENT_URI,
                     new String[] { "_id" },
                     LOCKED_NOTE
                     + "='"
                     + isLockvalue + "'",
                     null, null);
             if (cursorLockedNotes != null) {
                 LOG.d(TAG, "cursor not null");
                 countLockedNotes = cursorLockedNotes.getCount();
             }
             LOG.f(TAG, "[Locked notes count] ? " + countLockedNotes);
         } catch (Exception ex) {
             LOG.f(TAG, "[Locked notes] ? " + ex.getMessage());
         } finally {
             // Closing in finally releases the cursor even when getCount or logging throws; a
             // failure while closing is ignored.
             if (cursorLockedNotes != null) {
                 try {
                 cursorLockedNotes.close();
                 } catch (Exception e) {
                 }
             }
         }
         com.samsung.knox.securefolder.backuprestore.common.BNRUtils.setLockNotes(countLockedNotes);
     }

     /**
      * True when the provider returns at least one row. A null cursor, an empty result or any
      * exception gives false, and the finally block closes the cursor even after the returns
      * inside try.
      */
     public static boolean isExistSamsungNote(Context mContext) {
         Cursor cursorNotes = null;
         try {
             cursorNotes = mContext.getContentResolver().query(SNOTE_CONTENT_URI,
                     new String[] { "_id" }, null,
                     null, null);
             if (cursorNotes != null) {
                 int count = cursorNotes.getCount();
                 if (count > 0) {
                     return true;
                 } else {
                     return false;
                 }
             }
         } catch (Exception ex) {
             LOG.f(TAG, "[isExistSNote] ? " + ex.getMessage());
         } finally {
             if (cursorNotes != null) {
                 try {
                 cursorNotes.close();
                 } catch(Exception e) {
                 }
             }
         }
         return false;
     }

     /**
      * Resolves the default handler for ACTION_MAIN with CATEGORY_HOME. MATCH_DEFAULT_ONLY limits
      * the match to activities that declare CATEGORY_DEFAULT, and null means nothing resolved.
      */
     public static ComponentName getLauncherComponentName(Context context) {
         ComponentName cn = null;
         Intent intent = new Intent(Intent.ACTION_MAIN);
         intent.addCategory(Intent.CATEGORY_HOME);

         ResolveInfo ri = context.getPackageManager().resolveActivity(intent,
                 PackageManager.MATCH_DEFAULT_ONLY);
         if (ri != null) {
             cn = new ComponentName(ri.activityInfo.packageName,
                     ri.activityInfo.name);
         }
         return cn;
     }

     /**
      * Reads the per-user setting KNOX_SETTINGS_KNOX_STYLE for the calling user's id through
      * SettingsReflection; any failure is logged and gives null.
      */
     public static String getCurrentStyle(Context context){
         String style = null;
         try {
             // Gets the current user id
             int personaId = UserHandle.myUserId();
             style = SettingsReflection.getStringForUser(context.getContentResolver(),
                     "KNOX_SETTINGS_KNOX_STYLE",
                     personaId,
                     "system");
         } catch (Exception e) {
             LOG.e(TAG, "Exception: " + e.getMessage());
         }

         return style;
     }

     /**
      * Returns the given default when the lookup throws. Unlike getCalendarPackageName it always
      * uses the sem accessor, whatever isSemDevice() reports.
      */
     public static String getFloatingPackageName(String mFloatingConfig,String mDefaultPkgName) {
         String mPkgName = mDefaultPkgName;
         try {
             mPkgName = ReflectionUtil.getSemFloatingFeature(mFloatingConfig, mDefaultPkgName);
         } catch (Exception e) {
             Log.e(TAG, "Exception : " + e.getMessage());
         }
         return mPkgName;
     }

    /**
     * Opens the system app-details screen for the calendar package so the user can change its
     * permissions. NEW_TASK is required when starting from a non-activity context, CLEAR_TASK
     * starts the task fresh, and EXCLUDE_FROM_RECENTS keeps it out of the recents list. The
     * fragment-args bundle passes need_search_icon_in_action_bar as false to that screen.
     */
    public static void getCalendarPermission(Context context){
        LOG.f(TAG, "Opeining Settings for changing permisson ");
        String calendarPakageName = getFloatingPackageName(
                               "SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME",
                               "com.android.calendar");
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", calendarPakageName , null));

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle bundle = new Bundle();
            bundle.putBoolean("need_search_icon_in_action_bar",false);
            intent.putExtra(":settings:show_fragment_args", bundle);
            context.startActivity(intent);
       } catch (IllegalArgumentException | SecurityException e) {
            LOG.e(TAG, "Exception: " + e.getMessage());
         }
      }

    /**
     * True only when the package exists for this user and its application is enabled, so a
     * disabled package gives false, as does a missing one.
     */
    public static boolean isInstalledApplication(String packageName) {
        final PackageManager packageManager = SFApplication.getAppContext().getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo info = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES);
                if (info != null
                        && info.applicationInfo.enabled) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Needs PACKAGE_MEMO to be installed with a versionCode at or above the fixed threshold; a
     * missing package gives false.
     */
    public static boolean isMemoSupported() {
        final PackageManager packageManager = SFApplication.getAppContext().getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo info = packageManager.getPackageInfo(PACKAGE_MEMO,
                        PackageManager.GET_ACTIVITIES);
                if (info != null
                        && info.versionCode >= 1902200000) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the display label of the package, or null when it is not found.
     */
    public static String getAppName(String packageName){
       final PackageManager packageManager = SFApplication.getAppContext().getPackageManager();
       String appName = null;
       if(packageManager != null){
           try {
               PackageInfo info = packageManager.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
               if(info != null){
                   appName = (String) info.applicationInfo.loadLabel(packageManager);
               }
           } catch (PackageManager.NameNotFoundException e) {
               e.printStackTrace();
           }
       }
        return appName;
    }

    /**
     * Delegates to Utils.isContactUsMenuAvailable with SAMSUNG_MEMBER_APP_PACKAGE_NAME and 0.
     */
    public static boolean showFeedback(){
        return Utils.isContactUsMenuAvailable(SAMSUNG_MEMBER_APP_PACKAGE_NAME, 0);
    }

    public static void startFeedbackActivity(Context mContext) {
        String packageName = SFApplication.getAppContext().getPackageName();
        String appId = "YOUR_APP_ID";
        String feedbackType = "ask";
        String data = "voc://view/contactUs";
        Intent feedbackIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(data));
        feedbackIntent.putExtra("packageName", packageName);
        feedbackIntent.putExtra("appId", appId);
        feedbackIntent.putExtra("feedbackType", feedbackType);
        try {
            ContextReflection.startActivityAsUser(mContext, feedbackIntent,com.samsung.knox.securefolder.common.util.UserHandleWrapper.SEM_OWNER);
        } catch (ActivityNotFoundException | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
   }
}
