/*
 * Keeps a process-wide, in-memory list of app shortcut entries for the current user, keyed by
 * shortcut database id, and keeps it in step with the shortcut database and the launcher activity
 * list. A LoaderTask on the shared worker thread clears the map, fills it from database rows, adds
 * or refreshes entries for launcher activities, and drops uninstalled ones, then signals load
 * completion to the registered listeners on the UI thread. Package callbacks from LauncherApps
 * become PendingTask objects. These are held back while a load is running and posted to the worker
 * afterwards. Presenters register hash codes, and onDestroy tears everything down only once none
 * remain, unless readyToShow cancels a delayed teardown.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.model;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.Constants;
import com.samsung.knox.securefolder.common.DeferredHandler;
import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.KnoxSettingsConfig;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.display.Utils;
import com.samsung.knox.securefolder.common.util.graphics.BitmapUtils;
import com.samsung.knox.securefolder.common.util.graphics.FastBitmapDrawable;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.util.logging.TimingLoggerHelper;
import com.samsung.knox.securefolder.db.ShortCutModel;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.LongArrayMap;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.mapper.ShortcutEntityMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the LauncherApps callback target, so package add, remove and change events for this user
 * flow into the same map and database the loader maintains.
 */
public class AppsModel implements LauncherAppsCallback.AppsCallback {
    private static final boolean DEBUG_LOADERS = true;
    private static final String TAG = "[Folder]." + AppsModel.class.getSimpleName();

    /**
     * Static, so every AppsModel instance shares it. Every read and write is made while holding
     * its monitor. Entries with position -1 are hidden; all other entries are visible and ordered
     * by position.
     */
    private static final LongArrayMap<KnoxAppInfo> sItemsIdMap = new LongArrayMap<KnoxAppInfo>();

    /**
     * A single background-priority thread runs the loader, every PendingTask, delayed teardown and
     * the boot receiver, so those jobs never overlap each other.
     */
    private static final HandlerThread sWorkerThread = new HandlerThread("AppsModel-worker",
            Process.THREAD_PRIORITY_BACKGROUND);
    static {
        // Static initializers run in textual order, so the thread is started before sWorker below
        // asks for its looper.
        sWorkerThread.start();
    }

    private static final Handler sWorker = new Handler(sWorkerThread.getLooper());
    /**
     * Carries work to the UI thread for runOnUIThread and waitForIdle; stopLoader cancels whatever
     * is still queued on it.
     */
    private static DeferredHandler sHandler = new DeferredHandler();

    /**
     * Read by each loader pass to choose between deleting uninstalled entries at once and waiting
     * for the boot broadcast.
     */
    private boolean mIsBootCompleted;
    /**
     * Preference name whose per-user value defaults to true and is saved false after the first
     * pass of loadRemainedApplications that is not interrupted.
     */
    private final String IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";
    private Context mContext;
    private LoaderTask mLoaderTask;
    private boolean mLoaderActive = false;
    /**
     * Volatile because package callbacks read it off the worker thread. While it is false,
     * enqueueItemUpdatedTask parks events in mPendingTasks instead of posting them.
     */
    private volatile boolean mLoadCompleted = false;
    /**
     * Also used as the lock that makes flipping mLoadCompleted and flushing or clearing the queue
     * atomic.
     */
    private final ArrayList<PendingTask> mPendingTasks = new ArrayList<>();
    private final ArrayList<ModelListener> mListeners = new ArrayList<>();
    /**
     * A set, so registering the same hash code twice counts once; onDestroy proceeds only after
     * this becomes empty.
     */
    private Set<Integer> mPresenterHashCodes = new HashSet<Integer>();
    /**
     * Written by loadItemsFromDB and read right after by loadRemainedApplications, so the default
     * app order is applied only when no rows existed.
     */
    private boolean isDBEmpty = false;
    /**
     * Set by readyToShow and reset at the start of every onDestroy, so only a readyToShow that
     * arrives after that call can cancel the delayed teardown.
     */
    private boolean mCancelDestory = false;
    /**
     * Guarded by this object's monitor so the boot receiver is registered at most once and
     * unregistered only if registered.
     */
    private boolean mAvailabilityCheckRegistered = false;

    // Re-checks uninstalled packages once boot has completed
    private BroadcastReceiver mAppsAvailabilityCheck = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "AppsAvailabilityCheck. " + intent.getAction());
            // Setting the flag first makes later loader passes delete uninstalled entries directly
            // instead of registering for the broadcast again.
            mIsBootCompleted = true;
            deleteUninstalledPackageFromDB();
        }
    };
    /**
     * Rows for this package get their label and icon from the live activity in
     * updateAppInfoWithModel, not from the stored values.
     */
    private String CALENDAR_PACKAGE_NAME = PackageManagerHelper.getCalendarPackageName();

    private LauncherApps mLauncherApps;
    private LauncherAppsCallback mLauncherAppsCallback;
    PackageManagementUseCase mPackageManagementUseCase;
    private ShortcutEntityMapper mShortcutEntityMapper;

    /**
     * Registers nothing; init must be called before package callbacks can arrive, and
     * startLoadTask before the map is filled.
     */
    public AppsModel(Context context, PackageManagementUseCase packageManagementUseCase, ShortcutEntityMapper shortcutEntityMapper) {
        mContext = context;
        mPackageManagementUseCase = packageManagementUseCase;
        mLauncherApps = (LauncherApps) mContext.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        mShortcutEntityMapper = shortcutEntityMapper;
    }

    /**
     * The int is boxed and stored in the set; onDestroy removes it again by value.
     */
    public void registerPresenterInstance(int hashCode) {
        Log.d(TAG, "registerPresenterInstance: adding " + hashCode);
        mPresenterHashCodes.add(new Integer(hashCode));
    }

    private boolean isAllPresenterDetached() {
        if (mPresenterHashCodes.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false when the hash code was never registered or was already removed.
     */
    private boolean removePresenterInstance(int hashCode) {
        boolean result = mPresenterHashCodes.remove(new Integer(hashCode));
        Log.d(TAG, "removePresenterInstance: called for " + hashCode + " result " + result);
        return result;
    }

    private boolean shouldDestroy() {
        boolean result = isAllPresenterDetached();
        Log.d(TAG, "shouldDestroy: " + result);
        return result;
    }

    /**
     * The callback created here is the one onDestroy unregisters. The boot state is sampled once
     * here and later changed only by the boot receiver.
     */
    public void init() {
        mLauncherAppsCallback = new LauncherAppsCallback(this);
        mLauncherApps.registerCallback(mLauncherAppsCallback);
        mIsBootCompleted = CommonUtils.isBootCompleted();
    }

    /**
     * Removes the caller's hash code, then tears down either at once or after a one-second delay
     * on sWorker. The delayed run returns early if another presenter is still registered or
     * readyToShow was called in between. The emptiness check runs under this monitor, while the
     * teardown steps after it take their own locks.
     */
    public synchronized void onDestroy(boolean later, int hashCode) {
        mCancelDestory = false;
        removePresenterInstance(hashCode);
        Runnable run = () -> {
            synchronized (this) {
                Log.d(TAG, "run: cancelDestroy" + mCancelDestory);
                if(!shouldDestroy() || mCancelDestory) {
                    return;
                }
            }
            if (DEBUG_LOADERS)
                Log.d(TAG, "onDestroy. listeners=" + mListeners.size() + ", items=" + sItemsIdMap.size());
            // Stopping first makes a running loader see isLoaderStopped and leave its loops before
            // the map below is cleared.
            stopLoader();
            synchronized (this) {
                if (mAvailabilityCheckRegistered) {
                    mContext.unregisterReceiver(mAppsAvailabilityCheck);
                    mAvailabilityCheckRegistered = false;
                }
            }
            // The callback is null if init was never called, so there is nothing to unregister.
            if (mLauncherApps != null && mLauncherAppsCallback != null) {
                mLauncherApps.unregisterCallback(mLauncherAppsCallback);
            }
            mListeners.clear();
            synchronized (sItemsIdMap) {
                sItemsIdMap.clear();
            }
            // Once this is false, package events that arrive after teardown are parked rather than
            // posted to the worker.
            mLoadCompleted = false;
        };
        if (!later) {
            run.run();
        } else {
            Log.d(TAG, "destroy later");
            sWorker.postDelayed(run, 1000 /* 1 sec */);
        }
    }

    /**
     * stopLocked does not stop the loader. It marks the task ready to show, which releases
     * waitForIdle and lets the notify methods deliver events during the load.
     */
    public synchronized void readyToShow() {
        if (mLoaderTask != null) {
            mLoaderTask.stopLocked();
        }
        mCancelDestory = true;
        Log.d(TAG, "destroy cancel");
    }

    /**
     * Posts a new LoaderTask when none is current. Otherwise it marks the current task dirty, so
     * its loop runs another full pass, or its end-of-run check posts it again.
     */
    public synchronized void startLoadTask() {
        TimingLoggerHelper.getInstance(TAG, "load_task").reset().addSplit("startLoadTask");
        if (mLoaderTask == null) {
            mLoaderActive = true;
            mLoaderTask = new LoaderTask();
            sWorker.post(mLoaderTask);
        } else {
            // A running pass is not interrupted; the reload happens after the pass finishes.
            mLoaderTask.setDirty();
        }
    }

    /**
     * The running task is not interrupted here. Its loops poll isLoaderStopped and break, and
     * because mLoaderTask no longer points to it, its end-of-run check leaves the field alone.
     */
    public synchronized void stopLoader() {
        if (mLoaderTask != null) {
            mLoaderTask = null;
        }
        mLoaderActive = false;
        sHandler.cancel();
    }

    /**
     * Runs the specified runnable immediately if called from the worker thread, otherwise it is
     * posted on the worker thread handler.
     */
    private static void runOnWorkerThread(Runnable r) {
        // Only the main thread counts as foreign here; a call from any other thread, not just
        // sWorker, runs inline.
        if (!Looper.getMainLooper().isCurrentThread()) {
            // If we are already on a background thread, just run this task immediately
            r.run();
        } else {
            sWorker.post(r);
        }
    }

    /**
     * Runs the specified runnable immediately if called from the main thread,
     * otherwise it is posted on the main thread handler.
     */
    private void runOnUIThread(Runnable r) {
        if (Looper.getMainLooper().isCurrentThread()) {
            // If we are already on a UI thread, just run this task immediately
            r.run();
        } else {
            sHandler.post(r);
        }
    }

    private boolean isLoadCompleted() {
        return mLoadCompleted;
    }

    /**
     * With no current task, events always pass. During a load they pass only after readyToShow or
     * refresh_TEMP sets the task flag, and are otherwise dropped, not queued.
     */
    private boolean isReadyToShow() {
        LoaderTask loaderTask = mLoaderTask;
        return loaderTask == null || loaderTask.readyToShow;
    }

    public boolean isLoaderStopped() {
        return !mLoaderActive;
    }

    /**
     * Removes up to the first ten visible entries in position order from the database and the map,
     * then resyncs positions; listeners are not notified.
     */
    private void test_deleteAppIconFromDB() {
        int personaId = UserHandleWrapper.semGetMyUserId();
        ArrayList<KnoxAppInfo> items =  getVisibleItems();

        int count = items.size() > 10 ? 10 : items.size();
        for (int i = 0; i < count; i++) {
            KnoxAppInfo appInfo = items.get(i);
            String pkgName = appInfo.getPkgName();
            mPackageManagementUseCase.removePackageShortcut(pkgName, personaId, false);
            synchronized (sItemsIdMap) {
                sItemsIdMap.remove(appInfo.getDbId());
            }
        }

        reorder();
    }

    /**
     * Builds an entry for every shortcut row of this user and puts each into the map, hidden ones
     * included. Visible entries are passed to listeners in batches that end at each grid row. With
     * column 4 and positions 0 to 5, for example, a batch is sent after position 3 and the
     * remaining two after the loop.
     */
    private void loadItemsFromDB() {
        int personaId = UserHandleWrapper.semGetMyUserId();
        // The mapped rows are copied into a new ArrayList.
        List<ShortCutModel> shortCutModels = new ArrayList<>(mShortcutEntityMapper.mapToObject(mPackageManagementUseCase.fetchAllShortcutsForPersona(personaId)));
        Log.d(TAG, "loadItemsFromDB. count=" + shortCutModels.size());

        // An empty result marks the database as empty, so loadRemainedApplications applies the
        // default order.
        isDBEmpty = shortCutModels.isEmpty();
        if (shortCutModels.isEmpty()) {
            return;
        }

        final UserHandle userHandle = UserHandleWrapper.semOf(personaId);
        int density =  Utils.getIconDensity(mContext);
        KnoxAppInfo appInfo = null;
        ArrayList<KnoxAppInfo> list = null;
        int column = DeviceProfile.maxGridXCount;

        list = new ArrayList<>();

        for (int i = 0; i < shortCutModels.size(); i++) {
            // A stop leaves the map only partly filled; the next load clears and rebuilds it.
            if (isLoaderStopped()) {
                break;
            }

            ShortCutModel model = shortCutModels.get(i);
            appInfo = createAppInfoFromModel(model, userHandle, density);
            synchronized (sItemsIdMap) {
                sItemsIdMap.put(model._id, appInfo);
            }
            Log.d(TAG, "loadItemsFromDB. " + appInfo);
            if (appInfo.position >= 0) {/* remove hide icon from init. */
                list.add(appInfo);
                // The batch ends when the entry sits in the last column, which depends on position
                // values, not on how many entries have been collected.
                if ((appInfo.position + 1) % column == 0) {
                    // A copy is sent because delivery happens later on the UI thread, and the list
                    // is cleared right after.
                    ArrayList<KnoxAppInfo> temp = new ArrayList<>(list);
                    notifyItemAdded(temp);
                    list.clear();
                }
            }
        }

        // The trailing partial row is flushed here; if the last batch already ended on a full row,
        // an empty list is sent.
        ArrayList<KnoxAppInfo> temp = new ArrayList<>(list);
        notifyItemAdded(temp);
    }

    /**
     * Package order used for the first placement of apps, applied only on first launch with an
     * empty database.
     */
    private String[] getDefaultOrderArray() {
        String[] defaultDlpOrder = new String[] {
                "com.samsung.android.aliveprivacy",
                "com.sec.android.gallery3d",
                PackageManagerHelper.getCalendarPackageName(),
                Constants.Packages.CONTACTS,
                "com.sec.android.app.camera",
                "com.sec.android.app.sbrowser",
                "com.sec.android.app.myfiles"
        };
        Log.d(TAG, "getDefaultOrderArray: " + Arrays.toString(defaultDlpOrder));
        return defaultDlpOrder;
    }

    /**
     * Returns the first activity, in list order, whose package equals one of the six names in
     * notesIdArray, and removes it from the caller's list. Returns null when none matches.
     */
    private LauncherActivityInfo findNotesPackage(List<LauncherActivityInfo> apps) {
        final String[] notesIdArray = new String[] {
                "com.samsung.android.app.memo",
                "com.sec.android.app.memo",
                "com.sec.android.widgetapp.diotek.smemo",
                "com.sec.android.app.snotebook",
                "com.samsung.android.snote",
                "com.samsung.android.app.notes"
        };

        LauncherActivityInfo noteInfo = null;
        for (int i=0; i<apps.size(); i++) {
            String pkgName = apps.get(i).getApplicationInfo().packageName;
            for (int j=0; j<6; j++) {
                if (notesIdArray[j].equals(pkgName)) {
                    noteInfo = apps.get(i);
                    if (noteInfo != null) {
                        apps.remove(noteInfo);
                    }
                    return noteInfo;
                }
            }
        }
        return noteInfo;
    }

    /**
     * Result order is the default-order packages in array order, then the notes match, then every
     * other activity in its original order. For example, camera, X, gallery, memo becomes gallery,
     * camera, memo, X.
     */
    private List<LauncherActivityInfo> alterOrder(List<LauncherActivityInfo> originalOrder) {
        String order[] = getDefaultOrderArray();
        List<LauncherActivityInfo> updatedOrder
                = new ArrayList<>();
        for (String apkName : order) {
            for (LauncherActivityInfo launcherActivityInfo : originalOrder) {
                String pkgName = launcherActivityInfo.getApplicationInfo().packageName;
                if (apkName.equals(pkgName)) {
                    Log.d(TAG, "alterOrder: " + pkgName);
                    updatedOrder.add(launcherActivityInfo);
                    // Only the first activity of each listed package is promoted; a second
                    // launcher activity of the same package stays among the leftovers.
                    break;
                }
            }
        }
        // Called after the promotion loop because it removes its match from originalOrder, so the
        // leftover loop below won't see it again.
        LauncherActivityInfo notesInfo = findNotesPackage(originalOrder);
        if (notesInfo != null) {
            updatedOrder.add(notesInfo);
        }

        for (LauncherActivityInfo info : originalOrder) {
            if (!updatedOrder.contains(info)) {
                updatedOrder.add(info);
                Log.d(TAG, "alterOrder: left " + info.getApplicationInfo().packageName);
            }
        }
        return updatedOrder;
    }

    /**
     * Walks every launcher activity of this user. It skips the configured default-hidden packages,
     * refreshes entries already in the map when needed, and creates database rows for new ones. It
     * then records in preferences that the first launch and the pending refresh are done.
     */
    private void loadRemainedApplications() {
        if (DEBUG_LOADERS) Log.d(TAG, "loadRemainedApplications");
        int personaId = UserHandleWrapper.semGetMyUserId();
        final UserHandle userHandle = UserHandleWrapper.semOf(personaId);
        int density =  Utils.getIconDensity(mContext);
        KnoxAppInfo appInfo = null;
        List<LauncherActivityInfo> launcherActivityInfos = null;
        String className = null;
        String clsName = null;
        String pkgName = null;
        String key = Integer.toString(personaId);
        // Per-user preferences keyed by the user id string. The first two default to true, so a
        // fresh user gets first-launch handling and a full refresh.
        boolean isInsertedOnce = PrefsUtils.loadPreference(mContext, IS_FIRST_LAUNCH, key, true);
        // needUpdate is not reset per activity. Once one entry sets it, every later existing entry
        // in this pass is refreshed and written back too.
        boolean needUpdate = PrefsUtils.loadPreference(mContext, "APP_INFO_FROM_PKG", key, true);
        boolean isBigDataRestoreComplete = PrefsUtils.loadPreference(mContext, "PREF_KEY_BNR_COMPLETE", key, false);

        // A null package asks LauncherApps for the launcher activities of all packages for this
        // user.
        launcherActivityInfos = mLauncherApps.getActivityList(null, userHandle);

        if (isInsertedOnce && isDBEmpty) {
            launcherActivityInfos = alterOrder(launcherActivityInfos);
        }

        boolean isDefaultHidePack = false;
        boolean isDefaultHidePreloadPack = false;

        for (LauncherActivityInfo launcherActivityInfo : launcherActivityInfos) {
            if (isLoaderStopped()) {
                break;
            }

            ComponentName cn = launcherActivityInfo.getComponentName();
            pkgName = cn.getPackageName();
            className = cn.getClassName();

            // A default-hidden package is skipped unless isFind reports it, so such apps appear
            // only when isFind returns true for them.
            isDefaultHidePack = KnoxSettingsConfig.defaultHiddenPkgSet.contains(pkgName) &&
                    !mPackageManagementUseCase.isFind(pkgName);

            if (isDefaultHidePack) {
                continue;
            }

            isDefaultHidePreloadPack = false;
            // Preload entries are skipped only when the package is a system app; a package of the
            // same name that is not a system app is still listed.
            if (KnoxSettingsConfig.defaultHiddenPreloadAppsSet.contains(pkgName) &&
                    PackageManagerHelper.isSystemApp(mContext, pkgName)) {
                KnoxLog.i(TAG, "default hidden preload app. pkgName=" + pkgName);
                isDefaultHidePreloadPack = true;
            }
            if (isDefaultHidePreloadPack) {
                continue;
            }

            boolean isNeedHide = false;
            // Only on first launch are these packages created hidden; later launches create them
            // visible.
            if (isInsertedOnce && KnoxSettingsConfig.hideAppsSet.contains(pkgName)) {
                KnoxLog.i(TAG, "hidden pkgName=" + pkgName);
                isNeedHide = true;
            }

            // Lookup by package and class name against the map that loadItemsFromDB just filled.
            appInfo = getItem(pkgName, className);

            if (appInfo != null) {
                // Marks the entry as still installed; deleteUninstalledPackageFromDB removes map
                // entries that this loop never marked.
                appInfo.isContained = true;
                if (appInfo.mIcon == null) {
                    needUpdate = true;
                }

                // A removeableFlag of 5 forces a refresh only once the restore-complete preference
                // is true.
                if (isBigDataRestoreComplete && appInfo.removeableFlag == 5) {
                    needUpdate = true;
                }

                if (needUpdate) {
                    appInfo.mName = launcherActivityInfo.getLabel().toString();
                    appInfo.mIcon = fetchIconDrawable(launcherActivityInfo, density);
                    appInfo.removeableFlag = com.samsung.knox.securefolder.presentation.foldercontainer.util.Utils
                            .getRemoveableFlag(mContext, launcherActivityInfo.getApplicationInfo());
                    ShortCutModel info = appInfoToModel(appInfo);
                    mPackageManagementUseCase.modifyShortcut(mShortcutEntityMapper.mapToEntity(info));
                }
            } else {
                String name = launcherActivityInfo.getLabel().toString();
                clsName = launcherActivityInfo.getName();
                final FastBitmapDrawable drawable = fetchIconDrawable(launcherActivityInfo, density);
                // Id 0 and position -1 are placeholders; the branches below set both.
                appInfo = new KnoxAppInfo(drawable, name, pkgName, personaId, 0L, null, -1);
                appInfo.activityName = clsName;
                appInfo.removeableFlag = com.samsung.knox.securefolder.presentation.foldercontainer.util.Utils
                        .getRemoveableFlag(mContext, launcherActivityInfo.getApplicationInfo());
                appInfo.addibleFlag = 4;
                appInfo.isContained = true;
                ShortCutModel info = appInfoToModel(appInfo);
                // A result of -1 is treated as a duplicate. The existing row is then updated, the
                // entry gets id -1 and is not put into the map, so it is not shown.
                boolean isDuplicated = mPackageManagementUseCase.checkDuplicatedShortcut(mShortcutEntityMapper.mapToEntity(info)) == -1;
                if (isDuplicated) {
                    Log.e(TAG, "duplicated. fix it !!" + info);
                    mPackageManagementUseCase.modifyShortcut(mShortcutEntityMapper.mapToEntity(info));
                    appInfo.setDbId(-1);
                } else {
                    if (isNeedHide) {
                        appInfo.position = -1;
                    } else {
                        // New visible apps go after the highest stored order; with a max order of
                        // 11 this entry gets 12.
                        appInfo.position = mPackageManagementUseCase.getMaxOrder(personaId) + 1;
                    }
                    info.order = appInfo.position;
                    // The id returned by the insert becomes both the entry's id and its map key.
                    long id = mPackageManagementUseCase.createShortcut(mShortcutEntityMapper.mapToEntity(info));
                    appInfo.setDbId(id);
                    synchronized (sItemsIdMap) {
                        sItemsIdMap.put(id, appInfo);
                    }
                }
                KnoxLog.d(TAG, personaId + " insertAppInfoListFromPkg: " + appInfo.mDbId + " " + name + " " + appInfo.position
                        + " appInfo=" + appInfo);
            }
        }

        // Returning before the saves keeps the first-launch and refresh flags set, so an
        // interrupted pass is redone in full next time.
        if (isLoaderStopped()) {
            Log.d(TAG, "break loadRemainedApplications() because loader stopped.");
            return;
        }
        PrefsUtils.savePreference(mContext, IS_FIRST_LAUNCH, key, false);
        // APP_INFO_FROM_PKG is written only when a refresh happened; if it stayed false, the
        // stored value was already false.
        if (needUpdate) {
            PrefsUtils.savePreference(mContext, "APP_INFO_FROM_PKG", key, false);
        }
        Log.i(TAG, "loadRemainedApplications key=" + key
                + " needUpdate=" + needUpdate
                + " saved=" + PrefsUtils.loadPreference(mContext, "APP_INFO_FROM_PKG", key, true));
    }

    /**
     * Deletes from the database and the map every entry not marked as still installed. While the
     * restore-complete preference is false, entries with removeableFlag 5 are kept. Runs on the
     * worker thread, called from a loader pass or the boot receiver.
     */
    private void deleteUninstalledPackageFromDB() {
        String key = Integer.toString(UserHandleWrapper.semGetMyUserId());
        boolean isBnrComplete = PrefsUtils.loadPreference(mContext, "PREF_KEY_BNR_COMPLETE", key, false);
        boolean keepRestoreFlag = !isBnrComplete;
        Log.d(TAG, "deleteUninstalledPackageFromDB() keepRestoreFlag=" + keepRestoreFlag);
        List<KnoxAppInfo> model = getItems();
        List<KnoxAppInfo> removeList = new ArrayList<KnoxAppInfo>();
        for (KnoxAppInfo item : model) {
            // When the loader is stopped, as after teardown, the boot receiver's call exits here
            // without deleting anything.
            if (isLoaderStopped()) {
                break;
            }

            if (!item.isContained) {
                if (keepRestoreFlag && item.removeableFlag == 5) {
                    Log.d(TAG, "This package is being restored. dbId=" + item.mDbId + "package=" + item.mPkgName + ", class=" + item.activityName + ", removeableFlag=" + item.removeableFlag);
                } else {
                    Log.d(TAG, "It would have been deleted. dbId=" + item.mDbId + "package=" + item.mPkgName + ", class=" + item.activityName + ", removeableFlag=" + item.removeableFlag);
                    mPackageManagementUseCase.deleteShortcut(item.mPersonaId, item.mDbId);
                    synchronized (sItemsIdMap) {
                        sItemsIdMap.remove(item.mDbId);
                        removeList.add(item);
                    }
                }
            }
        }

        if (isLoaderStopped()) {
            Log.d(TAG, "break deleteUninstalledPackageFromDB() because loader stopped.");
            return;
        }
        // The preference is cleared after one pass, so entries with removeableFlag 5 are deleted
        // only on the pass that first sees it set.
        if (isBnrComplete) {
            PrefsUtils.savePreference(mContext, "PREF_KEY_BNR_COMPLETE", key, false);
        }
        if (!removeList.isEmpty()) {
            // Reordering before notifying means listeners see compacted positions in the remaining
            // entries.
            reorder();
            Log.d(TAG, "deleteUninstalledPackageFromDB. " + removeList);
            notifyItemRemoved(removeList);
        }
    }

    private KnoxAppInfo createAppInfoFromModel(ShortCutModel model, UserHandle userHandle, int iconDensity) {
        KnoxAppInfo appInfo = new KnoxAppInfo(model.packageName, model.shortcutName);
        appInfo.setDbId(model._id);
        updateAppInfoWithModel(appInfo, model, userHandle, iconDensity);
        return appInfo;
    }

    /**
     * Uses the live activity's label and icon for rows with removeableFlag 5 whose package is
     * enabled, and for the calendar package outside desktop mode. Otherwise it keeps the stored
     * name and turns the stored bitmap into an icon. The icon stays null when neither source
     * exists.
     */
    private void updateAppInfoWithModel(KnoxAppInfo appInfo, ShortCutModel model, UserHandle userHandle, int iconDensity) {
        LauncherActivityInfo launcherActivityInfo = null;
        String name = model.appName;
        if (model.removeableFlag == 5
                && mLauncherApps.isPackageEnabled(model.packageName, userHandle)) {
            launcherActivityInfo = resolveActivity(model.packageName, model.shortcutName, userHandle);
        } else {
            if (CALENDAR_PACKAGE_NAME.equals(model.packageName)
                    && !DesktopModeHelper.isDesktopMode()) {
                launcherActivityInfo = resolveActivity(model.packageName, model.shortcutName, userHandle);
            }
        }

        Drawable icon = null;
        if (launcherActivityInfo != null) {
            name = launcherActivityInfo.getLabel().toString();
            icon = fetchDrawableFailSafe(launcherActivityInfo, iconDensity);
        } else if (model.icon != null) {
            icon = FastBitmapDrawable.createIconDrawable(model.icon, DeviceProfile.iconSize);
        }

        appInfo.setIcon(icon);
        appInfo.setName(name);
        appInfo.setPersonaId(model.personaId);
        appInfo.setUri(model.uri);
        appInfo.setBadgeCount(-1);

        appInfo.addibleFlag = 4;
        appInfo.removeableFlag = model.removeableFlag;

        // Any negative order maps to -1, so the hidden-item test position == -1 also covers orders
        // such as -2.
        if (model.order > -1) {
            appInfo.position = model.order;
        } else {  // decided by user
            appInfo.position = -1;
        }
    }

    /**
     * Copies the fields the database row needs from the entry. The row's _id and uri are left
     * unset.
     */
    private ShortCutModel appInfoToModel(KnoxAppInfo appInfo) {
        ShortCutModel info = new ShortCutModel();
        info.personaId = appInfo.mPersonaId;
        info.packageName = appInfo.mPkgName;
        info.shortcutName = appInfo.activityName;
        info.order = appInfo.position;
        Bitmap bitmap = BitmapUtils.getBitmap(appInfo.mIcon);
        // When getBitmap yields null for a non-null icon, the icon is rendered into a new bitmap
        // instead.
        if (bitmap == null && appInfo.mIcon != null) {
            Log.e(TAG, "it should not called.");
            bitmap = BitmapUtils.createIconBitmap(appInfo.mIcon, mContext);
        }
        info.icon = bitmap;

        info.badgeCount = appInfo.mBadgeCount;
        info.appName = appInfo.mName;
        info.removeableFlag = appInfo.removeableFlag;
        return info;
    }

    /**
     * Builds an explicit MAIN and LAUNCHER intent for the stored component; callers treat a null
     * result as unresolved and fall back to stored data.
     */
    private LauncherActivityInfo resolveActivity(String packageName, String className, UserHandle user) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(packageName, className));

        return mLauncherApps.resolveActivity(intent, user);
    }

    /**
     * Returns a snapshot so callers can loop without holding the map lock; the entries are the
     * shared instances, not copies.
     */
    private ArrayList<KnoxAppInfo> getItems() {
        ArrayList<KnoxAppInfo> list = new ArrayList<>();
        synchronized (sItemsIdMap) {
            for (KnoxAppInfo item : sItemsIdMap) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Visible means position 0 or above.
     */
    public ArrayList<KnoxAppInfo> getVisibleItems() {
        ArrayList<KnoxAppInfo> list = new ArrayList<>();
        synchronized (sItemsIdMap) {
            for (KnoxAppInfo item : sItemsIdMap) {
                if (item.position > -1) {
                    list.add(item);
                }
            }
        }

        // Sort by position, because the map holds items in arbitrary order
        Collections.sort(list, (lhs, rhs) -> Integer.compare(lhs.position, rhs.position));
        return list;
    }

    /**
     * Includes hidden entries; one package can have several entries, one per launcher activity.
     */
    public ArrayList<KnoxAppInfo> getItems(String pkgName) {
        ArrayList<KnoxAppInfo> matchedList = new ArrayList<>();
        synchronized (sItemsIdMap) {
            for (KnoxAppInfo item : sItemsIdMap) {
                if (pkgName.equals(item.getPkgName())) {
                    matchedList.add(item);
                }
            }
        }
        return matchedList;
    }

    /**
     * An unchecked view of the same list, not a copy.
     */
    public List<Object> getHiddenApps() {
        return (List<Object>) (List<?>) getHiddenItems();
    }

    /**
     * As a side effect, each hidden entry's selection state is reset to 0 before it is returned.
     */
    private ArrayList<KnoxAppInfo> getHiddenItems() {
        ArrayList<KnoxAppInfo> list = new ArrayList<>();
        synchronized (sItemsIdMap) {
            for (KnoxAppInfo item : sItemsIdMap) {
                if (item.position == -1) {
                    item.setIsSelected(0);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Linear scan that returns the first entry whose package and activity class both match, or
     * null.
     */
    public KnoxAppInfo getItem(String pkgName, String className) {
        synchronized (sItemsIdMap) {
            for (KnoxAppInfo item : sItemsIdMap) {
                if (item == null) {
                    continue;
                }
                if (pkgName.equals(item.getPkgName()) && className.equals(item.activityName)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Keeps at most one listener per concrete class. Adding a new instance removes any older
     * instance of the same class and calls its terminateListener; adding an instance that is
     * already registered does nothing.
     */
    public synchronized void addModelListener(ModelListener listener) {
        if (!mListeners.contains(listener)) {
            // If there is an old listener of the same class, remove and terminate it.
            ArrayList<ModelListener> checkDuplicatedListeners = new ArrayList<>();
            for (ModelListener exsitedListener : mListeners) {
                if (exsitedListener.getClass() == listener.getClass()) {
                    Log.i(TAG, "This class has old ModelListener, so we should remove the old ModelListener of this class");
                    checkDuplicatedListeners.add(exsitedListener);
                }
            }
            if (checkDuplicatedListeners.size() > 0) {
                Log.e(TAG, "Remove old class");
                mListeners.removeAll(checkDuplicatedListeners);
                for (ModelListener duplicatedLister : checkDuplicatedListeners) {
                    duplicatedLister.terminateListener();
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
     * Reached from the loader through runOnUIThread, so listeners are called directly rather than
     * posted again.
     */
    private synchronized void notifyLoadComplete() {
        if (!isReadyToShow()) {
            return;
        }
        for (ModelListener listener : mListeners) {
            listener.onLoadComplete();
        }
    }

    /**
     * Readiness is checked now, but delivery happens later on the UI thread, so callers must not
     * change the list afterwards.
     */
    private synchronized void notifyItemAdded(final List<KnoxAppInfo> list) {
        if (!isReadyToShow()) {
            return;
        }
        runOnUIThread(() -> {
            for (ModelListener listener : mListeners) {
                listener.itemAdded(list);
            }
        });
    }

    private synchronized void notifyItemRemoved(final List<KnoxAppInfo> list) {
        if (!isReadyToShow()) {
            return;
        }
        runOnUIThread(() -> {
            for (ModelListener listener : mListeners) {
                listener.itemRemoved(list);
            }
        });
    }

    private synchronized void notifyItemUpdated(final List<KnoxAppInfo> list) {
        if (!isReadyToShow()) {
            return;
        }
        runOnUIThread(() -> {
            for (ModelListener listener : mListeners) {
                listener.itemUpdated(list);
            }
        });
    }

    /**
     * True when any entry of the package has removeableFlag 5.
     */
    private boolean isRestoredPackage(String pkgName) {
        ArrayList<KnoxAppInfo> model = getItems(pkgName);
        for (KnoxAppInfo item : model) {
            if (item.removeableFlag == 5) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPackageRemoved(String packageName, UserHandle user) {
        final int userId = UserHandleWrapper.semGetIdentifier(user);
        if (userId != UserHandleWrapper.semGetMyUserId()) {
            return;
        }
        Log.v(TAG, "onPackageRemoved pkg=" + packageName + ", user=" + userId);
        enqueueItemUpdatedTask(new PendingTask(ModelOperation.OP_REMOVE, new String[] { packageName }));
    }

    @Override
    public void onPackageAdded(String packageName, UserHandle user) {
        final int userId = UserHandleWrapper.semGetIdentifier(user);
        if (userId != UserHandleWrapper.semGetMyUserId()) {
            return;
        }
        Log.v(TAG, "onPackageAdded pkg=" + packageName + ", user=" + userId);
        ArrayList<KnoxAppInfo> items = getItems(packageName);
        if (items.isEmpty()) {
            enqueueItemUpdatedTask(new PendingTask(ModelOperation.OP_ADD, new String[] { packageName }));
        } else if (isRestoredPackage(packageName)) {
            Log.d(TAG, "restored package.");
            enqueueItemUpdatedTask(new PendingTask(ModelOperation.OP_UPDATE, new String[] { packageName }));
        } else {
            Log.d(TAG, "exist in memory " + items);
        }
    }

    @Override
    public void onPackageChanged(String packageName, UserHandle user) {
        final int userId = UserHandleWrapper.semGetIdentifier(user);
        if (userId != UserHandleWrapper.semGetMyUserId()) {
            return;
        }
        Log.v(TAG, "onPackageChanged pkg=" + packageName + ", user=" + userId);
        // Change events for this one package name are dropped without queuing an update.
        if (packageName.equals("com.samsung.knox.securefolder")) {
            return;
        }
        enqueueItemUpdatedTask(new PendingTask(ModelOperation.OP_UPDATE, new String[] { packageName }));
    }

    @Override
    public void onPackagesSuspended(String[] packageNames, UserHandle user) {
        final int userId = UserHandleWrapper.semGetIdentifier(user);
        if (userId != UserHandleWrapper.semGetMyUserId()) {
            return;
        }
        if (DEBUG_LOADERS) {
            for (String packageName : packageNames) {
                Log.v(TAG, "onPackagesSuspended pkg=" + packageName + ", user=" + user);
            }
        }
    }

    @Override
    public void onPackagesUnsuspended(String[] packageNames, UserHandle user) {
        final int userId = UserHandleWrapper.semGetIdentifier(user);
        if (userId != UserHandleWrapper.semGetMyUserId()) {
            return;
        }
        if (DEBUG_LOADERS) {
            for (String packageName : packageNames) {
                Log.v(TAG, "onPackagesUnsuspended pkg=" + packageName + ", user=" + user);
            }
        }
    }

    @Override
    public void onPackagesAvailable(String[] packageNames, UserHandle user,
            boolean replacing) {
        final int userId = UserHandleWrapper.semGetIdentifier(user);
        if (userId != UserHandleWrapper.semGetMyUserId()) {
            return;
        }
        if (DEBUG_LOADERS) {
            for (String packageName : packageNames) {
                Log.v(TAG, "onPackagesAvailable pkg=" + packageName + ", user=" + user + ", replacing=" + replacing);
            }
        }
    }

    @Override
    public void onPackagesUnavailable(String[] packageNames, UserHandle user,
            boolean replacing) {
        final int userId = UserHandleWrapper.semGetIdentifier(user);
        if (userId != UserHandleWrapper.semGetMyUserId()) {
            return;
        }
        if (DEBUG_LOADERS) {
            for (String packageName : packageNames) {
                Log.v(TAG, "onPackagesUnavailable pkg=" + packageName + ", user=" + user + ", replacing=" + replacing);
            }
        }
    }

    /**
     * Starts or dirties a load and marks the current task ready to show, so waitForIdle stops
     * waiting and notifications reach listeners during the load.
     */
    public void refresh_TEMP() {
        startLoadTask();
        LoaderTask loaderTask = mLoaderTask;
        if (loaderTask != null) {
            loaderTask.readyToShow = true;
        }
    }

    /**
     * Has the database compact the stored orders, then copies each row's order into the map entry
     * with the same id. Map entries without a row keep their old position, and rows without an
     * entry are only logged.
     */
    private void reorder() {
        int personaId = UserHandleWrapper.semGetMyUserId();
        mPackageManagementUseCase.reOrderAfterRemove(personaId);
        final List<ShortCutModel> infos = new ArrayList<>(mShortcutEntityMapper.mapToObject(mPackageManagementUseCase.fetchAllShortcutsForPersona(personaId)));
        synchronized (sItemsIdMap) {
            for (ShortCutModel info : infos) {
                KnoxAppInfo item = sItemsIdMap.get(info._id);
                if (item != null) {
                    item.position = info.order;
                } else {
                    Log.e(TAG, "reorder() error. item is null. id=" + info._id);
                }
            }
        }
    }

    public void hideApps(List<Object> toHideApps) {
        // Copies the caller's list so later changes to it don't affect the queued work.
        hideAppsInternal(new ArrayList<KnoxAppInfo>((List<KnoxAppInfo>) (List<?>) toHideApps));
    }

    private void hideAppsInternal(List<KnoxAppInfo> hideAppItems) {
        // Called from the main thread, the work is posted to sWorker; from any other thread it
        // runs inline.
        runOnWorkerThread(() -> {
            int personaId = UserHandleWrapper.semGetMyUserId();
            for (KnoxAppInfo appInfo : hideAppItems) {
                Log.d(TAG, "hideAppsDialog=" + appInfo.getPkgName());
                // The badge is cleared on the caller's objects, which may differ from the
                // instances held in the map.
                appInfo.setBadgeCount(0);
                mPackageManagementUseCase.hidePackage(appInfo.getPkgName(), appInfo.mDbId, personaId);
            }
            reorder();
            // Listeners receive the map's instances, whose positions reorder just refreshed; an id
            // missing from the map contributes a null element.
            notifyItemRemoved(getMostRecentObjectFromMap(hideAppItems));
        });
    }

    private List<KnoxAppInfo> getMostRecentObjectFromMap(List<KnoxAppInfo> hideAppItems) {
        List<KnoxAppInfo> appInfos = new ArrayList<>();
        synchronized (sItemsIdMap) {
            for (KnoxAppInfo appInfo : hideAppItems) {
                appInfos.add(sItemsIdMap.get(appInfo.mDbId));
            }
        }
        return appInfos;
    }

    public void unHideApps(List<Object> toUnhideApps) {
        unhideApps(new ArrayList<KnoxAppInfo>((List<KnoxAppInfo>) (List<?>) toUnhideApps));
    }

    /**
     * Unlike hideAppsInternal, this does its database work on the calling thread.
     */
    private void unhideApps(List<KnoxAppInfo> hidedApps) {
        int personaId = UserHandleWrapper.semGetMyUserId();
        for (KnoxAppInfo appInfo : hidedApps) {
            Log.d(TAG, "unhideApps=" + appInfo.getPkgName());
            mPackageManagementUseCase.unhidePackage(appInfo.mPkgName, appInfo.mDbId, personaId);
        }
        reorder();
        List<KnoxAppInfo> appInfos = new ArrayList<>();
        synchronized (sItemsIdMap) {
            for (KnoxAppInfo appInfo : hidedApps) {
                appInfos.add(sItemsIdMap.get(appInfo.mDbId));
            }
        }
        notifyItemAdded(appInfos);
    }

    /**
     * Runs on sWorker once the loader has completed, applying one operation to each package in the
     * array in turn.
     */
    public final class PendingTask implements Runnable {
        private final ModelOperation mOp;
        private String[] mPackages;

        public PendingTask(ModelOperation op, String[] packageName) {
            mOp = op;
            mPackages = packageName;
        }

        @Override
        public void run() {
            switch (mOp) {
                case OP_ADD:
                    for (String pkgname : mPackages) {
                        insertPackageInfo(pkgname, false);
                    }
                    break;
                case OP_REMOVE:
                    for (String pkgname : mPackages) {
                        removePackage(pkgname);
                    }
                    break;
                case OP_UPDATE:
                    for (String pkgname : mPackages) {
                        updatePackage(pkgname);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Asks the use case to add the package, then builds an entry from every resulting row for
         * it. Every row is put into the map, replacing any entry with the same id, but only ids
         * new to the map are reported as added.
         */
        private void insertPackageInfo(String packageName, boolean isForceInsertignore) {
            int personaId = UserHandleWrapper.semGetMyUserId();
            final UserHandle userHandle = UserHandleWrapper.semOf(personaId);
            final int density = Utils.getIconDensity(mContext);

            mPackageManagementUseCase.addPackages(new ArrayList<String>(Arrays.asList(packageName)), isForceInsertignore, personaId);

            List<KnoxAppInfo> outItemList = new ArrayList<>();

            List<ShortCutModel> shortCuts = new ArrayList<>(mShortcutEntityMapper.mapToObject(mPackageManagementUseCase.getAllShortcutsForPackage(packageName, personaId)));

            KnoxAppInfo appInfo;
            for (ShortCutModel shortCut : shortCuts) {
                appInfo = createAppInfoFromModel(shortCut, userHandle, density);
                synchronized (sItemsIdMap) {
                    if (sItemsIdMap.containsKey(appInfo.mDbId)) {
                        Log.e(TAG, "duplicated id exist dbId=" + appInfo.mDbId);
                    } else {
                        outItemList.add(appInfo);
                    }
                    SALogging.getInstance().insertEventLog("200", "2011", packageName);
                    sItemsIdMap.put(appInfo.mDbId, appInfo);
                }
            }

            notifyItemAdded(outItemList);
        }

        /**
         * Map entries are removed before the database call. If removePackageShortcut returns
         * false, they stay gone from memory, but positions are not resynced and listeners are not
         * told.
         */
        private void removePackage(String packageName) {
            int personaId = UserHandleWrapper.semGetMyUserId();
            mPackageManagementUseCase.cleadBadge(packageName, personaId);
            List<KnoxAppInfo> removeList = getItems(packageName);
            synchronized (sItemsIdMap) {
                for (KnoxAppInfo item : removeList) {
                    sItemsIdMap.remove(item.getDbId());
                }
            }

            if (mPackageManagementUseCase.removePackageShortcut(packageName, personaId, false)) {
                reorder();
                notifyItemRemoved(removeList);
            }
        }

        /**
         * Reconciles the package's entries with its rows after the database update, matching by
         * component name. A matched entry is refreshed, an entry with no row is removed, and a row
         * with no entry becomes a new entry. For example, entries Main and Old against rows Main
         * and New give one update, one removal and one addition.
         */
        private void updatePackage(String packageName) {
            final int personaId = UserHandleWrapper.semGetMyUserId();
            final UserHandle userHandle = UserHandleWrapper.semOf(personaId);
            mPackageManagementUseCase.packageChanged(packageName, personaId);
            mPackageManagementUseCase.updatePackage(packageName, personaId);
            List<ShortCutModel> result = mShortcutEntityMapper.mapToObject(mPackageManagementUseCase.getAllShortcutsForPackage(packageName, personaId));
            mContext.getResources();
            final int density = Utils.getIconDensity(mContext);

            ComponentName cn;
            ComponentName dbCn;
            List<ShortCutModel> existShotcuts = new ArrayList<>(result);
            List<KnoxAppInfo> removedItems = new ArrayList<>();
            List<KnoxAppInfo> updatedItems = new ArrayList<>();
            for (KnoxAppInfo item : getItems(packageName)) {
                cn = new ComponentName(item.getPkgName(), item.activityName);
                boolean found = false;
                for (ShortCutModel shortCut : result) {
                    dbCn = new ComponentName(shortCut.packageName, shortCut.shortcutName);
                    if (cn.equals(dbCn)) {
                        found = true;
                        updateAppInfoWithModel(item, shortCut, userHandle, density);
                        updatedItems.add(item);
                        Log.d(TAG, "onPackageChanged() updated. " + item);
                        // The matched row is taken off the copy, so after the loop it holds only
                        // rows with no existing entry.
                        existShotcuts.remove(shortCut);
                        break;
                    }
                }
                if (!found) {
                    removedItems.add(item);
                    Log.d(TAG, "onPackageChanged() removed. " + item);
                }
            }
            KnoxAppInfo appInfo;
            List<KnoxAppInfo> addedItems = new ArrayList<>();
            for (ShortCutModel shortCut : existShotcuts) {
                appInfo = createAppInfoFromModel(shortCut, userHandle, density);
                addedItems.add(appInfo);
                SALogging.getInstance().insertEventLog(
                        "200", "2011", packageName);
                Log.d(TAG, "onPackageChanged() added. " + appInfo);
            }
            synchronized (sItemsIdMap) {
                for (KnoxAppInfo item : addedItems) {
                    if (sItemsIdMap.containsKey(item.getDbId())) {
                        Log.e(TAG, "already exist in memory dbId=" + item.getDbId());
                    }
                    sItemsIdMap.put(item.getDbId(), item);
                }
                for (KnoxAppInfo item : removedItems) {
                    if (!sItemsIdMap.containsKey(item.getDbId())) {
                        Log.e(TAG, "not exist in memory dbId=" + item.getDbId());
                    }
                    sItemsIdMap.remove(item.getDbId());
                }
            }
            // Positions are resynced after the map changes and before notification, so listeners
            // see final positions.
            reorder();

            // Listeners are notified in this order: removals, then additions, then updates.
            if (!removedItems.isEmpty())
                notifyItemRemoved(removedItems);
            if (!addedItems.isEmpty())
                notifyItemAdded(addedItems);
            if (!updatedItems.isEmpty())
                notifyItemUpdated(updatedItems);
        }
    }

    /**
     * Parks the task while a load is in progress. After the load it posts the task to sWorker, or
     * drops it if the loader has been stopped. Holding the mPendingTasks lock keeps this decision
     * atomic with the loader's completion step.
     */
    private void enqueueItemUpdatedTask(PendingTask task) {
        synchronized (mPendingTasks) {
            if (!isLoadCompleted()) {
                mPendingTasks.add(task);
            } else {
                if (!isLoaderStopped()) {
                    sWorker.post(task);
                }
            }
        }
    }

    /**
     * Must run only after mLoadCompleted is true, under the same lock. Otherwise each task would
     * be parked again and the loop would never end.
     */
    private void checkPendingTasks() {
        synchronized (mPendingTasks) {
            Log.d(TAG, "checkPendingTasks Pending update item count = " + mPendingTasks.size());
            while(!mPendingTasks.isEmpty()) {
                enqueueItemUpdatedTask(mPendingTasks.remove(0));
            }
        }
    }

    /**
     * Renders the badged activity icon into a bitmap and wraps it at DeviceProfile.iconSize; this
     * is the icon stored with new and refreshed rows.
     */
    private FastBitmapDrawable fetchIconDrawable(LauncherActivityInfo info, int density) {
        FastBitmapDrawable icon;
        Drawable badgedIcon = fetchDrawableFailSafe(info, density);
        Bitmap unbadgedBitmap = BitmapUtils.createIconBitmap(badgedIcon, mContext);
        icon = FastBitmapDrawable.createIconDrawable(unbadgedBitmap, DeviceProfile.iconSize);
        return icon;
    }

    private Drawable fetchDrawableFailSafe(LauncherActivityInfo info, int density) {
        Drawable badgedIcon = null;
        try {
            // If getBadgedIcon throws IllegalArgumentException, the platform's default app icon is
            // used instead.
            badgedIcon = info.getBadgedIcon(density);
        } catch (IllegalArgumentException e) {
            badgedIcon = mContext.getDrawable(android.R.drawable.sym_def_app_icon);
        }
        return badgedIcon;
    }

    /**
     * One full load, repeated while it is marked dirty. readyToShow gates listener notifications,
     * and mLoadAndBindStepFinished records that the first UI-idle wait has ended.
     */
    private class LoaderTask implements Runnable {
        /**
         * Starts true so the first run performs one pass.
         */
        private boolean mDirty = true;
        private boolean mLoadAndBindStepFinished;
        private boolean readyToShow;

        @Override
        public void run() {
            // Each pass is a full rebuild. setDirty during a pass causes another pass, and
            // stopLoader ends the loop after the current pass.
            while (mDirty && mLoaderActive) {
                Log.d(TAG, "LoaderThread start.");
                mDirty = false;

                synchronized (mPendingTasks) {
                    // From here, package events are parked. Events already parked are discarded
                    // because the full reload covers them.
                    mLoadCompleted = false;
                    mPendingTasks.clear();
                }
                synchronized (sItemsIdMap) {
                    sItemsIdMap.clear();
                }

                // Blocks the worker until the UI side is idle or the task is marked ready to show,
                // before reading the database.
                waitForIdle();
                loadItemsFromDB();

                loadRemainedApplications();

                // Check the current status for the flow of loading apps
                if (mIsBootCompleted) {
                    deleteUninstalledPackageFromDB();
                } else {
                    Log.d(TAG, "boot not complete. check later.");
                    synchronized (AppsModel.this) {
                        if (!mAvailabilityCheckRegistered) {
                            // The worker handler makes the broadcast run on the loader's thread,
                            // serialized with later passes.
                            mContext.registerReceiver(mAppsAvailabilityCheck,
                                    new IntentFilter(Intent.ACTION_BOOT_COMPLETED), null, sWorker);
                            mAvailabilityCheckRegistered = true;
                        }
                    }
                }
                // Load completion is reported on the UI thread, together with the timing dump
                // started in startLoadTask.
                runOnUIThread(() -> {
                    notifyLoadComplete();
                    String message = "notifyLoadComplete step2. size=" + sItemsIdMap.size();
                    TimingLoggerHelper.getInstance(TAG, "load_task").
                            addSplit(message).dumpToLog().release();
                });
                // Marking completion and flushing parked tasks under one lock keeps new events
                // from landing between the two steps.
                synchronized (mPendingTasks) {
                    mLoadCompleted = true;
                    checkPendingTasks();
                }

                Log.d(TAG, "LoaderThread end.");
            }
            // Runs under the model's monitor, which startLoadTask also holds. A setDirty that
            // lands after the loop condition is seen here and the task is posted again. Otherwise
            // the field is cleared so the next startLoadTask creates a new task.
            synchronized (AppsModel.this) {
                if (mLoaderTask == this) {
                    if (mDirty && mLoaderActive) {
                        sWorker.post(this);
                    } else {
                        mLoaderTask = null;
                    }
                }
            }
        }

        /**
         * Posts an idle callback to sHandler that sets mLoadAndBindStepFinished and wakes this
         * thread. The wait ends when that happens or when readyToShow is set. Because the flag is
         * never reset, passes after the first do not wait.
         */
        private void waitForIdle() {
            // Wait until either the task is marked ready to show, or the current pending
            // binding step has finished.
            synchronized (this) {
                // The timestamp is used only in the two log messages.
                final long workspaceWaitTime = DEBUG_LOADERS ? SystemClock.uptimeMillis() : 0;

                sHandler.postIdle(new Runnable() {
                    public void run() {
                        synchronized (LoaderTask.this) {
                            mLoadAndBindStepFinished = true;
                            Log.d(TAG,
                                    "done with previous binding step. " + (SystemClock.uptimeMillis() - workspaceWaitTime) + "ms");
                            LoaderTask.this.notify();
                        }
                    }
                });

                // Timed waits of one second re-check both flags, so the wait ends even if a
                // wake-up is missed.
                while (!readyToShow && !mLoadAndBindStepFinished) {
                    try {
                        // Wait no longer than 1sec at a time
                        this.wait(1000);
                    } catch (InterruptedException ex) {
                        // Ignore
                    }
                }
                Log.d(TAG, "waited " + (SystemClock.uptimeMillis() - workspaceWaitTime)
                        + "ms for previous step to finish binding");
            }
        }

        /**
         * Sets readyToShow and wakes waitForIdle; the loop and its database work continue
         * unchanged.
         */
        void stopLocked() {
            synchronized (this) {
                Log.i(TAG, "LoaderTask stopLocked");
                readyToShow = true;
                notify();
            }
        }

        /**
         * Also clears mLoadCompleted, so package events arriving from now on are parked until the
         * next pass completes.
         */
        private void setDirty() {
            Log.d(TAG, "setDirty. mDirty=" + mDirty);
            mDirty = true;
            mLoadCompleted = false;
        }
    }
}
