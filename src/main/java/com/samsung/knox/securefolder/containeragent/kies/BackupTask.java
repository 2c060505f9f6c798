/*
 * Backs up the secure folder's settings on a background thread and answers with a broadcast.
 * doInBackground calls getBackupData, which reads the container timeout, several RCP data
 * policies, the caller-id and clipboard settings, and the folder's hide flag, name and icon into
 * the private preferences file "secure.folder.backup.data". The committed file is then zipped,
 * encrypted with the caller's session key and copied to the requested directory.
 * sendBackupResponse reports the outcome once those steps end, whether they succeed or throw.
 */
package com.samsung.knox.securefolder.containeragent.kies;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.reflection.UserInfoReflection;
import android.os.AsyncTask;
import android.os.UserHandle;
import android.os.UserManager;
import android.os.reflection.PersonaPolicyManagerReflection;
import android.provider.Settings;
import android.provider.reflection.SettingsReflection;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.data.repository.bnr.Utility;

public class BackupTask extends AsyncTask<String, Void, Void> {

    Context mContext;

    private SemPersonaManager mPersona;
    /**
     * Reached only through PersonaPolicyManagerReflection, hence typed Object; it keeps null if
     * the constructor's lookup throws.
     */
    private Object mPersonaPolicyService = null;
    private UserManager userManager = null;

    /**
     * Reflection failures are logged, not thrown, so construction always completes; fields after
     * the failing step keep their null defaults.
     */
    BackupTask(Context context) {
        try {
            mContext = context;
            mPersona = (SemPersonaManager) mContext.getSystemService("persona");
            mPersonaPolicyService = PersonaPolicyManagerReflection.getInstance(mPersona,
                    SemPersonaManagerReflection.getPERSONA_POLICY_SERVICE());
            userManager = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | ClassNotFoundException | NoSuchFieldException e) {
            Log.e("SecureFolder_Kies", "Exception: " + e.getMessage());
        }
    }

    /**
     * Returns 0 after every value is written and committed, or -1 if any reflective call throws;
     * in that case commit is never reached and the pending edits are dropped.
     */
    private int getBackupData() {
        int result = -1;
        try {
            // The same name is zipped by doInBackground and read back by RestoreTask, so it must
            // stay in step with both.
            SharedPreferences prefs = mContext.getSharedPreferences("secure.folder.backup.data",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("pref_secure_folder_timeout",
                    SemPersonaManagerReflection.getKnoxSecurityTimeout(mPersona));
            // Both notification entries read the NOTIFICATIONS policy type: SANITIZE_DATA for the
            // preview entry, SANITIZE_DATA_LOCKSCREEN for the lock-screen one.
            editor.putString("pref_secure_folder_notification_preview", PersonaPolicyManagerReflection.getRCPDataPolicy(mPersonaPolicyService,
                    PersonaPolicyManagerReflection.getFieldValue("NOTIFICATIONS"),
                    PersonaPolicyManagerReflection.getFieldValue("SANITIZE_DATA")));
            editor.putString("pref_secure_folder_lockscreen_notifications", PersonaPolicyManagerReflection.getRCPDataPolicy(mPersonaPolicyService,
                    PersonaPolicyManagerReflection.getFieldValue("NOTIFICATIONS"),
                    PersonaPolicyManagerReflection.getFieldValue("SANITIZE_DATA_LOCKSCREEN")));
            // The caller-id setting is keyed per user name, e.g. a user named "work" gives
            // "caller_id_to_show_work", read for user 0 with default 0.
            String userName = UserInfoReflection.getName(userManager, UserHandleWrapper.semGetMyUserId());
            editor.putInt("pref_secure_folder_callerid_to_show",
                    Settings.System.getIntForUser(mContext.getContentResolver(),
                            "caller_id_to_show_" +  userName, 0, 0));
            editor.putBoolean("pref_secure_folder_clipboard_to_show",
                    PersonaPolicyManagerReflection.isShareClipboardDataToOwnerAllowed(mPersonaPolicyService, UserHandleWrapper.semGetMyUserId()));

            // The four import/export policies are backed up only when the container supports
            // 2.8.0; the UI version stored beside them (1 here, 0 otherwise) tells RestoreTask
            // whether to apply them.
            if (SemPersonaManagerReflection.isKnoxVersionSupported("KNOX_CONTAINER_VERSION_2_8_0")) {
                editor.putString("pref_secure_folder_export_contact", PersonaPolicyManagerReflection.getRCPDataPolicy(mPersonaPolicyService,
                        PersonaPolicyManagerReflection.getFieldValue("CONTACTS"),
                        PersonaPolicyManagerReflection.getFieldValue("EXPORT_DATA")));
                editor.putString("pref_secure_folder_export_calendar",
                        PersonaPolicyManagerReflection.getRCPDataPolicy(mPersonaPolicyService,
                                PersonaPolicyManagerReflection.getFieldValue("CALENDAR"),
                                PersonaPolicyManagerReflection.getFieldValue("EXPORT_DATA")));
                editor.putString("pref_secure_folder_import_contact",
                        PersonaPolicyManagerReflection.getRCPDataPolicy(mPersonaPolicyService,
                                PersonaPolicyManagerReflection.getFieldValue("CONTACTS"),
                                PersonaPolicyManagerReflection.getFieldValue("IMPORT_DATA")));
                editor.putString("pref_secure_folder_import_calendar",
                        PersonaPolicyManagerReflection.getRCPDataPolicy(mPersonaPolicyService,
                                PersonaPolicyManagerReflection.getFieldValue("CALENDAR"),
                                PersonaPolicyManagerReflection.getFieldValue("IMPORT_DATA")));
                editor.putInt("pref_secure_folder_settings_ui_version", 1);
            } else {
                editor.putInt("pref_secure_folder_settings_ui_version", 0);
            }

            // Hide flag, name and icon come from user 0's secure settings table; the hide flag
            // defaults to 0.
            editor.putInt("pref_secure_folder_show_hide", SettingsReflection.getIntForUser(
                    mContext.getContentResolver(), "hide_secure_folder_flag", 0, 0, "secure"));
            editor.putString("pref_secure_folder_name", SettingsReflection.getStringForUser(
                    mContext.getContentResolver(), "secure_folder_name", 0, "secure"));
            editor.putString("pref_secure_folder_icon", SettingsReflection.getStringForUser(
                    mContext.getContentResolver(), "secure_folder_image_name", 0, "secure"));

            // commit writes synchronously, so the XML exists on disk before doInBackground zips
            // it.
            editor.commit();
            result = 0;

        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | NoSuchFieldException | ClassNotFoundException e) {
            Log.e("SecureFolder_Kies", "Exception: " + e.getMessage());
        }
        return result;
    }

    /**
     * REQ_SIZE is always 0 and SOURCE echoes the requester tag given to doInBackground.
     */
    private void sendBackupResponse(Context context, String source, int res, int errCode) {
        KnoxLog.d("SecureFolder_Kies", "Response: res = " + res + " code = " + errCode
                + " source = " + source);
        Intent rspIntent = new Intent(
                "com.samsung.knox.securefolder.RESPONSE_SECURE_FOLDER_SETTINGS");
        rspIntent.putExtra("RESULT", res);
        rspIntent.putExtra("ERR_CODE", errCode);
        rspIntent.putExtra("REQ_SIZE", 0);
        rspIntent.putExtra("SOURCE", source);
        rspIntent.putExtra("OPERATION", "BACKUP");
        context.sendBroadcast(rspIntent);
    }

    @Override
    protected Void doInBackground(String... params) {
        // params needs three entries (target directory, session key, requester tag); fewer throw
        // here, outside the try, and then no response is sent.
        KnoxLog.d("SecureFolder_Kies", "backupDB: targetDir = " + params[0]);
        String targetDir = params[0];
        String sessionKey = params[1];
        String source = params[2];

        String sandBoxDir = mContext.getApplicationInfo().dataDir + "/";
        int backupResult;
        if (!targetDir.endsWith("/"))
            targetDir += "/";
        try {
            backupResult = getBackupData();

            // A -1 from getBackupData skips zipping, encryption and copying and is reported as is.
            if (backupResult == 0) {
                /* Zip secure folder backup data */
                Utility.zipFiles(sandBoxDir, "secure.folder.backup.data",
                        "securefoldersettings.zip", AppBNRTask.LOGGER);
                /* Encrypt backup data */
                Utility.encryptZip(sandBoxDir, sessionKey,
                        "securefoldersettings.zip", "securefoldersettings.az", AppBNRTask.LOGGER);

                /* Copy to target directory */
                (new File(targetDir)).mkdirs();
                // The encrypted archive is built in the app data directory, then copied into the
                // target directory created just above.
                Utility.copyFileItem(new File(sandBoxDir, "securefoldersettings.az"),
                        new File(targetDir, "securefoldersettings.az"), AppBNRTask.LOGGER);

                // Removes the local encrypted copy after it has been copied to the target.
                File file = new File(sandBoxDir, "securefoldersettings.az");
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            // Any exception while packaging or copying yields -1, or -4 when its message contains
            // ENOSPC, the errno name for no space left on device.
            KnoxLog.d("SecureFolder_Kies", "Exception occurred when backing up " + e);
            backupResult = -1;
            String errMsg = e.getMessage();
            if (errMsg != null && errMsg.contains("ENOSPC")) {
                backupResult = -4;
            }
        }
        // Sent on every path that reaches here, with error code 100 whatever the result.
        sendBackupResponse(mContext, source, backupResult, 100);
        return null;
    }
}
