/*
 * Builds the list of launcher apps of the owner user (user 0) that can be added to the container
 * user `userId`, installs or re-enables chosen packages for that user, and answers removability,
 * system-app and disable questions. `getPackagesToInstall` first queries launcher activities for
 * the owner and for the calling user. It then filters the owner's entries through policy sets,
 * config lists, application flags, enabled state and manifest metadata (via `isOnlyForOwner`).
 * Entries already present in the calling user are removed, unless they are licence-gated defaults.
 * The rest are sorted by label and wrapped as `KnoxAppInfo`. `installPackages` then takes the
 * chosen package names and either re-enables each one or installs the existing copy for `userId`.
 */
package com.samsung.knox.securefolder.data.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.content.pm.SemPackageManagerMembersKt;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.android.securefolder.fwwrapper.PmWrapper;
import com.samsung.android.securefolder.fwwrapper.PpmWrapper;
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.Constants;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.KnoxSettingsConfig;
import com.samsung.knox.securefolder.common.annotations.ResolveInfo;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.data.repository.BaseRepository;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.AppsEntity;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.DisableAppUseCase;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.AppState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Serves both repository interfaces. `userId` is the injected "sf_id" user: `installPackages`
 * installs or enables packages for it, the policy lookups use it, and every `KnoxAppInfo` produced
 * is stamped with it.
 */
public class AppsRepository extends BaseRepository
        implements AppsEntity.Repository, DisableAppUseCase.Repository{
    private static final String TAG = "[Folder]." + AppsRepository.class.getSimpleName();

    /**
     * Manifest metadata keys read by `isOnlyForOwner`. A package whose metadata sets either
     * boolean key to true, or sets the VR mode key to one of the two mode values below, is dropped
     * from the candidate list.
     */
    private static final String METADATA_MULTIUSER_INSTALL_ONLY_OWNER = "com.samsung.android.multiuser.install_only_owner";
    private static final String METADATA_MULTIUSER_DISABLE_SUB_USER = "com.samsung.android.multiuser.disable_sub_user";
    private static final String METADATA_VR_APPLICATION_MODE = "com.samsung.android.vr.application.mode";
    private static final String METADATA_VR_MODE_VR_ONLY = "vr_only";
    private static final String METADATA_VR_MODE_DUAL = "dual";

    private LauncherApps mLauncherApps;
    private Context mContext;
    private ILogger mLogger;
    private IPlatform mAndroidPlatform;

    private int userId;

    /**
     * Sets built once per instance from config arrays and used by `getPersonalApps`;
     * `getPackagesToInstall` builds its own local copies on each call instead.
     */
    private HashSet<String> preloadedApps = CommonUtils.toHashSet(KnoxSettingsConfig.defaultPreloadedAppsForSecureFolder);
    private HashSet<String> hideApps = CommonUtils.toHashSet(KnoxSettingsConfig.hideAppsForSecureFolder);
    private HashSet<String> mdmPackages = CommonUtils.toHashSet(Constants.mdmPackages);
    /**
     * Filled once in the constructor from the policy for `userId`, so `getPersonalApps` keeps
     * seeing the policy as it was at construction, while `getPackagesToInstall` rereads it.
     */
    private HashSet<String> excludePackages;
    private HashSet<String> approvedPackageList;
    private HashSet<String> defaultApprovedPkgForSecureFolder = CommonUtils.toHashSet(KnoxSettingsConfig.defaultApprovedPkgForSecureFolder);

    private PackageManager packageManager;

    @Inject
    public AppsRepository(@ApplicationContext Context context,
            @Named("sf_id") int userId, ILogger logger, IPlatform platform) {
        this.mContext = context;
        this.mLogger = logger;
        this.userId = userId;

        // The deny list ("DisallowPackage") and allow list ("AllowPackage") are both fetched for
        // the container user, not for the calling process's user.
        excludePackages = CommonUtils.toHashSet(PpmWrapper.getSecureFolderPolicy(mContext,
                "DisallowPackage", userId));
        approvedPackageList = CommonUtils.toHashSet(PpmWrapper.getSecureFolderPolicy(mContext,
                "AllowPackage", userId));
        packageManager = mContext.getPackageManager();
        // Used only by `getActivityListForUser`; the other queries go through `PackageManager`.
        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        mAndroidPlatform = platform;
    }

    @Override
    public List<Object> getLauncherActivitiesForComponent(String pkgName, String clsName) {
        // Because the intent names an exact component and also requires MAIN/LAUNCHER, the result
        // is empty when that class is not a launcher activity of `pkgName`. The query runs as
        // `mContext`'s user. The cast through `List<?>` lets the `ResolveInfo` list be returned as
        // `List<Object>`.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setComponent(new ComponentName(pkgName, clsName));
        return (List<Object>) (List<?>) mContext.getPackageManager().queryIntentActivities(i, 0);
    }

    @ResolveInfo
    @Override
    public List<Object> getLauncherActivitiesForpackage(String pkgName) {
        // Same query narrowed by package instead of component, so every launcher activity of
        // `pkgName` visible to `mContext`'s user is returned.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setPackage(pkgName);
        return (List<Object>) (List<?>) mContext.getPackageManager().queryIntentActivities(i, 0);
    }

    /**
     * A null package name makes `getActivityList` return the launcher activities of all packages
     * for that user. These come back as `LauncherActivityInfo` objects, not the `ResolveInfo`
     * objects the neighbouring methods return, so callers must cast accordingly.
     */
    @Override
    public List<Object> getActivityListForUser(int user) {
        mAndroidPlatform.getIconDensity();
        // Invoke android.content.pm.LauncherApps.getActivityList interface with the given
        // user's handle as parameter.
        return (List<Object>) (List<?>) mLauncherApps
                .getActivityList(null,
                        UserHandleWrapper.semOf(user));
    }

    @Override
    public List<Object> getActivitiesForLauncherIntentAsUser(int user) {
        // Queries launcher activities across all packages for an arbitrary user id. The filters
        // below call it with 0 for the owner's apps and with `semGetMyUserId()` for the apps
        // already present in the calling user.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        return (List<Object>) (List<?>) SemPackageManagerMembersKt.semQueryIntentActivitiesAsUser(mContext.getPackageManager(), i, 0, user);
    }

    @Override
    public List<String> getInstalledPackageNames(){
        // Runs as `mContext`'s user, and only packages whose application is enabled are collected.
        // A package that is installed here but disabled is therefore absent from the result, and
        // the filters do not exclude it on this check.
        final PackageManager pm = mContext.getPackageManager();
        List<String> apps = new ArrayList<String>();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        if (packs != null) {
            for (int i = 0; i < packs.size(); i++) {
                PackageInfo p = packs.get(i);
                if ((p.applicationInfo != null)
                        && (p.applicationInfo.enabled)) {   // Consider only Enabled apps
                    apps.add(p.packageName);
                }
            }
        }
        return apps;
    }


    /**
     * Keeps the input order and stamps each entry with `userId`. The cast of `activityName` to
     * `String` holds because the filters always fill it from `ActivityInfo.name`.
     */
    private List<Object> convertToKnoxAppInfo(List<SelectableAppInfo> sList) {
        ArrayList<Object> tempList = new ArrayList<Object>();
        for (SelectableAppInfo appInfo : sList) {
            tempList.add(new KnoxAppInfo(appInfo.icon, appInfo.appName.toString(), appInfo.packageName,
                    (String) appInfo.activityName, userId));
        }
        return (List<Object>) (List<?>) tempList;
    }

    /**
     *
     * This function gets the personal apps list of the owner user which can be installed in Secure Folder.
     */
    private List<SelectableAppInfo> getPersonalApps() {
        // Get personal list of Owner user
        final List<Object> activityList = getActivitiesForLauncherIntentAsUser(0);
        // Runs the same filter chain as `getPackagesToInstall` but uses the instance-level sets.
        // It neither removes entries already present in the calling user nor sorts the result.
        final HashSet<String> mInstalledList = CommonUtils.toHashSet(getInstalledPackageNames());
        List<SelectableAppInfo> appList = new ArrayList<SelectableAppInfo>();
        SelectableAppInfo addedApp = null;

        if (activityList != null) {
            for (int i = 0; i < activityList.size(); i++) {
                android.content.pm.ResolveInfo info = (android.content.pm.ResolveInfo) activityList.get(i);
                // Entries without activity or application info are skipped before any field is
                // read, which guards every dereference below.
                if (info.activityInfo == null || info.activityInfo.applicationInfo == null)
                    continue;

                String pkgName = info.activityInfo.packageName;

                // Ignore packages disallowed by policy
                if (excludePackages != null && excludePackages.contains(pkgName)) {
                    continue;
                }

                // Ignore if already install as Knox package
                if (mInstalledList != null && mInstalledList.contains(pkgName)) { 	// Ignore already installed packages
                    continue;
                }

                // Exclude mdm packages
                if (mdmPackages.contains(pkgName))    {
                    continue;
                }

                // Exclude packages with application flag 0x40000
                if ((info.activityInfo.applicationInfo.flags & 0x40000) != 0) {
                    continue;
                }

                // System app specific filtering
                if ((info.activityInfo.applicationInfo != null)
                        && ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)
                                != 0)) {
                    if (!approvedPackageList.contains(pkgName)          // NOT Allowed by PPM as included packages .. AND
                            && !preloadedApps.contains(pkgName)         // NOT preloaded
                            && !hideApps.contains(pkgName)   ) {        // NOT hidden
                        continue;
                    }
                }

                // Check if package already installed. Then just ignore it
                try {
                    // If the enabled-state lookup throws, the error is only logged and the package
                    // stays a candidate.
                    boolean isPkgAvailable = PackageManagerHelper.isPackageEnabledAsUser(pkgName, UserHandleWrapper.semGetMyUserId());
                    if (isPkgAvailable) {
                        continue;
                    }
                } catch (SecurityException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                }

                // Ignore package which is only installed for owner user : install_only_owner
                if (isOnlyForOwner(pkgName)) {
                    continue;
                }

                // Ignore entry which has "dialtactsactivity" name : Call app
                int val = info.activityInfo.name.compareTo("com.android.dialer.DialtactsActivity");
                if (val == 0) continue;

                // Construct list item
                addedApp = new SelectableAppInfo();
                addedApp.packageName = info.activityInfo.packageName;
                addedApp.appName = info.activityInfo.loadLabel(packageManager);
                addedApp.activityName = info.activityInfo.name;

                try {
                    // The icon is loaded through a restricted context for the owner user so that
                    // the owner's installed copy supplies the resources. On failure `icon` stays
                    // null and the tray conversion below is skipped.
                    Context ctx = mContext.createContextAsUser(UserHandleWrapper.SEM_OWNER, Context.CONTEXT_RESTRICTED);
                    PackageManager pm = ctx.getPackageManager();
                    addedApp.icon = info.activityInfo.applicationInfo.loadIcon(pm);
                } catch (SecurityException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                }

                if (addedApp.icon != null) {
                    addedApp.icon = SemPackageManagerMembersKt.semGetDrawableForIconTray(packageManager, addedApp.icon, 1);
                }

                appList.add(addedApp);
            }
        }
        return appList;
    }

    /**
     * Collects the apps of the given list which already have a launcher activity in the container.
     */
    public void getAppsAlreadyInstalled(List<SelectableAppInfo> appList) {
        // An app is matched only when both its package and activity name equal a launcher entry of
        // the calling user. It is added once for each matching entry.
        List<Object> knoxAlreadyInstalledApps = new ArrayList<Object>();
        List<Object> knoxActivityList = getActivitiesForLauncherIntentAsUser(UserHandleWrapper.semGetMyUserId());

        for (SelectableAppInfo app : appList) {
            for (android.content.pm.ResolveInfo info : (List<android.content.pm.ResolveInfo>) (
                    List<?>) knoxActivityList) {
                String pkg = app.packageName;
                String cls = (String) app.activityName;
                String pkgName = info.activityInfo.packageName;
                String name = info.activityInfo.name;
                if ((pkg != null) && (pkg.equals(pkgName)) && (cls != null) && (cls.equals(name))) {
                    knoxAlreadyInstalledApps.add(app);
                }
            }
        }
    }

    @Override
    public List<Object> getPackagesToInstall(List<String> packagesHavingLicense) {
        // The owner's launcher activities are the candidate source. The calling user's launcher
        // activities are used later to detect entries that already exist there.
        final List<Object> activityList = getActivitiesForLauncherIntentAsUser(0);
        final List<Object> knoxActivityList = getActivitiesForLauncherIntentAsUser(UserHandleWrapper.semGetMyUserId());
        final HashSet<String> mInstalledList = CommonUtils.toHashSet(getInstalledPackageNames());
        // These locals shadow the fields of the same names. Policies and config lists are rebuilt
        // on every call, so the filters below use the current policy rather than the constructor
        // snapshot.
        final HashSet<String> preloadedApps = CommonUtils.toHashSet(KnoxSettingsConfig.defaultPreloadedAppsForSecureFolder);
        final HashSet<String> hideApps = CommonUtils.toHashSet(KnoxSettingsConfig.hideAppsForSecureFolder);
        final HashSet<String> excludePackages = CommonUtils.toHashSet(PpmWrapper.getSecureFolderPolicy(mContext,
                "DisallowPackage", userId));
        final HashSet<String> mdmPackages = CommonUtils.toHashSet(Constants.mdmPackages);
        final HashSet<String> approvedPackageList = CommonUtils.toHashSet(PpmWrapper.getSecureFolderPolicy(mContext,
                "AllowPackage", userId));
        final PackageManager packageManager = mContext.getPackageManager();
        final List<SelectableAppInfo> appList = new ArrayList<SelectableAppInfo>();
        SelectableAppInfo addedApp = null;
        List<Object> tempList = new ArrayList<Object>();

        // If the owner query returns null, the method returns the empty `tempList`. Otherwise the
        // filters run in a fixed order: deny policy, enabled here, MDM list, flag, system rule,
        // enabled-state lookup, metadata, and dialer activity.
        if (activityList != null) {
            PackageManagerHelper.getCalendarPackageName();

            for (int i = 0; i < activityList.size(); i++) {
                android.content.pm.ResolveInfo info = (android.content.pm.ResolveInfo) activityList.get(i);

                if (info.activityInfo == null || info.activityInfo.applicationInfo == null)
                    continue;

                String pkgName = info.activityInfo.packageName;

                // Ignore packages disallowed by policy
                if (excludePackages != null && excludePackages.contains(pkgName)) {
                    continue;
                }

                // Ignore if already install as Knox package
                if (mInstalledList != null && mInstalledList.contains(pkgName)) {    // Ignore already installed packages
                    continue;
                }

                // Exclude mdm packages
                if (mdmPackages.contains(pkgName)) {
                    continue;
                }

                // Exclude packages with application flag 0x40000
                if ((info.activityInfo.applicationInfo.flags & 0x40000) != 0) {
                    continue;
                }

                // System app specific filtering
                if ((info.activityInfo.applicationInfo != null)
                        && ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)
                        != 0)) {
                    // The same system-app rule as in `getPersonalApps`, but checked against the
                    // freshly read allow policy.
                    if (!approvedPackageList.contains(pkgName)          // NOT Allowed by PPM as included packages .. AND
                            && !preloadedApps.contains(pkgName)         // NOT preloaded
                            && !hideApps.contains(pkgName)) {        // NOT hidden
                        continue;
                    }
                }

                // Check if package already installed. Then just ignore it
                try {
                    // Logs and keeps the candidate on `SecurityException` or
                    // `IllegalArgumentException`, as in `getPersonalApps`.
                    boolean isPkgAvailable = PackageManagerHelper.isPackageEnabledAsUser(pkgName, UserHandleWrapper.semGetMyUserId());
                    if (isPkgAvailable) {
                        continue;
                    }
                } catch (SecurityException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                }

                // Ignore package which is only installed for owner user : install_only_owner
                if (isOnlyForOwner(pkgName)) {
                    continue;
                }

                // Ignore entry which has "dialtactsactivity" name : Call app
                int val = info.activityInfo.name.compareTo("com.android.dialer.DialtactsActivity");
                if (val == 0) continue;

                // Construct list item
                addedApp = new SelectableAppInfo();
                addedApp.packageName = info.activityInfo.packageName;
                addedApp.appName = info.activityInfo.loadLabel(packageManager);
                addedApp.activityName = info.activityInfo.name;

                try {
                    Context ctx = mContext.createContextAsUser(UserHandleWrapper.SEM_OWNER, Context.CONTEXT_RESTRICTED);
                    PackageManager pm = ctx.getPackageManager();
                    addedApp.icon = info.activityInfo.applicationInfo.loadIcon(pm);
                } catch (SecurityException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                }

                if (addedApp.icon != null) {
                    addedApp.icon = SemPackageManagerMembersKt.semGetDrawableForIconTray(packageManager, addedApp.icon, 1);
                }

                appList.add(addedApp);
            }

            // Collects the candidates whose package and activity both match a launcher entry of
            // the calling user. The same object may be added more than once.
            List<Object> knoxAlreadyInstalledApps = new ArrayList<Object>();
            for (SelectableAppInfo app : appList) {
                for (android.content.pm.ResolveInfo info : (List<android.content.pm.ResolveInfo>) (
                        List<?>) knoxActivityList) {
                    String pkg = app.packageName;
                    String cls = (String) app.activityName;
                    String pkgName = info.activityInfo.packageName;
                    String name = info.activityInfo.name;
                    if ((pkg != null) && (pkg.equals(pkgName)) && (cls != null) && (cls.equals(name))) {
                        knoxAlreadyInstalledApps.add(app);
                    }
                }
            }
            mLogger.d(TAG, "knoxAlreadyInstalledApps= " + knoxAlreadyInstalledApps.toString());

            // Each already-present entry is removed from `appList`, except a package that is in
            // the default approved list but absent from `packagesHavingLicense`, which stays
            // offered. For example, default package "a" without a licence stays in the list, and
            // with one it is removed. `packagesHavingLicense` must be non-null whenever such an
            // entry exists.
            for (SelectableAppInfo app : (List<SelectableAppInfo>) (List<?>) knoxAlreadyInstalledApps) {
                String pkg = app.packageName;
                HashSet<String> includeApps = CommonUtils.toHashSet(KnoxSettingsConfig.defaultApprovedPkgForSecureFolder);
                boolean defaultApp = includeApps.contains(pkg);
                boolean isAdded = packagesHavingLicense.contains(pkg);

                if (defaultApp && !isAdded) {
                    continue;
                }
                // `SelectableAppInfo` keeps `Object.equals`, so removal is by identity. This works
                // because the loop holds the same objects as `appList`, and the `contains` check
                // turns a repeated entry into a no-op.
                if (appList.contains(app)) {
                    appList.remove(app);
                }
            }

            // Sorting happens before conversion, so the returned `KnoxAppInfo` list is ordered
            // case-insensitively by label.
            Collections.sort(appList, new AppLabelComparator());
            tempList = convertToKnoxAppInfo(appList);
            mLogger.d(TAG, "getPackagesToInstall END");
        }
        return tempList;
    }

    @Override
    public Void installPackages(List<String> packages) {
        // The "package" service binder is fetched once and reused for every package. An empty list
        // does nothing, and the method always returns null.
        IBinder pkg = ServiceManagerWrapper.getService("package");
        IPackageManager pm = null;

        Log.d("ADD" , "PackagesInstallThread : before starting install" + packages.size());
        for (int i = 0; i < packages.size(); i++) {
            try {
                Log.d("ADD" , "packageName : " + packages.get(i));
                pm = IPackageManager.Stub.asInterface(pkg);
                // States 2 and 3 are `COMPONENT_ENABLED_STATE_DISABLED` and
                // `COMPONENT_ENABLED_STATE_DISABLED_USER` for `userId`. Such packages are
                // re-enabled without killing them, and any other state triggers an install of the
                // existing package.
                int state = pm.getApplicationEnabledSetting(packages.get(i), userId);
                Log.e("ADD" , "State : " + state);
                if (state == 2 || state == 3) {
                    pm.setApplicationEnabledSetting(packages.get(i),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP,
                            userId, "com.samsung.knox.securefolder.containeragent");
                } else {
                    int installFlag = PmWrapper.installExistingPackageAsUser(mContext.getPackageManager(), packages.get(i), userId);
                    Log.w("ADD" , "Install return flag : " + installFlag + ", current user : " + userId + " Calling Uid : " + Binder.getCallingUid());
                    // A return of 1 is logged as a successful install; any other value is only
                    // logged above.
                    if (installFlag == 1)
                        Log.e("ADD" , "Awesome! Package installed : "+ packages.get(i));
                }

            } catch (RemoteException re) {
                Log.e(TAG, "Exception: " + re.getMessage());
            } catch (SecurityException se) {
                Log.e(TAG, "Exception: " + se.getMessage());
            } catch (IllegalArgumentException ie) {
                Log.e(TAG, "Exception: " + ie.getMessage());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Void unHideApps(List<Object> apps) {
        // Delegates to the model held by the `AppState` singleton; this repository keeps no state
        // of its own for hidden apps.
        AppState.getInstance().getModel().unHideApps(apps);
        return null;
    }

    /**
     * Contains information about enabled activity/action.
     */
    private static class SelectableAppInfo {
        /** Package name */
        String packageName;

        /** Application name for display purpose. */
        CharSequence appName;

        /** Activity/Action name } */
        CharSequence activityName;

        /** Icon used for select Menu */
        Drawable icon;

        @Override
        public String toString() {
            return packageName + ": appName=" + appName + "; activityName=" + activityName + "; icon=" + icon;
        }
    }


    /**
     * Returns 3 for a null or non-`ApplicationInfo` argument and for apps that are neither system
     * nor updated-system. It returns 1 for this container package itself, for default preloaded
     * apps and for system-signed apps, and 2 for any other system app. For example, an updated
     * system app that is not preloaded and not system-signed gives 2.
     */
    @Override
    public int getRemovableFlag(Object targetItem){
        ApplicationInfo mApplicationInfo = null;
        if (targetItem instanceof ApplicationInfo) {
            mApplicationInfo = (ApplicationInfo)targetItem;
        }
        if (mApplicationInfo == null)
            return 3;

        int val = 3;

        // The Secure Folder package itself
        if ("com.samsung.knox.securefolder".compareTo(mApplicationInfo.packageName) == 0) {
            val = 1;
            return val;
        }

        if ((((mApplicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) &&
                ((mApplicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != ApplicationInfo.FLAG_UPDATED_SYSTEM_APP))) {
            val = 3;
            return val;
        }

        // Default preloaded apps
        for (String preloadApp : KnoxSettingsConfig.defaultPreloadedAppsForSecureFolder) {
            if (mApplicationInfo.packageName.compareTo(preloadApp) == 0) {
                val = 1;
                return val;
            }
        }

        //If this is a system app and signed with system signed certificate change it's uninstall mode
        if (PackageManagerHelper.getInstance(mContext).isSystemSigned(
                mApplicationInfo.packageName))
            val = 1;
        else
            val = 2;
        return val;
    }

    @Override
    public boolean isSystemApp(String packageName) {
        if (packageName == null) {
            Log.d(TAG, "packageName=null");
            return false;
        }

        PackageManager pm = mContext.getPackageManager();
        if (pm == null) {
            Log.d(TAG, "packageManager=null");
            return false;
        }

        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)!= 0;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package is not installed: " + e);
            return false;
        }
    }

    @Override
    public boolean disableApp(String packageName) {
        // Returns false without changing anything when the package has an active device admin in
        // the calling user. Otherwise it sets `DISABLED_USER`, and because the flags are 0 (no
        // `DONT_KILL_APP`) the app's process may be stopped.
        EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(mContext);
        if (!edm.packageHasActiveAdminsAsUser(packageName, UserHandleWrapper.semGetMyUserId())) {
            packageManager.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * If ApplicationInfo has "com.samsung.android.multiuser.install_only_owner" field as item of meta tag in its AndroidManifest.xml,
     * then this function will return true. In this case, that application will install only Owner user.
     *
     * @param pkg package name to seek
     * @return true if ApplicationInfo has "com.samsung.android.multiuser.install_only_owner" field as "true" in AndroidManifest.xml, else false
     */
    private boolean isOnlyForOwner(String pkg) {
        // The metadata is read as user 0. The checks run in order: install-only-owner, then
        // disable-sub-user, then VR mode "vr_only" or "dual", with one package name exempt from
        // the VR rule. For example, a package whose VR mode is "dual" returns true. Any lookup
        // exception is logged and yields false, so the package stays a candidate.
        boolean isOnlyForOwner = false;
        boolean isDisabledForSubUser = false;
        String vrAppMode = null;

        try {
            ApplicationInfo appInfo = PmWrapper.getApplicationInfoAsUser(mContext, pkg,
                    PackageManager.GET_META_DATA, 0);
            Bundle metaData = (appInfo != null) ? appInfo.metaData : null;

            isOnlyForOwner = (metaData != null && metaData.getBoolean(METADATA_MULTIUSER_INSTALL_ONLY_OWNER, false));
            mLogger.d(TAG, "packageName : " + pkg+", isOnlyForOwner : " + isOnlyForOwner);
            if (metaData != null && isOnlyForOwner) {
                Log.d(TAG, "isOnlyForOwner() true - " + pkg);
                return true;
            }

            isDisabledForSubUser = (metaData != null && metaData.getBoolean(METADATA_MULTIUSER_DISABLE_SUB_USER, false));
            mLogger.d(TAG, "packageName : " + pkg+", isDisabledForSubUser : " + isDisabledForSubUser);
            if (metaData != null && isDisabledForSubUser) {
                Log.d(TAG, "isDisabledForSubUser() true - " + pkg);
                return true;
            }

            vrAppMode = (metaData != null) ? metaData.getString(METADATA_VR_APPLICATION_MODE, null) : null;
            // skip com.sec.android.app.sbrowser
            if (vrAppMode != null && !"com.sec.android.app.sbrowser".equals(pkg) && ((METADATA_VR_MODE_VR_ONLY.equals(vrAppMode))
                    || METADATA_VR_MODE_DUAL.equals(vrAppMode))) {
                Log.d(TAG, "isVrApp true - " + pkg);
                return true;
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        } catch (SecurityException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }

        return false;
    }

    /**
     * Compares lower-cased labels, so "apple" sorts before "Banana", whereas plain `compareTo`
     * would put "Banana" first because uppercase letters sort lower.
     */
    private static class AppLabelComparator implements Comparator<SelectableAppInfo> {
        @Override
        public int compare(SelectableAppInfo app1, SelectableAppInfo app2) {
            String str1 = app1.appName.toString();
            String str2 = app2.appName.toString();
            return str1.toLowerCase().compareTo(str2.toLowerCase());
        }
    }
}
