/*
 * Backs up and restores the secure folder's app shortcut list as an encrypted archive, and answers
 * each request with a broadcast. For backup, getBackupData turns every shortcut row from
 * KnoxSetupWizardDbHelper into a JSON string inside the "secure.folder.backup.apps" preferences,
 * and doBackupApps then zips, encrypts and copies that data to the caller's directory. For
 * restore, doRestoreApps decrypts the archive back into the app's data directory and reads the
 * same preferences key. It merges the backed-up shortcuts with those already in the database,
 * rewrites their orders, then enables or installs packages and schedules a completion alarm. Both
 * public entry points do their work on an AsyncTask and report through sendResponse.
 */
package com.samsung.knox.securefolder.containeragent.kies;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.reflection.UserHandleReflection;
import android.util.Log;

import com.samsung.knox.securefolder.containeragent.ui.settings.Utils;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.foldercontainer.db.KnoxSetupWizardDbHelper;
import com.samsung.knox.securefolder.foldercontainer.db.ShortCutModel;
import com.samsung.knox.securefolder.foldercontainer.util.KnoxShortcutUtil;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.data.repository.bnr.Utility;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;

public class AppBNRTask {
    /** The backup helpers' log, written to KnoxLog. */
    static final ILogger LOGGER = new ILogger() {
        @Override
        public void d(String tag, String message) {
            KnoxLog.d(tag, message);
        }
        @Override
        public void i(String tag, String message) {
            KnoxLog.i(tag, message);
        }
        @Override
        public void e(String tag, String message) {
            KnoxLog.e(tag, message);
        }
        @Override
        public void f(String tag, String message) {
            KnoxLog.f(tag, message);
        }
    };

    private static final String TAG = "SecureFolder_Kies";

    /**
     * Read once at construction and used throughout as the shortcut persona id, for package enable
     * and existence checks, and for the disallow list.
     */
    private int mUserId;
    private Context mContext;
    /**
     * Status codes returned by getPackageStatus; that method uses -1 for "nothing to do", which
     * falls to the switch's default branch.
     */
    private final int EXISTED_IN_OWNER = 0, DISABLED_IN_SF = 1;

    public AppBNRTask(Context context) {
        mContext = context;
        mUserId = UserHandleWrapper.semGetMyUserId();
    }

    /**
     * Acts only on entries whose removeableFlag is 5. Restore sets that flag for apps that are not
     * enabled for this user or whose activity does not resolve, and it may also be copied from a
     * matching existing database row.
     */
    private void enableOrInstallPackage(List<KnoxAppInfo> fromBackupList) {
        Iterable<String> disallowList = Utils.getDisallowPackageList(mContext, mUserId);
        for (KnoxAppInfo kai : fromBackupList) {
            if (null == kai || kai.removeableFlag != 5) {
                continue;
            }

            switch(getPackageStatus(kai.mPkgName)) {
            // Installed in owner but not in secure folder.
            case EXISTED_IN_OWNER:
                // Installation from the owner happens only when the disallow list is non-null and
                // no entry matches the package ignoring case; for example "a.b.App" is skipped
                // when the list holds "a.b.app", and nothing is installed at all if the list is
                // null.
                boolean isExitedInMDM = false;
                if (null != disallowList) {
                    KnoxLog.d(TAG, "check disallowPackageList : " + kai.mPkgName);
                    for (String disableApp : disallowList) {
                        if (kai.mPkgName.equalsIgnoreCase(disableApp)) {
                            isExitedInMDM = true;
                            break;
                        }
                    }
                    if (!isExitedInMDM) {
                        KnoxLog.d(TAG, "installExistingPackageAsUser : " + kai.mPkgName);
                        Utils.installExistingPackageAsUser(kai.mPkgName, mUserId);
                    }
                }
                break;
            // A package disabled in the secure folder is re-enabled without consulting the
            // disallow list.
            case DISABLED_IN_SF:
                KnoxLog.d(TAG, "enablePackage : " + kai.mPkgName);
                Utils.enablePackage(mContext, kai.mPkgName);
                break;
            default:
                break;
            }
        }
    }

    /**
     * The disabled check comes first and wins. Otherwise: present in owner but not in this user
     * gives EXISTED_IN_OWNER; present in both, or absent from owner, gives -1.
     */
    private int getPackageStatus(String packageName) {
        if (Utils.isDisabled(mContext, packageName)) {
            // Disabled in secure folder.
            return DISABLED_IN_SF;
        } else {
            if (Utils.confirmAppExistence(packageName, UserHandle.USER_OWNER)) {
                if (Utils.confirmAppExistence(packageName, mUserId)) {
                    // Already installed in secure folder.
                    return -1;
                }
                // Installed in owner but not in secure folder.
                return EXISTED_IN_OWNER;
            } else {
                // Removed from owner.
                return -1;
            }

        }
    }

    /**
     * Schedules a wakeup broadcast 12 * 60 * 1000 = 720000 ms after the current elapsed-realtime.
     * The same action, request code 0 and flags 0 yield the same PendingIntent on each call, so
     * AlarmManager replaces any earlier alarm of this kind instead of adding a second one.
     */
    private void registerCompleteAlarm(Context context) {
        KnoxLog.d("registerCompleteAlarm 12 min");
        Intent intent = new Intent("com.samsung.knox.securefolder.COMPLETE_ALARM");
        intent.putExtra("SOURCE", "com.samsung.knox.securefolder");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 12 * 60 * 1000, pendingIntent);
        // Stores the registration moment in elapsed-realtime milliseconds, read a second time, not
        // the moment the alarm fires.
        PrefsUtils.savePreference(context, "pref_name_complete_restore_apps_alarm", "time",
                SystemClock.elapsedRealtime());
    }

    /**
     * Packs RESULT and ERR_CODE (both callers pass 100) with REQ_SIZE fixed at 0. The HashSet cast
     * requires a HashSet; both callers pass a HashSet or null.
     */
    private void sendResponse(Context context, String action, String method, String source, int res, int code,
            Set<String> appList) {
        KnoxLog.d(TAG, "Response: res = " + res + " code = " + code + " source = " + source);
        Intent intent = new Intent(action);
        intent.putExtra("RESULT", res);
        intent.putExtra("ERR_CODE", code);
        intent.putExtra("REQ_SIZE", 0);
        intent.putExtra("SOURCE", source);
        intent.putExtra("OPERATION", method);
        // APP_LIST is attached only when there is at least one entry, so a receiver must allow for
        // the extra being absent.
        if (appList != null && !appList.isEmpty()) {
            intent.putExtra("APP_LIST", (HashSet)appList);
            KnoxLog.d(TAG, "appList.size: " + appList.size() + "appList.toString: " + appList.toString());
        }
        context.sendBroadcast(intent);
    }

    /**
     * Returns at once; the zip, encrypt and copy work happens on the AsyncTask. RESULT is 0 on
     * success, -1 if getBackupData fails or any Exception occurs, and -4 when the exception
     * message mentions ENOSPC.
     */
    public void doBackupApps(final String path, final String sessionKey, final String src) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String targetDir = path;
                String sessionKeyId = sessionKey;
                KnoxLog.d(TAG, "backupDB: targetDir = " + path);
                int res = 0;
                // The data directory with a trailing slash; the preferences from getBackupData and
                // the intermediate .zip and .az files all live under it.
                String sourceDir = mContext.getApplicationInfo().dataDir + "/";
                // Paths below are built by string concatenation, so "/x/bk" becomes "/x/bk/" and
                // the copy lands at "/x/bk/securefolderapps.az".
                if (!targetDir.endsWith("/")) {
                    targetDir += "/";
                }
                try {
                    // getBackupData must finish and commit first, because the archive is built
                    // from the preferences it writes; a non-zero result skips all archive steps.
                    res = getBackupData();
                    if (res == 0) {
                        // The steps run in a fixed order, each consuming the previous step's
                        // output. The session key used to encrypt here is the one restore must
                        // pass to extractTargetFiles.
                        Utility.zipFiles(sourceDir, "secure.folder.backup.apps", "securefolderapps.zip", LOGGER);
                        Utility.encryptZip(sourceDir, sessionKeyId, "securefolderapps.zip",
                                "securefolderapps.az", LOGGER);
                        // Create the target directory if not exists.
                        new File(targetDir).mkdirs();
                        // Copy the zip file from the internal storage to the passed location
                        // with file name: securefolderapps.az
                        Utility.copyFileItem(new File(sourceDir + "securefolderapps.az"),
                                new File(targetDir + "securefolderapps.az"), LOGGER);

                        // After the copy, only the encrypted file in the data directory is removed
                        // here.
                        File file = new File(sourceDir + "securefolderapps.az");
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                } catch (Exception exception) {
                    KnoxLog.d(TAG, "Exception occurred when backing up " + exception);
                    res = -1;
                    // A message such as "write failed: ENOSPC" turns -1 into -4; a null message
                    // keeps -1.
                    if (exception.getMessage() != null && exception.getMessage().contains("ENOSPC")) {
                        res = -4;
                    }
                }

                // Sent after success or any caught Exception, always with a null app list.
                sendResponse(mContext, "com.samsung.knox.securefolder.RESPONSE_BACKUP_SECURE_FOLDER_APPS",
                        "BACKUP", src, res, 100,
                        null);
                return null;
            }
        }.execute();
    }

    /**
     * Expects "securefolderapps.az" inside path, encrypted with the same session key used for
     * backup; all work runs on the AsyncTask.
     */
    public void doRestoreApps(final String path, final String sessionKey, final String src) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    KnoxLog.d(TAG, "Executing restore task");
                    String targetDir = path;
                    String sessionKeyId = sessionKey;
                    String source = src;
                    KnoxLog.d(TAG, "Before Restore pref values....");
                    // The merge runs only when extraction returns 0; any other value skips to
                    // cleanup and is reported as RESULT unchanged.
                    int result = Utility.extractTargetFiles(new File(targetDir, "securefolderapps.az").getPath(),
                            sessionKeyId, mContext.getApplicationInfo().dataDir + "/",
                            "securefolderapps.zip", LOGGER);
                    KnoxLog.d(TAG, "After extract:" + result);

                    // Collects package, shortcut and app name as JSON for each backup entry
                    // processed; on a mid-loop exception it holds only the entries handled so far,
                    // and it is sent as APP_LIST.
                    Set<String> completeAppSet = new HashSet<String>();
                    if (result == 0) {
                        Cursor allShortCutCursorFromExist = null;
                        Cursor allShortCutCursorFromRestore = null;

                        try {

                            // MODE_MULTI_PROCESS asks Android to recheck the file on disk. That
                            // matters here because the XML was just replaced by extraction rather
                            // than written through this preferences API.
                            SharedPreferences prefs = mContext.getSharedPreferences(
                                    "secure.folder.backup.apps", Context.MODE_MULTI_PROCESS);
                            Set<? extends Map.Entry<String, ?>> map = prefs.getAll().entrySet();
                            KnoxLog.d(TAG, "Post sleep::Entries from restore xml:" + map.size());
                            Set<String> appsNameSet = new HashSet<String>();

                            // Only "pref_secure_folder_apps" is used. If it is absent, appsNameSet
                            // stays empty and the remaining steps run with no backup entries.
                            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                                KnoxLog.d(TAG, "Entry from restore xml:" + entry.getKey());
                                if (entry.getKey().equals("pref_secure_folder_apps")) {
                                    appsNameSet = (HashSet<String>) entry.getValue();
                                }
                            }

                            KnoxShortcutUtil instance = KnoxShortcutUtil.getInstance(mContext);
                            List<KnoxAppInfo> fromBackupList = new ArrayList<KnoxAppInfo>();
                            KnoxAppInfo kai = null;
                            // Counts backup entries whose listOrder is -1; used later to compute
                            // where leftover positioned shortcuts start.
                            int originalNoPosCnt = 0;
                            // Step 1: Iterate appsNameSet and construct a list need to be restored.
                            for (String entry : appsNameSet) {
                                // A missing key in any entry makes getString or getInt throw
                                // JSONException, which the inner catch turns into result -1.
                                JSONObject jsonObj = new JSONObject(entry);
                                kai = new KnoxAppInfo(jsonObj.getString("packageName"),
                                                      jsonObj.getString("shortcutName"));
                                kai.position = jsonObj.getInt("listOrder");
                                if (kai.position == -1)
                                    originalNoPosCnt++;
                                // Name and icon come from the live activity when the package is
                                // enabled for this user and its activity resolves; otherwise they
                                // come from the backup, grayscaled, and the flag 5 marks the entry
                                // for enableOrInstallPackage.
                                if(CommonUtils.isPackageEnabled(kai.mPkgName, mUserId)) {
                                    ResolveInfo rInfo = Utils.getResolveInfo(kai.mPkgName, kai.activityName, mContext);
                                    if (null != rInfo) {
                                        KnoxLog.i(TAG, "rInfo.activityInfo : " + rInfo.activityInfo.toString());
                                        kai.mName = rInfo.loadLabel(mContext.getPackageManager()).toString();
                                        kai.mIcon = instance.getBadgedIcon(rInfo, UserHandleReflection.getUserHandle(mUserId));
                                    } else {
                                        kai.mName = jsonObj.getString("appName");
                                        Bitmap icon = Utility.toGrayscale(Utility.decodeToBase64(jsonObj.getString("appIcon")));
                                        kai.mIcon = new BitmapDrawable(mContext.getResources(), icon);
                                        kai.removeableFlag = 5;
                                    }
                                } else {
                                    kai.mName = jsonObj.getString("appName");
                                    Bitmap icon = Utility.toGrayscale(Utility.decodeToBase64(jsonObj.getString("appIcon")));
                                    kai.mIcon = new BitmapDrawable(mContext.getResources(), icon);
                                    kai.removeableFlag = 5;
                                }

                                fromBackupList.add(kai);
                                JSONObject completeAppObject = new JSONObject();
                                completeAppObject.put("packageName", kai.mPkgName);
                                completeAppObject.put("shortcutName", kai.activityName);
                                completeAppObject.put("appName", kai.mName);
                                completeAppSet.add(completeAppObject.toString());
                            }
                            // 2nd, sort the list by position, because the backup set is not
                            // guaranteed to be in order of position
                            Collections.sort(fromBackupList, new Comparator<KnoxAppInfo>() {
                                @Override
                                public int compare(KnoxAppInfo appInfoA, KnoxAppInfo appInfoB) {
                                    return Integer.compare(appInfoA.position, appInfoB.position);
                                }
                            });

                            // Step 2: Construct a list of shortcuts already in apps container
                            // database, this is called existingAppList.
                            ArrayList<KnoxAppInfo> existingAppList = new ArrayList<KnoxAppInfo>();
                            KnoxSetupWizardDbHelper knoxSetupWizardDbHelper =
                                    KnoxSetupWizardDbHelper.getInstance(mContext);
                            // Existing rows are read under the "EXIST" command type; the same tag
                            // is removed by deleteShortcuts("EXIST") and the command type reset to
                            // null once the merge finishes.
                            knoxSetupWizardDbHelper.setCommandType("EXIST");
                            allShortCutCursorFromExist = knoxSetupWizardDbHelper
                                    .fetchAllShortcuts(mUserId, "EXIST");

                            if (allShortCutCursorFromExist != null) {
                                // Copies id, order, icon, name, badge count and flag of every
                                // existing row so they can be carried over or re-inserted later.
                                while (allShortCutCursorFromExist.moveToNext()) {
                                    ShortCutModel shortcutModel = knoxSetupWizardDbHelper
                                            .getShortcutInfo(allShortCutCursorFromExist);
                                    existingAppList.add(new KnoxAppInfo(shortcutModel.packageName,
                                            shortcutModel.shortcutName));

                                    existingAppList.get(existingAppList.size() - 1).mDbId =
                                            shortcutModel._id;
                                    existingAppList.get(existingAppList.size() - 1).position =
                                            shortcutModel.order;
                                    existingAppList.get(existingAppList.size() - 1).mIcon =
                                            new BitmapDrawable(mContext.getResources(),
                                            shortcutModel.icon);
                                    existingAppList.get(existingAppList.size() - 1).mName =
                                            shortcutModel.appName;
                                    existingAppList.get(existingAppList.size() - 1).mBadgeCount =
                                            shortcutModel.badgeCount;
                                    existingAppList.get(existingAppList.size() - 1).removeableFlag =
                                            shortcutModel.removeableFlag;
                                }
                            }

                            //Step 3: Based on the difference between the two groups, group
                            //        thought the shortcuts from owner and reorder the
                            //        positions as the sequence in restore xml file.
                            for (int i = 0; i < fromBackupList.size(); i++) {
                                for (int j = 0; j < existingAppList.size(); j++) {
                                    if (fromBackupList.get(i).mPkgName
                                            .equals(existingAppList.get(j).mPkgName)
                                            && fromBackupList.get(i).activityName
                                            .equals(existingAppList.get(j).activityName)) {

                                        fromBackupList.get(i).mIcon = existingAppList.get(j).mIcon;
                                        fromBackupList.get(i).mName = existingAppList.get(j).mName;
                                        fromBackupList.get(i).mBadgeCount
                                                = existingAppList.get(j).mBadgeCount;
                                        fromBackupList.get(i).removeableFlag
                                                = existingAppList.get(j).removeableFlag;
                                        existingAppList.remove(j);
                                        break;
                                    }
                                }
                            }

                            // reorder as the sequence of the backup entrance, all UNUSED
                            // apps with position -1 keep it.
                            // all UNUSED apps with existing position put to the end of homescreen group.
                            int destinationIndex = fromBackupList.size() - originalNoPosCnt;
                            // Leftover existing rows are appended to fromBackupList; only those
                            // with a position of 0 or more are renumbered.
                            for (int i = 0; i < existingAppList.size(); i++) {
                                if (existingAppList.get(i).position > -1) {
                                    existingAppList.get(i).position = destinationIndex;
                                    destinationIndex++;
                                }
                                fromBackupList.add(existingAppList.get(i));
                            }

                            // Every entry, backed-up or leftover existing, is inserted as a
                            // "RESTORE" row, and mDbId is overwritten with the id restoreShortcut
                            // returns; that id is what gets deleted in the next loop.
                            for (int i = 0; i < fromBackupList.size(); i++) {
                                ShortCutModel shortcut = new ShortCutModel();
                                shortcut.packageName = fromBackupList.get(i).mPkgName;
                                shortcut.shortcutName = fromBackupList.get(i).activityName;
                                shortcut.order = fromBackupList.get(i).position;
                                shortcut.icon = KnoxShortcutUtil.drawableToBitmap(
                                        fromBackupList.get(i).mIcon);
                                shortcut.appName = fromBackupList.get(i).mName;
                                shortcut.badgeCount = fromBackupList.get(i).mBadgeCount;
                                shortcut.removeableFlag = fromBackupList.get(i).removeableFlag;
                                shortcut.personaId = mUserId;
                                shortcut.commandType = "RESTORE";
                                fromBackupList.get(i).mDbId = knoxSetupWizardDbHelper.restoreShortcut(shortcut);
                            }

                            // fetch added shortcuts in database and delete duplicate entries
                            ArrayList<KnoxAppInfo> finalAppList = new ArrayList<KnoxAppInfo>();
                            // Fetched with a null command type, so this reads back the rows now
                            // present after the inserts.
                            allShortCutCursorFromRestore = knoxSetupWizardDbHelper.fetchAllShortcuts(mUserId, null);
                            if (allShortCutCursorFromRestore != null) {
                                while (allShortCutCursorFromRestore.moveToNext()) {
                                    ShortCutModel shortcutModel = knoxSetupWizardDbHelper
                                            .getShortcutInfo(allShortCutCursorFromRestore);
                                    finalAppList.add(new KnoxAppInfo(
                                            shortcutModel.packageName,
                                            shortcutModel.shortcutName));
                                    finalAppList.get(finalAppList.size() - 1).mDbId =
                                            shortcutModel._id;
                                }
                            }

                            // For each entry, the first fetched row with the same package and
                            // activity gets the entry's position. Then the row whose id
                            // restoreShortcut returned for that entry is deleted. The matched row
                            // leaves finalAppList so the renumbering below skips it.
                            for (int i = 0; i < fromBackupList.size(); i++) {
                                for (int j = 0; j < finalAppList.size(); j++) {
                                    if (finalAppList.get(j).mPkgName
                                            .equals(fromBackupList.get(i).mPkgName)
                                            && finalAppList.get(j).activityName
                                            .equals(fromBackupList.get(i).activityName)) {
                                        ShortCutModel shortcutToBeUpdated = new ShortCutModel();
                                        shortcutToBeUpdated._id = (int) finalAppList.get(j).mDbId;
                                        shortcutToBeUpdated.personaId = mUserId;
                                        knoxSetupWizardDbHelper.updateShortCutOrder(
                                                shortcutToBeUpdated, fromBackupList.get(i).position);
                                        knoxSetupWizardDbHelper.deleteShortcut(mUserId,
                                                fromBackupList.get(i).mDbId);
                                        // Delete the element from finalAppList.
                                        finalAppList.remove(j);
                                        break;
                                    }
                                }
                            }

                            // reorder the source ones
                            for (int i = 0; i < finalAppList.size(); i++) {
                                ShortCutModel shortcutModel = new ShortCutModel();
                                shortcutModel._id = (int) finalAppList.get(i).mDbId;
                                shortcutModel.personaId = mUserId;
                                knoxSetupWizardDbHelper
                                        .updateShortCutOrder(shortcutModel, destinationIndex);
                                destinationIndex++;
                            }
                            // Clears the "EXIST" rows and the command type, then asks the view to
                            // refresh with flag 1 and target 2.
                            knoxSetupWizardDbHelper.deleteShortcuts("EXIST");
                            knoxSetupWizardDbHelper.setCommandType(null);
                            Intent intent = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
                            intent.putExtra("flag", 1);
                            intent.putExtra("REFRESH_TARGET", 2);
                            mContext.sendBroadcast(intent);
                            // enable the existed apps or install the removed apps
                            enableOrInstallPackage(fromBackupList);
                        } catch (Exception exception) {
                            Log.e(TAG, "Exception: " + exception.getMessage());
                            result = -1;
                        } finally {
                            if (allShortCutCursorFromExist != null) {
                                allShortCutCursorFromExist.close();
                            }
                            if (allShortCutCursorFromRestore != null) {
                                allShortCutCursorFromRestore.close();
                            }
                        }
                    }

                    // Remove the restored preferences file.
                    File file = new File(mContext.getApplicationInfo().dataDir + "/shared_prefs/" +
                            "secure.folder.backup.apps" + ".xml");
                    file.delete();
                    // The response and the 12-minute alarm follow every completed path, including
                    // a failed extraction or merge.
                    sendResponse(mContext, "com.samsung.knox.securefolder.RESPONSE_RESTORE_SECURE_FOLDER_APPS",
                            "RESTORE", source, result,
                            100, completeAppSet);
                    registerCompleteAlarm(mContext);
                } catch (Throwable throwable) {
                    // Throwables escaping the inner catch, such as one raised during extraction,
                    // are rethrown unchanged out of doInBackground, so neither the response nor
                    // the alarm is sent.
                    throw sneakyRethrow(throwable);
                }
                return null;
            }

            // Rethrows the throwable unchanged without declaring it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable throwable) throws T {
                throw (T) throwable;
            }
        }.execute();
    }

    /**
     * Returns 0 when the shortcut set was written and -1 on any Exception; doBackupApps archives
     * only on 0.
     */
    protected int getBackupData() {
        int res;
        Cursor allShortCutCursor = null;
        res = 0;
        try {
            Set<String> appsNameSet = new HashSet<String>();
            KnoxSetupWizardDbHelper knoxSetupWizardDbHelper = KnoxSetupWizardDbHelper
                    .getInstance(mContext);
            // Reads every shortcut row for this user; a null cursor leaves the set empty, and an
            // empty set is still written.
            allShortCutCursor = knoxSetupWizardDbHelper.fetchAllShortcuts(mUserId);
            if (allShortCutCursor != null) {
                while (allShortCutCursor.moveToNext()) {
                    ShortCutModel shortcutModel = knoxSetupWizardDbHelper
                            .getShortcutInfo(allShortCutCursor);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("packageName", shortcutModel.packageName);
                    jsonObject.put("shortcutName", shortcutModel.shortcutName);
                    // listOrder is the value restore sorts on and later writes back as each
                    // shortcut's order.
                    jsonObject.put("listOrder", shortcutModel.order);
                    // The icon travels as Base64 text inside the JSON; restore decodes it only
                    // when the live activity cannot supply one.
                    jsonObject.put("appIcon", Utility.encodeToBase64(shortcutModel.icon, LOGGER));
                    jsonObject.put("appName", shortcutModel.appName);
                    appsNameSet.add(jsonObject.toString());
                }

            }
            // Mode 0 is private, and the file name matches the one restore reads and then deletes.
            SharedPreferences prefs = mContext.getSharedPreferences(
                    "secure.folder.backup.apps", 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putStringSet("pref_secure_folder_apps", appsNameSet);
            // commit writes synchronously, so the XML is on disk before doBackupApps starts
            // zipping the data directory.
            editor.commit();
        } catch (Exception exception) {
            Log.e(TAG, "Exception: " + exception.getMessage());
            res = -1;
        } finally {
            if (allShortCutCursor != null) {
                allShortCutCursor.close();
            }
        }
        return res;
    }
}
