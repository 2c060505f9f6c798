/*
 * Holds the names shared by backup and restore, namely payload file names, archive names and
 * preference keys, plus two static helpers. One helper records that restoring apps has finished
 * and asks the UI to refresh. The other matches a device model string against a fixed list of
 * substrings. The class keeps no state, and every member is static.
 */
package com.samsung.knox.securefolder.backuprestore.backup;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

/**
 * A helper class that has constants and methods used for backup and restore operations
 */
public class BackupUtils {
    public static final String PREF_KEY_TIME = "time";
    public static final String PREF_NAME_COMPLETE_RESTORE_APPS_ALARM = "pref_name_complete_restore_apps_alarm";
    public static final String PREF_KEY_BNR_COMPLETE = "PREF_KEY_BNR_COMPLETE";
    /**
     * Base names of the three backup payloads: apps, data and the home screen app list.
     */
    public static final String BACKUP_APPS_FILE = "secure.folder.backup.apps";
    public static final String BACKUP_DATA_FILE = "secure.folder.backup.data";
    public static final String BACKUP_HOMESCREEN_APP_LIST = "secure.folder.backup.homescreen.app.list";
    /**
     * Each payload has a .zip and an .az archive name, giving three pairs.
     */
    public static final String BACKUP_APPS_ZIP = "securefolderapps.zip";
    public static final String BACKUP_APPS_AZ = "securefolderapps.az";
    public static final String BACKUP_DATA_ZIP = "securefoldersettings.zip";
    public static final String BACKUP_DATA_AZ = "securefoldersettings.az";
    public static final String BACKUP_HOMESCREEN_APP_LIST_ZIP = "homescreenapplist.zip";
    public static final String BACKUP_HOMESCREEN_APP_LIST_AZ = "homescreenapplist.az";

    /**
     * Preference key strings grouped for backup data; none of them is read within this class.
     */
    public static final class BackupDataKeys {
        public static final String PREF_KEY_SECURE_FOLDER_NAME = "pref_secure_folder_name";
        public static final String PREF_KEY_SECURE_FOLDER_ICON = "pref_secure_folder_icon";
        public static final String PREF_KEY_SECURE_FOLDER_SHOW_HIDE = "pref_secure_folder_show_hide";
        public static final String PREF_KEY_SECURE_FOLDER_TIMEOUT = "pref_secure_folder_timeout";
        public static final String PREF_KEY_SECURE_FOLDER_STYLE_FLAG = "pref_secure_folder_style_flag";
        public static final String PREF_KEY_SECURE_FOLDER_SETTINGS_UI_VERSION = "pref_secure_folder_settings_ui_version";
        public static final String PREF_KEY_SECURE_FOLDER_APPS = "pref_secure_folder_apps";
        public static final String PREF_KEY_SECURE_FOLDER_NOTIFICATION_PREVIEW = "pref_secure_folder_notification_preview";
        public static final String PREF_KEY_SECURE_FOLDER_EXPORT_CALENDAR = "pref_secure_folder_export_calendar";
        public static final String PREF_KEY_SECURE_FOLDER_IMPORT_CALENDAR = "pref_secure_folder_import_calendar";
        public static final String PREF_KEY_SECURE_FOLDER_EXPORT_CONTACT = "pref_secure_folder_export_contact";
        public static final String PREF_KEY_SECURE_FOLDER_IMPORT_CONTACT = "pref_secure_folder_import_contact";
        public static final String PREF_KEY_SECURE_FOLDER_LOCKSCREEN_NOTIFICATIONS = "pref_secure_folder_lockscreen_notifications";
        public static final String PREF_KEY_SECURE_FOLDER_CLIPBOARD_TO_SHOW = "pref_secure_folder_clipboard_to_show";
        public static final String PREF_KEY_SECURE_FOLDER_CALLERID_TO_SHOW = "pref_secure_folder_callerid_to_show";
        public static final String PREF_KEY_SECURE_FOLDER_HOMESCREEN_APP_LIST = "pref_secure_folder_homescreen_app_list";
    }

    /**
     * Resets the alarm time, marks backup and restore as complete for the current user
     * and broadcasts an intent asking views to refresh
     *
     * @param context the context of the application
     */
    public static void completeRestoreApps(Context context) {
        // Writes the long 0 instead of removing the key, so later readers still find a value.
        PrefsUtils.savePreference(context, PREF_NAME_COMPLETE_RESTORE_APPS_ALARM, PREF_KEY_TIME, 0L);
        // The completion flag is keyed by the current user id as a decimal string, so user 150
        // gives the key "150" and each user's restore is tracked separately.
        PrefsUtils.savePreference(context, PREF_KEY_BNR_COMPLETE, Integer.toString(UserHandleWrapper.semGetMyUserId()), true);
        Intent intent = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
        intent.putExtra("flag", 1);
        intent.putExtra("REFRESH_TARGET", 3);
        // LocalBroadcastManager delivers only to receivers registered in this same process, never
        // to other apps.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Returns true when the model string contains any of twelve fixed substrings. Matching is a
     * case-sensitive substring test, so "ABC-G930X" matches through "G930" while "abc-g930x" does
     * not. A null model throws NullPointerException.
     */
    public static boolean isBelowKnoxVersion28(String model) {
        return model.contains("G930")
                || model.contains("G935")
                || model.contains("G891")
                || model.contains("SC02")
                || model.contains("SCV33")
                || model.contains("G920")
                || model.contains("G925")
                || model.contains("G890")
                || model.contains("SC04")
                || model.contains("SCV31")
                || model.contains("404SC")
                || model.contains("SC05");

    }
}
