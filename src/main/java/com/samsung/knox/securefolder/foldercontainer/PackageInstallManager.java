/*
 * Builds the list of launcher apps from the owner profile that can be added to the Secure Folder
 * user, plus the subset that user already has. The constructor reads the policy allow and deny
 * lists and the MDM package set once; getPackagesToInstall then queries both users' launcher
 * activities, filters the owner's list, marks matches in the folder user and removes them from the
 * installable list. The synchronized getPackagesToInstall rebuilds the shared list fields on each
 * call, and getKnoxAlreadyInstalledApps reads the list it last built, so it expects
 * getPackagesToInstall to have run first.
 */
package com.samsung.knox.securefolder.foldercontainer;

import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import android.content.pm.SemPackageManagerMembersKt;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.reflection.IPackageManagerReflection;
import android.content.reflection.ContextReflection;
import android.content.reflection.IntentReflection;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.reflection.PersonaPolicyManagerReflection;
import android.os.reflection.ServiceManagerReflection;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.application.reflection.ApplicationPolicyReflection;
import com.samsung.android.knox.container.reflection.KnoxContainerManagerReflection;
import com.samsung.android.knox.reflection.EnterpriseKnoxManagerReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PackageInstallManager
{
    private static final String TAG = "PackageInstallManager";
    private static final String METADATA_VR_APPLICATION_MODE =
            "com.samsung.android.vr.application.mode";
    private static final String METADATA_VR_MODE_VR_ONLY = "vr_only";
    private static final String METADATA_VR_MODE_DUAL = "dual";
    /**
     * Packages the folder policy disallows; stays null if the constructor's reflection fails,
     * which is why every later use checks for null.
     */
    private HashSet<String> excludePackages;
    /**
     * Packages the folder policy allows; it lets a system app past the system-app filter.
     */
    private HashSet<String> approvedPackageList;
    private HashSet<String> mdmPackages;
    private Iterator<ResolveInfo> knoxAppIterator;
    private List<SelectableAppInfo> knoxAlreadyInstalledApps;
    private List<SelectableAppInfo> knoxInstallableApps;
    private Iterator<SelectableAppInfo> knoxInstallableAppIterator;
    private List<ResolveInfo> personalApps;
    private List<ResolveInfo> knoxApps;
    private SemPersonaManager mPM;
    private Context mContext;
    private PackageManager packageManager;
    private int currentUserID;

    /**
     * Orders apps by label without regard to case by lowercasing both labels, so "apple" sorts
     * before "Banana".
     */
    private static class AppLabelComparator implements Comparator<SelectableAppInfo>
    {
        @Override
        public int compare(SelectableAppInfo lhs, SelectableAppInfo rhs) {
            String lhsLabel = lhs.appName.toString();
            String rhsLabel = rhs.appName.toString();
            return lhsLabel.toLowerCase().compareTo(rhsLabel.toLowerCase());
        }
    }

    /**
     * Any reflection failure here is only logged, leaving the remaining sets null; the filters
     * treat a null set as empty.
     */
    public PackageInstallManager(Context context, SemPersonaManager mP, int currentUserID) {
        mContext = context;
        mPM = mP;
        this.currentUserID = currentUserID;
        try {
            packageManager = mContext.getPackageManager();
            Object ppm = PersonaPolicyManagerReflection.getInstance(mPM, SemPersonaManagerReflection.getStringFieldValue("PERSONA_POLICY_SERVICE"));
            excludePackages = CommonUtils.toHashSet(PersonaPolicyManagerReflection.getSecureFolderPolicy(ppm, "DisallowPackage", this.currentUserID));
            approvedPackageList = CommonUtils.toHashSet(PersonaPolicyManagerReflection.getSecureFolderPolicy(ppm, "AllowPackage", this.currentUserID));
            if(excludePackages != null && approvedPackageList != null) {
                Log.d(TAG, "excludePackages approvedPackageList " + excludePackages.size() + " " +
                      approvedPackageList.size());
            }
            mdmPackages = CommonUtils.toHashSet(SemPersonaManagerReflection.getMdmPackages());
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException
                | IllegalArgumentException | NoSuchMethodException | SecurityException | InvocationTargetException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Returns the enabled packages this context's PackageManager reports; a package with no
     * ApplicationInfo or a disabled one is left out, and a null result from the platform gives an
     * empty list.
     */
    private List<String> getInstalledPackageNames(PackageManager pm) {
        List<String> installedPkg = new ArrayList<String>();
        List<PackageInfo> installed = pm.getInstalledPackages(0);
        if (installed != null) {
            for (PackageInfo pkg : installed) {
                if (pkg.applicationInfo != null && pkg.applicationInfo.enabled) {
                    installedPkg.add(pkg.packageName);
                }
            }
        }
        return installedPkg;
    }

    /**
     * Returns KnoxAppInfo entries for owner launcher apps that pass every filter and are not yet
     * in the folder user. With isMoreLayout set, icons are not loaded and the list keeps query
     * order instead of being sorted by label.
     */
    public synchronized List<KnoxAppInfo> getPackagesToInstall(boolean isMoreLayout) {
        IBinder packageBinder = null;

        KnoxLog.d(TAG, "getPackagesToInstall START");
        int density = 0;
        Object applicationPolicy = null;
        boolean afterZero = false;
        try {
            density = Utils.PkgResCache(mContext);
            packageBinder = ServiceManagerReflection.getService("package");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            knoxInstallableApps = new ArrayList<SelectableAppInfo>();
            knoxAlreadyInstalledApps = new ArrayList<SelectableAppInfo>();

            Object knoxContainerManager = EnterpriseKnoxManagerReflection.getKnoxContainerManager(mContext, currentUserID);
            if(knoxContainerManager != null) {
                applicationPolicy = KnoxContainerManagerReflection.getApplicationPolicy(knoxContainerManager);
            }
            afterZero = mContext.getResources().getBoolean(R.bool.after_zero);
            SemPersonaManager persona = (SemPersonaManager)mContext.getSystemService("persona");

            // Launcher activities of user 0 (the owner) are the candidates; the same query for
            // currentUserID below gives what the folder user already shows.
            personalApps = IPackageManagerReflection.queryIntentActivities(packageBinder, intent, null, 0, 0);

            knoxApps = IPackageManagerReflection.queryIntentActivities(packageBinder, intent, null, 0, currentUserID);
        } catch (RemoteException | ClassNotFoundException | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
            // On failure the already-installed list is reset too, so getKnoxAlreadyInstalledApps
            // returns an empty list instead of a stale one.
            knoxAlreadyInstalledApps = new ArrayList<SelectableAppInfo>();
            return new ArrayList<KnoxAppInfo>();
        }

        // Collect launcher apps of the owner that are candidates for the secure folder
        HashSet<String> installedApps = CommonUtils.toHashSet(getInstalledPackageNames(packageManager));
        HashSet<String> preloadedApps = CommonUtils.toHashSet(KnoxSettingsConfig.defaultPreloadedAppsForSecureFolder);
        HashSet<String> hideApps = CommonUtils.toHashSet(KnoxSettingsConfig.hideAppsForSecureFolder);

        if(personalApps != null) {
            String calendarPkgName = Utils.getFloatingPackageName("SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME", "com.android.calendar");
            for(ResolveInfo personalApp : personalApps) {
                if(personalApp.activityInfo != null && personalApp.activityInfo.applicationInfo != null) {
                    String packageName = personalApp.activityInfo.packageName;

                    // Drops a candidate that the policy disallows, that already appears among the
                    // enabled packages of this context, that belongs to MDM, or that lives on
                    // external storage.
                    if((excludePackages != null && excludePackages.contains(packageName)) ||
                       (installedApps != null && installedApps.contains(packageName)) ||
                       (mdmPackages != null && mdmPackages.contains(packageName)) ||
                       (personalApp.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) { // exclude apps
                        continue;
                    }
                    // A system app survives only if the policy approves it or it is in the
                    // preloaded or hidden config list; non-system apps skip this test.
                    if((personalApp.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 &&
                       (approvedPackageList == null || !approvedPackageList.contains(packageName)) &&
                       !preloadedApps.contains(packageName) &&
                       !hideApps.contains(packageName)) {
                        continue;
                    }
                    if(applicationPolicy != null) {
                        try {
                            // An app the container's application policy reports as disabled is
                            // dropped; if the query throws, the app is kept.
                            if(!ApplicationPolicyReflection.getApplicationStateEnabled(applicationPolicy, packageName)) {
                                continue;
                            }
                        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                                | IllegalArgumentException | InvocationTargetException e) {
                            Log.e(TAG, "Exception : " + e.getMessage());
                        }
                    }
                    if(isOnlyForOwner(packageBinder, packageName)) { // exclude owner-only apps
                        continue;
                    }
                    // This one dialer activity is always left out by its class name, whatever its
                    // package.
                    if(personalApp.activityInfo.name.compareTo("com.android.dialer.DialtactsActivity") == 0) {
                        continue;

                    }
                    SelectableAppInfo info = new SelectableAppInfo();

                    info.packageName = personalApp.activityInfo.packageName;
                    info.appName = personalApp.activityInfo.loadLabel(packageManager);
                    info.activityName = personalApp.activityInfo.name;
                    if(!isMoreLayout) {
                        // The calendar package's icon is loaded through a PackageManager of a
                        // package context created for the owner user; other apps read the icon
                        // resource at the cached density.
                        if (!calendarPkgName.equals(info.packageName)) {
                            try {
                                int iconResId = personalApp.activityInfo.getIconResource();
                                Resources res = packageManager.getResourcesForApplication(personalApp.activityInfo.applicationInfo);
                                info.icon = res.getDrawableForDensity(iconResId, density);
                            } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                                Log.e(TAG, "Exception : " + e.getMessage());
                            }
                        } else {
                            try {
                                Context c = ContextReflection.createPackageContextAsUser(mContext, mContext.getPackageName(), 4, UserHandleWrapper.SEM_OWNER);
                                PackageManager p2 = c.getPackageManager();
                                info.icon = personalApp.activityInfo.applicationInfo.loadIcon(p2);
                            } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                                    | IllegalArgumentException | InvocationTargetException e) {
                                Log.e(TAG, "Exception : " + e.getMessage());
                            }
                        }
                        // After loading, the icon is passed through the icon-tray conversion only
                        // when the after_zero resource flag is set and an icon was found.
                        if(afterZero && info.icon != null) {
                            info.icon = SemPackageManagerMembersKt.semGetDrawableForIconTray(packageManager, info.icon, 1);
                        }
                    }
                    if (info != null) {
                        knoxInstallableApps.add(info);
                    }
                }
            }
        }
        KnoxLog.d(TAG, "knoxInstallableApps= " + knoxInstallableApps);

        knoxInstallableAppIterator = knoxInstallableApps.iterator();
        // An installable app counts as already installed when the folder user has a launcher
        // activity with the same package and activity name.
        while(knoxInstallableAppIterator.hasNext()) {
            SelectableAppInfo knoxInstallableApp = knoxInstallableAppIterator.next();
            knoxAppIterator = knoxApps.iterator();
            while(knoxAppIterator.hasNext()) {
                ResolveInfo knoxApp = knoxAppIterator.next();
                CharSequence packageName_personal = knoxInstallableApp.packageName;
                CharSequence activityName_personal = knoxInstallableApp.activityName;
                CharSequence packageName_knox = knoxApp.activityInfo.packageName;
                CharSequence activityName_knox = knoxApp.activityInfo.name;

                if ((packageName_personal != null && packageName_personal.equals(packageName_knox))
                        && (activityName_personal != null && activityName_personal.equals(activityName_knox))) {
                    knoxAlreadyInstalledApps.add(knoxInstallableApp);
                }
            }
        }
        KnoxLog.d(TAG, "knoxAlreadyInstalledApps= " + knoxAlreadyInstalledApps);

        // remove already installed apps from the installable list
        HashSet<String> defaultApprovedPkgForSecureFolder = CommonUtils.toHashSet(KnoxSettingsConfig.defaultApprovedPkgForSecureFolder);
        // The same SelectableAppInfo instances sit in both lists and equals is not overridden, so
        // contains and remove match by identity. An app in the default approved list that
        // Utils.isFind reports false for stays installable even though it matched.
        for (SelectableAppInfo app : knoxAlreadyInstalledApps) {
            boolean approvedPkg = defaultApprovedPkgForSecureFolder.contains(app.packageName);
            boolean installedPkg =  Utils.isFind(mContext, app.packageName);
            if (approvedPkg && !installedPkg) {
                continue;
            }
            if (knoxInstallableApps.contains(app)) {
                knoxInstallableApps.remove(app);
            }
        }
        // sort by application label
        if (!isMoreLayout) {
            Collections.sort(knoxInstallableApps, new AppLabelComparator());
        }

        List<KnoxAppInfo> appsToInstall = new ArrayList<KnoxAppInfo>();
        for(SelectableAppInfo info : knoxInstallableApps) {
            // activityName always holds an ActivityInfo name, a String, so the cast holds.
            KnoxAppInfo appInfo = new KnoxAppInfo(info.icon, info.appName.toString(), info.packageName, (String)info.activityName, currentUserID);
            appsToInstall.add(appInfo);
        }
        KnoxLog.d(TAG, "getPackagesToInstall END");
        return appsToInstall;
    }

    public ArrayList<ArrayList<String>> getPackageListToInstall() {
        ArrayList<ArrayList<String>> installList = new ArrayList<ArrayList<String>>();
        return installList;
    }

    static class SelectableAppInfo {
        String packageName;
        CharSequence appName;
        CharSequence activityName;
        Drawable icon;

        @Override
        public String toString() {
            return packageName + ": appName=" + appName
                    + "; activityName=" + activityName + "; icon=" + icon;
        }
    }

    /**
     * Returns true when the owner's manifest metadata marks the app as install-only-for-owner, or
     * when its VR mode metadata is vr_only or dual, except for the sbrowser package. Any
     * reflection or remote failure is logged and gives false, so the app stays a candidate.
     */
    private boolean isOnlyForOwner(IBinder packageBinder, String packageName) {
        boolean isVrApp = false;
        try {
            // Looks up the app in user 0 with metadata included; without GET_META_DATA the bundle
            // would be null and neither check could trigger.
            ApplicationInfo appInfo = (ApplicationInfo) IPackageManagerReflection.getApplicationInfo(packageBinder, packageName, PackageManager.GET_META_DATA, 0);
            String mode = null;
            Bundle metaData = null;
            if (appInfo != null) {
                metaData = appInfo.metaData;
            }
            boolean isOnlyForOwner;
            if (metaData != null) {
                isOnlyForOwner = metaData.getBoolean(IntentReflection.getStringFieldValue("METADATA_MULTIUSER_INSTALL_ONLY_OWNER"), false);
            } else {
                isOnlyForOwner = false;
            }
            KnoxLog.d(TAG, "packageName : " + packageName + ", isOnlyForOwner : " + isOnlyForOwner);
            // The VR mode is read only when the owner-only flag is absent, since the result is
            // already true in that case.
            if (metaData != null && isOnlyForOwner) {
                Log.d(TAG, "isOnlyForOwner() true - " + packageName);
                isVrApp = true;
            } else if (metaData != null) {
                mode = metaData.getString(
                        METADATA_VR_APPLICATION_MODE, null);
            }
            if (mode != null && !"com.sec.android.app.sbrowser".equals(packageName)) {
                if (METADATA_VR_MODE_VR_ONLY.equals(mode) || METADATA_VR_MODE_DUAL
                        .equals(mode)) {
                    /**
                     *
                     * Application declares
                     * com.samsung.android.vr.application.mode meta data
                     * And either of vr_only or dual meta data is set Do not
                     * show on knox work space.
                     * Except sbrowser
                     */
                    Log.d(TAG, "isVrApp true - " + packageName);
                    isVrApp = true;
                }
            }
        } catch (NoSuchMethodException | ClassNotFoundException | NoSuchFieldException
                | IllegalAccessException | IllegalArgumentException | RemoteException
                | SecurityException | InvocationTargetException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return isVrApp;
    }

    /**
     * Wraps the list saved by the last getPackagesToInstall call; that call must have run, because
     * the field is assigned only there.
     */
    public List<KnoxAppInfo> getKnoxAlreadyInstalledApps() {
        KnoxLog.d(TAG, "getknoxAlreadyInstalledApps START");
        List<KnoxAppInfo> appsToInstall = new ArrayList<KnoxAppInfo>();
        for(SelectableAppInfo info : knoxAlreadyInstalledApps) {
            KnoxAppInfo appInfo = new KnoxAppInfo(info.icon, info.appName.toString(), info.packageName, (String)info.activityName, currentUserID);
            appsToInstall.add(appInfo);
        }
        KnoxLog.d(TAG, "getknoxAlreadyInstalledApps END");
        return appsToInstall;
    }
}
