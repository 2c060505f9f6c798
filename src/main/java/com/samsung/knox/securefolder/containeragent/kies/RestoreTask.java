/*
 * Restores secure folder settings from an encrypted backup on a background thread, mirroring
 * BackupTask. doInBackground hands srcDir/securefoldersettings.az and the session key to
 * Utility.extractTargetFiles; on a 0 result it reads the restored "secure.folder.backup.data"
 * preferences and applies each known key to the persona manager, RCP data policies, container RCP
 * policy or settings tables, following each RCP data policy change with
 * sendRCPPolicyChangedBroadcast. The services and policy name strings the loop uses are resolved
 * once in the constructor. The restored preferences file is then deleted and sendRestoreResponse
 * reports the result.
 */
package com.samsung.knox.securefolder.containeragent.kies;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.reflection.UserInfoReflection;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.os.reflection.PersonaPolicyManagerReflection;
import android.os.reflection.ServiceManagerReflection;
import android.provider.reflection.SettingsReflection;
import android.util.Log;

import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.container.IRCPPolicy;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.android.knox.reflection.KnoxContainerVersionReflection;
import com.samsung.android.knox.reflection.SemPersonaInfoReflection;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.data.repository.bnr.Utility;
import com.samsung.knox.securefolder.backuprestore.backup.BackupUtils;

/**
 * Started with execute and four strings: source directory, session key, requester tag and the
 * source device model, which may be null or empty.
 */
public class RestoreTask extends AsyncTask<String, Void, Void> {

    Context mContext;

    private SemPersonaManager mPersona;
    private Object mPersonaPolicyService = null;
    private UserManager userManager = null;
    /**
     * Used only for the clipboard policy; obtained for the current user id.
     */
    KnoxContainerManager containerMgr = null;
    /**
     * Proxy for the service registered under MUM_CONTAINER_RCP_POLICY_SERVICE; null when no such
     * service is found, a case sendRCPPolicyChangedBroadcast checks.
     */
    private IRCPPolicy mContainerService = null;
    public static final String MUM_CONTAINER_RCP_POLICY_SERVICE = "mum_container_rcp_policy";

    /**
     * Policy type and property names read reflectively once in the constructor, passed as-is to
     * setRCPDataPolicy and compared in sendRCPPolicyChangedBroadcast; they stay null if an earlier
     * constructor step throws.
     */
    private String CONTACTS;
    private String CALENDAR;
    private String IMPORT_DATA;
    private String EXPORT_DATA;
    private String NOTIFICATIONS;
    private String SANITIZE_DATA;
    private String SANITIZE_DATA_LOCKSCREEN;

    /**
     * Reflection failures are logged and swallowed; fields assigned before the failure keep their
     * values, the rest stay null.
     */
    RestoreTask(Context context) {
        try {
            mContext = context;
            mPersona = (SemPersonaManager) context.getSystemService("persona");
            mPersonaPolicyService = PersonaPolicyManagerReflection.getInstance(mPersona,
                    SemPersonaManagerReflection.getPERSONA_POLICY_SERVICE());
            userManager = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
            containerMgr = EnterpriseKnoxManager.getInstance().
                    getKnoxContainerManager(mContext, UserHandleWrapper.semGetMyUserId());
            mContainerService = IRCPPolicy.Stub.asInterface(ServiceManagerReflection
                    .getService(
                            MUM_CONTAINER_RCP_POLICY_SERVICE));

            CONTACTS = PersonaPolicyManagerReflection.getFieldValue("CONTACTS");
            CALENDAR = PersonaPolicyManagerReflection.getFieldValue("CALENDAR");
            IMPORT_DATA = PersonaPolicyManagerReflection.getFieldValue("IMPORT_DATA");
            EXPORT_DATA = PersonaPolicyManagerReflection.getFieldValue("EXPORT_DATA");
            NOTIFICATIONS = PersonaPolicyManagerReflection.getFieldValue("NOTIFICATIONS");
            SANITIZE_DATA = PersonaPolicyManagerReflection.getFieldValue("SANITIZE_DATA");
            SANITIZE_DATA_LOCKSCREEN = PersonaPolicyManagerReflection.getFieldValue("SANITIZE_DATA_LOCKSCREEN");

        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | ClassNotFoundException | NoSuchFieldException e) {
            Log.e("SecureFolder_Kies", "Exception: " + e.getMessage());
        }
    }

    /**
     * True when the running container version compares at or above 2.4.0; any reflection failure
     * yields false.
     */
    private boolean isKnoxVersionPostZero() {
        boolean status = false;
        try {
            status = KnoxContainerVersionReflection.compare(
                    KnoxContainerVersionReflection.get("KNOX_CONTAINER_VERSION_2_4_0")) >= 0;
        } catch (NoSuchMethodException | ClassNotFoundException | SecurityException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            Log.e("SecureFolder_Kies", "Exception: " + e.getMessage());
        }
        return status;
    }

    /**
     * Sends a policy-changed broadcast only for lightweight containers or containers at 2.4.0 or
     * later, and only when mContainerService exists. Every failure is logged rather than thrown,
     * so one failed broadcast never stops the restore loop.
     */
    private void sendRCPPolicyChangedBroadcast(String type, String policy) {
        try {
            int userId = UserHandleWrapper.semGetMyUserId();
            if (SemPersonaInfoReflection.isLightWeightContainer(mPersona, userId)
                    || isKnoxVersionPostZero()) {
                try {
                    if (mContainerService != null) {
                        // NOTIFICATIONS changes use the per-user broadcast without names; other
                        // types pass the type and property name, e.g. (CONTACTS, EXPORT_DATA), not
                        // the restored value.
                        if (type.equals(NOTIFICATIONS)) {
                            mContainerService.sendRCPPolicyChangedBroadcast(userId);
                        } else {
                            mContainerService.sendRCPPolicyChangeBroadcast(type, policy, userId);
                        }
                    }
                    else {
                        KnoxLog.i("SecureFolder_Kies","----- sendRCPPolicyChangedBroadcast(): KnoxMUMRCPPolicyService is null, cant send RCP broadcast");
                    }
                } catch (RemoteException e) {
                    Log.e("SecureFolder_Kies", "Exception: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("SecureFolder_Kies", "Exception: " + e.getMessage());
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException | NoSuchMethodException |
                SecurityException | InvocationTargetException e) {
            Log.e("SecureFolder_Kies", "Exception: " + e.getMessage());
        }
    }

    /**
     * Same extras as BackupTask's response, with OPERATION "RESTORE"; REQ_SIZE is always 0.
     */
    private void sendRestoreResponse(Context context, String source, int res, int errCode) {
        KnoxLog.d("SecureFolder_Kies", "Response: res = " + res + " code = " + errCode
                + " source = " + source);
        Intent rspIntent = new Intent(
                "com.samsung.knox.securefolder.RESPONSE_SECURE_FOLDER_SETTINGS");
        rspIntent.putExtra("RESULT", res);
        rspIntent.putExtra("ERR_CODE", errCode);
        rspIntent.putExtra("REQ_SIZE", 0);
        rspIntent.putExtra("SOURCE", source);
        rspIntent.putExtra("OPERATION", "RESTORE");
        context.sendBroadcast(rspIntent);
    }

    @Override
    protected Void doInBackground(String... params) {
        KnoxLog.d("SecureFolder_Kies", "Executing restore task");
        // params needs four entries; fewer throw before any response is sent.
        String srcDir = params[0];
        String sessionKey = params[1];
        String source = params[2];
        String model = params[3];
        int restoreResult;

        KnoxLog.d("SecureFolder_Kies", "Before Restore pref values....");

        // A non-zero code from extraction skips the apply step and is reported unchanged.
        restoreResult = Utility.extractTargetFiles(new File(srcDir, "securefoldersettings.az").getPath(), sessionKey,
                mContext.getApplicationInfo().dataDir + "/", "securefoldersettings.zip", AppBNRTask.LOGGER);

        KnoxLog.d("SecureFolder_Kies", "After extract:" + restoreResult);
        if (restoreResult == 0) {
            try {
                // MODE_MULTI_PROCESS makes the framework reload the file when it has changed on
                // disk, so the values just extracted are read instead of an earlier in-memory
                // copy.
                SharedPreferences prefs = mContext.getSharedPreferences(
                        "secure.folder.backup.data", Context.MODE_MULTI_PROCESS);
                KnoxLog.d("SecureFolder_Kies", "Post sleep::Entries from restore xml:" + prefs.getAll().entrySet().size());

                // -1 means the backup carried no pref_secure_folder_settings_ui_version entry.
                int uiVersion = -1;

                // A first pass finds the UI version before anything is applied, since map
                // iteration order is undefined and the import/export keys below depend on it.
                for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()){
                    String key = entry.getKey();
                    Object v = entry.getValue();
                    uiVersion = (key.equals("pref_secure_folder_settings_ui_version")) ? (Integer)v : uiVersion;
                }

                KnoxLog.d("uiVersion: " + uiVersion + " model: " + model);
                // No UI version in the backup: derive it from the source device model
                if (uiVersion == -1 && model != null && !model.equals("")) {
                    // E.g. a model that isBelowKnoxVersion28 reports as below 2.8 gives 0, so its
                    // import/export entries are skipped; any other model gives 1. A null or empty
                    // model leaves -1, which also skips them.
                    if (BackupUtils.isBelowKnoxVersion28(model)) {
                        uiVersion = 0;
                    } else {
                        uiVersion = 1;
                    }

                    KnoxLog.d("uiVersion: " + uiVersion + " model: " + model);
                }

                // The second pass applies each known key and ignores the rest. Values are cast to
                // the types BackupTask wrote; a different type throws ClassCastException, which
                // the outer catch turns into -1, leaving the remaining keys unapplied.
                for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                    KnoxLog.d("Entry from restore xml:" + entry.getKey());
                    String key = entry.getKey();
                    Object v = entry.getValue();
                    KnoxLog.d("SecureFolder_Kies", "Entry from restore xml:" + key + " : " + v);
                    if (key.equals("pref_secure_folder_timeout")) {
                        int value = (int) v;
                        // Accepts -1 up to Integer.MAX_VALUE - 1; anything else is logged and
                        // skipped.
                        if (value >= -1 && value < Integer.MAX_VALUE) {
                            SemPersonaManagerReflection.setKnoxSecurityTimeout(mPersona,value);
                        } else {
                            KnoxLog.d("SecureFolder_Kies", "Knox security timeout can't be restored.");
                        }
                    } else if (key.equals("pref_secure_folder_notification_preview")) {
                        // v is the policy string read by getRCPDataPolicy at backup time, written
                        // back under the same type and property pair.
                        PersonaPolicyManagerReflection.setRCPDataPolicy(mPersonaPolicyService, NOTIFICATIONS, SANITIZE_DATA,
                                (String) v);
                        sendRCPPolicyChangedBroadcast(NOTIFICATIONS, SANITIZE_DATA);
                    } else if (key.equals("pref_secure_folder_lockscreen_notifications")) {
                        PersonaPolicyManagerReflection.setRCPDataPolicy(mPersonaPolicyService, NOTIFICATIONS,
                                SANITIZE_DATA_LOCKSCREEN, (String) v);
                        sendRCPPolicyChangedBroadcast(NOTIFICATIONS, SANITIZE_DATA_LOCKSCREEN);
                    } else if (key.equals("pref_secure_folder_callerid_to_show")) {
                        // The key uses this device's current user name, which can differ from the
                        // one used at backup; it is written to user 0's system table.
                        String userName = UserInfoReflection.getName(userManager, UserHandleWrapper.semGetMyUserId());
                        SettingsReflection.putIntForUser(mContext.getContentResolver(), "caller_id_to_show_" +
                                        userName, (int)v, 0, "system");
                    } else if (key.equals("pref_secure_folder_clipboard_to_show")) {
                        // Unlike the other policies, the clipboard setting goes through
                        // KnoxContainerManager's RCP policy rather than the reflective policy
                        // service, and sends no broadcast.
                        containerMgr.getRCPPolicy().allowShareClipboardDataToOwner((boolean) v);
                    } else if (key.equals("pref_secure_folder_export_contact")) {
                        // Applied only when this device supports 2.8.0 and the UI version is 1;
                        // otherwise the entry is dropped silently. The three entries below follow
                        // the same rule.
                        if (SemPersonaManagerReflection.isKnoxVersionSupported("KNOX_CONTAINER_VERSION_2_8_0") &&
                                uiVersion == 1) {
                            PersonaPolicyManagerReflection.setRCPDataPolicy(mPersonaPolicyService, CONTACTS, EXPORT_DATA,
                                    (String) v);
                            sendRCPPolicyChangedBroadcast(CONTACTS, EXPORT_DATA);
                        }
                    } else if (key.equals("pref_secure_folder_export_calendar")) {
                        if (SemPersonaManagerReflection.isKnoxVersionSupported("KNOX_CONTAINER_VERSION_2_8_0") &&
                                uiVersion == 1) {
                            PersonaPolicyManagerReflection.setRCPDataPolicy(mPersonaPolicyService, CALENDAR, EXPORT_DATA,
                                    (String) v);
                            sendRCPPolicyChangedBroadcast(CALENDAR, EXPORT_DATA);
                        }
                    } else if (key.equals("pref_secure_folder_import_contact")) {
                        if (SemPersonaManagerReflection.isKnoxVersionSupported("KNOX_CONTAINER_VERSION_2_8_0") &&
                                uiVersion == 1) {
                            PersonaPolicyManagerReflection.setRCPDataPolicy(mPersonaPolicyService, CONTACTS, IMPORT_DATA,
                                    (String) v);
                            sendRCPPolicyChangedBroadcast(CONTACTS, IMPORT_DATA);
                        }
                    } else if (key.equals("pref_secure_folder_import_calendar")) {
                        if (SemPersonaManagerReflection.isKnoxVersionSupported("KNOX_CONTAINER_VERSION_2_8_0") &&
                                uiVersion == 1) {
                            PersonaPolicyManagerReflection.setRCPDataPolicy(mPersonaPolicyService, CALENDAR, IMPORT_DATA,
                                    (String) v);
                            sendRCPPolicyChangedBroadcast(CALENDAR, IMPORT_DATA);
                        }
                    } else  if (key.equals("pref_secure_folder_show_hide")) {
                        // Hide flag, name and icon go back to user 0's secure settings table,
                        // where BackupTask read them.
                        SettingsReflection.putIntForUser(mContext.getContentResolver(), "hide_secure_folder_flag", (int)v, 0, "secure");
                    } else  if (key.equals("pref_secure_folder_name")) {
                        SettingsReflection.putStringForUser(mContext.getContentResolver(), "secure_folder_name", (String) v, 0, "secure");
                    } else  if (key.equals("pref_secure_folder_icon")) {
                        SettingsReflection.putStringForUser(mContext.getContentResolver(), "secure_folder_image_name", (String) v, 0, "secure");
                    }
                }

            } catch (Exception e) {
                // Any failure while applying ends the loop early; keys applied before it stay
                // applied.
                Log.e("SecureFolder_Kies", "Exception: " + e.getMessage());
                restoreResult = -1;
            }
        }

        // Deleted on every path, including failed extraction or apply, so the restored settings
        // XML is removed from shared_prefs.
        File prefsFile = new File(mContext.getApplicationInfo().dataDir
                + "/shared_prefs/" + "secure.folder.backup.data" + ".xml");
        prefsFile.delete();

        // Result is 0 on success, the extraction code when extraction failed, or -1 when applying
        // threw; the error code is always 100.
        sendRestoreResponse(mContext, source, restoreResult, 100);

        return null;
    }
}
