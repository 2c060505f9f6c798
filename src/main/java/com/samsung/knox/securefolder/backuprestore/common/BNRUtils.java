/*
 * Static helpers for backup and restore: they map backup paths to categories, read and write
 * several private SharedPreferences files, clear directories and update the media database, check
 * network, storage and device traits, read item counts and sizes from content providers, and copy
 * files across users in chunks. Many constants are computed once at class load from the app
 * context, the package manager and isSecureFolder(). The static block then reads some of those
 * values, so declaration order matters. Most preference writers use apply(), so a value is visible
 * in memory at once while the disk write finishes later. The static lockedNotes counter is written
 * by checkforLockedSamsungNotes through setLockNotes and read back through getLockedNotes.
 */
package com.samsung.knox.securefolder.backuprestore.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.os.RemoteException;
import android.os.SemSystemProperties;
import android.os.StatFs;
import android.os.UserHandle;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.securefolder.fwwrapper.SemRCMWrapper;
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.Constants;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BNRUtils {

    public static final String TAG = "KnoxBNR";

    public static final String BNR_PERMISSION = "com.samsung.knox.securefolder.backuprestore.SS_ACCESS";

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; getApplicationDataSize returns this when the policy
     * query throws.
     */
    public static final long BASIC_ITEM_BASE_SIZE= 10 * 1024 * 1024 ;
    public static final String BEGIN = "BEGIN";
    public static final String END = "END";
    /**
     * CRLF placed between BEGIN: and END: in the content that writeToFile puts into a new file.
     */
    public static final String ENDING = "\r\n";

    public static final String ACTION_SECURE_FOLDER_SETUP_COMPLETE =
            "com.samsung.knox.securefolder.SETUP_COMPLETE";

    public static final String REQUEST_CANCEL_SFOLDER_SETUP =
            "com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP";
    public static final String RESPONSE_CANCEL_SFOLDER_SETUP =
            "com.samsung.android.intent.action.RESPONSE_CANCEL_SFOLDER_SETUP";

    public static final String RESPONSE_BACKUP_SFOLDER =
            "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER";
    public static final String RESPONSE_BACKUP_SFOLDER_SETUP =
            "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_SETUP";
    public static final String RESPONSE_RESTORE_SFOLDER =
            "com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER";
    public static final String RESPONSE_PROGRESS_RESTORE_SFOLDER =
            "com.samsung.android.intent.action.PROGRESS_RESTORE_SFOLDER";

    public static final String SMARTSWITCH_BACKUP_FINISH =
            "com.samsung.android.intent.action.REQUEST_BACKUP_FINISH_SFOLDER";
    public static final String SMARTSWITCH_BACKUP_SETUP_START =
            "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP";
    public static final String SMARTSWITCH_BACKUP_START =
            "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER";
    public static final String SMARTSWITCH_DECRYPT_AND_RESTORE_START =
            "com.samsung.android.intent.action.REQUEST_DECRYPT_AND_RESTORE_SFOLDER";
    public static final String SMARTSWITCH_MOVE_START =
            "com.samsung.android.intent.action.REQUEST_RESTORE_SFOLDER";

    private static final String SAMSUNG_MEMBER_APP_PACKAGE_NAME = "com.samsung.android.voc";

    public static final String PREF_NAME = "Settings";
    public static final String SMARTSWITCH_PREF_NAME = "SmartSwitchData_Settings";

    public static final String SMARTSWITCH_PREF = "SmartSwitchData";
    public static final String SMARTSWITCH_RESTORE_NOTIFICATION_PREF = "smartswitch_restore_for_notification_pref";
    public static final String IS_SMARTSWITCH_DATA_PRESENT = "IS_SMARTSWITCH_DATA_PRESENT";
    public static final String IS_SMARTSWITCH_RESTORE_IN_PROGRESS = "IS_SMARTSWITCH_RESTORE_IN_PROGRESS";
    public static final String BACKUP_TIME = "BACKUP_TIME";
    public static final String CURRENT_STATE = "CURRENT_STATE";

    public static final String RESTORE_DEVICE_LIST = "DEVICE_LIST";
    public static final String RESTORE_DEVICE_INDEX = "RESTORE_INDEX";
    public static final String SF_RECEIVE_VERSION = "SF_RECEIVE_VERSION";
    public static final String RESTORE_DEVICE_DIR  = "restoredevicedirectory";
    public static final String SBROWSER_FILE = "backup.enc";

    public static final String TAG_CSCFEATURE_CONTACT_REPLACEPACKAGEAS = "CscFeature_Contact_ReplacePackageAs";


    public static final String KNOX_BACKUP_PATH_EXTERNAL = "/knoxbackupfile/";
    public static final String KNOX_RESTORE_PATH  = "/KnoxRestore/";
    public static final String KNOX_BACKUP_PATH_EXTERNAL_SS = "/SmartSwitch/";
    public static final String KNOX_BACKUP_PATH_INTERNAL = "/KnoxBackup/";

    /**
     * External storage paths are resolved once, when the class is first loaded, and each ends with
     * a separator so a file name can be appended directly.
     */
    public static final String BackupTmpDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + BNRUtils.KNOX_BACKUP_PATH_EXTERNAL + "tmp/";

    public static final String BackupOtherDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + BNRUtils.KNOX_BACKUP_PATH_EXTERNAL;

    public static final String BackupOtherTmpDir_ss = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + KNOX_BACKUP_PATH_EXTERNAL_SS + "tmp/";

    public static final String BackupOtherDir_ss = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + KNOX_BACKUP_PATH_EXTERNAL_SS;

    public static final String KNOX_PACKAGE_NAME = "com.sec.knox.containeragent2";
    public static final String SECURE_FOLDER_PACKAGE_NAME = "com.samsung.knox.securefolder";

    public static final String CLOUD_CACHE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + BNRUtils.KNOX_RESTORE_PATH ;

    public static final String CLOUD_CACHE_PATH_NOTE = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SamsungNotes/SamsungNote/";
    public static final String CLOUD_CACHE_PATH_SNOTE_DREAM = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SamsungNotes/SNote3/";
    public static final String CLOUD_CACHE_PATH_MEMO_DREAM = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SamsungNotes/NMemo/";

    /**
     * Internal paths come from the application context's files directory, so
     * SFApplication.getAppContext() must return a context by the time this class is first loaded.
     */
    public static final String CLOUD_CACHE_PATH_INTERNAL = SFApplication.getAppContext()
            .getFilesDir() + BNRUtils.KNOX_RESTORE_PATH;

    public static final String BACKUP_CACHE_PATH_INTERNAL = SFApplication.getAppContext()
            .getFilesDir() + BNRUtils.KNOX_BACKUP_PATH_INTERNAL;
    public static final String SMARTSWITCH_TMP_CLOUD_CACHE_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/SSTemporary" + KNOX_RESTORE_PATH;
    public static final String SMARTSWITCH_TMP_CLOUD_CACHE_PATH_INTERNAL = SFApplication.getAppContext()
            .getFilesDir() + "/SSTemporary" + KNOX_RESTORE_PATH;
    public static final String SMARTSWITCH_TMP_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/SSTemporary/";
    public static final String SMARTSWITCH_TMP_PATH_INTERNAL = SFApplication.getAppContext()
            .getFilesDir() + "/SSTemporary/";
    public static final String SMARTSWITCH_ALL_SF_PATH = SFApplication.getAppContext()
            .getFilesDir() + "/All.sf";
    /**
     * Built from a fixed /data/user/0 prefix plus the package name rather than from getFilesDir().
     */
    public static final String SMARTSWITCH_FLAG_PATH =
            "/data/user/0/" + SFApplication.getAppContext().getPackageName() + "/files/SmartSwitch.flag";

    public static final String SMARTSWITCH_RESTORE_IN_PROGRESS_FLAG_PATH =
            "/data/user/0/" + SFApplication.getAppContext().getPackageName() + "/files/SmartSwitchRestoreInProgress.flag";

    public static final String BACKUP_CALENDAR_PATH_INTERNAL = SFApplication.getAppContext()
            .getFilesDir() + "/SmartSwitchCalendar/";

    public static final String CALENDAR_SETTINGS_FILE = "CalendarPreferences.json";
    public static final String APPS_LAYOUT_FILE = "securefolderapps.az";
    public static final String SECURE_FOLDER_FILE = "securefoldersettings.az";
    public static final String SECURE_FOLDER = "Secure Folder";
    public static final String CONTACTS_SETTINGS_FILE = "meta_data.txt";
    public static final String CONTAINER_NAME = "secure";

    public static final String NO_MEDIA = ".nomedia";
    /**
     * Set at class load through isSecureFolder(). The static block below reads this field and the
     * next one, so both must stay declared before it in the source.
     */
    public static final String KNOX_SETTINGS_PACKAGE_NAME = getContainerPackageName();
    public static final String KNOX_SETTINGS_IMPLEMENT_KIES_INTERFACE = getMetaData();
    public static final String KNOX_METADATA = "knoxsettings_implement_kies_interface";
    public static final String SECURE_FOLDER_METADATA = "secure_folder_settings_implement_kies_interface";

    /**
     * Starts false and is overwritten by the static block from the settings package's manifest
     * metadata.
     */
    public static boolean KNOX_SETTINGS_KIES_INTERFACE_METADATA = false;

    public static final String PERSONA_SECURE = "secure-folder";
    public static final String USER_SECURE = "Secure";

    public static final String KNOXAPPDATA = "KnoxAppData";

    private static final String BROADCAST_INTENT_FOR_FILE_OP_DONE = "com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS_DONE";
    private static final String FILE_OPERATIONS_HANDLER_PERM = "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER";

    public static final String CALENDAR_OLD_BACKUP_REQUEST = "com.sec.android.calendar.ACTION_VCAL";
    public static final String CALENDAR_NEW_BACKUP_REQUEST = "com.samsung.android.calendar.ACTION_BACKUP_CALENDAR_DATA";

    public static final String PACKAGE_KNOX_BNR = "com.samsung.knox.securefolder";
    public static final String PACKAGE_CALENDAR = PackageManagerHelper.getCalendarPackageName();
    public static final String PACKAGE_CONTACTS = Constants.Packages.CONTACTS;

    public static final String PACKAGE_SBROWSER = "com.sec.android.app.sbrowser";
    public static final String PACKAGE_CONTAINER_AGENT = getContainerPackageName();

    public static final String PACKAGE_MEMO = "com.samsung.android.app.memo";
    public static final String PACKAGE_SAMSUNGNOTE = "com.samsung.android.app.notes";
    public static final String PACKAGE_SNOTE = "com.samsung.android.snote";

    /**
     * Built at class load, so PACKAGE_CALENDAR and PACKAGE_CONTAINER_AGENT hold whatever their
     * helpers returned at that moment.
     */
    public static final String[] PACKAGES = {
            PACKAGE_CONTACTS,
            PACKAGE_CALENDAR,
            PACKAGE_MEMO,
            PACKAGE_SNOTE,
            PACKAGE_KNOX_BNR,
            PACKAGE_KNOX_BNR,
            PACKAGE_KNOX_BNR,
            PACKAGE_SAMSUNGNOTE,
            PACKAGE_SBROWSER,
            PACKAGE_KNOX_BNR,
            PACKAGE_KNOX_BNR,
            PACKAGE_CONTAINER_AGENT
    };
    public static final String NOTIFICATION_SERVICE_NAME =
            "com.samsung.knox.securefolder.backuprestore.ui.NotificationService";
    public static final long MEGABYTE = 1024L * 1024L;
    public static final long KBYTE = 1024L;

    /**
     * Public mutable lists that the static block below fills once; callers can still add to them
     * or remove from them afterwards.
     */
    public static final ArrayList<String> BNR_BLACKLIST_APPS = new ArrayList<>();
    public static final ArrayList<String> BNR_BLACKLIST_APPS_OTHERCOMPANYS = new ArrayList<>();
    public static final ArrayList<String> FILEBNR_SUPPORTED_MIMETYPE = new ArrayList<>();

    static {
        // Looks up the settings package with GET_META_DATA and reads a boolean whose key is the
        // metadata name chosen by getMetaData(). A missing package, a missing metaData bundle or a
        // missing key all leave the flag false.
        PackageManager pm = SFApplication.getAppContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            if (pm != null) {
                applicationInfo = pm.getApplicationInfo(KNOX_SETTINGS_PACKAGE_NAME,
                        PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            KnoxLog.f(TAG, "[Catch]Knox Settings package is not found");
        }
        if (applicationInfo == null) {
            KNOX_SETTINGS_KIES_INTERFACE_METADATA = false;
            KnoxLog.f(TAG, "[if]Knox Settings Metadata: " + KNOX_SETTINGS_KIES_INTERFACE_METADATA);
        } else {
            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                KNOX_SETTINGS_KIES_INTERFACE_METADATA = false;
            } else {
                KNOX_SETTINGS_KIES_INTERFACE_METADATA = metaData.getBoolean(KNOX_SETTINGS_IMPLEMENT_KIES_INTERFACE, false);
            }
            KnoxLog.f(TAG, "[else]Knox Settings Metadata: " + KNOX_SETTINGS_KIES_INTERFACE_METADATA);
        }
        BNR_BLACKLIST_APPS.addAll(Arrays.asList(new String[]{
                "com.samsung.knox.bnr",
                "com.sec.enterprise.knox.cloudmdm.smdms.agent.global.myknox",
                "com.sec.knox",
                "com.sec.enterprise.knox.express",
                "com.samsung.knox.myknoxfeedback"
        }));

        BNR_BLACKLIST_APPS_OTHERCOMPANYS.addAll(Arrays.asList(new String[]{
                "com.lge.",
                "com.lg.",
                "com.lgu.",
                "com.lguplus.",
                "lgt.call",
                "com.uplus",
                "com.mnet.app",
                "com.htc.",
                "com.sony.",
                "com.sonyericsson.",
                "com.vivo."
        }));

        //below list contains supported mimetypes for file backup and restore
        FILEBNR_SUPPORTED_MIMETYPE.addAll(Arrays.asList(new String[]{
                "CALENDAR",
                "CONTACTS",
                "CAL_SETTINGS",
                "CONTACT_SETTINGS",
                "KNOX_SETTINGS",
                "APK_LAYOUT",
                "MEMO",
                "SAMSUNGNOTE",
        }));
    }

    /**
     * Values compared against NetworkInfo type names by getNetworkTypeName, which falls back to
     * UNKNOWN when nothing is connected.
     */
    public interface NETWORK_TYPE_NAME {
        String MOBILE = "MOBILE";
        String WIFI = "WIFI";
        String UNKNOWN = "UNKNOWN";
    }
    /*
     * Utility to replace the local SmartSwitch path with the relative backup path
     */
    public static String getRelativePath(String path) {
        // String.replace swaps every literal occurrence, so EXT/SmartSwitch/tmp/a.vcf becomes
        // /BACKUP/tmp/a.vcf. A path outside that root comes back unchanged.
        return path.replace(
                Environment.getExternalStorageDirectory().toString() + "/SmartSwitch", "/BACKUP");
    }

    /**
     * Maps an archive under the external /SmartSwitch root into /BACKUP/APP/<name>, where name is
     * the file name minus its last four characters. Example: EXT/SmartSwitch/pkg.zip has a name of
     * length 7, so backup_file_name is pkg and the result is /BACKUP/APP/pkg/pkg.zip. A name of
     * four characters or fewer gives an empty name and the prefix /BACKUP/APP/.
     */
    public static String getRelativePathForSplitZip(File file) {
        String smartSwitchPath = Environment.getExternalStorageDirectory().toString() + "/SmartSwitch";
        int position = file.getName().length();

        String backup_file_name = "";
        if (position > 4) {
            backup_file_name = file.getName().substring(0, position - 4);
        }
        return file.getPath().replace(smartSwitchPath, "/BACKUP/APP/" + backup_file_name);
    }

    public static String getMediaRelativePath(String path) {
        // Same prefix swap as getRelativePath but over the whole external storage root, so
        // EXT/DCIM/a.jpg becomes /FILES/DCIM/a.jpg.
        return path.replace(Environment.getExternalStorageDirectory().toString(),
                "/FILES");
    }

    /**
     * String tags naming kinds of backup items; getCategoryForFiles returns one of them, and
     * several match entries of FILEBNR_SUPPORTED_MIMETYPE.
     */
    public static final class AppAndMediaType {

        public static final String ZIPPED_SPLIT_APKS = "ZIPPED_SPLIT_APKS";
        public static final String APP_APK = "APK";
        public static final String APP_DATA = "DAT";
        public static final String APP_ICON = "ICON";
        public static final String APP_LAYOUT_FILE = "APK_LAYOUT";
        public static final String APP_CONTACT = "CONTACTS";
        public static final String APP_CALENDAR = "CALENDAR";
        public static final String APP_MEMO = "MEMO";
        public static final String APP_MEDIA_NOTE = "SAMSUNGNOTE";
        public static final String MEDIA_IMAGE = "IMAGE";
        public static final String MEDIA_VIDEO = "VIDEO";
        public static final String MEDIA_AUDIO = "AUDIO";
        public static final String MEDIA_DOCS = "DOCUMENTS";
        public static final String OTHERS = "OTHERS";
        public static final String APP_SETTINGS = "KNOX_SETTINGS";
        public static final String APP_SBROWSER = "SBROWSER";
        public static final String MEDIA_SNOTE = "SNOTE";
        public static final String CALENDAR_SETTINGS_FILE = "CAL_SETTINGS";
        public static final String CONTACT_SETTINGS_FILE = "CONTACT_SETTINGS";
    }

    /**
     * A substring test, not a suffix test: any path containing .vcf anywhere, or containing the
     * calendar archive name, returns true.
     */
    public static boolean getExtensionForFiles(String path) {
        if (path.contains(".vcf") || (path.contains("calendardata_1.az"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks run in a fixed order, all as substring tests, and the first match wins. A path
     * holding both .vcf and .json is CONTACTS, and any .json file counts as CALENDAR. The apps
     * layout archive maps to APK, and unmatched or null paths map to OTHERS.
     */
    public static String getCategoryForFiles(String path) {
        String category = AppAndMediaType.OTHERS;
        if (path == null) {
            KnoxLog.f(TAG, "getCategoryForFiles : Path is null ");
            return category;
        }

        if (path.contains(".vcf") || path.contains(CONTACTS_SETTINGS_FILE)) {
            category = AppAndMediaType.APP_CONTACT;
        } else if ((path.contains(".ics")) || (path.contains("calendardata_1.az")) || (path.contains(".json"))) {
            category = AppAndMediaType.APP_CALENDAR;
        } else if (path.contains(".bk")) {
            category = AppAndMediaType.APP_MEDIA_NOTE;
        } else if (path.contains(SECURE_FOLDER_FILE)) {
            category = AppAndMediaType.APP_SETTINGS;
        } else if (path.contains(APPS_LAYOUT_FILE)) {
            category = AppAndMediaType.APP_APK;
        } else if (path.contains(SBROWSER_FILE)) {
            category = AppAndMediaType.APP_SBROWSER;
        }
        return category;
    }

    /**
     * Builds a PersonaInfoAdapter for the calling user. Any of the listed reflection or version
     * exceptions yields false, which makes getContainerPackageName and getMetaData pick their
     * non-secure-folder values.
     */
    public static boolean isSecureFolder() {
        boolean bIsSecureFolder = false;

        try {
            PersonaInfoAdapter personaInfo = new PersonaInfoAdapter(SFApplication.getAppContext(), UserHandleWrapper.semGetMyUserId());
            bIsSecureFolder = personaInfo.isSecureFolder();
        } catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException
                | PersonaAdapter.PersonaVersionException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        return bIsSecureFolder;
    }

    // Column of the notes provider that marks a locked note
    private static final String LOCKED_NOTE = "isLock";

    /**
     * The count authority backs the item-count and lock queries; the control authority backs the
     * per-note size query in getSamsungNotesItemSize.
     */
    public static final Uri SNOTE_SDOC_COUNT_PROVIDER_AUTHORITY_URI =
            Uri.parse("content://com.samsung.android.app.notes.count");
    public static final Uri SNOTE_CONTENT_URI =
            Uri.withAppendedPath(SNOTE_SDOC_COUNT_PROVIDER_AUTHORITY_URI, "sdoc");
    public static final Uri SNOTE_SDOC_CONTROL_PROVIDER_AUTHORITY_URI =
            Uri.parse("content://com.samsung.android.app.notes");
    public static final Uri SNOTE_GET_SDOC_SIZE_URI =
            Uri.withAppendedPath(SNOTE_SDOC_CONTROL_PROVIDER_AUTHORITY_URI, "sdoc");

    // Current number of Locked notes present in snote database.
    private static int lockedNotes = 0;

    // set the lock notes.
    public static void setLockNotes(int locked) {
        lockedNotes = locked ;
    }

    /**
     * Returns the count last stored by checkforLockedSamsungNotes, or 0 if that method has not run
     * in this process.
     */
    public static int getLockedNotes(){
        return lockedNotes;
    }

    /**
     * Uses Class.getField, so only public fields, inherited ones included, are found. A null
     * class, a missing field or a SecurityException returns null.
     */
    public static Field getField(@SuppressWarnings("rawtypes") Class clazz, String fieldName) {
        Field field;
        try {
            if (clazz == null) {
                return null;
            }
            field =  clazz.getField(fieldName);
            return field;
        } catch (NoSuchFieldException | SecurityException e) {
            KnoxLog.d(TAG, "Cannot load field: " + e.getMessage());
            return null;
        }
    }

    public interface TRIGGER_TYPE_NAME {
        String USER = "user";
        String SYSTEM = "system";
    }

    // Utility to determine if user has set mobile data preference
    public static boolean getMobileDataPreference(Context context) {
        // Defaults to true, so mobile data counts as allowed until saveMobileDataPreference stores
        // a value.
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        return sPref.getBoolean("mobile_data_usage", true);
    }

    public static void saveMobileDataPreference(Context context, boolean prefValue) {
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        final Editor edit = sPref.edit();
        edit.putBoolean("mobile_data_usage", prefValue);
        edit.apply();
    }

    /**
     * Stores strings in the PREF_NAME file; getFromSharedPreferences reads them back and returns
     * null for a name never saved.
     */
    public static void saveToPreferences(Context context, String _prefName,
                                         String _prefValue) {
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        final Editor edit = sPref.edit();
        edit.putString(_prefName, _prefValue);
        edit.apply();
    }

    /**
     * Kept in the SMARTSWITCH_PREF file beside the saved intent data, not in PREF_NAME.
     */
    public static void saveBackupDataSizeForSS(Context context, long size) {
        final SharedPreferences sPref = context.getSharedPreferences(SMARTSWITCH_PREF, MODE);
        final Editor edit = sPref.edit();
        edit.putLong("APPS_MEDIA_DATA_SIZE", size);
        edit.apply();
    }

    /**
     * Writes a boolean to any named preferences file, and getFromSharedPreference reads it back
     * with a default of false. _prefValue must not be null, because putBoolean takes a primitive
     * and auto-unboxing a null throws.
     */
    public static void saveToPreference(Context context, String preferenceName, String _prefName,
                                        Boolean _prefValue) {
        final SharedPreferences sPref = context.getSharedPreferences(preferenceName, MODE);
        final Editor edit = sPref.edit();
        edit.putBoolean(_prefName, _prefValue);
        edit.apply();
    }

    public static boolean getFromSharedPreference(Context context, String preferenceName,
                                                  String _prefName) {
        final SharedPreferences sPref = context.getSharedPreferences(preferenceName, MODE);
        return sPref.getBoolean(_prefName, false);
    }

    /**
     * Persists the request intent so that getDataFromSSPreferences can rebuild it later. The
     * intent action is stored under ACTION and the integer extra ACTION under EXTRA_ACTION, so the
     * two never overwrite each other. A missing string extra becomes putString(null), which
     * removes that key. An intent without extras writes only ACTION, and every other key keeps its
     * earlier value.
     */
    public static void saveToSSPreferences(Context context, Intent intent) {
        final SharedPreferences sPref = context.getSharedPreferences(SMARTSWITCH_PREF, MODE);
        final Editor edit = sPref.edit();
        Log.d(TAG, "SaveSSDataToPreferences");
        Bundle bundle = intent.getExtras();
        edit.putString("ACTION", intent.getAction());
        if (bundle != null) {
            edit.putString("SAVE_PATH", bundle.getString("SAVE_PATH"));
            edit.putString("SOURCE", bundle.getString("SOURCE"));
            edit.putString("SESSION_KEY", bundle.getString("SESSION_KEY"));
            edit.putString("ENCODED_CODE", bundle.getString("ENCODED_CODE"));
            edit.putString("USER_SELECTION", bundle.getString("USER_SELECTION"));
            edit.putString("EXPORT_SESSION_TIME", bundle.getString("EXPORT_SESSION_TIME"));
            edit.putInt("EXTRA_ACTION", bundle.getInt("ACTION"));
            edit.putInt("SECURITY_LEVEL", bundle.getInt("SECURITY_LEVEL"));
            edit.putInt("SF_RECEIVE_VERSION", bundle.getInt("SF_RECEIVE_VERSION"));
        }
        edit.apply();
    }

    // Utility to get Prefs from Smart Switch

    public static Bundle getDataFromSSPreferences(Context context) {
        // Mirror of saveToSSPreferences with fixed defaults when nothing was stored: empty
        // strings, 0 for integers, and keep for USER_SELECTION.
        final SharedPreferences sPref = context.getSharedPreferences(SMARTSWITCH_PREF, MODE);
        Log.d(TAG, "GetSSIntentData");
        Bundle extras = new Bundle();
        extras.putString("ACTION", sPref.getString("ACTION", ""));
        extras.putString("SAVE_PATH", sPref.getString("SAVE_PATH", ""));
        extras.putString("SOURCE", sPref.getString("SOURCE", ""));
        extras.putString("SESSION_KEY", sPref.getString("SESSION_KEY", ""));
        extras.putString("ENCODED_CODE", sPref.getString("ENCODED_CODE", ""));
        extras.putString("EXPORT_SESSION_TIME", sPref.getString("EXPORT_SESSION_TIME", ""));
        extras.putInt("EXTRA_ACTION", sPref.getInt("EXTRA_ACTION", 0));
        extras.putInt("SECURITY_LEVEL", sPref.getInt("SECURITY_LEVEL", 0));
        extras.putString("USER_SELECTION", sPref.getString("USER_SELECTION", "keep"));
        extras.putInt("SF_RECEIVE_VERSION", sPref.getInt("SF_RECEIVE_VERSION", 0));
        return extras;
    }

    /**
     * Changes only the stored ACTION and leaves the saved extras in place.
     */
    public static void setActionToSSPreferences(Context context, String action) {
        final SharedPreferences sPref = context.getSharedPreferences(SMARTSWITCH_PREF, MODE);
        final Editor edit = sPref.edit();
        edit.putString("ACTION", action);
        edit.apply();
        Log.d(TAG, "Action is set to " + action);
    }

    // Utility to save Backup Status : Whether selected or not
    public static void saveSelectionBackup(Context context, String key,
                                           boolean _isChecked) {
        // The key is SELECTED_ plus the item key, such as SELECTED_CONTACTS, in PREF_NAME. The
        // SMARTSWITCH variant below uses its own prefix and its own file, so the two selections
        // are stored apart.
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        final Editor edit = sPref.edit();
        edit.putBoolean("SELECTED_" + key, _isChecked);
        edit.apply();
    }
    public static void saveSmartSwitchSelectionBackup(Context context, String key,
                                                      boolean _isChecked) {
        final SharedPreferences sPref = context.getSharedPreferences(SMARTSWITCH_PREF_NAME, MODE);
        final Editor edit = sPref.edit();
        edit.putBoolean("SMARTSWITCH_SELECTED_" + key, _isChecked);
        edit.apply();
    }

    // Utility used to get the Stateparameters(last backup time, selected
    // backup, state, backup attempt, restore attempt, backup completion time)
    public static boolean getSelectionBackup(Context context, String key) {
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        // Defaults to true, so an item never saved counts as selected.
        final boolean _isChecked = sPref.getBoolean("SELECTED_" + key, true);
        return _isChecked;
    }
    public static boolean getSmartSwitchSelectionBackup(Context context, String key) {
        final SharedPreferences sPref = context.getSharedPreferences(SMARTSWITCH_PREF_NAME, MODE);
        final boolean _isChecked = sPref.getBoolean("SMARTSWITCH_SELECTED_" + key, true);
        return _isChecked;
    }

    public static String getFromSharedPreferences(Context context, String prefName) {
        String prefValue = null;
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        prefValue = sPref.getString(prefName, null);
        return prefValue;
    }

    /**
     * These first-time flags default to true when absent, while fetch completion defaults to
     * false; each has a setter below that writes the same key.
     */
    public static boolean isFirstBackup(Context context) {
        boolean firstTime = true;
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        firstTime = sPref.getBoolean("first_backup", true);
        return firstTime;
    }

    public static boolean isFirstBackupAttempt(Context context) {
        boolean firstTime = true;
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        firstTime = sPref.getBoolean("first_backup_attempt", true);
        return firstTime;
    }

    public static boolean isFetchingLastBackupDateCompleted(Context context) {
        boolean fetchingCompleted = false;
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        fetchingCompleted = sPref.getBoolean("fetch_last_backup_date_completed", false);
        return fetchingCompleted;
    }

    public static boolean isFirstRestoreAttempt(Context context) {
        boolean firstTime = true;
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        firstTime = sPref.getBoolean("first_restore_attempt", true);
        return firstTime;
    }

    public static void setFirstBackup(Context context, boolean flag) {

        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        final Editor edit = sPref.edit();
        edit.putBoolean("first_backup", flag);
        edit.apply();
    }

    public static void setFirstBackupAttempt(Context context, boolean flag) {

        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        final Editor edit = sPref.edit();
        edit.putBoolean("first_backup_attempt", flag);
        edit.apply();
    }

    public static void setFetchingLastBackupDate(Context context, boolean flag) {

        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        final Editor edit = sPref.edit();
        edit.putBoolean("fetch_last_backup_date_completed", flag);
        edit.apply();
    }

    /**
     * first_login_attempt is read by isFirstLoginAttempt just below, which also defaults to true.
     */
    public static void setFirstLoginAttempt(Context context, boolean flag) {

        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        final Editor edit = sPref.edit();
        edit.putBoolean("first_login_attempt", flag);
        edit.apply();
    }

    public static boolean isFirstLoginAttempt(Context context) {
        boolean firstTime = true;
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        firstTime = sPref.getBoolean("first_login_attempt", true);
        return firstTime;
    }

    public static void setFirstRestoreAttempt(Context context, boolean flag) {

        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        final Editor edit = sPref.edit();
        edit.putBoolean("first_restore_attempt", flag);
        edit.apply();
    }

    /**
     * Stores an int under CURRENT_STATE; getCurrentState returns 0 when nothing was saved.
     */
    public static void setCurrentState(Context context, int state) {
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        final Editor edit = sPref.edit();
        edit.putInt(CURRENT_STATE, state);
        edit.apply();
    }

    public static int getCurrentState(Context context) {
        int currentState = 0;
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        currentState = sPref.getInt(CURRENT_STATE, 0);
        return currentState;
    }

    /**
     * The key is BACKUP_TIME_ plus name, so the name CALENDAR gives BACKUP_TIME_CALENDAR. The
     * getter returns 0 for a name never recorded.
     */
    public static void setBackupCompletionTime(Context context, String name, long time) {
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        final Editor edit = sPref.edit();
        edit.putLong(BACKUP_TIME+"_"+name, time);
        edit.apply();
    }

    public static long getBackupCompletionTime(Context context, String name) {
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        return sPref.getLong(BACKUP_TIME+"_"+name, 0);
    }

    /**
     * LRE (U+202A) opens a left-to-right embedding and PDF (U+202C) closes it, so text wrapped by
     * unicodeWrap keeps left-to-right order inside right-to-left layouts.
     */
    private static final char LRE = '\u202a';
    private static final char PDF = '\u202c';

    public static String unicodeWrap(String input) {
        return LRE + input + PDF;
    }

    /**
     * The date part is MM/dd/yyyy by default, or yyyy/MM/dd when CommonUtils.isSecBrandAsGalaxy()
     * is true. The time part follows the platform's 12- or 24-hour setting. The two are joined by
     * a space and wrapped in LRE and PDF.
     */
    public static String getDate(long timeInMillis) {
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        if (CommonUtils.isSecBrandAsGalaxy()) {
            dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        }
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(SFApplication
                .getAppContext());

        return unicodeWrap((dateFormat.format((new Date(timeInMillis)))) + " "
                + timeFormat.format((new Date(timeInMillis))));
    }

    /**
     * Returns local time as yyyy-MM-dd HH:mm:ss.SSS followed by one space, so callers can append
     * text straight after it.
     */
    public static String getDateFormat(long timeInMillis){
        String formattedDate ="";
        Date date = new Date(timeInMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        formattedDate = sdf.format(date) +" " ;
        return formattedDate;
    }

    /**
     * Picks a device identifier in order: the telephony device id, then ril.serialnumber, then
     * ro.serialno when that is empty or equals the zeros literal, then the Wi-Fi MAC. The chosen
     * value is joined with getKnoxName() and hashed by UUID.nameUUIDFromBytes into a name-based
     * UUID in upper case, so the same identifier and name always give the same directory name.
     * Returns null when no identifier is found or when getKnoxName() is null, which is the case
     * outside the secure folder.
     */
    public static String getUUIDForDirectory(Context context) {
        String imeiSerial = null;
        String result = null;

        TelephonyManager tmanager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        imeiSerial = tmanager.getDeviceId();

        // Check if IMEI exist or not
        if ((imeiSerial == null) || (imeiSerial.isEmpty())) {
            // Check Serial number
            imeiSerial = SemSystemProperties.get("ril.serialnumber");
            if ((imeiSerial == null) || (imeiSerial.isEmpty()) || ("00000000000".equals(imeiSerial))) {
                imeiSerial = SemSystemProperties.get("ro.serialno");
            }

            // Check MAC if Serial null
            if ((imeiSerial == null) || (imeiSerial.isEmpty())) {
                imeiSerial = getMAC();
                if ((imeiSerial == null) || (imeiSerial.isEmpty())) {
                    return result;
                }
            }
        }
        String microsecond = getKnoxName();
        if (microsecond == null) {
            return result;
        }
        String UUIDIdentifier = imeiSerial + microsecond;
        result = UUID.nameUUIDFromBytes(UUIDIdentifier.getBytes(StandardCharsets.UTF_8))
                .toString().toUpperCase(Locale.ENGLISH);
        return result;
    }

    /**
     * Chooses between the two package constants by isSecureFolder(); KNOX_SETTINGS_PACKAGE_NAME
     * and PACKAGE_CONTAINER_AGENT are set from it at class load.
     */
    public static String getContainerPackageName() {
        if (isSecureFolder()) {
            return SECURE_FOLDER_PACKAGE_NAME;
        } else {
            KnoxLog.f(TAG, "It is knox container");
            return KNOX_PACKAGE_NAME;
        }
    }
    public static String getMetaData() {
        if (isSecureFolder()) {
            return SECURE_FOLDER_METADATA;
        } else {
            KnoxLog.f(TAG, "It is knox data");
            return KNOX_METADATA;
        }
    }
    /**
     * Returns null when there is no connection info, otherwise whatever WifiInfo reports.
     */
    private static String getMAC() {
        String macAddress;
        WifiManager wifiManager = (WifiManager) SFApplication.getAppContext().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null)
            macAddress = wifiInfo.getMacAddress();
        else
            macAddress = null;
        return macAddress;
    }

    /**
     * Clears every working location listed here, internal and external. SMARTSWITCH_ALL_SF_PATH
     * names a file; clearDirectory handles that because listFiles returns null for a
     * non-directory, so only the file itself is deleted.
     */
    public static void deleteDefaultFolders(Context context) {
        // clear all old folers BNR ALREADY HAS
        clearDirectory(BackupAndRestoreConstant.BackupOtherDir, context);
        clearDirectory(BNRUtils.SMARTSWITCH_ALL_SF_PATH, context);
        clearDirectory(BNRUtils.BACKUP_CACHE_PATH_INTERNAL, context);
        clearDirectory(BNRUtils.CLOUD_CACHE_PATH, context);
        clearDirectory(BNRUtils.CLOUD_CACHE_PATH_INTERNAL, context);
        clearDirectory(BNRUtils.SMARTSWITCH_TMP_PATH, context);
        clearDirectory(BNRUtils.SMARTSWITCH_TMP_PATH_INTERNAL, context);
        clearDirectory(BNRUtils.BACKUP_CALENDAR_PATH_INTERNAL, context);
    }

    /**
     * Variant without a context: files are deleted, but no media rows are removed and no broadcast
     * is sent, because deleteMediaDbRecord skips a null context.
     */
    public static void clearDirectory(String path) {
        clearDirectory(path, null);
    }

    /**
     * Deletes the MediaStore files-table row whose _data equals the path, then broadcasts the
     * deleted path to the package set on the intent, limited to receivers holding
     * FILE_OPERATIONS_HANDLER_PERM. A null context or path does nothing.
     */
    public static void deleteMediaDbRecord(String filePath, Context context) {
        if ((context != null) && (filePath != null)) {
            Uri filesUri = Uri.parse("content://media/external/file");
            String selection = "_data=?";
            String[] selectArgs = {filePath};

            ContentResolver cr = context.getContentResolver();
            int res = cr.delete(filesUri, selection, selectArgs);
            KnoxLog.d(TAG, "Media Scan: CR deleted" + " | " + filePath + " | " + res);
            Intent fileOpsDoneIntent = new Intent(BROADCAST_INTENT_FOR_FILE_OP_DONE);
            Bundle bundle = new Bundle();
            bundle.putString("deletedFilePath", filePath);
            fileOpsDoneIntent.putExtras(bundle);
            fileOpsDoneIntent.setPackage("com.sec.android.app.myfiles");
            context.sendBroadcast(fileOpsDoneIntent, FILE_OPERATIONS_HANDLER_PERM);
        }
    }

    /**
     * Works depth first: the recursive call empties a child directory before its own delete is
     * tried, because File.delete fails on a non-empty directory. Media rows are removed only for
     * children that were actually deleted. For the root, the media cleanup runs even when its
     * delete fails. A missing path is only logged.
     */
    public static void clearDirectory(String path, Context context) {
        File tempFile = new File(path);
        if (tempFile.exists()) {
            KnoxLog.d(TAG, "Temp exisits");
            File[] files = tempFile.listFiles();
            if ((files != null) && (files.length > 0)) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        clearDirectory(file.getAbsolutePath(), context);
                    }
                    String filePath = file.getPath();
                    if (file.delete()) {
                        KnoxLog.d(TAG, "File Deleted- " + file.getName());
                        deleteMediaDbRecord(filePath, context);
                    }
                }
            }
            boolean deleted = tempFile.delete();
            deleteMediaDbRecord(path, context);
            KnoxLog.d(TAG, "Temp exisits" + "::Delete:" + deleted);
        } else {
            KnoxLog.d(TAG, "No Temp exisits");
        }
    }

    /**
     * True only when the active network is Wi-Fi or mobile and is connected or connecting. Other
     * transport types, a missing ConnectivityManager, no active network, or an exception from the
     * query all give false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo ni;
        try {
            ni = cm.getActiveNetworkInfo();
            if (ni == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        int type = ni.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            NetworkInfo niWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((niWifi != null) && (niWifi.isConnectedOrConnecting())) {
                return true;
            }
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            NetworkInfo niMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((niMobile != null) && (niMobile.isConnectedOrConnecting())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same checks as isConnected, limited to mobile: true only when the active network is mobile
     * and connected or connecting.
     */
    public static boolean isConnectedMobile(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo ni;
        try {
            ni = cm.getActiveNetworkInfo();
            if (ni == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        int type = ni.getType();
        if (type == ConnectivityManager.TYPE_MOBILE) {
            NetworkInfo niMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((niMobile != null) && (niMobile.isConnectedOrConnecting())) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Scans all networks and keeps the type name of the last connected one, but stops at the first
     * whose name contains WIFI. Connected mobile then Wi-Fi gives WIFI, Wi-Fi then mobile also
     * gives WIFI, mobile alone gives MOBILE, and nothing connected leaves UNKNOWN.
     */
    public static String getNetworkTypeName(Context context) {
        String networkTypeName = NETWORK_TYPE_NAME.UNKNOWN;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        Network[] netArray = null;
        if (cm != null) {
            netArray = cm.getAllNetworks();
        }
        if (cm != null && netArray != null) {
            for (Network network : netArray) {
                NetworkInfo nInfo = cm.getNetworkInfo(network);
                if (nInfo != null && nInfo.isConnected()) {
                    // Changes to support dual mode chipsets
                    networkTypeName = nInfo.getTypeName();
                    if (networkTypeName.contains(NETWORK_TYPE_NAME.WIFI)) {
                        break;
                    }
                }
            }
        }
        return networkTypeName;
    }

    /**
     * Free bytes on external storage, computed as available blocks times block size: 1,000 blocks
     * of 4,096 bytes give 4,096,000. A result of -1 means the StatFs query threw.
     */
    public static long getAvailableStorage() {
        long freeSpace = -1;
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            freeSpace = (availableBlocks * blockSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return freeSpace;
    }

    /**
     * Splits on / and replaces the fourth element with the current user id, then rejoins from
     * element 1. For /data/user/0/pkg/files the parts are empty, data, user, 0, pkg and files, so
     * user 150 gives /data/user/150/pkg/files. The path needs at least four parts or indexing
     * element 3 throws ArrayIndexOutOfBoundsException. Without a leading slash, the first real
     * segment is dropped.
     */
    public static String getUserLocalPath(String serverPath) {
        StringBuffer str = new StringBuffer();

        KnoxLog.d(TAG, "backup server path:" + serverPath);
        String[] backUpServerPathSplit = serverPath.split("/");
        backUpServerPathSplit[3] = "" + UserHandleWrapper.semGetMyUserId();

        for (int count = 1; count < backUpServerPathSplit.length; count++) {
            str.append("/");
            str.append(backUpServerPathSplit[count]);
        }

        KnoxLog.d(TAG, "Final user local path:" + str.toString());
        return str.toString();
    }

    /**
     * A filter rather than a test: it keeps only the five media tags, in input order and with
     * duplicates, so IMAGE, APK, SNOTE gives IMAGE, SNOTE.
     */
    public static ArrayList<String> isMediaSelectedForBackup(ArrayList<String> mediaList) {
        ArrayList<String> mediaFileList = new ArrayList<String>();

        for (String str : mediaList) {
            if (str.equals(AppAndMediaType.MEDIA_IMAGE)) {
                mediaFileList.add(AppAndMediaType.MEDIA_IMAGE);
            } else if (str.equals(AppAndMediaType.MEDIA_VIDEO)) {
                mediaFileList.add(AppAndMediaType.MEDIA_VIDEO);
            } else if (str.equals(AppAndMediaType.MEDIA_AUDIO)) {
                mediaFileList.add(AppAndMediaType.MEDIA_AUDIO);
            } else if (str.equals(AppAndMediaType.MEDIA_DOCS)) {
                mediaFileList.add(AppAndMediaType.MEDIA_DOCS);
            } else if (str.equals(AppAndMediaType.MEDIA_SNOTE)) {
                mediaFileList.add(AppAndMediaType.MEDIA_SNOTE);
            }
        }
        return mediaFileList;
    }

    /**
     * Returns the text after the last slash: a/b.txt gives b.txt. A name with no slash comes back
     * whole, because lastIndexOf gives -1 and index becomes 0. A trailing slash gives an empty
     * string.
     */
    public static String getFileNameFromPath(String filePath) {
        String fileName = null;
        int position = filePath.lastIndexOf("/");
        int index = position + 1;

        if (index >= 0 && index <= filePath.length()) {
            return filePath.substring(index);
        }
        return fileName;
    }

    public static String getFileNameFromBackupData(String filePath) {
        // Returns what follows the first "/knoxbackupfile/", or null if the marker is absent.
        int index = filePath.indexOf(KNOX_BACKUP_PATH_EXTERNAL);

        // For EXT/knoxbackupfile/tmp/a.vcf this gives tmp/a.vcf.
        if (index >= 0) {
            return filePath.substring(index + KNOX_BACKUP_PATH_EXTERNAL.length());
        }
        return null;
    }

    // set the auto back up status
    public static void setAutoBackupStatus(Context context, boolean status) {
        // Kept in its own AUTO_BACKUP_PREF_NAME file, separate from PREF_NAME; the getter below
        // defaults to disabled.
        final SharedPreferences sPref = context.getSharedPreferences(AUTO_BACKUP_PREF_NAME, MODE);
        final Editor edit = sPref.edit();
        edit.putBoolean("auto_backup", status);
        edit.apply();
    }

    // Method ot check whether auto backup is enabled
    public static boolean getAutoBackupStatus(Context context)
    {
        final SharedPreferences sPref = context.getSharedPreferences(AUTO_BACKUP_PREF_NAME, MODE);
        return sPref.getBoolean("auto_backup", false);
    }

    /**
     * Reads backup_time from PREF_NAME and returns 0 when no backup time has been recorded.
     */
    public static long getLastBackupTime(Context context) {
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        return sPref.getLong("backup_time", 0);
    }
    public static void setLastBackupTime(Context context, long backup_time) {
        final SharedPreferences sPref = context.getSharedPreferences(PREF_NAME, MODE);
        final Editor edit = sPref.edit();
        edit.putLong("backup_time", backup_time);
        edit.apply();
    }

    /**
     * A compile-time constant like MODE below, so it is inlined where used and has its value
     * whatever the order of static initialization.
     */
    public static final String AUTO_BACKUP_PREF_NAME = "AutoBackupSettings";

    /**
     * MODE_PRIVATE is used for every preferences file opened in this class.
     */
    private static final int MODE = Context.MODE_PRIVATE;

    /**
     * Always reads from the PREF_NAME file; preferenceName is only the key, and an absent key
     * gives 0.
     */
    public static long loadPreference(String preferenceName, Context context) {
    final SharedPreferences pref = getSharedPreferences(PREF_NAME, MODE, context);
    return pref.getLong(preferenceName, 0);
    }

    public static SharedPreferences getSharedPreferences(String prefName, int mode, Context context) {
    return context.getSharedPreferences(prefName, mode);
    }

    /**
     * Unlike loadPreference, preferenceName here names a whole file, and every key in it is
     * removed.
     */
    public static void clearPreference(String preferenceName, Context context) {
    getSharedPreferences(preferenceName, MODE, context).edit().clear().apply();
    }

    /**
     * True when at least one broadcast receiver resolves the new calendar backup action; the next
     * method does the same for the old action.
     */
    public static boolean sPlannerReceiverExists(Context context) {
        boolean isReceiverExists = false;
        Intent intent = new Intent();
        intent.setAction(CALENDAR_NEW_BACKUP_REQUEST);
        List<ResolveInfo> resolveInfos = null;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            resolveInfos = pm.queryBroadcastReceivers(intent, 0);
        }
        if ((resolveInfos != null) && (resolveInfos.size() > 0)) {
            isReceiverExists = true;
        }

        return isReceiverExists;
    }

    public static boolean sPlannerOLDReceiverExists(Context context) {
        boolean isReceiverExists = false;
        Intent intent = new Intent();
        intent.setAction(CALENDAR_OLD_BACKUP_REQUEST);
        List<ResolveInfo> resolveInfos = null;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            resolveInfos = pm.queryBroadcastReceivers(intent, 0);
        }
        if ((resolveInfos != null) && (resolveInfos.size() > 0)) {
            isReceiverExists = true;
        }

        return isReceiverExists;
    }

    // get the container name. here it is secure
    public static String getKnoxName() {
        // Holds SECURE_FOLDER inside the secure folder and stays null otherwise;
        // getUUIDForDirectory and getTranslatedContainerName depend on this result.
        String userName = null;

        if (isSecureFolder()) {
            userName = SECURE_FOLDER;
        }
        KnoxLog.d(TAG, "userName : " + userName);
        return userName;
    }

    // create .nomedia file in given destination
    public static boolean createNoMediaFile(String dstDir) {
        // dstDir is joined to .nomedia without a separator, so it must end with one: /x/dir/ gives
        // /x/dir/.nomedia. Returns true when the file already exists, otherwise the result of
        // createNewFile.
        boolean result = true;
        File noMediaFile = null;
        try {
            String temp = dstDir + BNRUtils.NO_MEDIA;
            noMediaFile = new File(temp);
            if (!noMediaFile.exists()) {
                KnoxLog.f(TAG, "create nomedia file");
                result = noMediaFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getTranslatedContainerName() {
        // Replaces the name with the localized container_name string when its lower-cased form
        // contains secure, which SECURE_FOLDER does.
        String containerName = getKnoxName();
        KnoxLog.f(TAG, "Container Name " + containerName);
        String secureFolderName = containerName.toLowerCase();
        if (secureFolderName.contains("secure")) {
            containerName =
                    SFApplication.getAppContext().getString(R.string.container_name);
        }
        return containerName;
    }

    public static Locale getCurrentLocale() {
        Locale currLocale = null;
        // The first locale of the app's current configuration, which is the user's top preferred
        // locale.
        currLocale = SFApplication.getAppContext().getResources().getConfiguration().getLocales().get(0);
        return currLocale;
    }

    public static Spanned fromHtml(String source) {
        // FROM_HTML_MODE_LEGACY separates block elements with two newlines, matching the older
        // one-argument Html.fromHtml.
        return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Delegates to ReflectionUtil, passing the name of the method to invoke. Returns false when no
     * ConnectivityManager exists or when the class or method is missing at runtime.
     */
    public static boolean isReachToDataLimit(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        try {
            return com.samsung.knox.securefolder.backuprestore.util.ReflectionUtil.isReachToDataLimit(context, "semIsMobilePolicyDataEnabled");
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            KnoxLog.e(TAG, "getStringCscFeature : " + android.util.Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Only the data connection state matters: DATA_CONNECTED maps to in-service and returns false,
     * and every other state returns true. A missing TelephonyManager or a linkage error returns
     * false.
     */
    public static boolean isNoSignal(Context context) {
        TelephonyManager tManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tManager == null)
            return false;
        int networkType = 0;
        try {
            networkType = tManager.getDataState() == TelephonyManager.DATA_CONNECTED ? ServiceState.STATE_IN_SERVICE : ServiceState.STATE_OUT_OF_SERVICE;
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            KnoxLog.e(TAG, "getStringCscFeature : " + android.util.Log.getStackTraceString(e));
            return false;
        }
        if (networkType == ServiceState.STATE_IN_SERVICE) {
            return false;
        } else if (networkType == ServiceState.STATE_OUT_OF_SERVICE) {
            return true;
        }
        return true;
    }

    /**
     * Maps a string resource to a device-specific variant in two passes. The first pass applies at
     * most one of three branches: China, isSecBrandAsGalaxy, or isVZWPhone. The second pass swaps
     * in tablet text. On a non-China tablet, connection_via_mobile_dialog_body becomes its _tablet
     * form in the second pass. On a China tablet it is already _china_tablet after the first pass,
     * and the tablet switch no longer matches it. Unlisted ids come back unchanged.
     */
    public static int getStringId(int resId) {
        String modelNumber = Build.MODEL;
        boolean isGalaxyBrand = CommonUtils.isSecBrandAsGalaxy();
        KnoxLog.f(TAG, "isGalaxyBrand :  " + isGalaxyBrand + " modelNumber: " + modelNumber);
        if (isChinaModel() && (resId == R.string.connection_via_mobile_dialog_body)) {
            if (isTabletModel()) {
                resId = R.string.connection_via_mobile_dialog_body_china_tablet;
            } else {
                resId = R.string.connection_via_mobile_dialog_body_china;
            }
        } else if (isGalaxyBrand) {
            switch(resId) {
                case R.string.add_account_details:
                    resId = R.string.add_account_details_jpn;
                    break;
                case R.string.samsung_account:
                    resId = R.string.samsung_account_jpn;
                    break;
                case R.string.samsung_cloud:
                    resId = R.string.samsung_cloud_brandname_jpn;
                    break;
                case R.string.samsungnote:
                    resId = R.string.samsungnote_jpn;
                    break;
            }
        } else if (CommonUtils.isVZWPhone()) {
            if (resId == R.string.calculating_cloudusage) {
                resId = R.string.calculating_cloudusage_vzw;
            } else if (resId == R.string.cloud_usage) {
                resId = R.string.cloud_usage_vzw;
            } else if (resId == R.string.samsung_cloud) {
                resId = R.string.pref_samsung_account_storage;
            }
        }
        if (isTabletModel()) {
            switch (resId) {
                case R.string.knoxsettings_desc:
                    resId = R.string.knoxsettings_desc_tablet;
                    break;
                case R.string.network_not_available:
                    resId = R.string.network_not_available_tablet;
                    break;
                case R.string.not_enough_space_msg:
                    resId = R.string.not_enough_space_msg_tablet;
                    break;
                case R.string.device_and_os_difference_description_phone:
                    resId = R.string.device_and_os_difference_description_tablet;
                    break;
                case R.string.auto_backup_dialog_message:
                    resId = R.string.auto_backup_dialog_message_tablet;
                    break;
                case R.string.restore_desc:
                    resId = R.string.restore_desc_tablet;
                    break;
                case R.string.connection_via_mobile_dialog_body:
                    resId = R.string.connection_via_mobile_dialog_body_tablet;
                    break;
            }
        }
        return resId;
    }

    /**
     * Tries persist.omc.sales_code, then ro.csc.sales_code, then ril.sales_code, each only when
     * the previous one is null or empty. Exceptions are swallowed and null becomes an empty
     * string, so the result is never null.
     */
    public static String readOMCSalesCode() {
        String mOmcSalesCode = "";
        try {
            mOmcSalesCode = SemSystemProperties.get("persist.omc.sales_code");
            if ((mOmcSalesCode == null) || (mOmcSalesCode.isEmpty())) {
                mOmcSalesCode = SemSystemProperties.get("ro.csc.sales_code");
                if ((null == mOmcSalesCode) || (mOmcSalesCode.isEmpty())) {
                    mOmcSalesCode = SemSystemProperties.get("ril.sales_code");
                }
            }
        } catch (Exception e) {
        }

        if (mOmcSalesCode == null) {
            mOmcSalesCode = "";
        }

        return mOmcSalesCode;
    }

    /**
     * True when ro.build.characteristics contains tablet; getStringId uses this to pick tablet
     * strings.
     */
    public static boolean isTabletModel() {
        String sDC = SemSystemProperties.get("ro.build.characteristics");
        if ((sDC != null) && sDC.contains("tablet")) {
            return true;
        }
        return false;
    }

    /**
     * String.split treats delim as a regular expression. Each part longer than two characters adds
     * a dot and its first two characters, a part of exactly two characters adds a dot and its
     * first character, and shorter parts add nothing. com.sec.knox split on an escaped dot gives
     * .co.se.kn. Null or empty input is returned as it is.
     */
    @SuppressWarnings("StringBufferMayBeStringBuilder")
    public static String getPackageAbbrevation(String fullPkgName, String delim) {
        if (fullPkgName != null && !fullPkgName.isEmpty()) {
            StringBuffer sh = new StringBuffer();
            String[] temp = fullPkgName.split(delim);
            for (int i = 0; i < temp.length; i++) {
                if (temp[i].length() > 2) {
                    sh.append(".");
                    sh.append(temp[i].substring(0, 2));
                }else if (temp[i].length() > 1){
                        sh.append(".");
                    sh.append(temp[i].substring(0, 1));
                }
            }
            return sh.toString();
        }
        return fullPkgName;
    }

    /**
     * Returns the first character only, so Clock gives C; null or empty input comes back
     * unchanged.
     */
    public static String getAPPNameAbbrevation(String appName) {
        if (appName != null && !appName.isEmpty()) {
            CharSequence appAbr = appName.subSequence(0, 1);
            return appAbr.toString();
        }
        return appName;
    }

    /**
     * Reads the public static SEM_PLATFORM_INT of Build.VERSION by reflection and compares it with
     * a fixed threshold. A missing or unreadable field gives false.
     */
    public static boolean isDreamOrAbove() {
        Field semPlatform = null;
        semPlatform = getField(Build.VERSION.class ,"SEM_PLATFORM_INT");
        if (semPlatform != null)
        {
            try {
                 KnoxLog.f(TAG,  " SEM_PLATFORM_INT Version : "+ semPlatform.getInt(null));
                 return (semPlatform.getInt(null) >= 80100);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * Reads the integer BackupRestoreSupport from the calendar app's manifest metadata, and 2 or
     * higher means supported. A missing package gives false. A missing metaData bundle throws
     * NullPointerException, which is caught and also gives false.
     */
    public static boolean isCalendarSettingsSupported() {
        ApplicationInfo applicationInfo = null;
        int version = -1;
        PackageManager pm = SFApplication.getAppContext().getPackageManager();
        if (pm != null) {
            try {
                applicationInfo = pm.getApplicationInfo(PACKAGE_CALENDAR,
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (applicationInfo == null) {
            return false;
        } else {
            try {
                 version = applicationInfo.metaData.getInt("BackupRestoreSupport", -1);
                 KnoxLog.f(TAG,  "calendar app version: "+version);
                 return (2 <= version);
            } catch(NullPointerException e) {
                 e.printStackTrace();
                 return false;
            }
        }
    }

    /**
     * Compares the contacts app's versionCode with a fixed minimum; a missing package gives false.
     */
    public static boolean isContactSettingsSupported() {
        boolean check = false;
        int versionCode = 0;
        try {
            PackageManager pm = SFApplication.getAppContext().getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(Constants.Packages.CONTACTS, 0);
            versionCode= pInfo.versionCode;
            KnoxLog.f(TAG,  "Contacts app version: "+versionCode);
            if(versionCode >= 310707013 ) {
                 check= true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            check= false;
        }
        return check;
    }

    /**
     * True when either country property identifies China, checked first by ISO code and then by
     * name.
     */
    private static boolean isChinaModel() {
        boolean isChina = false;
        String codeString = null;
        codeString = SemSystemProperties.get("ro.csc.countryiso_code");
        if ((null != codeString) && codeString.equalsIgnoreCase("CN")) {
            KnoxLog.f(TAG, "ChinaModel(CN) - true");
            return true;
        }
        codeString = SemSystemProperties.get("ro.csc.country_code");
        if ((null != codeString) && codeString.equalsIgnoreCase("china")) {
            KnoxLog.f(TAG, "ChinaModel(china) - true");
            return true;
        }

        return isChina;
    }

    /**
     * Asks the package service directly so that another user's view of the package can be read.
     * With MATCH_UNINSTALLED_PACKAGES, info is returned even when the package is uninstalled for
     * that user. Any exception gives null.
     */
    public static PackageInfo getPackagesInfoAsUser(String packageName, int userId) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = IPackageManager.Stub.asInterface(
                    ServiceManagerWrapper.getService("package")).getPackageInfo(packageName,
                    PackageManager.MATCH_UNINSTALLED_PACKAGES, userId);
        } catch (Exception e) {
        }
        return packageInfo;
    }

    /**
     * Because uninstalled entries still come back from getPackagesInfoAsUser, the FLAG_INSTALLED
     * bit is what decides whether the package is installed for userId.
     */
    public static boolean isAppAvailableInUser(String packageName, int userId) {
        boolean isAppAvailable = false;
        PackageInfo packageForUser = getPackagesInfoAsUser(packageName, userId);
        if (packageForUser != null) {
            boolean isInstalled = (packageForUser.applicationInfo.flags & ApplicationInfo.FLAG_INSTALLED) != 0;
            isAppAvailable = isInstalled;
        }
        KnoxLog.f(TAG, "app installed " + isAppAvailable);
        return isAppAvailable;
    }

    /**
     * Creates the parent directories when needed, then writes BEGIN:, CRLF and END: into a new
     * file; an existing file is left untouched. Only the text before the last separator counts as
     * the directory, so a bare file name creates no directory.
     */
    public static void writeToFile(String path) {
        File dummy = new File(path);
        BufferedWriter bw = null;
        FileWriter fw = null;
        String content = dummyContent();
        String strippedPath = path.trim();
        String extractedDirPath = null;
        if (strippedPath.contains(File.separator)) {
            extractedDirPath = strippedPath.substring(0,
                    strippedPath.lastIndexOf(File.separator));
        }
        if (null != extractedDirPath) {
            File dirToCreate = new File(extractedDirPath);
            if (!dirToCreate.exists()) {
                dirToCreate.mkdirs();
                KnoxLog.d(TAG, "Directory created");
            }
        }
        if (!dummy.exists()) {
            try {
                if (dummy.createNewFile()) {
                    fw = new FileWriter(dummy);
                    bw = new BufferedWriter(fw);
                    fw.write(content);
                    bw.flush();
                } else {
                    KnoxLog.f(TAG, "Dummy file is not get created");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bw != null)
                        bw.close();
                    if (fw != null)
                        fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            KnoxLog.f(TAG, path + " already exist");
        }
    }

    private static String dummyContent() {
        return BEGIN + ":" + ENDING + END + ":";
    }

    /**
     * Reads a CSC feature string by key, such as TAG_CSCFEATURE_CONTACT_REPLACEPACKAGEAS.
     */
    public static String getContactCscFeature(String key) {
        String value = SemCscFeature.getInstance().getString(key);
        return value;
    }

    public static String getSmartSwitchPackageName() {
        return "com.sec.android.easyMover";
    }
    /**
     * Same as the three-argument form, with trailing decimals kept.
     */
    public static String formatFileSize(Context context, long fileSize) {
        Log.d(TAG,"Long Bytes" + fileSize);
        return formatFileSize(context, fileSize, false);
    }
    /**
     * Divides by 1024 each time the value exceeds 900, moving from bytes to KB, MB and GB, so
     * below GB no unit ever shows more than 900. Bytes print with no decimals and larger units
     * with two. Example: 1,500,000 bytes is 1464.84 KB, then 1.43 MB, formatted as 1.43.
     * Locale.ENGLISH keeps a dot as the decimal separator so that BigDecimal and Float.valueOf can
     * parse the string; NumberFormat then renders it in the user's locale.
     */
    public static String formatFileSize(Context context, long fileSize,
                                        boolean remdEmptyDecimals) {
        Log.d(TAG,"Long format FileSize Bytes" + fileSize);
        String sizeString = "%.0f";
        float size = (float) fileSize;
        int suffix = getStringId(R.string.quota_b);

        if ((size) > 900) {
            suffix = R.string.kb;
            size = size / 1024.0f;
            sizeString = "%.2f";
        }
        if ((size) > 900) {
            suffix = R.string.mb;
            size = size / 1024.0f;
        }
        if ((size) > 900) {
            suffix = R.string.gb;
            size = size / 1024.0f;
        }

        NumberFormat nf = NumberFormat.getNumberInstance();
        String result = String.format(Locale.ENGLISH, sizeString, size);

        // Strips zeros after the decimal point, so 2.00 becomes 2 and 1.50 becomes 1.5.
        if (remdEmptyDecimals) {
            String roundedString = new BigDecimal(result).stripTrailingZeros()
                    .toPlainString();
            Log.d(TAG,"ROunded String" + roundedString);
            result = roundedString;
        }
        Log.d(TAG,"String.format(context.getResources().getString(suffix), nf.format(Float.valueOf(roundedString)))" + String.format(context.getResources().getString(suffix), nf.format(Float.valueOf(result))));
        // For bytes, the resource string itself is the format, so its own layout decides spacing;
        // other units are joined as number, space, unit.
        if (suffix == getStringId(R.string.quota_b)) {
            // No space after Float and unit
            result = String.format(context.getResources().getString(suffix),
                    nf.format(Float.valueOf(result)));
        } else {
            // There should be a space after Float
            result = String.format("%s %s", nf.format(Float.valueOf(result)),
                    context.getResources().getString(suffix));
        }

        return result;
    }

    /**
     * Counts notes whose isLock column is 1 and stores the count in the static field through
     * setLockNotes. A failed query or a null cursor stores 0, so a failed check also resets an
     * earlier count. The local lockedNotes shadows the static field of the same name.
     */
    public static void checkforLockedSamsungNotes(Context mContext) {
        KnoxLog.f(TAG, "[checkforLockedSamsungNotes count]");

        String[] PROJECTION = {"_id"};
        String mSelection = LOCKED_NOTE + "='" + 1 + "'";

        Cursor mCursor = null;
        int lockedNotes = 0;

        try {
            mCursor = mContext.getContentResolver().query(
                    SNOTE_CONTENT_URI, PROJECTION, mSelection, null, null);

            if (mCursor != null) {
                KnoxLog.d(TAG,"cursor not null");
                lockedNotes = mCursor.getCount();

            }
            KnoxLog.f(TAG, "[Locked notes count] ? " + lockedNotes);

        } catch (Exception e) {
            KnoxLog.f(TAG, "[Locked notes] ? " + e.getMessage());

        } finally {
            if (mCursor != null) {
                try {
                    mCursor.close();
                } catch (Exception e) {
                }
            }
        }

        setLockNotes(lockedNotes);
    }

    /**
     * True only when the provider returns a cursor with at least one row. A null cursor, an empty
     * result or any exception gives false.
     */
    public static boolean isExistSamsungNote(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SNOTE_CONTENT_URI, new String[]{"_id"}, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                return false;
            }
            return true;

        } catch (Exception e) {
            KnoxLog.f(TAG, "[isExistSNote] ? " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * Returns the enabled flag, so an installed but disabled package counts as not installed; a
     * missing package gives false.
     */
    public static boolean isInstalledApplication(String packageName) {
        PackageManager packageManager = SFApplication.getAppContext().getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    boolean isInstalled = packageInfo.applicationInfo.enabled;
                    return isInstalled;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The memo package's versionCode must reach a fixed minimum; a missing package gives false.
     */
    public static boolean isMemoSupported() {
        PackageManager packageManager = SFApplication.getAppContext().getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(PACKAGE_MEMO,
                        PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    boolean isVersionSupported = packageInfo.versionCode >= 1902200000;
                    return isVersionSupported;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    public static String getAppName(String packageName) {
        PackageManager packageManager = SFApplication.getAppContext().getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    return (String) packageInfo.applicationInfo.loadLabel(packageManager);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean showFeedback(){
        return CommonUtils.isContactUsMenuAvailable(SAMSUNG_MEMBER_APP_PACKAGE_NAME, 0);
    }

    /**
     * Resolves the default home activity with MATCH_DEFAULT_ONLY; returns null when no activity
     * handles ACTION_MAIN with CATEGORY_HOME.
     */
    public static ComponentName getLauncherComponentName(Context context) {
        ComponentName componentName = null;
        PackageManager packageManager = context.getPackageManager();

        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);

        ResolveInfo resolveInfo = packageManager.resolveActivity(homeIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfo != null) {
            componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        }
        return componentName;
    }

    /**
     * Reads KNOX_SETTINGS_KNOX_STYLE for the current user from the system settings table; any
     * exception gives null.
     */
    public static String getCurrentStyle(Context context) {
        String currentStyle = null;
        try {
            int userId = UserHandleWrapper.semGetMyUserId();
            currentStyle = SettingsWrapper.getStringForUser(context.getContentResolver(),
                    "KNOX_SETTINGS_KNOX_STYLE", userId, "system");
        } catch (Exception e) {
            KnoxLog.e(TAG, "Exception: " + e.getMessage());
        }
        return currentStyle;
    }

    // Opens the app details settings of the calendar app
    public static void getCalendarPermission(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen, while CLEAR_TASK
        // and EXCLUDE_FROM_RECENTS keep it out of the back stack and out of recents. A failure to
        // start is only logged.
        KnoxLog.f(TAG, "Opeining Settings for changing permisson ");
        String packageName = PACKAGE_CALENDAR;
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", packageName, null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle args = new Bundle();
            args.putBoolean("need_search_icon_in_action_bar", false);
            intent.putExtra(":settings:show_fragment_args", args);
            context.startActivity(intent);
        } catch (IllegalArgumentException | SecurityException e) {
            KnoxLog.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /*
     *
     *get samsung notes item count
     *
     */
    public static int getSamsungNotesItemCount(Context mContext) {
        String[] PROJECTION = {"_id"};
        // Counts only unlocked notes, those with isLock equal to 0, which is the complement of
        // checkforLockedSamsungNotes; a null cursor gives 0.
        String mSelection = LOCKED_NOTE + "='" + 0 + "'";
        Cursor cursor = mContext.getContentResolver().query(SNOTE_CONTENT_URI, PROJECTION, mSelection, null, null);
        int itemcount = 0;
        if (cursor != null) {
            itemcount = cursor.getCount();
            cursor.close();
        }
        return itemcount;
    }

    /**
     * Sums the size column of unlocked notes from the control authority. Each row is read with
     * getInt and added into a long, and a null cursor gives 0.
     */
    public static long getSamsungNotesItemSize(Context mContext) {
        String[] PROJECTION = {"_id", "size"};
        String mSelection = LOCKED_NOTE + "='" + 0 + "'";
        Cursor cursor = mContext.getContentResolver().query(SNOTE_GET_SDOC_SIZE_URI, PROJECTION, mSelection, null, null);
        long itemsize = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                itemsize = itemsize
                        + cursor.getInt(cursor.getColumnIndex("size"));
            }
            cursor.close();
        }
        return itemsize;
    }

    /**
     * Asks the sync provider for NoteDataSize through ContentResolver.call. Returns the value, -1
     * when the reply lacks it, and 0 when there is no reply or the call throws.
     */
    public static long getItemSizeProvider(Context context) {
        long itemSize =0;
        try{
            Uri uri = Uri.parse("content://com.samsung.android.app.notes.sync");
            Bundle bundle = new Bundle();
            bundle.putString("key", "NoteDataSize");
            Bundle returnBundle = context.getContentResolver().call(uri, "NoteDataSize", "GETDB", bundle);
            if (returnBundle != null) {
                itemSize = returnBundle.getLong("value", -1L);
            }
        } catch (Exception e) {
            Log.d(TAG,"getItemSizeProvider: ",e);
        } finally {
            Log.d(TAG,"getItemSizeProvider: "+itemSize);
        }
        return itemSize;
    }

    /**
     * Adds two counts: undeleted events in calendar_id 1 and undeleted tasks with accountKey 0. A
     * null cursor counts as 0 for its part.
     */
    public static int getEventsAndTasksCount(Context context) {
        Cursor events = context.getContentResolver().query(Uri.parse("content://com.android.calendar/events/"),
                new String[]{"_id"}, "calendar_id=1 AND deleted=0", null, null);
        int eventsCount = 0;
        if (events != null) {
            eventsCount = events.getCount();
            events.close();
        }
        Cursor tasks = context.getContentResolver().query(Uri.parse("content://com.android.calendar/syncTasks/"),
                null, "accountKey=0 AND deleted=0", null, null);
        int tasksCount = 0;
        if (tasks != null) {
            tasksCount = tasks.getCount();
            tasks.close();
        }
        return eventsCount + tasksCount;
    }

    /**
     * Counts contacts whose link_accounts equals the id of the account named in the subquery; a
     * null cursor gives 0.
     */
    public static int getContactItemCount(Context mContext) {
        Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://com.android.contacts/"
                + "contacts"), new String[]{"lookup"}, "link_accounts" + "=(" +
                "select _id from accounts where account_name=\"vnd.sec.contact.phone\")",
                null, null);
        int itemcount = 0;
        if (cursor != null) {
            itemcount = cursor.getCount();
            cursor.close();
        }
        return itemcount;
    }

    /**
     * Writes the flag as 1 or 0 into the secure settings table through SettingsWrapper; the
     * returned status is only logged.
     */
    public static void setSSRestoreInProgress(Context context, boolean state) {
        KnoxLog.d(TAG, "setSSRestoreInProgress, state: " + state);

        boolean ok = SettingsWrapper.putIntForUser(context.getContentResolver(),
                IS_SMARTSWITCH_RESTORE_IN_PROGRESS, state ? 1 : 0, 0,
                "secure");

        KnoxLog.d(TAG, "setSSRestoreInProgress, Success: " + ok);
    }

    /**
     * Helper function to get the Secure Folder smartswitch restore state
     * @param context Context to use
     * @return whether the smartswitch restore state is on or off
     */
    public static boolean getSSRestoreInProgress(Context context) {
        // Only a stored value of 1 counts as in progress; a missing setting gives false.
        try {
            int smartswitchRestoreState = SettingsWrapper.getIntForUser(
                    context.getContentResolver(),
                    IS_SMARTSWITCH_RESTORE_IN_PROGRESS, 0, "secure");

            KnoxLog.d(TAG, "getSmartSwitchRestoreState, ret: " + smartswitchRestoreState);
            return smartswitchRestoreState == 1;
        } catch (Settings.SettingNotFoundException e) {
            KnoxLog.f(TAG, "error reading value, SettingNotFoundException: " + e);
        }
        return false;
    }

    /**
     * Copies the file through SemRCMWrapper in chunks of at most 800 KiB (819,200 bytes), all
     * under one random operation id. With secToDo the target user is the calling user, otherwise
     * user 0. Example: 2,000,000 bytes go as 819,200, 819,200 and 361,600, then offset equals the
     * size and the loop ends with result 0. A size of zero, or one that could not be read, returns
     * -1. A non-zero copyChunks result ends the loop and is returned, and a thrown exception ends
     * it with -1.
     */
    public static int copyFileChunks(String from, String to, boolean secToDo, Context mContext) {
        long opId = (long) (Math.random() * 10000);
        int conId = UserHandleWrapper.semGetMyUserId();
        int result = 0;
        int chunkSize = 1024 * 800;
        long offset = 0;
        long amountLeft = 0;
        Bundle outBundle = null;
        try {
            outBundle = SemRCMWrapper.getFileInfo(mContext, from, conId);

            amountLeft = outBundle.getLong("file_size");
            Log.d("KnoxBNR"," The current size is  "+ amountLeft);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // chunkSize shrinks only for the final piece, so every earlier chunk is full size.
        while (offset <= amountLeft) {
            if (amountLeft == 0) {
                result = -1;
                break;
            }
            if (amountLeft != 0 && offset == amountLeft) {
                break;
            }
            if (chunkSize > (amountLeft - offset)) {
                chunkSize = (int) (amountLeft - offset);
            }
            try {
                if (secToDo) {
                    result = SemRCMWrapper.copyChunks(mContext, conId, from, conId, to, offset,
                            chunkSize, opId, true);
                } else {
                    result = SemRCMWrapper.copyChunks(mContext, conId, from, 0, to, offset,
                            chunkSize, opId, true);
                }
                offset += chunkSize;
                if (result != 0) {
                    Log.d(TAG, "copyChunks failed: " + result);
                    break;
                }
            } catch (SecurityException | IllegalArgumentException
                    | RemoteException e) {
                Log.e(TAG, "addDirectoryForSecureFolder()" + e.toString());
                result = -1;
                break;
            }
        }
        return result;
    }

    // return -1 if the package is not installed.
    public static long getApplicationDataSize(Context context, String packageName) {
        // A disabled package also gets -1, because isInstalledApplication checks the enabled flag.
        // When the policy query throws, BASIC_ITEM_BASE_SIZE is returned.
        if(!isInstalledApplication(packageName))
            return -1;
        long dataSize = BASIC_ITEM_BASE_SIZE;
        try {
            dataSize = EnterpriseKnoxManager.getInstance().
                    getKnoxContainerManager(context, UserHandle.myUserId()).
                    getApplicationPolicy().getApplicationDataSize(packageName);
        }
        catch(Exception e) {
            Log.d(TAG,"Exception:" + e.toString());
            e.printStackTrace();
        }
        return dataSize;
    }

    /**
     * True when the version code is at least SBROWSER_SMARTSWITCH_SUPPORT_FIRST_SF_VERSION, which
     * is declared just below and inlined as a constant.
     */
    public static boolean isSBrowserSmartSwitchSupported(int sfVersionCode) {
        Log.d(TAG,"" + sfVersionCode);
        if (sfVersionCode >= SBROWSER_SMARTSWITCH_SUPPORT_FIRST_SF_VERSION) {
            return true;
        }
        return false;
    }
    public static final int SBROWSER_SMARTSWITCH_SUPPORT_FIRST_SF_VERSION = 160100066;

    /**
     * killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and stops only
     * background processes of that package, not foreground ones.
     */
    public static void killAppProcess(Context context,String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);

        am.killBackgroundProcesses(packageName);
    }
}
