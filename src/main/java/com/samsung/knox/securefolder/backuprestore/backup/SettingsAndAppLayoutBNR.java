/*
 * Backs up and restores the folder's app shortcut layout and a set of folder settings as two
 * encrypted archives. A backup writes values into a SharedPreferences file, then FileUtils zips
 * it, encrypts the zip into an .az file, copies that to the target folder and deletes the local
 * .az. A restore has FileUtils extract the archive back into the same SharedPreferences file,
 * reads it, applies the values to the shortcut database or to system settings and RCP policies,
 * and then deletes the file. The settings restore first fills the policy-name fields and snapshots
 * the current import/export values. sendRCPPolicyChangedBroadcast and triggerRCPSync read those
 * fields, so they only work after that setup has run. A single shared instance holds all of this
 * state.
 */
package com.samsung.knox.securefolder.backuprestore.backup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.UserManager;
import android.provider.Settings;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.container.IRCPPolicy;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.android.securefolder.fwwrapper.PpmWrapper;
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.backuprestore.util.FileUtils;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.DPMUtil;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.db.KnoxSetupWizardDbHelper;
import com.samsung.knox.securefolder.db.ShortCutModel;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.KnoxShortcutUtil;
import com.samsung.knox.securefolder.rcpcomponents.sync.RCPSyncerSecure;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Singleton reached through getInstance. Its fields hold the user id and, during a settings
 * restore, the services and policy snapshots that the restore helpers read.
 */
public class SettingsAndAppLayoutBNR {

    String TAG = SettingsAndAppLayoutBNR.class.getSimpleName();
    /**
     * User whose shortcuts and policies are read and written. It is 150 when
     * TestHelper.isRoboUnitTest() is true, otherwise the calling process's user id, and it is
     * fixed at construction.
     */
    private int mUserId;
    private SemPersonaManager mPersona;
    /**
     * Created lazily by getInstance. The context from the first call is kept for the life of the
     * process.
     */
    private static SettingsAndAppLayoutBNR mInstance;
    /**
     * Field initializers run before the constructor body, which replaces this value with the
     * context passed to getInstance.
     */
    Context mContext = SFApplication.getAppContext();
    /**
     * Status codes returned by getPackageStatus and switched on in enableOrInstallPackage. A
     * status of -1 means neither case applies and nothing is done.
     */
    private final int EXISTED_IN_OWNER = 0;
    private final int DISABLED_IN_SF = 1;
    private Object mPersonaPolicyService = null;
    private UserManager userManager = null;
    KnoxContainerManager containerMgr = null;
    public static final String MUM_CONTAINER_RCP_POLICY_SERVICE = "mum_container_rcp_policy";
    /**
     * Bound in doSettingsRestore. While it is null, sendRCPPolicyChangedBroadcast only logs and
     * sends nothing.
     */
    private IRCPPolicy mContainerService = null;
    /**
     * Syncer and policy names, assigned only in doSettingsRestore and compared against in
     * sendRCPPolicyChangedBroadcast and triggerRCPSync.
     */
    private String CONTACTS;
    private String CALENDAR;
    private String IMPORT_DATA;
    private String EXPORT_DATA;
    private String NOTIFICATIONS;
    private String SANITIZE_DATA;
    private String SANITIZE_DATA_LOCKSCREEN;
    /**
     * Policy values read at the start of doSettingsRestore, before any entry is applied.
     * triggerRCPSync compares each restored value with these and overwrites a snapshot when it
     * requests a restart for it.
     */
    private String initialContactsExportValue;
    private String initialCalendarExportValue;
    private String initialContactsImportValue;
    private String initialCalendarImportValue;

    private SettingsAndAppLayoutBNR(Context context) {
        mContext = context;
        mUserId = TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId();
    }


    /**
     * Builds the instance on the first call only. A context passed on any later call is ignored.
     */
    public static SettingsAndAppLayoutBNR getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SettingsAndAppLayoutBNR(context);
        }
        return mInstance;
    }

    /**
     * Returns 0 on success, or the non-zero code from getBackupData. Any exception gives -1, or -4
     * when its message contains ENOSPC (no space left on device), so a full disk can be told apart
     * from other failures.
     */
    public int doBackupApps(String targetPath, String encryptionKey) {
        KnoxLog.f(TAG, "doBackupApps " + targetPath);

        int result = 0;
        // The zip and .az are built in the app's private data directory. The target path is made
        // to end with a slash before files are placed under it.
        String backupXmlFolder = mContext.getApplicationInfo().dataDir + "/";
        if (!targetPath.endsWith("/")) {
            targetPath += "/";
        }

        try {
            //Backup Data into XMLs
            result = getBackupData();
            // The zip, encrypt and copy steps run only when the preferences file was written
            // without error; otherwise getBackupData's code is returned as is.
            if (result == 0) {
                //Zip the XMLs
                FileUtils.zipFiles(backupXmlFolder, "secure.folder.backup.apps", "securefolderapps.zip");

                //Encrypt the ZIP -> securefolderapps.az.
                FileUtils.encryptZip(backupXmlFolder, encryptionKey, "securefolderapps.zip",
                        "securefolderapps.az");

                //Copy encrypted backup to specified location
                new File(targetPath).mkdirs();
                // The encrypted archive is copied out first and only then is the local copy
                // deleted, so a failed copy throws before anything is removed.
                FileUtils.copyFileItem(new File(FileUtils.concat(backupXmlFolder, "securefolderapps.az")),
                        new File(FileUtils.concat(targetPath, "securefolderapps.az")));

                //delete the local copy of the encrypted backup
                final File savedFile = new File(FileUtils.concat(backupXmlFolder, "securefolderapps.az"));
                if (savedFile.exists()) {
                    savedFile.delete();
                }
            }
        } catch (Exception ex) {
            KnoxLog.f(TAG, "Exception occurred when backing up " + ex);
            result = -1;
            if (ex.getMessage() != null && ex.getMessage().contains("ENOSPC")) {
                result = -4;
            }
        }
        return result;
    }

    /**
     * Restores the shortcut layout from securefolderapps.az in targetPath. It rebuilds apps from
     * the stored JSON, merges them with shortcuts already in the database, writes the rows, fixes
     * their order, refreshes the view and enables or installs flagged packages. The Bundle holds
     * "result" (the extract code, 0, or -1 on any exception) and "app_list", the JSON strings of
     * apps processed before any failure.
     */
    public Bundle doRestoreApps(String targetPath, String encryptionKey) {
        KnoxLog.d(TAG, "Executing restore task");
        KnoxLog.d(TAG, "Before Restore pref values....");
        // A non-zero extract code skips the whole restore, but the preferences file is still
        // deleted and the completion alarm is still set below.
        int err = FileUtils.extractTargetFiles(targetPath, encryptionKey, mContext, "securefolderapps.zip", "securefolderapps.az");
        KnoxLog.d(TAG, "After extract:" + err);
        int result = err;
        Set<String> restoredApplist = new HashSet<>();
        if (err == 0) {
            Cursor restoreCursor = null;
            Cursor listCursor = null;
            try {
                // MODE_MULTI_PROCESS makes getSharedPreferences re-check the file on disk, which
                // matters because extraction has just replaced it.
                SharedPreferences restorePrefs = mContext.getSharedPreferences(
                        "secure.folder.backup.apps", Context.MODE_MULTI_PROCESS);

                KnoxLog.d(TAG, "Post sleep::Entries from restore xml:" + restorePrefs.getAll().entrySet().size());

                // Only this key is read. If it is missing the set stays empty, so no backed-up
                // apps are added, but the merge and reorder below still run on existing shortcuts.
                String keyofList = "pref_secure_folder_apps";
                Set<String> appListSet = new HashSet<>();
                for(Map.Entry<String, ?> r : restorePrefs.getAll().entrySet()) {
                    KnoxLog.d(TAG, "Entry from restore xml:" + r.getKey());
                    String id = r.getKey();
                    Object value = r.getValue();
                    if (id.equals(keyofList)) {
                        appListSet =  (HashSet)value;
                    }
                }
                KnoxShortcutUtil knoxShortcutUtil = KnoxShortcutUtil.getInstance(mContext);
                List<KnoxAppInfo> restoreAppList = new ArrayList<>();
                int index = 0;
                // Each entry is one JSON string written by getBackupData. A malformed entry or a
                // missing field throws and ends the restore with -1.
                for (String appInfoStr : appListSet) {
                    JSONObject appInfoJSON = new JSONObject(appInfoStr);
                    KnoxAppInfo appinfo = new KnoxAppInfo(appInfoJSON.getString("packageName"),
                            appInfoJSON.getString("shortcutName"));
                    appinfo.position = appInfoJSON.getInt("listOrder");
                    // index counts backed-up apps saved with no place in the list (listOrder -1).
                    // It is used below to work out where the numbering of existing-only shortcuts
                    // starts.
                    if(appinfo.position == -1) {
                        index++;
                    }
                    //If app is enabled in SF, then update the name and icon from PM. Else, get it from restore XML.
                    if (PackageManagerHelper.getInstance(mContext).isPackageEnabledAsUser(mContext, appinfo.mPkgName, mUserId)) {
                        ResolveInfo mainActivity = CommonUtils.getResolveInfo(appinfo.mPkgName, appinfo.activityName, mContext);
                        // An enabled package whose activity can't be resolved is handled like a
                        // missing one. The stored name and a greyscale copy of the stored icon are
                        // used, and flag 5 marks it for enableOrInstallPackage.
                        if (mainActivity != null) {
                            KnoxLog.i(TAG, "rInfo.activityInfo : " + mainActivity.activityInfo.toString());
                            appinfo.mName = mainActivity.loadLabel(mContext.getPackageManager()).toString();
                            appinfo.mIcon = knoxShortcutUtil.getBadgedIcon(mainActivity, UserHandleWrapper.semOf(mUserId));
                        } else {
                            appinfo.mName = appInfoJSON.getString("appName");
                            Bitmap tempBitMap = FileUtils.toGrayscale(FileUtils.decodeToBase64(appInfoJSON.getString("appIcon")));
                            appinfo.mIcon = new BitmapDrawable(mContext.getResources(), tempBitMap);
                            appinfo.removeableFlag = 5;
                        }
                    } else {
                        appinfo.mName = appInfoJSON.getString("appName");
                        Bitmap tempBitMap = FileUtils.toGrayscale(FileUtils.decodeToBase64(appInfoJSON.getString("appIcon")));
                        appinfo.mIcon = new BitmapDrawable(mContext.getResources(), tempBitMap);
                        appinfo.removeableFlag = 5;
                    }

                    // Each app is also recorded, by package, activity and the name chosen above,
                    // in the set returned under app_list.
                    restoreAppList.add(appinfo);
                    JSONObject listData = new JSONObject();
                    listData.put("packageName", appinfo.mPkgName);
                    listData.put("shortcutName", appinfo.activityName);
                    listData.put("appName", appinfo.mName);
                    restoredApplist.add(listData.toString());
                }
                // Entries saved with position -1 sort ahead of positions 0, 1, 2 and so on.
                Collections.sort(restoreAppList, new Comparator<KnoxAppInfo>() {
                    public int compare(KnoxAppInfo obj1, KnoxAppInfo obj2) {
                        // Ascending order
                        return Integer.compare(obj1.position, obj2.position); // To compare integer values
                    }
                });

                KnoxSetupWizardDbHelper shortcutDB = KnoxSetupWizardDbHelper.getInstance(mContext);
                List<KnoxAppInfo> knoxAppListExist = new ArrayList<>();
                // The EXIST command type stays set while the restore works on the database. It is
                // cleared only after the EXIST rows are deleted near the end.
                shortcutDB.setCommandType("EXIST");
                // Snapshot of this user's current shortcuts, including their icon, name, badge
                // count and removable flag.
                listCursor = shortcutDB.fetchAllShortcuts(mUserId, "EXIST");
                if (listCursor != null) {
                    while (listCursor.moveToNext()) {
                        ShortCutModel shortcutItem = shortcutDB.getShortcutInfo(listCursor);
                        KnoxAppInfo appinfo = new KnoxAppInfo(shortcutItem.packageName, shortcutItem.shortcutName);
                        appinfo.mDbId = shortcutItem._id;
                        appinfo.position = shortcutItem.order;
                        appinfo.mIcon = new BitmapDrawable(mContext.getResources(), shortcutItem.icon);
                        appinfo.mName = shortcutItem.appName;
                        appinfo.mBadgeCount = shortcutItem.badgeCount;
                        appinfo.removeableFlag = shortcutItem.removeableFlag;
                        knoxAppListExist.add(appinfo);
                    }
                }

                // Matches restored apps to existing shortcuts by package and activity. A match
                // takes the current icon, name, badge count and flag, and is removed from the
                // existing list so it is matched once and not appended later. Example: restored
                // [A, B] and existing [B, C] leave A with backup data, B with current data, and
                // only C in the existing list.
                for (int i = 0; i < restoreAppList.size(); i++) {
                    for (int j = 0; j < knoxAppListExist.size(); j++) {
                        if (restoreAppList.get(i).mPkgName.equals(knoxAppListExist.get(j).mPkgName) && restoreAppList.get(i).activityName.equals(knoxAppListExist.get(j).activityName)) {
                            restoreAppList.get(i).mIcon = knoxAppListExist.get(j).mIcon;
                            restoreAppList.get(i).mName = knoxAppListExist.get(j).mName;
                            restoreAppList.get(i).mBadgeCount = knoxAppListExist.get(j).mBadgeCount;
                            restoreAppList.get(i).removeableFlag = knoxAppListExist.get(j).removeableFlag;
                            knoxAppListExist.remove(j);
                            break;
                        }
                    }
                }

                // index becomes the number of restored apps that have a real position. Example: 5
                // restored apps, 2 of them at -1, give index 3, so leftover existing shortcuts
                // with a position get 3, 4 and so on, while those at -1 keep -1.
                index = restoreAppList.size()-index;
                for (int i = 0; i < knoxAppListExist.size(); i++) {
                    if(knoxAppListExist.get(i).position > -1) {
                        knoxAppListExist.get(i).position = index;
                        index++;
                    }
                    // Leftover existing shortcuts are appended, so they are written back together
                    // with the restored ones.
                    restoreAppList.add(knoxAppListExist.get(i));
                }

                // Writes one row per app with command type RESTORE. The id returned by
                // restoreShortcut is kept in mDbId for the cleanup pass below.
                for (int i = 0; i < restoreAppList.size(); i++) {
                    ShortCutModel shortcutItem = new ShortCutModel();
                    shortcutItem.packageName = restoreAppList.get(i).mPkgName;
                    shortcutItem.shortcutName = restoreAppList.get(i).activityName;
                    shortcutItem.order = restoreAppList.get(i).position;
                    shortcutItem.icon = KnoxShortcutUtil.drawableToBitmap(restoreAppList.get(i).mIcon);
                    shortcutItem.appName = restoreAppList.get(i).mName;
                    shortcutItem.badgeCount = restoreAppList.get(i).mBadgeCount;
                    shortcutItem.removeableFlag = restoreAppList.get(i).removeableFlag;
                    shortcutItem.personaId = mUserId;
                    shortcutItem.commandType = "RESTORE";

                    restoreAppList.get(i).mDbId = shortcutDB.restoreShortcut(shortcutItem);
                }

                List<KnoxAppInfo> finalAppList = new ArrayList<>();
                // Re-reads the user's rows after the writes, keeping only each row's id, package
                // and activity for matching.
                restoreCursor = shortcutDB.fetchAllShortcuts(mUserId, null);
                if (restoreCursor != null) {
                    while (restoreCursor.moveToNext()) {
                        ShortCutModel shortcutItem = shortcutDB.getShortcutInfo(restoreCursor);
                        KnoxAppInfo appinfo = new KnoxAppInfo(shortcutItem.packageName, shortcutItem.shortcutName);
                        appinfo.mDbId = shortcutItem._id;
                        finalAppList.add(appinfo);
                    }
                }
                // For each written app, the first fetched row with the same package and activity
                // gets that app's position. The row with the app's mDbId is then deleted, and the
                // matched row leaves finalAppList so it is used at most once.
                for (int i = 0; i < restoreAppList.size(); i++) {
                    for (int j = 0; j < finalAppList.size(); j++) {
                        if (finalAppList.get(j).mPkgName.equals(restoreAppList.get(i).mPkgName) && finalAppList.get(j).activityName.equals(restoreAppList.get(i).activityName)) {
                            ShortCutModel shortcutItem = new ShortCutModel();
                            shortcutItem._id = (int)finalAppList.get(j).mDbId;
                            shortcutItem.personaId = mUserId;
                            shortcutDB.updateShortCutOrder(shortcutItem, restoreAppList.get(i).position);
                            shortcutDB.deleteShortcut(mUserId, restoreAppList.get(i).mDbId);
                            finalAppList.remove(j);
                            break;
                        }
                    }
                }
                // Rows that matched no written app are numbered on from index, which has already
                // advanced past the positions given to leftover existing shortcuts.
                for (KnoxAppInfo finalAppItem : finalAppList) {
                    ShortCutModel shortcutItem = new ShortCutModel();
                    shortcutItem._id =(int) finalAppItem.mDbId;
                    shortcutItem.personaId = mUserId;
                    shortcutDB.updateShortCutOrder(shortcutItem, index);
                    index++;
                }

                shortcutDB.deleteShortcuts("EXIST");
                shortcutDB.setCommandType(null);

                // The local broadcast asks the UI in this process to reload the shortcut view now
                // that the database has been updated.
                Intent iBroadCastIntent = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
                iBroadCastIntent.putExtra("flag", 1);
                iBroadCastIntent.putExtra("REFRESH_TARGET", 3);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(iBroadCastIntent);

                // Runs only after the database is written, over the whole merged list, existing
                // shortcuts included; only entries flagged 5 are acted on.
                enableOrInstallPackage(restoreAppList);

            } catch (Exception ex) {
                KnoxLog.f(TAG, "Exception: " + ex.getMessage());
                result = -1;
            } finally {
                // Both cursors are closed on every path, including when the restore throws.
                if (listCursor != null) {
                    listCursor.close();
                }
                if (restoreCursor != null) {
                    restoreCursor.close();
                }
            }
        }
        //Delete the shared pref file after restore
        new File(mContext.getApplicationInfo().dataDir + "/shared_prefs/" +
                "secure.folder.backup.apps" + ".xml").delete();

        // The completion alarm is set after every restore attempt, including failed ones.
        registerCompleteAlarm(mContext);
        Bundle bundle = new Bundle();
        bundle.putInt("result", result);
        // HashSet implements Serializable, so the set can go into the Bundle directly.
        bundle.putSerializable("app_list", (Serializable) restoredApplist);

        return bundle;
    }

    /**
     * Writes each of this user's shortcut rows as a JSON string into the string set
     * pref_secure_folder_apps. A set keeps no order, so listOrder carries each app's position, and
     * two rows that serialize to the same string are stored once. Returns 0, or -1 after logging
     * an exception, in which case nothing is committed.
     */
    protected int getBackupData() {
        int result = 0;

        try {

            Set<String> appListSet = new HashSet<>();
            List<ShortCutModel> appList = KnoxSetupWizardDbHelper.getInstance(mContext).fetchAllShortcutsForPersona(mUserId);
            for (ShortCutModel appItem : appList) {
                JSONObject appInfo = new JSONObject();
                appInfo.put("packageName", appItem.packageName);
                appInfo.put("shortcutName", appItem.shortcutName);
                appInfo.put("listOrder", appItem.order);
                // The icon bitmap is stored as Base64 text, so doRestoreApps can rebuild it when
                // the package isn't usable at restore time.
                appInfo.put("appIcon", FileUtils.encodeToBase64(appItem.icon));
                appInfo.put("appName", appItem.appName);
                appListSet.add(appInfo.toString());
            }

            SharedPreferences mSharedPref = mContext.getSharedPreferences("secure.folder.backup.apps", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSharedPref.edit();
            String keyofList = "pref_secure_folder_apps";
            mEditor.putStringSet(keyofList, appListSet);
            // commit() writes synchronously, so the file is complete on disk before doBackupApps
            // goes on to zip it.
            mEditor.commit();

        } catch (Exception e) {
            KnoxLog.f(TAG, "Exception: " + e.getMessage());
            result = -1;
        }
        return result;
    }

    /**
     * Acts only on apps flagged 5, whose name and icon came from the backup. A package disabled
     * here is enabled, one present only for user 0 is installed for mUserId, and any other status
     * is left alone. Null entries are skipped.
     */
    private void enableOrInstallPackage(List<KnoxAppInfo> appsToRestore) {
        for (KnoxAppInfo appInfo : appsToRestore) {
            if (appInfo == null) {
                continue;
            }
            if (appInfo.removeableFlag == 5) {
                int packageStatus = getPackageStatus(appInfo.mPkgName);
                switch (packageStatus) {
                    case DISABLED_IN_SF:
                        KnoxLog.d(TAG, "enablePackage : " + appInfo.mPkgName);
                        PackageManagerHelper.enablePackage(mContext, appInfo.mPkgName);
                        break;
                    case EXISTED_IN_OWNER:
                        KnoxLog.d(TAG, "installExistingPackageAsUser : " + appInfo.mPkgName);
                        PackageManagerHelper.installExistingPackageAsUser(mContext, appInfo.mPkgName, mUserId);
                        break;
                }
            }
        }
    }

    /**
     * The checks run in order, so a disabled package reports DISABLED_IN_SF even if it also exists
     * for user 0. The result is -1 when the package is enabled and is either absent for user 0 or
     * already present for mUserId.
     */
    private int getPackageStatus(String packageName) {
        int packageStatus = -1;
        if (!PackageManagerHelper.isPackageEnabled(mContext, packageName)) {
            packageStatus = DISABLED_IN_SF;
        } else if (PackageManagerHelper.confirmAppExistenceAsUser(packageName, 0) && !PackageManagerHelper.confirmAppExistenceAsUser(packageName, mUserId)) {
            packageStatus = EXISTED_IN_OWNER;
        }
        return packageStatus;
    }

    /**
     * Schedules an exact, device-waking COMPLETE_ALARM broadcast on the elapsed-realtime clock.
     * The same action and request code 0 give the same PendingIntent, so a later call replaces any
     * pending alarm rather than adding a second one.
     */
    private void registerCompleteAlarm(Context context) {
        KnoxLog.d(TAG, "registerCompleteAlarm 12 min");

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent("com.samsung.knox.securefolder.COMPLETE_ALARM");
        alarmIntent.putExtra("SOURCE", "com.samsung.knox.securefolder");
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        // fires 12 minutes from now
        am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 720000L, alarmPendingIntent);
        // The saved time comes from elapsedRealtime, so it can only be compared with that clock
        // and it restarts from zero after a reboot.
        PrefsUtils.savePreference(context, "pref_name_complete_restore_apps_alarm", "time",
                SystemClock.elapsedRealtime());

    }

    /**
     * Same pipeline and return codes as doBackupApps (0, the getSettingsBackupData code, -1, or -4
     * on ENOSPC), but it uses the secure.folder.backup.data file and the securefoldersettings
     * archive.
     */
    public int doSettingsBackup(String targetPath, String encryptionKey) {
        try {
            // A failed service lookup is only logged; the backup goes on without those services.
            mPersona = (SemPersonaManager) mContext.getSystemService("persona");
            userManager = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
        } catch (SecurityException | IllegalArgumentException ex) {
            KnoxLog.f(TAG, "Exception: " + ex.getMessage());
        }

        int result = 0;
        String backupXmlFolder = mContext.getApplicationInfo().dataDir + "/";
        if (!targetPath.endsWith("/")) {
            targetPath += "/";
        }

        try {

            // backup data into XMLs
            result = getSettingsBackupData();

            if (result == 0) {
                // zip the XMLs
                FileUtils.zipFiles(backupXmlFolder, "secure.folder.backup.data", "securefoldersettings.zip");

                // encrypt the zip -> securefoldersettings.az
                FileUtils.encryptZip(backupXmlFolder, encryptionKey, "securefoldersettings.zip",
                        "securefoldersettings.az");

                // copy encrypted backup to the specified location
                new File(targetPath).mkdirs();
                FileUtils.copyFileItem(new File(FileUtils.concat(backupXmlFolder, "securefoldersettings.az")),
                        new File(FileUtils.concat(targetPath, "securefoldersettings.az")));

                // delete the local copy of the encrypted backup
                final File savedFile = new File(FileUtils.concat(backupXmlFolder, "securefoldersettings.az"));
                if (savedFile.exists()) {
                    savedFile.delete();
                }

            }
        } catch (Exception ex) {
            KnoxLog.f(TAG, "Exception occurred when backing up " + ex);
            result = -1;
            if (ex.getMessage() != null && ex.getMessage().contains("ENOSPC")) {
                result = -4;
            }
        }
        return result;
    }

    /**
     * Writes twelve folder settings and policies, plus a UI version marker, into
     * secure.folder.backup.data, the file doSettingsRestore reads back key by key. Only the four
     * listed reflection and argument exceptions give -1 here. Any other exception leaves this
     * method and becomes -1 or -4 in doSettingsBackup.
     */
    private int getSettingsBackupData() {

        int result = 0;

        try {
            SharedPreferences mSharedPref = mContext.getSharedPreferences("secure.folder.backup.data", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSharedPref.edit();

            //1. Get & Save Security Timeout value
            PersonaAdapter personaAdapter = PersonaAdapter.getInstance(mContext);
            // The timeout is read for the same user id rule as mUserId: 150 under
            // TestHelper.isRoboUnitTest(), otherwise the caller's own id.
            int securityTimeout = personaAdapter.getKnoxSecurityTimeout
                    (TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId());
            mEditor.putInt("pref_secure_folder_timeout", securityTimeout);

            //2. Get & Save Notification Preview value
            String noty_preview = PpmWrapper.getRCPDataPolicy(mContext, "Notifications",
                    "knox-sanitize-data");
            mEditor.putString("pref_secure_folder_notification_preview", noty_preview);

            //3. Get & Save Notification in Lockscreen value
            String noty_lockscreen = PpmWrapper.getRCPDataPolicy(mContext, "Notifications",
                    "knox-sanitize-data-lockscreen");
            mEditor.putString("pref_secure_folder_lockscreen_notifications", noty_lockscreen);

            //4. Get & Save Caller ID value
            int callerId = Settings.System.getIntForUser(mContext.getContentResolver(),
                    "caller_id_to_show_Secure Folder", 0, 0);
            mEditor.putInt("pref_secure_folder_callerid_to_show", callerId);

            //5. Get & Save Clipboard Data value
            boolean clipboard = PpmWrapper.isShareClipboardDataToOwnerAllowed(mContext,
                    (!TestHelper.isRoboUnitTest() ? UserHandleWrapper.semGetMyUserId(): 150));
            mEditor.putBoolean("pref_secure_folder_clipboard_to_show",clipboard);

            //6. Get & Save Contact Exports value
            String exportContactValue = PpmWrapper.getRCPDataPolicy(mContext, "Contacts",
                    "knox-export-data");
            mEditor.putString("pref_secure_folder_export_contact", exportContactValue);

            //7. Get & Save Calender Exports value
            String exportCalenderValue = PpmWrapper.getRCPDataPolicy(mContext, "Calendar",
                    "knox-export-data");
            mEditor.putString("pref_secure_folder_export_calendar",exportCalenderValue);

            //8. Get & Save Contact Imports value
            String importContactValue = PpmWrapper.getRCPDataPolicy(mContext, "Contacts",
                    "knox-import-data");
            mEditor.putString("pref_secure_folder_import_contact", importContactValue);

            //9. Get & Save Calender Imports value
            String importCalenderValue = PpmWrapper.getRCPDataPolicy(mContext, "Calendar",
                    "knox-import-data");
            mEditor.putString("pref_secure_folder_import_calendar",importCalenderValue);

            //Save UI version value
            mEditor.putInt("pref_secure_folder_settings_ui_version", 1);

            //10. Get and Save Show/Hide value
            int hideFlag = SettingsWrapper.getIntForUser(mContext.getContentResolver(),
                    "hide_secure_folder_flag", 0, 0, "secure");
            mEditor.putInt("pref_secure_folder_show_hide", hideFlag);

            //11. Get & Save Folder Name value
            String folderName = SettingsWrapper.getStringForUser(mContext.getContentResolver(),
                    "secure_folder_name", 0, "secure");
            mEditor.putString("pref_secure_folder_name", folderName);

            //12. Get & Save Folder Icon value
            String folderIcon = SettingsWrapper.getStringForUser(mContext.getContentResolver(),
                    "secure_folder_image_name", 0, "secure");
            mEditor.putString("pref_secure_folder_icon", folderIcon);

            // Synchronous commit, so the file exists before doSettingsBackup zips it.
            mEditor.commit();

        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException e) {
            KnoxLog.f(TAG, "Exception: " + e.getMessage());
            result = -1;
        }

        return result;
    }

    /**
     * Restores settings from securefoldersettings.az. Returns the extract code, 0, or -1 when
     * applying an entry throws. All entries share one try block, so a failure stops the entries
     * not yet applied. model is the backup's device model and is used only when the backup has no
     * UI version marker.
     */
    public int doSettingsRestore(String targetPath, String encryptionKey, String model) {
        KnoxLog.f(TAG, "doRestore from " + targetPath + " model:" + model);

        // A failed lookup here is only logged. Fields not reached stay null, and later steps that
        // use them then throw inside the restore's try and give -1.
        try {
            mPersona = (SemPersonaManager) mContext.getSystemService("persona");
            userManager = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
            containerMgr = EnterpriseKnoxManager.getInstance().getKnoxContainerManager(mContext, UserHandleWrapper.semGetMyUserId());
            mContainerService = IRCPPolicy.Stub.asInterface(
                    ServiceManagerWrapper.getService(MUM_CONTAINER_RCP_POLICY_SERVICE));
            CONTACTS = "Contacts";
            CALENDAR = "Calendar";
            IMPORT_DATA = "knox-import-data";
            EXPORT_DATA = "knox-export-data";
            NOTIFICATIONS = "Notifications";
            SANITIZE_DATA = "knox-sanitize-data";
            SANITIZE_DATA_LOCKSCREEN = "knox-sanitize-data-lockscreen";
            // These snapshots are taken before any restored value is written, so triggerRCPSync
            // can tell whether a restored import or export value actually changes the current one.
            initialContactsExportValue = PpmWrapper.getRCPDataPolicy
                    (mContext, "Contacts", "knox-export-data");
            initialCalendarExportValue = PpmWrapper.getRCPDataPolicy
                    (mContext, CALENDAR, EXPORT_DATA);
            initialContactsImportValue = PpmWrapper.getRCPDataPolicy
                    (mContext, CONTACTS, IMPORT_DATA);
            initialCalendarImportValue = PpmWrapper.getRCPDataPolicy
                    (mContext, CALENDAR, IMPORT_DATA);

        } catch (SecurityException | IllegalArgumentException ex) {
            KnoxLog.f(TAG, "Exception: " + ex.getMessage());
        }

        KnoxLog.f(TAG, "Executing restore task");
        KnoxLog.f(TAG, "Before Restore pref values....");
        int err = FileUtils.extractTargetFiles(targetPath, encryptionKey, mContext, "securefoldersettings.zip",
                "securefoldersettings.az");
        KnoxLog.f(TAG, "After extract:" + err);
        int result = err;

        if (err == 0) {
            try {
                SharedPreferences restorePrefs = mContext.getSharedPreferences(
                        "secure.folder.backup.data", Context.MODE_MULTI_PROCESS);

                KnoxLog.f(TAG, "Post sleep::Entries from restore xml:" + restorePrefs.getAll().entrySet().size());

                // -1 means the marker was not found, as in a backup written without it; in that
                // case the model decides below.
                int uiVersion = -1;
                String keyofUIVersion = "pref_secure_folder_settings_ui_version";
                for(Map.Entry<String, ?> r : restorePrefs.getAll().entrySet()) {
                    String key = r.getKey();
                    Object value = r.getValue();
                    if (key.equals(keyofUIVersion)) {
                        uiVersion = (int) value;
                    }
                }

                KnoxLog.d("uiVersion: " + uiVersion + " model: " + model);
                // With no marker and a non-empty model, BackupUtils.isBelowKnoxVersion28 picks 0,
                // otherwise 1. With no marker and no model it stays -1, and like 0 that skips the
                // four import/export entries.
                if(uiVersion == -1
                        && model != null && !model.equals("")) {
                    if(BackupUtils.isBelowKnoxVersion28(model)){
                        uiVersion = 0;
                    }else {
                        uiVersion = 1;
                    }
                    KnoxLog.d("uiVersion: " + uiVersion + " model: " + model);
                }

                CommonUtils.isDeXConnected(mContext);

                // Entries are applied in the map's iteration order. A value of an unexpected type
                // fails its cast and throws ClassCastException, which ends the loop with -1.
                for(Map.Entry<String, ?> r : restorePrefs.getAll().entrySet()) {
                    KnoxLog.d("Entry from restore xml:" + r.getKey());
                    String key = r.getKey();
                    Object value = r.getValue();
                    KnoxLog.d("KnoxBNR", "Entry from restore xml:" + key + " : " + value);

                    if (key.equals("pref_secure_folder_timeout")) {

                        int securityTimeout = (int) value;

                        // Values below -2 are skipped, and the upper test only excludes
                        // Integer.MAX_VALUE itself. Example: -3 is skipped, while -2 and 0 are
                        // applied.
                        if (securityTimeout < -2 || securityTimeout >= Integer.MAX_VALUE) {
                            KnoxLog.d("KnoxBNR", "Knox security timeout can't be restored.");
                            continue;
                        }
                        PersonaAdapter personaAdapter = PersonaAdapter.getInstance(mContext);
                        personaAdapter.setKnoxSecurityTimeout(
                                UserHandleWrapper.semGetMyUserId(), securityTimeout);

                    } else if (key.equals("pref_secure_folder_notification_preview")) {

                        //Set notification preview settings
                        String noty_preview = (String) value;
                        // Each notification policy is written through PpmWrapper and then
                        // announced. sendRCPPolicyChangedBroadcast routes the Notifications type
                        // to the container service instead of triggerRCPSync.
                        PpmWrapper.setRCPDataPolicy(mContext, NOTIFICATIONS, SANITIZE_DATA, noty_preview);
                        sendRCPPolicyChangedBroadcast(NOTIFICATIONS, SANITIZE_DATA, noty_preview);

                    } else if (key.equals("pref_secure_folder_lockscreen_notifications")) {

                        //Set Lockscreen Notifications settings
                        String noty_lockscreen = (String) value;
                        PpmWrapper.setRCPDataPolicy(mContext, NOTIFICATIONS, SANITIZE_DATA_LOCKSCREEN, noty_lockscreen);
                        sendRCPPolicyChangedBroadcast(NOTIFICATIONS, SANITIZE_DATA_LOCKSCREEN, noty_lockscreen);

                    } else if (key.equals("pref_secure_folder_callerid_to_show")) {

                        //Set Caller Id settings
                        int callerId = (int) value;

                        // Caller ID goes back to user 0's system settings, where the backup read
                        // it, and DPMUtil.handleContactSearch is then run with this context.
                        SettingsWrapper.putIntForUser(mContext.getContentResolver(),
                                "caller_id_to_show_Secure Folder", callerId, 0,
                                "system");
                        DPMUtil.handleContactSearch(mContext);

                    } else if (key.equals("pref_secure_folder_clipboard_to_show")) {

                        boolean clipboard = (boolean) value;
                        // Clipboard sharing is set through the container manager looked up at the
                        // start. If that lookup never ran, containerMgr is null here and the loop
                        // ends with -1.
                        containerMgr.getRCPPolicy().allowShareClipboardDataToOwner(clipboard);

                    } else if (key.equals("pref_secure_folder_export_contact")) {

                        //Set Export Contact settings data
                        if (uiVersion == 1) {
                            String exportContactValue = (String) value;
                            PpmWrapper.setRCPDataPolicy(mContext, CONTACTS, EXPORT_DATA, exportContactValue);
                            sendRCPPolicyChangedBroadcast(CONTACTS, EXPORT_DATA, exportContactValue);
                        }

                    } else if (key.equals("pref_secure_folder_export_calendar")) {
                        //Set Export Calender settings data
                        if (uiVersion == 1) {
                            String exportCalenderValue = (String) value;
                            PpmWrapper.setRCPDataPolicy(mContext, CALENDAR, EXPORT_DATA, exportCalenderValue);
                            sendRCPPolicyChangedBroadcast(CALENDAR, EXPORT_DATA, exportCalenderValue);
                        }

                    } else if (key.equals("pref_secure_folder_import_contact")) {

                        //Set Import Contact settings data
                        if (uiVersion == 1) {
                            String importContactValue = (String) value;
                            PpmWrapper.setRCPDataPolicy(mContext, CONTACTS, IMPORT_DATA, importContactValue);
                            sendRCPPolicyChangedBroadcast(CONTACTS, IMPORT_DATA, importContactValue);
                        }

                    } else if (key.equals("pref_secure_folder_import_calendar")) {
                        //Set Import Calendar settings data
                        if (uiVersion == 1) {
                            String importCalenderValue = (String) value;
                            PpmWrapper.setRCPDataPolicy(mContext, CALENDAR, IMPORT_DATA, importCalenderValue);
                            sendRCPPolicyChangedBroadcast(CALENDAR, IMPORT_DATA, importCalenderValue);
                        }

                    } else if (key.equals("pref_secure_folder_show_hide")) {
                        //Set Show/Hide settings
                        int hideFlag = (int) value;
                        // The hide flag, folder name and icon are written to user 0's secure
                        // settings, mirroring where getSettingsBackupData read them.
                        SettingsWrapper.putIntForUser(mContext.getContentResolver(),
                                "hide_secure_folder_flag", hideFlag, 0, "secure");

                    } else if (key.equals("pref_secure_folder_name")) {
                        //Set Folder Name settings
                        String folderName = (String) value;

                        SettingsWrapper.putStringForUser(mContext.getContentResolver(),
                                "secure_folder_name", folderName, 0, "secure");

                    } else if (key.equals("pref_secure_folder_icon")) {
                        //Set Folder icon settings
                        String folderIcon = (String) value;

                        SettingsWrapper.putStringForUser(mContext.getContentResolver(),
                                "secure_folder_image_name", folderIcon, 0, "secure");

                    }

                }

            } catch (Exception ex) {
                KnoxLog.f(TAG, "Exception: " + ex.getMessage());
                result = -1;
            }
        }
        //Delete the shared pref file after restore
        new File(mContext.getApplicationInfo().dataDir + "/shared_prefs/" +
                "secure.folder.backup.data" + ".xml").delete();

        return result;
    }

    /**
     * Depends on doSettingsRestore's setup for NOTIFICATIONS and mContainerService. Notification
     * changes go to the container service's broadcast for the current user, and Contacts or
     * Calendar changes go to triggerRCPSync. With no container service nothing is sent, and any
     * exception is only logged.
     */
    private void sendRCPPolicyChangedBroadcast(String syncerType, String policyType, String policyValue)  {
        int userId = UserHandleWrapper.semGetMyUserId();
        try {
            if (null != mContainerService) {
                if (syncerType.equals(NOTIFICATIONS)) {
                    mContainerService.sendRCPPolicyChangedBroadcast(userId);
                } else {
                    triggerRCPSync(syncerType, policyType, policyValue);
                }
            } else {
                KnoxLog.i("KnoxBNR", "----- sendRCPPolicyChangedBroadcast(): KnoxMUMRCPPolicyService is null, cant send RCP broadcast");
            }
        } catch (RemoteException r) {
            KnoxLog.f(TAG, "Exception: " + r.getMessage());
        } catch (Exception e) {
            KnoxLog.f(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Starts the RCPSyncerSecure service with the syncer, the policy and an action chosen from the
     * value. It then sends RCP_POLICY_CHANGED_SECURE only when an import or export value differs
     * from the snapshot taken at the start of doSettingsRestore.
     */
    private void triggerRCPSync(String syncerType, String policyType, String policyValue) {
        Log.i(TAG, "triggerRCPSync: Syncer=" + syncerType
                + " Policy=" + policyType + " state=" + policyValue);

        // parseBoolean ignores case and treats anything other than "true", including null, as
        // false.
        boolean state = Boolean.parseBoolean(policyValue);
        Intent i = new Intent(mContext, RCPSyncerSecure.class);
        i.putExtra("syncer", syncerType);
        i.putExtra("policy", policyType);

        // 2 enables the policy, 1 clears it
        if (state) {
            i.putExtra("doWhat", 2);
        } else {
            i.putExtra("doWhat", 1);
        }

        // The service is started only when there is a context; the broadcast check below runs
        // either way.
        if (null != mContext) {
            mContext.startService(i);
        }

        try {
            boolean isRestartRequired = false;

            KnoxLog.i(TAG, "initialContactsExportValueToPersonal = " + initialContactsExportValue);
            KnoxLog.i(TAG, "initialCalendarExportValueToPersonal = " + initialCalendarExportValue);
            KnoxLog.i(TAG, "initialContactsImportValue = " + initialContactsImportValue);
            KnoxLog.i(TAG, "initialCalendarImportValue = " + initialCalendarImportValue);

            Intent restartIntent = new Intent();
            // Each changed syncer is listed in the bundle and its snapshot is updated, so
            // restoring the same value again does not request another restart. Example: a Contacts
            // import snapshot of "false" and a restored "true" give syncerList [Contacts] under
            // policyChangedBundle.
            if(IMPORT_DATA.equals(policyType)) {
                Bundle b = new Bundle();
                b.putInt("personaId", UserHandleWrapper.semGetMyUserId());
                ArrayList<String> syncers = new ArrayList<String>();
                if (CONTACTS.equals(syncerType) && !initialContactsImportValue.equals(policyValue)) {
                    syncers.add(CONTACTS);
                    initialContactsImportValue = policyValue;
                    isRestartRequired = true;
                }
                if (CALENDAR.equals(syncerType) && !initialCalendarImportValue.equals(policyValue)) {
                    syncers.add(CALENDAR);
                    initialCalendarImportValue = policyValue;
                    isRestartRequired = true;
                }
                b.putStringArrayList("syncerList", syncers);
                b.putString("policyName", IMPORT_DATA);
                restartIntent.putExtra("policyChangedBundle", b);
            }
            // Export changes use a separate extra, policyChangedBundleExport, so one intent can
            // carry both kinds at once. Example: Calendar export "true" restored over a "false"
            // snapshot lists Calendar here.
            if(EXPORT_DATA.equals(policyType)) {
                Bundle b = new Bundle();
                b.putInt("personaId", UserHandleWrapper.semGetMyUserId());
                ArrayList<String> syncers = new ArrayList<String>();
                if (CONTACTS.equals(syncerType) && !initialContactsExportValue.equals(policyValue)) {
                    syncers.add(CONTACTS);
                    initialContactsExportValue = policyValue;
                    isRestartRequired = true;
                }
                if (CALENDAR.equals(syncerType) && !initialCalendarExportValue.equals(policyValue)) {
                    syncers.add(CALENDAR);
                    initialCalendarExportValue = policyValue;
                    isRestartRequired = true;
                }
                b.putStringArrayList("syncerList", syncers);
                b.putString("policyName", EXPORT_DATA);
                restartIntent.putExtra("policyChangedBundleExport", b);
            }

            // Without a change, the bundles built above are discarded and nothing is broadcast.
            if(isRestartRequired) {
                restartIntent.setAction("com.samsung.knox.securefolder.intent.action.RCP_POLICY_CHANGED_SECURE");
                if (null != mContext) {
                    mContext.sendBroadcast(restartIntent);
                } else {
                    KnoxLog.i(TAG, " Oops! Context is null, cant send RCP broadcast");
                }
            }
        } catch (SecurityException | IllegalArgumentException ex) {
            Log.e(TAG, "Exception: " + ex.getMessage());
        }
    }

}
