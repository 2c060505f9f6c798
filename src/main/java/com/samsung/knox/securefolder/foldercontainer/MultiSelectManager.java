/*
 * Tracks the apps checked in the folder's multi-select mode and runs the hide, disable and
 * uninstall actions on them. A batch action copies the checked apps into a pending queue and
 * clears the checks. postUninstallActivity then drains the queue one app at a time: it shows a
 * disable dialog, launches the uninstall activity, or sets the app aside as not removable. When
 * the queue is empty, one toast names the apps that were set aside. Dialog callbacks and the
 * return from the uninstall activity re-enter postUninstallActivity to reach the next app. setup
 * must run before any other method, because almost every method uses the stored activity. Across
 * recreation, the checked or pending list and the dialog flags are saved, then restored, then
 * replayed by showDialogIfNeed.
 */
package com.samsung.knox.securefolder.foldercontainer;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.knox.application.reflection.ApplicationPolicyReflection;
import com.samsung.android.knox.container.reflection.KnoxContainerManagerReflection;
import com.samsung.android.knox.reflection.EnterpriseKnoxManagerReflection;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.dialog.DisableAppConfirmationDialog;
import com.samsung.knox.securefolder.foldercontainer.dialog.HideAppConfirmationDialog;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.foldercontainer.view.AppListCache;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.State;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.logging.SALogging;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MultiSelectManager {
    private static final String TAG = MultiSelectManager.class.getSimpleName();
    private static final String HIDE_DIALOG_SHOWING = "FolderContainer_hide_dialog_showing";
    private static final String DISABLE_OR_UNINSTALL_DIALOG_SHOWING = "FolderContainer_disable_or_uninstall_dialog_showing";
    private static final String KEY_LIST_SELECTED_APP_INFO = "list_selected_app_info";
    /**
     * Holds the saved selection between restoreState (or onSaveInstanceState) and the next
     * showDialogIfNeed, which consumes it and sets it back to null.
     */
    private List<KnoxAppInfo> mListSelectedAppInfo;
    private boolean mDisableOrUninstallDialogShown;
    private boolean mHideDialogShown;
    private FolderContainer mActivity;
    private Context mContext;
    private int mCurrentUserId;

    private ArrayList<KnoxAppInfo> mCheckedAppsViewList = new ArrayList<KnoxAppInfo>();
    /**
     * Queue of apps still to be disabled or uninstalled; index 0 is always the app being handled
     * next.
     */
    private ArrayList<KnoxAppInfo> mPendingAppList = new ArrayList<KnoxAppInfo>();
    /**
     * These two flags are recomputed only by updateEnabledButton and are reset by
     * clearCheckedApps.
     */
    private boolean hasDisableable = false;
    private boolean hasRemovable = false;
    /**
     * Display names of pending apps that could be neither disabled nor uninstalled, gathered for
     * one combined toast.
     */
    private ArrayList<String> mSystemAppList = new ArrayList<String>();
    /**
     * True while the uninstall activity launched for mUninstallingApp is assumed to be on screen.
     * The next postUninstallActivity call treats it as closed.
     */
    public boolean mUninstallActivityShowing = false;
    private KnoxAppInfo mUninstallingApp = null;
    
    /**
     * Each key is read only if present, so a state saved without a dialog open leaves the matching
     * flag unchanged.
     */
    public void restoreState(State savedInstanceState) {
        if (savedInstanceState.containsKey(KEY_LIST_SELECTED_APP_INFO)) {
            mListSelectedAppInfo = savedInstanceState.getParcelableArrayList(KEY_LIST_SELECTED_APP_INFO);
            mCheckedAppsViewList.clear();
            mCheckedAppsViewList.addAll(mListSelectedAppInfo);
            KnoxLog.d(TAG, "mListSelectedAppInfo " + mListSelectedAppInfo);
        }
        if (savedInstanceState.containsKey(DISABLE_OR_UNINSTALL_DIALOG_SHOWING)) {
            mDisableOrUninstallDialogShown = savedInstanceState.getBoolean(
                    DISABLE_OR_UNINSTALL_DIALOG_SHOWING);
            KnoxLog.d(TAG, "mDisableOrUninstallDialogShown " + mDisableOrUninstallDialogShown);
        }
        if (savedInstanceState.containsKey(HIDE_DIALOG_SHOWING)) {
            mHideDialogShown = savedInstanceState.getBoolean(HIDE_DIALOG_SHOWING);
            KnoxLog.d(TAG, "mHideDialogShown " + mHideDialogShown);
        }
    }
    
    /**
     * In multi-select mode the checked apps are saved. Otherwise the pending queue is saved, so an
     * interrupted disable or uninstall run can be rebuilt later. If saving the list fails, the
     * error is only logged, and the dialog flags below are still written.
     */
    public void onSaveInstanceState(State savedInstanceState) {
        FragmentManager fm = mActivity.getFragmentManager();
        
        try {
            if (mActivity.isMultiSelectionMode()) {
                mListSelectedAppInfo = new ArrayList<KnoxAppInfo>(mCheckedAppsViewList);
            } else {
                mListSelectedAppInfo = new ArrayList<KnoxAppInfo>(mPendingAppList);

            }
            Log.w(TAG, "onSaveInstanceState/" + KEY_LIST_SELECTED_APP_INFO
                    + mListSelectedAppInfo);
            savedInstanceState.putParcelableList(KEY_LIST_SELECTED_APP_INFO, new ArrayList<>(mListSelectedAppInfo));

        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        // An open uninstall activity counts as the disable/uninstall flow being active, so that
        // flow is reopened after recreation.
        if (mUninstallActivityShowing || DisableAppConfirmationDialog.isActive(fm)) {
            Log.w(TAG, "onSaveInstanceState/" + DISABLE_OR_UNINSTALL_DIALOG_SHOWING);
            savedInstanceState.putBoolean(
                    DISABLE_OR_UNINSTALL_DIALOG_SHOWING, true);
        }
        if (HideAppConfirmationDialog.isActive(fm)) {
            Log.w(TAG, "onSaveInstanceState/" + HIDE_DIALOG_SHOWING);
            savedInstanceState.putBoolean(HIDE_DIALOG_SHOWING, true);
        }
    }

    /**
     * The saved apps are matched back to fresh cache objects by addCheckedApps, so they become
     * checked again. Outside multi-select mode, the hide or disable/uninstall action then runs on
     * them again, which moves them into the pending queue. With neither flag set,
     * postUninstallActivity only resumes the existing queue, for example after returning from the
     * uninstall activity.
     */
    public void showDialogIfNeed() {
        if (mListSelectedAppInfo != null) {
            mCheckedAppsViewList.clear();
            addCheckedApps(mListSelectedAppInfo);
            mListSelectedAppInfo.clear();
            mListSelectedAppInfo = null;
        }

        if (!mActivity.isMultiSelectionMode()) {
            if (mHideDialogShown) {

                showHideAppsDialog();
                mHideDialogShown = false;
            } else if (mDisableOrUninstallDialogShown) {
                showDisableUninstallDialog();
                mDisableOrUninstallDialogShown = false;
            } else {
                postUninstallActivity();
            }
        }
    }

    public void setup(FolderContainer activity) {
        mContext = activity;
        mActivity = activity;
        mCurrentUserId = mActivity.mCurrentUserId;
    }

    /**
     * The uninstall/disable layout is reset to mode 0 whenever the mode changes. Entering the mode
     * also drops any earlier selection.
     */
    public void onChangeSelectMode(boolean enter, boolean animated) {
        Log.d(TAG, "onChangeSelectMode - enter = " + enter);
        mActivity.setUninstallLayoutToUninstallOrDisable(0);

        if (enter) {
            clearCheckedApps();
        }
    }

    public void clearPendingApplist() {
        mPendingAppList.clear();
    }

    /**
     * An earlier hide dialog that is active and cannot be dismissed blocks a new one. Otherwise
     * the checked apps are moved to the pending queue and the dialog gets its own copy of them.
     * The dialog's callback empties the queue. The event is logged with the pending size even when
     * nothing was checked.
     */
    public void showHideAppsDialog() {
        FragmentManager fm = mActivity.getFragmentManager();
        if (HideAppConfirmationDialog.isActive(fm)
                && !HideAppConfirmationDialog.dismissIfNeeded(fm)) {
            Log.d(TAG, "hideAppsDialog - return by previous hide dialog");
        } else {
            if (mCheckedAppsViewList.size() > 0) {
                clearPendingApplist();
                mPendingAppList.addAll(mCheckedAppsViewList);
                clearCheckedApps();
                HideAppConfirmationDialog.createAndShow(
                        new ArrayList<KnoxAppInfo>(mPendingAppList) ,
                        fm,new Runnable() {
                            @Override
                            public void run() {
                                mPendingAppList.clear();
                            }
                        });
            }
            SALogging.getInstance().insertEventLog("240", 
                    "2401", mPendingAppList.size());
        }
    }

    /**
     * The checked apps become the pending queue and are classified by checkAppFlag. The checks are
     * cleared and true is returned only if updateEnabledButton last saw a disableable or removable
     * app. postUninstallActivity always runs, so a selection of only protected apps still ends in
     * the "can't disable" toast. An empty selection only logs the event with count 0.
     */
    public boolean showDisableUninstallDialog() {
        boolean dialogShowing = false;
        int selectedCount = mCheckedAppsViewList.size();
        if (selectedCount > 0) {
            mSystemAppList.clear();
            clearPendingApplist();
            mPendingAppList.addAll(mCheckedAppsViewList);
            checkAppFlag(mPendingAppList);
            if (hasRemovable || hasDisableable) {
                clearCheckedApps();
                dialogShowing = true;
            }
            postUninstallActivity();
        }

        SALogging.getInstance().insertEventLog("240",
                "2400", selectedCount);
        return dialogShowing;
    }

    /**
     * Handles the head of the pending queue and then returns. The next step comes from a dialog
     * callback, from the return of the uninstall activity, or from direct recursion for protected
     * apps. Each recursion removes one app, so recursion depth is at most the queue length.
     */
    private void postUninstallActivity() {

        // The app whose uninstall activity was open is dropped from the queue whatever the user
        // chose, so it is never offered twice.
        if (mUninstallActivityShowing) {
            Log.d(TAG, "it seems that uninstall activity has been closed.");
            if (mUninstallingApp != null) {
                mPendingAppList.remove(mUninstallingApp);
                mUninstallingApp=null;
            }
            mUninstallActivityShowing = false;
        }        
        if (mPendingAppList.size() > 0) {
            FragmentManager fm = mActivity.getFragmentManager(); 
            // An active disable dialog that cannot be dismissed means an earlier step is still
            // waiting, so nothing new starts.
            if (DisableAppConfirmationDialog.isActive(fm)
                    && !DisableAppConfirmationDialog.dismissIfNeeded(fm)) {
                Log.d(TAG, "postUninstallActivity - return by previous disable dialog");
            } else {
                Log.d(TAG, "postUninstallActivity - size = " + mPendingAppList.size());
                final KnoxAppInfo app = mPendingAppList.get(0);
                // removeableFlag 2 means disable and 3 means uninstall. Any other value, including
                // 1, sends the app to the protected list.
                if (canDisable(app)) {
                    disableApp(app);
                } else if (canUninstall(app)) {
                    UserHandle user = UserHandleWrapper.semOf(UserHandleWrapper.semGetMyUserId());
                    mUninstallingApp = app;
                    Utils.startUninstallActivity(mContext,app,user);
                    mUninstallActivityShowing = true;
                } else {
                    mSystemAppList.add(app.getName());
                    mPendingAppList.remove(app);
                    postUninstallActivity();
                }
            }
        } else {
            // Queue drained. For example, three protected apps named A, B and C give pending = 3
            // and one toast built from "A" with a count of 2.
            int pending = mSystemAppList.size();
            Log.d(TAG, "pending=" + pending);
            if (pending > 0) {
                final String appName = mSystemAppList.get(0);
                toastForSystemApps(appName, pending);
                mSystemAppList.clear();
            }
        }
    }

    /**
     * pending counts every protected app, and the string shows the first name plus the others. A
     * count of 1 names the app alone, 2 adds "and 1 other", and 4 passes 3 as the count of others.
     */
    private void toastForSystemApps(String appName, int pending) {
        if (pending == 0) {
            return;
        }
        if (pending == 1) {
            Toast.makeText(mContext,
                    mContext.getString(R.string.cant_disable_app, appName),
                    Toast.LENGTH_SHORT).show();
        } else if (pending == 2) {
            Toast.makeText(
                    mContext,
                    mContext.getString(R.string.cant_disable_app_and_1_other,
                            appName), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(
                    mContext,
                    mContext.getString(R.string.cant_disable_app_and_more_other,
                            appName, pending - 1), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The callback unchecks the app, removes it from the queue and moves on to the next app.
     * Without it, the queue would stall on this app.
     */
    private void disableApp(final KnoxAppInfo kInfo) {
        FragmentManager fm = mActivity.getFragmentManager();
        DisableAppConfirmationDialog.createAndShow(kInfo, fm,new Runnable() {
            @Override
            public void run() {
                kInfo.setIsSelected(0);
                mPendingAppList.remove(kInfo);
                postUninstallActivity();
            }
        });
        
        Log.d(TAG, "show disable App dialog. pkg=" + kInfo.getPkgName());
    }

    /**
     * Flag values set by checkAppFlag: 1 means the app can be neither disabled nor removed, 2
     * means it can be disabled, and 3 means it can be uninstalled.
     */
    private boolean isSystemApp(KnoxAppInfo kInfo) {
        return kInfo.removeableFlag == 1;
    }

    private boolean canDisable(KnoxAppInfo kInfo) {
        return kInfo.removeableFlag == 2;
    }

    private boolean canUninstall(KnoxAppInfo kInfo) {
        return kInfo.removeableFlag == 3;
    }

    /**
     * Each checked app counts as disableable or removable, never both. With 0 checked, the
     * shortcut and uninstall buttons are disabled and the layout mode is 0. Two checked apps with
     * flags 2 and 1 give hasDisableable true, so the buttons are enabled in mode 1. Any app with
     * flag 3 switches the layout to mode 0.
     */
    private void updateEnabledButton() {
        int selectedCount = mCheckedAppsViewList.size();
        hasDisableable = false;
        hasRemovable = false;
        for (KnoxAppInfo kInfo : mCheckedAppsViewList) {
            if (canDisable(kInfo)) {
                hasDisableable = true;
            } else if (canUninstall(kInfo)) {
                hasRemovable = true;
            }
        }
        Log.d(TAG, "selectedCount=" + selectedCount
                + ", hasDisableable=" + hasDisableable
                + ", hasRemovable=" + hasRemovable);

        mActivity.setShortcutandUninstallLayoutEnabled(selectedCount > 0, hasDisableable || hasRemovable);
        
        if(hasRemovable||selectedCount==0){
            mActivity.setUninstallLayoutToUninstallOrDisable(0);
        } else {
            mActivity.setUninstallLayoutToUninstallOrDisable(1);
        }
    }

    public void addCheckedApp(KnoxAppInfo appInfo) {
        // Duplicates are skipped via List.contains, so checking an app twice keeps a single entry.
        if (!mCheckedAppsViewList.contains(appInfo)) {
            mCheckedAppsViewList.add(appInfo);
        }
        updateEnabledButton();
    }

    public void removeCheckedApp(KnoxAppInfo kInfo) {
        mCheckedAppsViewList.remove(kInfo);
        updateEnabledButton();
    }

    /**
     * The selection mark is cleared on every cached app, not just those in the checked list. The
     * buttons are not refreshed here, so callers that need them updated must do it themselves.
     */
    public void clearCheckedApps() {
        AppListCache appListCache = mActivity.getAppListCache();
        KnoxAppInfo kInfo = null;
        for (int i = 0, size = appListCache.size(); i < size; i++) {
            kInfo = appListCache.get(i);
            if (kInfo != null && kInfo.getIsSelected() == 1)
                kInfo.setIsSelected(0);
        }
        mCheckedAppsViewList.clear();
        hasRemovable = false;
        hasDisableable = false;
    }

    /**
     * Saved entries are matched to the current cache by package and activity name. Entries no
     * longer in the cache are skipped, and the rest are marked selected on the cached objects the
     * view shows. A null list changes nothing, not even the buttons.
     */
    public void addCheckedApps(List<KnoxAppInfo> listToAdd) {
        KnoxLog.d(TAG, "setSelectedItems start");
        if (listToAdd != null) {
            KnoxAppInfo toAdd = null;
            AppListCache appListCache = mActivity.getAppListCache();
            KnoxLog.d(TAG, "listSelectedAppInfo.size()= " + listToAdd.size());
            KnoxLog.d(TAG, "appListCache.size()= " + appListCache.size());
            for (KnoxAppInfo app : listToAdd) {
                toAdd = appListCache.findApp(app.getPkgName(), app.activityName);
                KnoxLog.d(TAG, "pkgName= " + app.mPkgName +", activityName= " + app.activityName);
                if (toAdd == null) {
                    continue;
                }
                toAdd.setIsSelected(1);
                if (!mCheckedAppsViewList.contains(toAdd)) {
                    mCheckedAppsViewList.add(toAdd);
                }
            }
            updateEnabledButton();
        }
    }

    private void checkAppFlag(List<KnoxAppInfo> selected) {
        PackageManager pm = mContext.getPackageManager();
        ApplicationInfo appInfo;
        KnoxAppInfo pmAppInfo;
        int listCount = selected.size();
        try {
            // If any of this reflection setup throws, the outer catch skips the whole loop and
            // every app keeps its earlier flags.
            HashSet<String> mdmPackages = CommonUtils.toHashSet(SemPersonaManagerReflection.getMdmPackages());
            HashSet<String> preloadedApps = CommonUtils.toHashSet(KnoxSettingsConfig.defaultPreloadedAppsForSecureFolder);

            Object knoxContainerManager = EnterpriseKnoxManagerReflection.getKnoxContainerManager(mContext, mCurrentUserId);
            // appPolicy stays null when no container manager is returned for the current user, and
            // it is then passed to the uninstallation check as is.
            Object appPolicy = ((knoxContainerManager != null)? KnoxContainerManagerReflection.getApplicationPolicy(knoxContainerManager) : null);

            for (int j = 0; j < listCount; j++) {
                // A per-app try, so a package that cannot be found only logs an error. That app
                // keeps its old flags and the loop goes on.
                try {
                    pmAppInfo = selected.get(j);
                    appInfo = pm.getApplicationInfo(pmAppInfo.mPkgName,
                            PackageManager.GET_META_DATA);
                    pmAppInfo.addibleFlag = 4;

                    // The secure folder's own package is always protected. Flag order: system or
                    // updated-system apps that are preloaded or system-signed get 1, and other
                    // system apps get 2. Non-system apps get 3 only when policy allows
                    // uninstalling them and they are not MDM packages, otherwise 1.
                    if (pmAppInfo.mPkgName.compareTo("com.samsung.knox.securefolder") == 0) {
                        pmAppInfo.removeableFlag = 1;
                    } else if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
                            || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) {
                        boolean isSetValue = false;
                        // Preloaded apps are never disabled or removed
                        if ((preloadedApps.contains(pmAppInfo.mPkgName))) {
                            pmAppInfo.removeableFlag = 1;
                            isSetValue = true;
                        }

                        if (!isSetValue
                                && (CommonUtils.isSystemSigned(mContext, pmAppInfo.mPkgName))) {
                            pmAppInfo.removeableFlag = 1;
                        } else if (!isSetValue) {
                            pmAppInfo.removeableFlag = 2;
                        }
                    } else {
                        boolean hasActiveAdminPkg = false;

                        if ((ApplicationPolicyReflection.getApplicationUninstallationEnabled(
                                appPolicy, pmAppInfo.mPkgName)) && !hasActiveAdminPkg
                                && !mdmPackages.contains(pmAppInfo.mPkgName)) {
                            pmAppInfo.removeableFlag = 3;
                        } else {
                            pmAppInfo.removeableFlag = 1;
                        }
                    }

                } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                        | IllegalArgumentException | InvocationTargetException
                        | PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                }
            }
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException
                | NoSuchMethodException | InvocationTargetException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * An active hide dialog marks the hide flow so that showDialogIfNeed opens it again.
     */
    public void restoreHideState() {
        FragmentManager fm = mActivity.getFragmentManager();
        
        if (HideAppConfirmationDialog.isActive(fm)) {
            mHideDialogShown = true;
        }
    }
}
