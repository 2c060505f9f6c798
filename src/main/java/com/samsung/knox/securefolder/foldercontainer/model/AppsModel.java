/*
 * Keeps the current user's app entries in one static map keyed by database row id, and reports
 * changes to registered listeners. startLoadTask posts a LoaderTask to a single background worker
 * thread. The task clears the map, reads the shortcut database, matches entries against the
 * launchable activities from LauncherApps, and deletes entries that no longer match once boot has
 * completed; it then reports load completion on the UI thread. Package events that arrive through
 * the LauncherApps callback become PendingTask objects: they are queued while a load pass is
 * running, then posted to the same worker after it. Listener notifications are posted through
 * DeferredHandler unless the caller is already on the main thread, and init must be called before
 * package events can arrive.
 */
package com.samsung.knox.securefolder.foldercontainer.model;

import com.samsung.knox.securefolder.common.wrappers.LauncherActivityInfoWrapper;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.model.LauncherAppsCallback;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.model.ModelOperation;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.admin.reflection.IDevicePolicyManagerReflection;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.reflection.ServiceManagerReflection;
import android.util.Log;

import com.samsung.knox.securefolder.common.DeferredHandler;
import com.samsung.knox.securefolder.foldercontainer.DeviceProfile;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.foldercontainer.KnoxSettingsConfig;
import com.samsung.knox.securefolder.foldercontainer.db.KnoxSetupWizardDbHelper;
import com.samsung.knox.securefolder.foldercontainer.db.ShortCutModel;
import com.samsung.knox.securefolder.common.util.graphics.BitmapUtils;
import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.graphics.FastBitmapDrawable;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.LongArrayMap;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;
import com.samsung.knox.securefolder.util.logging.TimingLoggerHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements AppsCallback so the LauncherAppsCallback created in init can forward package events
 * to the onPackage methods below.
 */
public class AppsModel implements LauncherAppsCallback.AppsCallback {

    private static final String TAG = AppsModel.class.getSimpleName();

    private static final boolean DEBUG_LOADERS = true;

    /**
     * Static, so every AppsModel instance shares it, and each LoaderTask pass clears it for all of
     * them. Every iteration over it locks on the map object, and getItems returns copies so that
     * callers can loop without holding that lock.
     */
    private static final LongArrayMap<KnoxAppInfo> sItemsIdMap = new LongArrayMap<KnoxAppInfo>();

    /**
     * Background worker thread for model loading and database updates.
     */
    private static final HandlerThread sWorkerThread = new HandlerThread("AppsModel-worker",
            Process.THREAD_PRIORITY_BACKGROUND);
    static {
        // Static initializers run in textual order, so the thread is started here before the
        // sWorker initializer below calls getLooper, which needs a running thread.
        sWorkerThread.start();
    }
    /**
     * The worker has one thread, so LoaderTask passes, posted PendingTasks and the boot receiver's
     * onReceive all run one after another and never at the same time.
     */
    private static final Handler sWorker = new Handler(sWorkerThread.getLooper());

    /**
     * Used to post listener callbacks and the idle probe in waitForIdle; stopLoader cancels
     * whatever is still queued on it.
     */
    private static DeferredHandler sHandler = new DeferredHandler();


    private Context mContext;
    private LauncherApps mLauncherApps;

    /**
     * Non-null while a loader task is queued or looping. startLoadTask reads it to choose between
     * starting a new task and marking the current one dirty, and shouldContinue clears it when the
     * task exits.
     */
    private LoaderTask mLoaderTask;
    /**
     * Set from CommonUtils in init and again by the boot receiver; it decides whether LoaderTask
     * deletes missing apps now or registers for the boot broadcast and does it later.
     */
    private boolean mIsBootCompleted;
    /**
     * Read and written under the AppsModel lock by the loader, the boot receiver and onDestroy, so
     * the receiver is registered at most once and unregistered only if it was registered.
     */
    private boolean mBootReceiverRegistered;

    /**
     * Preference name for the first-launch flag; the stored value is keyed by the user id as a
     * string.
     */
    private final String IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";

    private LauncherAppsCallback mLauncherAppsCallback;


    /**
     * The lock on this list also guards the transitions of mUpdateCompleted, so a task cannot be
     * queued after the list has been drained.
     */
    private final ArrayList<PendingTask> mPendingTasks = new ArrayList<PendingTask>();

    /**
     * Carries one operation over one or more package names; run on the worker thread, either right
     * away or after the current load pass drains the queue.
     */
    public final class PendingTask implements Runnable {

        private final ModelOperation mOp;
        private String[] mPackages;

        public PendingTask(final ModelOperation op, final String[] packages) {
            mOp = op;
            mPackages = packages;
        }

        public void run() {
            switch (mOp) {
                case OP_ADD:
                    for (final String pkg : mPackages) {
                        insertPackageInfo(pkg, false);
                    }
                    break;

                case OP_REMOVE:
                    for (final String pkg : mPackages) {
                        removePackage(pkg);
                    }
                    break;

                case OP_UPDATE:
                    for (final String pkg : mPackages) {
                        updatePackage(pkg);
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Asks Utils to add the package to the database, then reads back every shortcut row of
         * that package and builds one entry per row. byUser is passed through unchanged; run()
         * always passes false.
         */
        private void insertPackageInfo(String packageName, boolean byUser) {
            // 1. add package to database
            // 2. load all shortcuts related this package from database
            // 3. create appinfo
            // 4. put it in memory and notify the added items
            int userId = UserHandleWrapper.semGetMyUserId();
            final UserHandle user = UserHandleWrapper.semOf(userId);
            Resources res = mContext.getResources();
            int density = Utils.PkgResCache(mContext);
            Utils.addPackage(mContext, packageName, userId, byUser);

            List<KnoxAppInfo> added = new ArrayList<KnoxAppInfo>();

            List<ShortCutModel> models = Utils.getShortCuts(mContext, packageName, userId);
            for (ShortCutModel m : models) {
                KnoxAppInfo appInfo = createAppInfoFromModel(m, user, res, density);

                synchronized (sItemsIdMap) {
                    // An id already in the map is overwritten by the new object but left out of
                    // the added list, so listeners are not told twice about the same id.
                    if (sItemsIdMap.containsKey(appInfo.mDbId)) {
                        Log.e(TAG, "duplicated id exist dbId=" + appInfo.mDbId);
                    } else {
                        added.add(appInfo);
                    }
                    sItemsIdMap.put(appInfo.mDbId, appInfo);
                }
            }
            notifyItemAdded(added);
        }

        private void removePackage(String packageName) {
            // 1. get all shortcut with this package name.
            // 2. remove this items from memory
            // 3. remove package from database
            // 4. re order
            // 5. notify the changes
            int userId = UserHandleWrapper.semGetMyUserId();

            // just clear badge if it exist
            Utils.doClearBadge(mContext, packageName, userId);

            // Entries are collected before CommonUtils.removePackage runs because the in-memory
            // entries are what listeners receive. They leave the map even when the database
            // reports no change.
            List<KnoxAppInfo> items = getItems(packageName);

            synchronized (sItemsIdMap) {
                for (KnoxAppInfo item : items) {
                    sItemsIdMap.remove(item.getDbId());
                }
            }

            boolean changed = CommonUtils.removePackage(mContext, packageName, userId, false);
            // Only a reported database change triggers reorder and the itemRemoved callback;
            // otherwise the removal from the map happens silently.
            if (changed) {
                reorder();
                notifyItemRemoved(items);
            }
        }

        /**
         * Reconciles the package's in-memory entries with its rows after Utils refreshes the
         * database. Entries and rows match when package plus activity name equals package plus
         * shortcut name. Example: memory holds A and B and the rows are B and C; B is updated in
         * place, A is removed and C is created and added.
         */
        private void updatePackage(String packageName) {
            int userId = UserHandleWrapper.semGetMyUserId();
            final UserHandle user = UserHandleWrapper.semOf(userId);
            Utils.packageChanged(mContext, packageName, userId);

            Utils.updatePackage(mContext, packageName, userId);
            List<ShortCutModel> shortcuts = Utils.getShortCuts(mContext, packageName, userId);
            Resources res = mContext.getResources();
            int density = Utils.PkgResCache(mContext);

            // Starts as a copy of every row; each matched row is taken out below, so what remains
            // are rows with no existing entry.
            final List<ShortCutModel> addedShortCuts = new ArrayList<ShortCutModel>(shortcuts);
            final List<KnoxAppInfo> removed = new ArrayList<KnoxAppInfo>();
            final List<KnoxAppInfo> updated = new ArrayList<KnoxAppInfo>();

            final List<KnoxAppInfo> oldItems = getItems(packageName);

            for (KnoxAppInfo item : oldItems) {
                // find it's model and update.
                ComponentName comp = new ComponentName(item.getPkgName(), item.activityName);
                boolean matched = false;
                for (ShortCutModel model : shortcuts) {
                    ComponentName modelComp = new ComponentName(model.packageName, model.shortcutName);
                    if (comp.equals(modelComp)) {
                        matched = true;
                        updateAppInfoWithModel(item, model, user, res, density);
                        updated.add(item);
                        Log.d(TAG, "onPackageChanged() updated. " + item);
                        addedShortCuts.remove(model);
                        break;
                    }
                }
                if (!matched) {
                    // if not found in the shortcut models, remove this app.
                    removed.add(item);
                    Log.d(TAG, "onPackageChanged() removed. " + item);
                }
            }

            List<KnoxAppInfo> added = new ArrayList<KnoxAppInfo>();
            for (ShortCutModel model : addedShortCuts) {
                // if not in items. create new appinfo and add
                KnoxAppInfo appInfo = createAppInfoFromModel(model, user, res, density);
                added.add(appInfo);
                Log.d(TAG, "onPackageChanged() added. " + appInfo);
            }

            // The map changes only after all three lists are built, so the matching loop above
            // sees the entries as they were before the update.
            synchronized (sItemsIdMap) {
                for (KnoxAppInfo item : added) {
                    if (sItemsIdMap.containsKey(item.getDbId())) {
                        Log.e(TAG, "already exist in memory dbId=" + item.getDbId());
                    }
                    sItemsIdMap.put(item.getDbId(), item);
                }
                for (KnoxAppInfo item : removed) {
                    if (!sItemsIdMap.containsKey(item.getDbId())) {
                        Log.e(TAG, "not exist in memory dbId=" + item.getDbId());
                    }
                    sItemsIdMap.remove(item.getDbId());
                }
            }

            // reorder runs before any notification so that listeners receive positions already
            // copied from the database. Notifications go out in the order removed, added, updated,
            // and empty lists are skipped.
            reorder();

            if (!removed.isEmpty()) {
                notifyItemRemoved(removed);
            }

            if (!added.isEmpty()) {
                notifyItemAdded(added);
            }

            if (!updated.isEmpty()) {
                notifyItemUpdated(updated);
            }
        }
    }

    /**
     * Builds one entry per shortcut row and puts each in the map, including hidden rows whose
     * position is -1, but only rows with position 0 or more are sent to listeners. With zero rows
     * it returns before any itemAdded call is made.
     */
    private void loadItemsFromDB() {
        KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(mContext);
        int userId = UserHandleWrapper.semGetMyUserId();
        final Cursor c = dbHelper.fetchAllShortcuts(userId);
        if (c != null) {
            Log.d(TAG, "loadItemsFromDB. count=" + c.getCount());
            if (c.getCount() == 0) {
                // No icons found
                c.close();
                return;
            }
            Resources res = mContext.getResources();
            UserHandle user = UserHandleWrapper.semOf(userId);
            int density = Utils.PkgResCache(mContext);

            try {
                // Batches are flushed by position, not by count: with maxGridXCount 4, reaching
                // positions 3, 7, 11 and so on sends everything collected so far. This assumes the
                // cursor returns rows in order.
                int countPerPage = DeviceProfile.maxGridXCount;
                List<KnoxAppInfo> added = new ArrayList<KnoxAppInfo>();
                while (c.moveToNext()) {
                    // After stopLoader the rest of the rows are skipped. The final notify below
                    // still runs, but notifyItemAdded returns early once stopped.
                    if (isStopped()) {
                        break;
                    }
                    final ShortCutModel m = dbHelper.getShortcutInfo(c);
                    final KnoxAppInfo appInfo = createAppInfoFromModel(m, user, res, density);
                    synchronized (sItemsIdMap) {
                        sItemsIdMap.put(m._id, appInfo);
                    }
                    Log.d(TAG, "loadItemsFromDB. " + appInfo);
                    if (appInfo.position >= 0) {
                        added.add(appInfo);
                        int pageIndex = appInfo.position + 1;
                        if (pageIndex % countPerPage == 0) {
                            // Notify the added items page by page
                            List<KnoxAppInfo> safety = new ArrayList<>(added);
                            notifyItemAdded(safety);
                            added.clear();
                        }
                    }
                }
                // Sends the items left after the last full batch; this list may be empty.
                notifyItemAdded(new ArrayList<>(added));
            } catch (SQLiteBlobTooBigException e) {
                Log.e(TAG, "loadItemsFromDB. exception occurred.", e);
                int currentRow = c.getPosition();
                fixDB(currentRow);
            } finally {
                c.close();
            }
        }
    }

    /**
     * After clearIcons, rows come back without stored icons, so entries built here have a null
     * icon unless updateAppInfoWithModel resolves a live activity. When this runs during a load,
     * loadRemainedApplications then sees the null icon and regenerates it.
     */
    private void fixDB(int currentRow) {
        // this database has a problem: clear all icons and reload the items
        Log.e(TAG, "fixDB. this database has a problem clear all icons and recreate. currentRow=" + currentRow);

        KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(mContext);
        int userId = UserHandleWrapper.semGetMyUserId();
        Resources res = mContext.getResources();
        UserHandle user = UserHandleWrapper.semOf(userId);
        int density = Utils.PkgResCache(mContext);

        dbHelper.clearAllIcons();

        final Cursor c = dbHelper.fetchAllShortcuts(userId);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    final ShortCutModel m = dbHelper.getShortcutInfo(c);
                    final KnoxAppInfo appInfo = createAppInfoFromModel(m, user, res, density);
                    synchronized (sItemsIdMap) {
                        sItemsIdMap.put(m._id, appInfo);
                    }
                    Log.d(TAG, "loadItemsFromDB. " + appInfo);
                }
            } finally {
                c.close();
            }

        }
    }

    /**
     * Walks every launchable activity for this user and skips hidden, preloaded and
     * blocked-browser components. Matching entries are marked isContained and may get a fresh
     * label, icon and flag written back. Unmatched activities get a new database row: appended
     * after the highest order, or hidden with position -1 on first launch. Entries created here go
     * into the map without any itemAdded notification.
     */
    private void loadRemainedApplications() {
        Log.d(TAG, "loadRemainedApplications");
        KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(mContext);
        int userId = UserHandleWrapper.semGetMyUserId();
        UserHandle user = UserHandleWrapper.semOf(userId);
        int density = Utils.PkgResCache(mContext);

        String key = Integer.toString(userId);
        boolean isFirstLaunch = PrefsUtils.loadPreference(mContext, IS_FIRST_LAUNCH, key, true);
        // Defaults to true, so the very first run refreshes every matched entry. It is cleared at
        // the end only if a refresh actually happened.
        boolean needUpdate = PrefsUtils.loadPreference(mContext, "APP_INFO_FROM_PKG", key, true);
        final boolean bnrComplete = PrefsUtils.loadPreference(mContext, "PREF_KEY_BNR_COMPLETE", key, false);

        boolean isAllowedBrowser = false;
        try {
            // If the reflective policy call fails, isAllowedBrowser stays false and packages in
            // defaultHideBrowserPkgSet are skipped.
            isAllowedBrowser = IDevicePolicyManagerReflection.semGetAllowBrowser(ServiceManagerReflection.getService(Context.DEVICE_POLICY_SERVICE),
                    null, userId);
        } catch (RemoteException | ClassNotFoundException | NoSuchMethodException
                | IllegalAccessException | InvocationTargetException e) {
            Log.d(TAG, "obtain isAllowedBrowser failed.", e);
        }

        List<LauncherActivityInfo> apps = mLauncherApps.getActivityList(null, user);
        for (LauncherActivityInfo activityInfo : apps) {
            if (isStopped()) {
                break;
            }
            ComponentName componentName = activityInfo.getComponentName();
            String pkgName = componentName.getPackageName();
            String className = componentName.getClassName();

            boolean hiddenAppforSecureFolder = false;
            boolean initHideApp = false;

            if (KnoxSettingsConfig.defaultHiddenPkgSet.contains(pkgName) && !Utils.isFind(mContext, pkgName)) {
                hiddenAppforSecureFolder = true;
            }

            if (KnoxSettingsConfig.defaultHiddenComponentsSet.contains(componentName)) {
                hiddenAppforSecureFolder = true;
            }

            // Skipped activities never have isContained set. As a result, an existing entry for
            // them counts as missing in deleteUninstalledPackageFromDB and is deleted once boot
            // has completed. The same holds for every other continue in this loop.
            if (hiddenAppforSecureFolder) {
                continue;
            }

            boolean findPreloadApps = false;
            if (KnoxSettingsConfig.defaultHiddenPreloadAppsSet.contains(pkgName) &&
                    CommonUtils.isSystemApp(mContext, pkgName)) {
                KnoxLog.i(TAG, "default hidden preload app. pkgName=" + pkgName);
                findPreloadApps = true;
            }

            if (findPreloadApps) {
                continue;
            }

            // Unlike the sets above, these packages are not skipped; on first launch a new entry
            // for them is created with position -1. initHideApp has no effect on entries that
            // already exist.
            if (isFirstLaunch && KnoxSettingsConfig.hideAppsSet.contains(pkgName)) {
                KnoxLog.i(TAG, "hidden pkgName=" + pkgName);
                initHideApp = true;
            }

            if (!isAllowedBrowser && KnoxSettingsConfig.defaultHideBrowserPkgSet.contains(pkgName)) {
                continue;
            }


            final KnoxAppInfo oldAppInfo = getItem(pkgName, className);
            if (oldAppInfo != null) {
                oldAppInfo.isContained = true;
                // needUpdate is never reset inside the loop, so once one entry triggers it (null
                // icon, or flag 5 after restore completion), every later matched entry is
                // refreshed and written too.
                if (oldAppInfo.mIcon == null) {
                    needUpdate = true;
                }
                if (bnrComplete && oldAppInfo.removeableFlag == 5) {
                    needUpdate = true;
                }
                if (needUpdate) {
                    String appName = activityInfo.getLabel().toString();
                    oldAppInfo.mName = appName;
                    Bitmap iconBitmap = BitmapUtils.createIconBitmap(LauncherActivityInfoWrapper.semGetBadgedIconForIconTray(activityInfo, density), mContext);
                    FastBitmapDrawable iconDrawable = FastBitmapDrawable.createIconDrawable(iconBitmap, DeviceProfile.iconSize);
                    oldAppInfo.mIcon = iconDrawable;
                    oldAppInfo.removeableFlag = Utils.getRemoveableFlag(mContext, activityInfo.getApplicationInfo());
                    final ShortCutModel model = appInfoToModel(oldAppInfo);
                    dbHelper.modifyShortcut(model);
                }
            } else {
                String appName = activityInfo.getLabel().toString();
                Bitmap iconBitmap = BitmapUtils.createIconBitmap(LauncherActivityInfoWrapper.semGetBadgedIconForIconTray(activityInfo, density), mContext);
                FastBitmapDrawable iconDrawable = FastBitmapDrawable.createIconDrawable(iconBitmap, DeviceProfile.iconSize);

                KnoxAppInfo appInfo = new KnoxAppInfo(iconDrawable, appName, pkgName, userId, 0L, null, -1);
                appInfo.activityName = activityInfo.getName();
                appInfo.removeableFlag = Utils.getRemoveableFlag(mContext, activityInfo.getApplicationInfo());
                appInfo.addibleFlag = 4;
                appInfo.isContained = true;

                final ShortCutModel model = appInfoToModel(appInfo);
                // A -1 result from checkDuplicatedShortcut is read as a duplicate. In that case
                // the existing row is modified, and the entry gets id -1 and is not put in the
                // map.
                boolean isDuplicated = dbHelper.checkDuplicatedShortcut(model) == -1L ? true : false;

                if (isDuplicated) {
                    // fix the duplicated entry
                    Log.e(TAG, "duplicated. fix it !!" + model);
                    dbHelper.modifyShortcut(model);
                    appInfo.setDbId(-1L);
                } else {
                    if (initHideApp) {
                        appInfo.position = -1;
                    } else {
                        // add to last
                        appInfo.position = dbHelper.getMaxOrder(userId) + 1;
                    }
                    model.order = appInfo.position;
                    // The id returned by the insert becomes both the entry's id and its map key,
                    // so later lookups by mDbId find this object.
                    long currentId =  dbHelper.createShortcutInDB(model);
                    appInfo.setDbId(currentId);
                    synchronized (sItemsIdMap) {
                        sItemsIdMap.put(currentId, appInfo);
                    }
                }
                KnoxLog.d(TAG, userId +
                        " insertAppInfoListFromPkg: " + appInfo.mDbId + " " + appName + " " + appInfo.position
                        + " appInfo=" + appInfo);
            }
        }

        // save shared pref first launch.
        PrefsUtils.savePreference(mContext, IS_FIRST_LAUNCH, key, false);
        // set need not to update after first loading
        if (needUpdate) {
            PrefsUtils.savePreference(mContext, "APP_INFO_FROM_PKG", key, false);
        }

        Log.i(TAG, "loadRemainedApplications key=" + key + " needUpdate=" + needUpdate
                + " saved=" + PrefsUtils.loadPreference(mContext, "APP_INFO_FROM_PKG", key, true));

    }

    /**
     * Deletes from the database and the map every entry that the last loadRemainedApplications
     * pass did not mark isContained. While the restore preference is false, entries with
     * removeableFlag 5 are kept. Called only after boot completion, from LoaderTask or from the
     * boot receiver, and returns the deleted entries so the receiver can report them.
     */
    private List<KnoxAppInfo> deleteUninstalledPackageFromDB() {
        KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(mContext);

        int userId = UserHandleWrapper.semGetMyUserId();
        String key = Integer.toString(userId);

        boolean bnrComplete = PrefsUtils.loadPreference(mContext, "PREF_KEY_BNR_COMPLETE", key, false);
        boolean keepRestoreFlag = !bnrComplete ? true : false;

        Log.d(TAG, "deleteUninstalledPackageFromDB()"
                + " keepRestoreFlag=" + keepRestoreFlag);

        List<KnoxAppInfo> items = getItems();
        List<KnoxAppInfo> deletedItems = new ArrayList<>();
        for (KnoxAppInfo appInfo : items) {
            if (isStopped()) {
                break;
            }
            if (!appInfo.isContained) {
                // keep restored items (removeableFlag 5) while restore is not complete
                if (keepRestoreFlag && appInfo.removeableFlag == 5) {
                    Log.d(TAG, "This package is being restored. dbId=" + appInfo.mDbId
                            + "package=" + appInfo.mPkgName + ", class=" + appInfo.activityName
                            + ", removeableFlag=" + appInfo.removeableFlag);
                } else {
                    Log.d(TAG, "It would have been deleted. dbId=" + appInfo.mDbId
                            + "package=" + appInfo.mPkgName + ", class=" + appInfo.activityName
                            + ", removeableFlag=" + appInfo.removeableFlag);
                    dbHelper.deleteShortcut(appInfo.mPersonaId, appInfo.mDbId);
                    synchronized (sItemsIdMap) {
                        sItemsIdMap.remove(appInfo.mDbId);
                        deletedItems.add(appInfo);
                    }
                }
            }
        }
        // Resetting the preference after a pass where it was true means the next pass keeps flag-5
        // entries again.
        if (bnrComplete) {
            PrefsUtils.savePreference(mContext, "PREF_KEY_BNR_COMPLETE", key, false);
        }

        // reorder is only needed when rows were actually deleted, since it rewrites orders and
        // copies them into the map.
        if (!deletedItems.isEmpty()) {
            reorder();
        }

        return deletedItems;
    }

    /**
     * Synchronized on this, like the loader's registration block and the boot receiver, so the
     * unregister matches the mBootReceiverRegistered flag. Clearing the listeners stops later
     * notification runnables from reaching any of them.
     */
    public synchronized void onDestroy() {
        if (mLauncherApps != null && mLauncherAppsCallback != null) {
            mLauncherApps.unregisterCallback(mLauncherAppsCallback);
        } else {
            Log.d(TAG, "onDestroy. mLauncherApps=" + mLauncherApps
                    + ", mLauncherAppsCallback=" + mLauncherAppsCallback);
        }
        if (mBootReceiverRegistered) {
            mContext.unregisterReceiver(mAppsAvailabilityCheck);
            mBootReceiverRegistered = false;
        }
        mListeners.clear();
    }

    /**
     * The row id is set before filling in the rest, so the entry can be keyed in sItemsIdMap by
     * the same id as its database row.
     */
    private KnoxAppInfo createAppInfoFromModel(final ShortCutModel shortCutModel,
            final UserHandle user,
            final Resources res,
            final int density) {
        KnoxAppInfo appInfo = new KnoxAppInfo(shortCutModel.packageName, shortCutModel.shortcutName);
        appInfo.setDbId(shortCutModel._id);
        updateAppInfoWithModel(appInfo, shortCutModel, user, res, density);

        return appInfo;
    }

    /**
     * Label and icon come from the live activity only when the row has removeableFlag 5 and the
     * package is enabled, or when the row is the calendar package and desktop mode is off.
     * Otherwise the stored name and stored bitmap are used, and the icon stays null if no bitmap
     * was stored. Badge count is reset to -1 on every call.
     */
    private void updateAppInfoWithModel(final KnoxAppInfo appInfo,
            final ShortCutModel shortCutModel,
            final UserHandle user,
            final Resources res,
            final int density) {
        Drawable icon = null;
        LauncherActivityInfo aInfo = null;
        String appName = shortCutModel.appName;

        if ((shortCutModel.removeableFlag == 5)
                && mLauncherApps.isPackageEnabled(shortCutModel.packageName, user)) {
            aInfo = resolveActivity(shortCutModel.packageName, shortCutModel.shortcutName, user);
        } else if (CALENDAR_PACKAGE_NAME.equals(shortCutModel.packageName)) {
            if (!DesktopModeHelper.isDesktopMode()) {
                aInfo = resolveActivity(shortCutModel.packageName, shortCutModel.shortcutName, user);
            }
        }

        if (aInfo != null) {
            appName = aInfo.getLabel().toString();
            icon = LauncherActivityInfoWrapper.semGetBadgedIconForIconTray(aInfo, density);
        } else if (shortCutModel.icon != null) {
            icon = FastBitmapDrawable.createIconDrawable(shortCutModel.icon, DeviceProfile.iconSize);
        }

        appInfo.setIcon(icon);
        appInfo.setName(appName);
        appInfo.setPersonaId(shortCutModel.personaId);
        appInfo.setUri(shortCutModel.uri);
        appInfo.setBadgeCount(-1);
        appInfo.addibleFlag = 4;
        appInfo.removeableFlag = shortCutModel.removeableFlag;

        // Any negative order becomes -1: an order of -3 gives position -1, which getHiddenItems
        // treats as hidden and getVisibleItems leaves out.
        if (shortCutModel.order > -1) {
            appInfo.position = shortCutModel.order;
        } else {
            appInfo.position = -1;
        }
    }

    /**
     * Copies the fields that are written to the database. The icon is turned into a bitmap through
     * BitmapUtils.getBitmap, and createIconBitmap is used only if that yields null for a non-null
     * drawable.
     */
    private ShortCutModel appInfoToModel(final KnoxAppInfo appInfo) {
        ShortCutModel scModel = new ShortCutModel();
        scModel.personaId = appInfo.mPersonaId;
        scModel.packageName = appInfo.mPkgName;
        scModel.shortcutName = appInfo.activityName;
        scModel.order = appInfo.position;

        // convert icon to bitmap
        Bitmap bitmap = BitmapUtils.getBitmap(appInfo.mIcon);
        if (bitmap == null && appInfo.mIcon != null) {
            Log.e(TAG, "it should not called.");
            bitmap = BitmapUtils.createIconBitmap(appInfo.mIcon, mContext);
        }
        scModel.icon = bitmap;
        scModel.badgeCount = appInfo.mBadgeCount;
        scModel.appName = appInfo.mName;
        scModel.removeableFlag = appInfo.removeableFlag;

        return scModel;
    }

    /**
     * Builds an explicit MAIN/LAUNCHER intent for the component; callers treat a null result as
     * not launchable and fall back to the stored row data.
     */
    private LauncherActivityInfo resolveActivity(String packageName, String classsName, UserHandle user) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(
                        new ComponentName(packageName, classsName));

        return mLauncherApps.resolveActivity(intent, user);
    }

    /**
     * Returns a new list so callers can loop without the lock, but the entries in it are the same
     * objects the map holds.
     */
    private ArrayList<KnoxAppInfo> getItems() {
        ArrayList<KnoxAppInfo> items = new ArrayList<KnoxAppInfo>();
        synchronized (sItemsIdMap) {
            for (KnoxAppInfo info : sItemsIdMap) {
                items.add(info);
            }
        }
        return items;
    }

    /**
     * Keeps only entries with position 0 or more and sorts them by position ascending; for
     * example, positions 2, 0, 5 come back in the order 0, 2, 5.
     */
    public ArrayList<KnoxAppInfo> getVisibleItems() {
        ArrayList<KnoxAppInfo> items = new ArrayList<KnoxAppInfo>();
        synchronized (sItemsIdMap) {
            for (KnoxAppInfo info : sItemsIdMap) {
                if (info.position > -1) {
                    items.add(info);
                }
            }
        }

        Collections.sort(items, new Comparator<KnoxAppInfo>() {
            @Override
            public int compare(KnoxAppInfo k1, KnoxAppInfo k2) {
                return Integer.compare(k1.position, k2.position);
            }
        });

        return items;
    }

    /**
     * packageName must be non-null, because equals is called on it. Returns an empty list when
     * nothing matches.
     */
    public ArrayList<KnoxAppInfo> getItems(String packageName) {
        ArrayList<KnoxAppInfo> items = new ArrayList<KnoxAppInfo>();
        synchronized (sItemsIdMap) {
            for (KnoxAppInfo info : sItemsIdMap) {
                if (packageName.equals(info.getPkgName())) {
                    items.add(info);
                }
            }
        }

        return items;
    }

    /**
     * Selects exactly position -1 and, as a side effect, resets each returned entry's selection
     * state to 0 on the shared object.
     */
    public ArrayList<KnoxAppInfo> getHiddenItems() {
        ArrayList<KnoxAppInfo> items = new ArrayList<KnoxAppInfo>();
        synchronized (sItemsIdMap) {
            for (KnoxAppInfo info : sItemsIdMap) {
                if (info.position == -1) {
                    info.setIsSelected(0);
                    items.add(info);
                }
            }
        }

        return items;
    }

    /**
     * Linear scan under the map lock; returns the first entry matching both package and activity
     * name, or null.
     */
    public KnoxAppInfo getItem(String packageName, String className) {
        synchronized (sItemsIdMap) {
            for (KnoxAppInfo info : sItemsIdMap) {
                if (packageName.equals(info.getPkgName())
                        && className.equals(info.activityName)) {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * Cleared by stopLoader and set again by startLoadTask; isStopped reads it. Loader loops,
     * notifications and task posting all stop when it is false.
     */
    private boolean mActive = true;
    /**
     * Volatile because package callbacks read it through enqueueItemUpdatedTask on other threads.
     * It is true only between the end of a load pass and the next pass or setDirty.
     */
    private volatile boolean mUpdateCompleted = false;

    /**
     * Repeats full load passes while mDirty is set and the model is active, so a startLoadTask
     * during a pass causes one more complete pass instead of a second task.
     */
    private class LoaderTask implements Runnable {
        private boolean mLoadAndBindStepFinished;
        private boolean mStopped;
        private boolean mDirty = true;

        @Override
        public void run() {
            while (shouldContinue()) {
            if (DEBUG_LOADERS) Log.d(TAG, "LoaderThread start.");
            mDirty = false;
            // Events queued before this pass are discarded; the full reload that follows reads the
            // current database and launcher state.
            synchronized (mPendingTasks) {
                mUpdateCompleted = false;
                mPendingTasks.clear();
            }

            synchronized (sItemsIdMap) {
                sItemsIdMap.clear();
            }

            waitForIdle();
            loadItemsFromDB();
            loadRemainedApplications();

            // Deleting missing apps needs boot completion; before that, the boot receiver does the
            // deletion later on the worker thread.
            if (mIsBootCompleted) {
                deleteUninstalledPackageFromDB();
            } else {
                Log.d(TAG, "boot not complete. check later.");
                synchronized (AppsModel.this) {
                    if (!mBootReceiverRegistered) {
                        // Passing sWorker as the scheduler makes onReceive run on the worker
                        // thread, serialized with loader passes and pending tasks.
                        mContext.registerReceiver(mAppsAvailabilityCheck,
                                new IntentFilter(Intent.ACTION_BOOT_COMPLETED), null, sWorker);
                        mBootReceiverRegistered = true;
                    }
                }
            }

            // notifyLoadComplete is synchronized on the model and loops over listeners, so it is
            // sent to the UI thread rather than called from the worker.
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    notifyLoadComplete();
                    TimingLoggerHelper.getInstance(TAG, "load_task").addSplit("notifyLoadComplete step2. size=" + sItemsIdMap.size()).dumpToLog().release();
                }
            });

            // Setting the flag and draining the queue under one lock ensures that a task arriving
            // at this moment is either drained here or posted directly. Drained tasks are posted
            // to the single worker, so they run only after this run() returns.
            synchronized (mPendingTasks) {
                mUpdateCompleted = true;
                checkPendingTasks();
            }

            if (DEBUG_LOADERS) Log.d(TAG, "LoaderThread end.");
           }
        }

        /**
         * Uses the same lock as startLoadTask, so a setDirty call is either seen here and causes
         * another pass, or startLoadTask finds mLoaderTask null and starts a new task. The check
         * against this keeps a newer task registered after stopLoader from being cleared.
         */
        private boolean shouldContinue() {
            synchronized (AppsModel.this) {
                if (mDirty && mActive) {
                    return true;
                }
                if (mLoaderTask == this) {
                    mLoaderTask = null;
                }
                return false;
            }
        }

        /**
         * Posts an idle probe through sHandler, then waits in one-second slices until that probe
         * sets mLoadAndBindStepFinished or stopLocked sets mStopped.
         */
        private void waitForIdle() {
            // Wait until either we're stopped or the UI handler becomes idle,
            // so loading does not start before the previous binding is done.
            synchronized (LoaderTask.this) {
                final long workspaceWaitTime = SystemClock.uptimeMillis();

                // wait no longer than 1sec at a time in case a notify is missed
                sHandler.postIdle(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LoaderTask.this) {
                            mLoadAndBindStepFinished = true;
                            if (DEBUG_LOADERS) {
                                Log.d(TAG, "done with previous binding step." +
                                        " " + (SystemClock.uptimeMillis() - workspaceWaitTime) + "ms");
                            }
                            LoaderTask.this.notify();
                        }
                    }
                });
                while (!mStopped && !mLoadAndBindStepFinished) {
                    try {
                        this.wait(1000);
                    } catch (InterruptedException ex) {
                    }
                }
                if (DEBUG_LOADERS) {
                    Log.d(TAG, "waited " + (SystemClock.uptimeMillis() - workspaceWaitTime) +
                            "ms for previous step to finish binding");
                }
            }
        }

        /**
         * Only waitForIdle reads mStopped, so this ends the idle wait early; the loading steps
         * themselves check mActive instead.
         */
        void stopLocked() {
            synchronized (LoaderTask.this) {
                Log.i(TAG, "LoaderTask stopLocked");
                mStopped = true;
                this.notify();
            }
        }

        /**
         * Called from the synchronized startLoadTask. Clearing mUpdateCompleted makes new package
         * events queue until the next pass finishes.
         */
        private void setDirty() {
            Log.d(TAG, "setDirty. mDirty=" + mDirty);
            mDirty = true;
            mUpdateCompleted = false;
        }
    }

    /**
     * Must run before package events are expected, since it registers the callback; it also reads
     * the boot state that LoaderTask uses.
     */
    public void init() {
        mLauncherAppsCallback = new LauncherAppsCallback(this);
        mLauncherApps.registerCallback(mLauncherAppsCallback);
        mIsBootCompleted = CommonUtils.isBootCompleted();
    }

    /**
     * Lets a pending loader pass skip the rest of its wait for UI idle.
     */
    public void ready() {
        if (mLoaderTask != null) {
                mLoaderTask.stopLocked();
        }
    }

    /**
     * Starts a new loader on the worker, or marks the running one dirty so it performs another
     * full pass.
     */
    public synchronized void startLoadTask() {
        TimingLoggerHelper.getInstance(TAG, "load_task").reset().addSplit("startLoadTask");
        if (mLoaderTask == null) {
            mActive = true;
            mLoaderTask = new LoaderTask();
            sWorker.post(mLoaderTask);
        } else {
            mLoaderTask.setDirty();
        }
    }

    /**
     * With mActive false, the running task breaks out of its loops and stops notifying, and
     * shouldContinue ends it. A later startLoadTask posts a new task, which runs on the single
     * worker after the old one returns.
     */
    public synchronized void stopLoader() {
        if (mLoaderTask != null) {
            mActive = false;
            mLoaderTask = null;
        }
        sHandler.cancel();
    }

    /**
     * Runs inline on any non-main thread, not only on the worker; only main-thread callers are
     * posted to sWorker.
     */
    private static void runOnWorkerThread(Runnable r) {
        if (!Looper.getMainLooper().isCurrentThread()) {
            r.run();
            return;
        }
        sWorker.post(r);
    }

    /**
     * Runs inline on the main thread; elsewhere the runnable goes through sHandler, which
     * stopLoader can cancel.
     */
    private void runOnUIThread(Runnable r) {
        if (Looper.getMainLooper().isCurrentThread()) {
            r.run();
        } else {
            sHandler.post(r);
        }
    }

    private boolean isUpdateCompleted() {
        return mUpdateCompleted;
    }

    private boolean isStopped() {
        return !mActive;
    }

    private void test_deleteAppIconFromDB() {
        int userId = UserHandleWrapper.semGetMyUserId();
        ArrayList<KnoxAppInfo> list = getVisibleItems();
        int deleteCount = 10;
        if (list.size() <= 10) {
            deleteCount = list.size();
        }
        for (int i = 0; i < deleteCount; i++) {
            KnoxAppInfo appInfo = list.get(i);
            String packageName = appInfo.getPkgName();

            CommonUtils.removePackage(mContext, packageName, userId, false);

            synchronized (sItemsIdMap) {
                sItemsIdMap.remove(appInfo.getDbId());
            }
        }

        reorder();
    }

    /**
     * Read from the floating feature configuration when the instance is built, with the shown
     * package as default; updateAppInfoWithModel compares rows against it.
     */
    private final String CALENDAR_PACKAGE_NAME = Utils.getFloatingPackageName(
            "SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME", "com.android.calendar");

    public AppsModel(Context context) {
         mContext = context;
         mLauncherApps = (LauncherApps) mContext.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    /**
     * Changed under the model's lock; notification runnables loop over it later on the UI thread.
     */
    private ArrayList<ModelListener> mListeners = new ArrayList<ModelListener>();

    /**
     * Keeps at most one listener per class: adding a listener when another object of the same
     * class is registered removes that older one and calls its terminateListener. Adding the same
     * object twice does nothing.
     */
    public synchronized void addModelListener(ModelListener listener) {
        if (!mListeners.contains(listener)) {
            // for avoid multiple listener of a one class
            ArrayList<ModelListener> duplicatedListener = new ArrayList<ModelListener>();
            for (ModelListener l : mListeners) {
                if (l.getClass() == listener.getClass()) {
                    Log.i(TAG, "This class has old ModelListener, so we should remove the old ModelListener of this class");
                    duplicatedListener.add(l);
                }
            }
            if (duplicatedListener.size() > 0) {
                Log.e(TAG, "Remove old class");
                mListeners.removeAll(duplicatedListener);
                for (ModelListener l : duplicatedListener) {
                    l.terminateListener();
                }
            }
            Log.i(TAG, "Add new model listener : " + listener);
            mListeners.add(listener);
        }
    }

    public boolean isCurrentListener(ModelListener listener) {
        return mListeners.contains(listener);
    }

    public synchronized void removeModelListener(ModelListener listener) {
        if (mListeners.contains(listener)) {
            Log.i(TAG, "Remove model listener : " + listener);
            mListeners.remove(listener);
        }
    }

    /**
     * Runs on the UI thread via runOnUIThread in LoaderTask, and is suppressed after stopLoader.
     */
    private synchronized void notifyLoadComplete() {
        if (isStopped()) {
            return;
        }
        for (ModelListener listener : mListeners) {
            listener.onLoadComplete();
        }
    }

    /**
     * The lock is held only while posting; the loop over listeners runs later on the UI thread
     * with the list as passed, so callers must not change the list afterwards.
     */
    private synchronized void notifyItemAdded(final List<KnoxAppInfo> items) {
        if (isStopped()) {
            return;
        }
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ModelListener listener : mListeners) {
                    listener.itemAdded(items);
                }
            }
        });
    }

    private synchronized void notifyItemRemoved(final List<KnoxAppInfo> items) {
        if (isStopped()) {
            return;
        }

        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ModelListener listener : mListeners) {
                    listener.itemRemoved(items);
                }
            }
        });
    }

    private synchronized void notifyItemUpdated(final List<KnoxAppInfo> items) {
        if (isStopped()) {
            return;
        }

        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ModelListener listener : mListeners) {
                    listener.itemUpdated(items);
                }
            }
        });
    }

    /**
     * Runs on the worker thread on boot completion. It records boot state, unregisters itself once
     * under the model lock, deletes missing apps and reports them, possibly as an empty list.
     */
    private BroadcastReceiver mAppsAvailabilityCheck = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "AppsAvailabilityCheck. " + intent.getAction());
            mIsBootCompleted = true;
            synchronized (AppsModel.this) {
                if (mBootReceiverRegistered) {
                    mContext.unregisterReceiver(this);
                    mBootReceiverRegistered = false;
                }
            }
            List<KnoxAppInfo> deletedItems = deleteUninstalledPackageFromDB();
            Log.d(TAG, "AppsAvailabilityCheck. " + deletedItems);
            notifyItemRemoved(deletedItems);
        }
    };

    /**
     * True when any entry of the package has removeableFlag 5, the value that the restore paths
     * elsewhere in this class check.
     */
    private boolean isRestoredPackage(String packageName) {
        ArrayList<KnoxAppInfo> list = getItems(packageName);
        for (KnoxAppInfo appInfo : list) {
            if (appInfo.removeableFlag == 5) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPackageRemoved(final String packageName, UserHandle user) {
        final int userId = user.getIdentifier();
        // Events for other users are ignored; each handler compares against this process's user
        // id.
        if (userId == UserHandleWrapper.semGetMyUserId()) {
            Log.v(TAG, "onPackageRemoved pkg=" + packageName + ", user=" + userId);
            enqueueItemUpdatedTask(new PendingTask(ModelOperation.OP_REMOVE, new String[] { packageName }));
        }
    }

    @Override
    public void onPackageAdded(final String packageName, UserHandle user) {
        final int userId = user.getIdentifier();
        if (userId == UserHandleWrapper.semGetMyUserId()) {
            Log.v(TAG, "onPackageAdded pkg=" + packageName + ", user=" + userId);
            ArrayList<KnoxAppInfo> list = getItems(packageName);
            // A package with no entries is added. One with entries is updated only if it is
            // restored (flag 5), and otherwise the event is only logged.
            if (list.isEmpty()) {
                enqueueItemUpdatedTask(new PendingTask(ModelOperation.OP_ADD, new String[] { packageName }));
            } else {
                // this package exist in memory.
                // if restored package.
                if (isRestoredPackage(packageName)) {
                    Log.d(TAG, "restored package.");
                    enqueueItemUpdatedTask(new PendingTask(ModelOperation.OP_UPDATE, new String[] { packageName }));
                } else {
                    Log.d(TAG, "exist in memory " + list);
                }
            }
        }
    }

    @Override
    public void onPackageChanged(final String packageName, UserHandle user) {
        final int userId = user.getIdentifier();
        if (userId == UserHandleWrapper.semGetMyUserId()) {
            Log.v(TAG, "onPackageChanged pkg=" + packageName + ", user=" + userId);
            if (packageName.equals("com.samsung.knox.securefolder")) {
                // ignore changes of this app itself.
                return;
            } else {
                enqueueItemUpdatedTask(new PendingTask(ModelOperation.OP_UPDATE, new String[] { packageName }));
            }
        }
    }

    @Override
    public void onPackagesSuspended(String[] packageNames, UserHandle user) {
        int userId = user.getIdentifier();
        // The suspend, unsuspend, available and unavailable callbacks only log for this user and
        // leave the model unchanged.
        if (userId == UserHandleWrapper.semGetMyUserId()) {
            for (String packageName : packageNames) {
                Log.v(TAG, "onPackagesSuspended pkg=" + packageName + ", user=" + user);
            }
        }
    }

    @Override
    public void onPackagesUnsuspended(String[] packageNames, UserHandle user) {
        int userId = user.getIdentifier();
        if (userId == UserHandleWrapper.semGetMyUserId()) {
            for (String packageName : packageNames) {
                Log.v(TAG, "onPackagesUnsuspended pkg=" + packageName + ", user=" + user);
            }
        }
    }

    @Override
    public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
        int userId = user.getIdentifier();
        if (userId == UserHandleWrapper.semGetMyUserId()) {
            for (String packageName : packageNames) {
                Log.v(TAG, "onPackagesAvailable pkg=" + packageName + ", user=" + user + ", replacing=" + replacing);
            }
        }
    }

    @Override
    public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
        int userId = user.getIdentifier();
        if (userId == UserHandleWrapper.semGetMyUserId()) {
            for (String packageName : packageNames) {
                Log.v(TAG, "onPackagesUnavailable pkg=" + packageName + ", user=" + user + ", replacing=" + replacing);
            }
        }
    }

    public void refresh_TEMP() {
        startLoadTask();
    }

    private void reorder() {
        int userId = UserHandleWrapper.semGetMyUserId();

        KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(mContext);
        // The database reorders first; the loop below then copies each row's order into the map
        // entry with the same id. Rows without an entry are logged and skipped.
        dbHelper.reOrderAfterRemove(userId);

        // sync sItemsIdMap with db.
        Cursor c = dbHelper.fetchAllShortcuts(userId);
        if (c != null) {
            if (c.getCount() == 0) {
                c.close();
                return;
            }

            try {
                while (c.moveToNext()) {
                    final ShortCutModel m = dbHelper.getShortcutInfo(c);
                    KnoxAppInfo item = sItemsIdMap.get(m._id);
                    if (item != null) {
                        item.position = m.order;
                    } else {
                        Log.e(TAG, "reorder() error. item is null. id=" + m._id);
                    }
                }
            } catch (SQLiteBlobTooBigException e) {
                Log.e(TAG, "reorder. exception occurred.", e);
                fixDB(c.getPosition());
            } finally {
                c.close();
            }
        }
    }

    public void hideApps(final List<KnoxAppInfo> apps) {
        // Called off the main thread, this runs inline on the caller's thread. After the database
        // hides each package, reorder refreshes positions, and listeners receive the current map
        // objects as removed.
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                int userId = UserHandleWrapper.semGetMyUserId();
                for (KnoxAppInfo app : apps) {
                    Log.d(TAG, "hideAppsDialog=" + app.getPkgName());
                    Utils.hidePackage(mContext, app.getPkgName(), app.mDbId, userId);
                }

                reorder();

                List<KnoxAppInfo> listToUpdate = getMostRecentObjectFromMap(apps);
                notifyItemRemoved(listToUpdate);
            }
        });
    }

    /**
     * Looks up each app's current object in the map by its database id and keeps the input order,
     * so listeners see the positions updated by reorder.
     */
    private List<KnoxAppInfo> getMostRecentObjectFromMap(List<KnoxAppInfo> apps) {
        List<KnoxAppInfo> ret = new ArrayList<>();
        synchronized (sItemsIdMap) {
            for (KnoxAppInfo app : apps) {
                KnoxAppInfo appInfo = sItemsIdMap.get(app.mDbId);
                ret.add(appInfo);
            }
        }
        return ret;
    }

    // runs the unhide work off the main thread
    public void unhideApps(final List<KnoxAppInfo> apps) {
        // Mirrors hideApps: unhide in the database, reorder, then report the current map objects
        // for the same ids as added.
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                int userId = UserHandleWrapper.semGetMyUserId();
                for (KnoxAppInfo app : apps) {
                    Log.d(TAG, "unhideApps=" + app.getPkgName());
                    Utils.unhidePackage(mContext, app.mPkgName, app.mDbId, userId);
                }

                reorder();

                List<KnoxAppInfo> listToNotify = new ArrayList<>();
                for (KnoxAppInfo app : apps) {
                    KnoxAppInfo itemToNofify = sItemsIdMap.get(app.mDbId);
                    listToNotify.add(itemToNofify);
                }

                notifyItemAdded(listToNotify);
            }
        });
    }

    /**
     * Queues the task while a load pass is running or pending. Once the pass completes it is
     * posted to the worker, and after stopLoader it is dropped.
     */
    private void enqueueItemUpdatedTask(PendingTask task) {
        synchronized (mPendingTasks) {
            if (!isUpdateCompleted()) {
                mPendingTasks.add(task);
            } else {
                if (!isStopped()) {
                    sWorker.post(task);
                }
            }
        }
    }

    /**
     * Called with mUpdateCompleted already true, so each drained task is posted rather than queued
     * again and the loop ends. The caller already holds this lock, and Java monitors are
     * reentrant.
     */
    private void checkPendingTasks() {
        synchronized (mPendingTasks) {
            Log.d(TAG, "checkPendingTasks Pending update item count = " + mPendingTasks.size());

            while (!mPendingTasks.isEmpty()) {
                PendingTask task = mPendingTasks.remove(0);
                enqueueItemUpdatedTask(task);
            }
        }
    }

}
