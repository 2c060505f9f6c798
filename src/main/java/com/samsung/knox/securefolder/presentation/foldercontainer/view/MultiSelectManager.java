/*
 * Keeps one process-wide selection of apps for the folder's multi-select mode, and runs the hide
 * and the disable-or-uninstall flows on that selection. setup must run first, because every other
 * path reaches the activity, its app cache and the subscription manager through the fields it
 * sets. Selection changes go through addCheckedApp, removeCheckedApp or addCheckedApps, and each
 * ends in updateMultiSelectState, which recounts the selection and publishes it to subscribers.
 * Acting on the selection moves it into a pending queue. postUninstallActivity then works through
 * that queue one app at a time, re-entered from dialog callbacks and from showDialogIfNeed when
 * the uninstall screen returns. onSaveInstanceState and restoreState carry the selection and open
 * dialogs across recreation, and handleReload or showDialogIfNeed applies them again once the app
 * cache is filled.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.Constants;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.KnoxSettingsConfig;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.containeragent.detector.KnoxDeviceAdminReceiver;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.IMultiSelect;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.MultiSelectPublisher;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.MultiSelectState;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.MultiSelectSubscriber;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog.DisableAppConfirmationDialog;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog.HideAppConfirmationDialog;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.model.MultiSelectModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The state lives in a single enum constant, so it outlives any one activity and must be rebound
 * through setup for each new activity.
 */
public enum  MultiSelectManager implements MultiSelectPublisher, IMultiSelect{
    INSTANCE;
    private final static String TAG = "[Folder]." + MultiSelectManager.class.getSimpleName();
    private final static String HIDE_DIALOG_SHOWING = "FolderContainer_hide_dialog_showing";
    private final static String DISABLE_OR_UNINSTALL_DIALOG_SHOWING = "FolderContainer_disable_or_uninstall_dialog_showing";
    private final static String IN_EDIT_MODE = "folderContainer_in_edit_mode";
    private final static String KEY_LIST_SELECTED_APP_INFO = "list_selected_app_info";
    private FolderContainer mActivity;
    private Context mContext;
    /**
     * Set by restoreState. The next postUninstallActivity that still finds
     * mUninstallActivityShowing true consumes it and returns early, so the pending queue is kept
     * as it was.
     */
    private boolean isStateRestored;
    /**
     * Apps checked now in edit mode; addCheckedApps fills it with the activity cache's own
     * instances and never adds one twice.
     */
    private ArrayList<KnoxAppInfo> mCheckedAppsViewList = new ArrayList<>();
    /**
     * Queue of apps still to be hidden, disabled or uninstalled; postUninstallActivity always
     * works on its head.
     */
    private ArrayList<KnoxAppInfo> mPendingAppList = new ArrayList<>();
    /**
     * Set by updateMultiSelectState from the checked apps: a removeableFlag of 2 counts as
     * disableable and 3 as removable.
     */
    private boolean hasDisableable = false;
    private boolean hasRemovable = false;
    /**
     * Names of queued apps that could be neither disabled nor uninstalled, reported together in
     * one toast when the queue empties.
     */
    private ArrayList<String> mSystemAppList = new ArrayList<>();
    private boolean mHideDialogShown;
    private boolean mDisableOrUninstallDialogShown;
    private boolean mIsMultiSelectionMode;
    /**
     * Saved or restored selection waiting for the app cache; handleReload or showDialogIfNeed
     * applies it and then sets it to null, so it is applied once.
     */
    private ArrayList<KnoxAppInfo> mListSelectedAppInfo;
    private ArrayList<MultiSelectSubscriber> multiSelectSubscribers = new ArrayList<>();
    private MultiSelectState currentState = new MultiSelectState();
    private SubscriptionManager mSubscriptionManager;
    /**
     * This is a flag that indicates whether the process of uninstalling selected
     * apps is in progress
     */
    public boolean mUninstallActivityShowing = false;
    /**
     * App handed to the uninstall screen; on return it is taken off the queue whether or not the
     * uninstall went through.
     */
    private KnoxAppInfo mUninstallingApp = null;

    public boolean isMultiSelectionMode() {
        return this.mIsMultiSelectionMode;
    }

    /**
     * Saves the checked apps while the activity is in multi-select mode and otherwise the pending
     * queue, so a hide or disable flow under way survives recreation. Each dialog flag is set only
     * when its dialog is open or the uninstall screen is showing.
     */
    public void onSaveInstanceState(MultiSelectModel multiSelectModel) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        Log.w(TAG, "onSaveInstanceState/mIsMultiSelectionMode : " + isMultiSelectionMode());
        multiSelectModel.isInEditMode = this.mIsMultiSelectionMode;
        if (mActivity.isMultiSelectionMode()) {
            mListSelectedAppInfo = new ArrayList<>(mCheckedAppsViewList);
        } else {
            mListSelectedAppInfo = new ArrayList<>(mPendingAppList);
        }
        Log.w(TAG, "onSaveInstanceState/list_selected_app_info" + mListSelectedAppInfo);
        multiSelectModel.addSelectedApps(mListSelectedAppInfo);
        if (mUninstallActivityShowing || DisableAppConfirmationDialog.isActive(fm)) {
            Log.w(TAG, "onSaveInstanceState/FolderContainer_disable_or_uninstall_dialog_showing");
            multiSelectModel.disableDialogShown = true;
        }
        if (HideAppConfirmationDialog.isActive(fm)) {
            Log.w(TAG, "onSaveInstanceState/FolderContainer_hide_dialog_showing");
            multiSelectModel.hideDialogShown = true;
        }
    }

    /**
     * Reads the saved values back without touching the app cache; the checked list stays empty
     * until handleReload or showDialogIfNeed calls addCheckedApps.
     */
    public void restoreState(MultiSelectModel multiSelectModel) {
        this.mIsMultiSelectionMode = multiSelectModel.isInEditMode;
        KnoxLog.d(TAG, "mIsMultiSelectionMode "+ mIsMultiSelectionMode);
        mListSelectedAppInfo = multiSelectModel.getSelectedApps();
        mCheckedAppsViewList.clear();
        KnoxLog.d(TAG, "mListSelectedAppInfo " + mListSelectedAppInfo);
        mDisableOrUninstallDialogShown = multiSelectModel.disableDialogShown;
        KnoxLog.d(TAG, "mDisableOrUninstallDialogShown "+ mDisableOrUninstallDialogShown);
        mHideDialogShown = multiSelectModel.hideDialogShown;
        KnoxLog.d(TAG, "mHideDialogShown "+ mHideDialogShown);
        isStateRestored = true;
    }

    /**
     * Applies a waiting saved selection after the app list reloads and then drops it, so a later
     * reload does not select the same apps again.
     */
    public void handleReload() {
        if (mListSelectedAppInfo != null) {
            addCheckedApps(mListSelectedAppInfo);
            mListSelectedAppInfo.clear();
            mListSelectedAppInfo = null;
        }
    }

    public void showDialogIfNeed() {
        if (mListSelectedAppInfo != null) {
            addCheckedApps(mListSelectedAppInfo);
            mListSelectedAppInfo.clear();
            mListSelectedAppInfo = null;
        }
        // Outside multi-select mode the reapplied apps are the saved pending queue, and the dialog
        // methods below move them from the checked list back into the queue. At most one dialog is
        // reopened, and the hide dialog goes first.
        if (!mActivity.isMultiSelectionMode()){
            if (mHideDialogShown) {
                showHideAppsDialog();
                mHideDialogShown = false;
            } else if (mDisableOrUninstallDialogShown) {
                showDisableUninstallDialog();
                mDisableOrUninstallDialogShown = false;
            } else {
                // With no dialog to reopen, resume the queue; this also handles a return from the
                // uninstall screen.
                postUninstallActivity();
            }
        }
    }

    /**
     * Rebinds the singleton to the given activity and registers it with the manager under 56,
     * returning the same instance.
     */
    public MultiSelectManager setup(FolderContainer activity,SubscriptionManager manager) {
        mContext = activity;
        mActivity = activity;
        mSubscriptionManager = manager;
        mSubscriptionManager.registerPublisher(56,this);
        return MultiSelectManager.INSTANCE;
    }

    /**
     * With force true the current checks survive the mode change; otherwise every check is cleared
     * before the enter or exit event is published.
     */
    public void changeSelectMode(boolean enter, boolean force) {
        Log.d(TAG, "onChangeSelectMode - enter = " + enter);
        mIsMultiSelectionMode = enter;
        if (!force) {
            clearCheckedApps();
        }
        if (enter) {
            mSubscriptionManager.publishEvent(8, this);
        } else {
            mSubscriptionManager.publishEvent(16, this);
        }
    }

    public void clearPendingApplist() {
        mPendingAppList.clear();
    }

    /**
     * Returns false only when nothing is checked; returns true when a hide dialog is shown or an
     * earlier one stays open.
     */
    public boolean showHideAppsDialog() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        // An open hide dialog that dismissIfNeeded keeps is left alone rather than stacked under a
        // second one.
        if (HideAppConfirmationDialog.isActive(fm)
                && !HideAppConfirmationDialog.dismissIfNeeded(fm)) {
            Log.d(TAG, "hideAppsDialog - return by previous hide dialog");
            return true;
        }
        int size = mCheckedAppsViewList.size();
        if (size > 0) {
            clearPendingApplist();
            mPendingAppList.addAll(mCheckedAppsViewList);
            SALogging.getInstance().insertEventLog("240",
                    "2401", mPendingAppList.size());
            clearCheckedApps();
            // The dialog gets a copy, so later edits to the queue don't change what it lists; the
            // callback passed to it empties the queue.
            HideAppConfirmationDialog.createAndShow(new ArrayList<>(mPendingAppList),
                    fm, () -> mPendingAppList.clear());
            return true;
        }
        return false;
    }

    /**
     * Queues the checked apps, classifies each with checkAppFlag and starts the queue; returns
     * true only when the checks were cleared. The usage event is logged even with nothing checked,
     * with a size of 0.
     */
    public boolean showDisableUninstallDialog() {
        int size = mCheckedAppsViewList.size();
        boolean cleared = false;
        if (size > 0) {
            mSystemAppList.clear();
            clearPendingApplist();
            mPendingAppList.addAll(mCheckedAppsViewList);
            checkAppFlag(mPendingAppList);
            // hasRemovable and hasDisableable come from the last updateMultiSelectState call;
            // checkAppFlag does not change them.
            if (hasRemovable || hasDisableable){
                clearCheckedApps();
                cleared = true;
            }
            postUninstallActivity();
        }
        SALogging.getInstance().insertEventLog("240",
                "2400", size);
        return cleared;
    }

    /**
     * Handles one app per call: the queue head gets a disable dialog, the system uninstall screen,
     * or is skipped. The dialog callback, a return from the uninstall screen, or a skip calls it
     * again until the queue is empty.
     */
    private void postUninstallActivity() {
        // A set flag means this call follows the uninstall screen, so that app leaves the queue
        // before the next one starts.
        if (mUninstallActivityShowing) {
            Log.d(TAG, "it seems that uninstall activity has been closed.");
            // The first such call after restoreState only clears the restore marker, leaving the
            // flag and the queue untouched.
            if (isStateRestored) {
                isStateRestored = false;
                return;
            }
            if (mUninstallingApp != null) {
                mPendingAppList.remove(mUninstallingApp);
                mUninstallingApp = null;
            }
            mUninstallActivityShowing = false;
        }
        if (mPendingAppList.size() > 0) {
            FragmentManager fm = mActivity.getSupportFragmentManager();
            // An open disable dialog that dismissIfNeeded keeps means the head is already being
            // handled.
            if (DisableAppConfirmationDialog.isActive(fm)
                    && !DisableAppConfirmationDialog.dismissIfNeeded(fm)) {
                Log.d(TAG, "postUninstallActivity - return by previous disable dialog");
                return;
            }
            Log.d(TAG, "postUninstallActivity - size = " + mPendingAppList.size());
            KnoxAppInfo tmp = mPendingAppList.get(0);
            if (canDisable(tmp)) {
                disableApp(tmp);
            } else if (canUninstall(tmp)) {
                UserHandle userHandle = UserHandleWrapper.semOf(UserHandleWrapper.semGetMyUserId());
                mUninstallingApp = tmp;
                Utils.startUninstallActivity(mContext,tmp, userHandle);
                mUninstallActivityShowing = true;
            } else {
                // Neither action applies: record the name and recurse on the rest of the queue,
                // one call deeper for each app skipped in a row.
                mSystemAppList.add(tmp.getName());
                mPendingAppList.remove(tmp);
                postUninstallActivity();
            }
        }else{
            // Queue empty: report skipped apps once and reset the list. Example: skipped apps A, B
            // and C give one toast naming A and 2 others.
            int pending = mSystemAppList.size();
            Log.d(TAG, "pending=" + pending);
            if(pending > 0 ) {
                toastForSystemApps(mSystemAppList.get(0), pending);
                mSystemAppList.clear();
            }
        }
    }

    /**
     * Picks the message by count: 1 names the app alone, 2 adds one other, and 3 or more pass
     * total - 1 as the number of others.
     */
    private void toastForSystemApps(String firstName, int total) {
        if (total == 0) {
           return;
        }
        if (total == 1) {
            Toast.makeText(mContext, mContext.getString(R.string.cant_disable_app, firstName), Toast.LENGTH_SHORT).show();
        } else if (total == 2) {
            Toast.makeText(mContext, mContext.getString(R.string.cant_disable_app_and_1_other, firstName), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.cant_disable_app_and_more_other, firstName, (total - 1)), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the confirmation for one app; its callback unchecks the app, removes it from the queue
     * and moves on to the next.
     */
    private void disableApp(KnoxAppInfo knoxAppInfo) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        DisableAppConfirmationDialog.createAndShow(knoxAppInfo, fm, () -> {
            knoxAppInfo.setIsSelected(0);
            mPendingAppList.remove(knoxAppInfo);
            postUninstallActivity();
        });
        Log.d(TAG, "show disable App dialog. pkg="+ knoxAppInfo.getPkgName());
    }

    /**
     * removeableFlag values as checkAppFlag sets them: 1 allows neither action, 2 allows disable,
     * 3 allows uninstall.
     */
    private boolean isSystemApp(KnoxAppInfo knoxAppInfo){
        return knoxAppInfo.removeableFlag == 1;
    }

    private boolean canDisable(KnoxAppInfo knoxAppInfo){
        return knoxAppInfo.removeableFlag == 2;
    }

    private boolean canUninstall(KnoxAppInfo knoxAppInfo){
        return knoxAppInfo.removeableFlag == 3;
    }

    /**
     * Recomputes the state from the checked list alone and publishes it. Example: two apps flagged
     * 3 and one flagged 1 give count 3, removable true and disableable false.
     */
    public void updateMultiSelectState() {
        int selectedCount = mCheckedAppsViewList.size();
        boolean curHasDisableable = false;
        boolean curHasRemovable = false;
        for (KnoxAppInfo appInfo : mCheckedAppsViewList){
            if (canDisable(appInfo)){
                curHasDisableable = true;
            }else if(canUninstall(appInfo)){
                curHasRemovable = true;
            }
        }
        hasRemovable = curHasRemovable;
        hasDisableable = curHasDisableable;
        Log.d(TAG, "selectedCount=" + selectedCount+", hasDisableable="+hasDisableable+", hasRemovable="+hasRemovable);
        currentState.updateState(hasRemovable,hasDisableable,selectedCount);
        mSubscriptionManager.publishEvent(32,currentState, this);
    }

    @Override
    public void addCheckedApp(KnoxAppInfo knoxAppInfo) {
        // contains goes through KnoxAppInfo.equals, which keeps the same app from being listed
        // twice.
        if (!mCheckedAppsViewList.contains(knoxAppInfo)) {
            mCheckedAppsViewList.add(knoxAppInfo);
        }
        updateMultiSelectState();
    }

    @Override
    public void removeCheckedApp(KnoxAppInfo knoxAppInfo) {
        mCheckedAppsViewList.remove(knoxAppInfo);
        updateMultiSelectState();
    }

    /**
     * Unchecks every cached app and empties the list without publishing anything, so subscribers
     * see the change only after a later updateMultiSelectState.
     */
    public void clearCheckedApps() {
        AppListCache appListCache = mActivity.getAppListCache();
        int cacheSize = appListCache.size();
        for (int i=0; i<cacheSize; i++) {
            KnoxAppInfo appInfo = appListCache.get(i);
            if (appInfo != null && appInfo.getIsSelected() == 1) {
                appInfo.setIsSelected(0);
            }
        }
        mCheckedAppsViewList.clear();
        hasRemovable = false;
        hasDisableable = false;
    }

    @Override
    public void addCheckedApps(List<KnoxAppInfo> listSelectedAppInfo) {
        KnoxLog.d(TAG,"setSelectedItems start");
        // A null list does nothing and publishes nothing.
        if (listSelectedAppInfo == null) return;
        AppListCache appListCache = mActivity.getAppListCache();
        KnoxLog.d(TAG,"listSelectedAppInfo.size()= "+listSelectedAppInfo.size());
        KnoxLog.d(TAG,"appListCache.size()= "+appListCache.size());

        for (KnoxAppInfo selectedAppInfo : listSelectedAppInfo) {
            KnoxAppInfo appInfo = appListCache.findApp(selectedAppInfo.getPkgName(),
                    selectedAppInfo.activityName);
            if (appInfo != null) {
                KnoxLog.d(TAG,"pkgName= "+ selectedAppInfo.mPkgName+", activityName= "+ selectedAppInfo.activityName);
                appInfo.setIsSelected(1);
                if (!mCheckedAppsViewList.contains(appInfo)) {
                    mCheckedAppsViewList.add(appInfo);
                }
            } else {
                continue;
            }
        }
        updateMultiSelectState();
    }

    /**
     * Sets each app's flags from its installed ApplicationInfo. This package, preloaded defaults,
     * system-signed system apps, and packages that are uninstall-blocked or on the MDM list get 1.
     * Other system or updated system apps get 2, and the remaining user-installed apps get 3.
     */
    private void checkAppFlag(List<KnoxAppInfo> apps) {
        PackageManager pm = mContext.getPackageManager();
        int appliedCnt = apps.size();
        HashSet mdmPackageSet = CommonUtils.toHashSet(Constants.mdmPackages);
        HashSet preloadedPackageSet = CommonUtils.toHashSet(KnoxSettingsConfig.defaultPreloadedAppsForSecureFolder);
        for (int i = 0; i < appliedCnt; i++) {
            try {
                KnoxAppInfo appInfo = apps.get(i);
                ApplicationInfo pi = pm.getApplicationInfo(appInfo.mPkgName, PackageManager.GET_META_DATA);
                appInfo.addibleFlag = 4;
                if (appInfo.mPkgName.compareTo("com.samsung.knox.securefolder") == 0) {
                    appInfo.removeableFlag = 1;
                } else if ((pi.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
                        || (pi.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) {
                    boolean defaultPreloadedPkg = false;
                    //Check KnoxSettingsConfig#defaultPreloadedAppsForSecureFolder
                    if (preloadedPackageSet.contains(appInfo.mPkgName)) {
                        appInfo.removeableFlag = 1;
                        defaultPreloadedPkg = true;
                    }
                    if (!defaultPreloadedPkg) {
                        //check if system signed or not
                        if (PackageManagerHelper.getInstance(mContext).isSystemSigned(appInfo.mPkgName)) {
                            appInfo.removeableFlag = 1;
                        } else {
                            appInfo.removeableFlag = 2;
                        }
                    }
                } else {
                    //not pre-installed
                    DevicePolicyManager dpm = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
                    ComponentName adminName = new ComponentName(mContext, KnoxDeviceAdminReceiver.class);
                    if (dpm.isUninstallBlocked(adminName, appInfo.mPkgName) || mdmPackageSet.contains(appInfo.mPkgName)) {
                        //uninstall prohibited
                        appInfo.removeableFlag = 1;
                    } else {
                        //installed by user
                        appInfo.removeableFlag = 3;
                    }
                }
            } catch (SecurityException | IllegalArgumentException | PackageManager.NameNotFoundException e) {
                // A failed lookup skips that app and leaves both of its flags as they were.
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        }
    }

    /**
     * Marks the hide dialog for reopening when it is open now, so showDialogIfNeed recreates it
     * later.
     */
    public void restoreHideState() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        if (HideAppConfirmationDialog.isActive(fm)){
            mHideDialogShown = true;
        }
    }
}
