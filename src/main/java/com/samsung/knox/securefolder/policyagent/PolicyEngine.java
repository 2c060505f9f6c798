/*
 * Applies Secure Folder container policies to one container user id at a time. It reads policy
 * lists through PpmWrapper, acts on them through the package manager binder, and keeps the stored
 * shortcuts in step through the injected use case. One lazily created instance keeps the first
 * Context and the "package" binder, and fills its injected fields while it is built.
 * unInstallDisallowedApps chains three steps: getPackagesToUninstall matches shortcuts to the
 * "DisallowPackage" list, checkAppFlag sets each match's removeableFlag, and disableApp or
 * uninstallApp then acts on each flag before the shortcuts are reordered. The other public methods
 * exclude components, schedule a policy update alarm, install default packages after a device
 * version change and turn on container Bluetooth.
 */
package com.samsung.knox.securefolder.policyagent;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.UserHandle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.knox.container.ContainerConfigurationPolicy;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.android.securefolder.fwwrapper.PmWrapper;
import com.samsung.android.securefolder.fwwrapper.PpmWrapper;
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.Constants;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.KnoxSettingsConfig;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.containeragent.detector.KnoxDeviceAdminReceiver;
import com.samsung.knox.securefolder.db.ShortCutModel;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.mapper.ShortcutEntityMapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

public final class PolicyEngine {

    private static final String TAG = "[Folder].PolicyEngine";
    public static final String PREF_NAME = "PolicyEngine";
    /**
     * Fetched once in the constructor and used by the package manager calls in disableApp,
     * checkAppFlag and getPackagesToUninstall; it is also passed on when disabling components.
     */
    private IBinder mPackageBinder;
    private Context mContext;
    /**
     * Single shared instance, created on the first getInstance call and never replaced.
     */
    private static PolicyEngine mObj;

    /**
     * Filled by the inject call in the constructor; used to read, delete and reorder the
     * container's shortcuts.
     */
    @Inject
    PackageManagementUseCase mPackageManagementUseCase;

    @Inject
    ShortcutEntityMapper mapper;

    /**
     * The steps run in order inside one try: the Context is kept, the binder is looked up, then
     * the fields are injected. A SecurityException or IllegalArgumentException is only logged, so
     * the instance is still built with any later fields left null.
     */
    private PolicyEngine(Context context) {
        try {
            mContext = context;
            mPackageBinder = ServiceManagerWrapper.getService("package");
            SFApplication.getAppComponent().getReceiverComponent().inject(this);
        } catch (SecurityException | IllegalArgumentException sc) {
            Log.e(TAG, "Exception thrown while instantiating PolicyEngine", sc);
        }
    }


    /**
     * Synchronized so that concurrent first calls build only one instance; the Context of the
     * first call is kept and contexts passed later are ignored.
     */
    public static synchronized PolicyEngine getInstance(Context context) {
        if (mObj == null) {
            mObj = new PolicyEngine(context);
        }
        return mObj;
    }

    /**
     * A null or empty list returns at once; otherwise removal is handed to PersonaAdapter, and its
     * reflection and access exceptions are logged rather than thrown.
     */
    public void uninstallSystemApps(final int containerId, List<String> packageList) {

        if (packageList == null || packageList.isEmpty()) {
            return;
        }
        try {
            PersonaAdapter adapter = PersonaAdapter.getInstance(mContext);
            adapter.unInstallSystemApplications(containerId, packageList);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException sc) {
            Log.e(TAG, "Exception thrown in uninstallSystemApps", sc);
        }
    }

    /**
     * Un-installs Apps that are disallowed to be installed in the container.
     */
    public void unInstallDisallowedApps(final int containerId) {
        Log.d(TAG, "unInstallDisallowedApps " + containerId);
        // A null result means no "DisallowPackage" policy was found, and nothing happens; an empty
        // list still reaches reOrderAfterRemove.
        final List<KnoxAppInfo> packagesToUninstall = getPackagesToUninstall(containerId);

        if (packagesToUninstall == null) {
            return;
        }

        // Sets removeableFlag on each entry in place, and the loop below reads it.
        checkAppFlag(packagesToUninstall, containerId);

        for (int i = 0; i < packagesToUninstall.size(); i++) {
            KnoxAppInfo appInfo = packagesToUninstall.get(i);

            // Flag 2 marks a system app that is neither in the default preloaded list nor
            // system-signed, so it is disabled for the user. Flag 3 marks a user-installed app
            // with no uninstall block, active admin or MDM listing, so it is uninstalled. Flag 1
            // entries are left alone, and each handled app sends its own refresh broadcast.
            if (appInfo.removeableFlag == 2) {
                Log.d(TAG, "Disabling:" + appInfo.getPkgName());
                disableApp(mContext, appInfo, false);
                Intent newIntent = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
                newIntent.putExtra("flag", 1);
                newIntent.putExtra("REFRESH_TARGET", 3);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(newIntent);
            } else if (appInfo.removeableFlag == 3) {
                Log.d(TAG, "Removing app:" + appInfo.getPkgName());
                uninstallApp(mContext, appInfo, false);
                Intent newIntent = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
                newIntent.putExtra("flag", 1);
                newIntent.putExtra("REFRESH_TARGET", 3);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(newIntent);
            }
        }
        // Runs once after the whole list, even when no app was removed.
        mPackageManagementUseCase.reOrderAfterRemove(containerId);
    }

    public void disableComponentInsideContainer(int containerid) {
        try {
            // Each entry is split on slashes, with the first part taken as the package and the
            // second as the component. The component is disabled only when the container user
            // knows the package, and MATCH_UNINSTALLED_PACKAGES counts uninstalled packages as
            // well.
            List<String> ListExeclucompo = PpmWrapper.getSecureFolderPolicy(mContext,
                    "ExcludedComps", containerid);
            if (ListExeclucompo != null) {
                // The try wraps the whole loop, so one failing entry stops the entries after it.
                for (String item : ListExeclucompo) {
                    String[] arry = item.split("/");
                    IPackageManager pm = IPackageManager.Stub.asInterface(ServiceManagerWrapper.getService("package"));
                    PackageInfo packageinfo = pm.getPackageInfo(arry[0], PackageManager.MATCH_UNINSTALLED_PACKAGES,
                            containerid);
                    if (packageinfo != null) {
                        Log.d(TAG, "Disabling " + arry[0] + " " + arry[1]);
                        PackageManagerHelper.disableComponent(arry[0], arry[1], containerid, mPackageBinder);
                    }
                }
            }
        } catch (SecurityException | RemoteException | IllegalArgumentException se) {
            Log.e(TAG, "Exception : " + se.getMessage());
        }
    }

    /**
     * Returns null only when the "DisallowPackage" policy is missing; otherwise it returns the
     * shortcuts whose package matches a disallowed name, ignoring case. If a package manager call
     * throws, the entries gathered up to then are returned. Example: shortcuts for "Foo", "bar"
     * and "foo" with the policy ["foo"] give two entries, at positions 0 and 1.
     */
    private List<KnoxAppInfo> getPackagesToUninstall(int containerId) {
        Drawable icon;
        List<KnoxAppInfo> mAppDetails = new ArrayList<>();
        ArrayList<ShortCutModel> models = mapper.mapToObject(mPackageManagementUseCase.fetchAllShortcutsForPersona(containerId));

        try {
            List<String> disallowedPackagesList = PpmWrapper.getSecureFolderPolicy(mContext,
                    "DisallowPackage", containerId);
            if (disallowedPackagesList == null) {
                return null;
            }
            String calendarPackageName = PackageManagerHelper.getCalendarPackageName();
            for (ShortCutModel model : models) {
                String shPackage = model.packageName;
                Log.d(TAG, "Shortcut Found:" + shPackage);
                for (String disalowedPackage : disallowedPackagesList) {
                    // The first match wins and the break below ends the inner loop, so each
                    // shortcut yields at most one entry.
                    if (!shPackage.equalsIgnoreCase(disalowedPackage)) {
                        continue;
                    }
                    Log.d(TAG, "Disallowed Shortcut Found:" + shPackage);
                    IPackageManager pm = IPackageManager.Stub.asInterface(mPackageBinder);
                    PackageInfo packageInfo = pm.getPackageInfo(model.packageName, 0, containerId);
                    ApplicationInfo mAppInfo = packageInfo != null ? packageInfo.applicationInfo : null;

                    PackageManager packMan = mContext.getPackageManager();

                    // Most entries reuse the icon bitmap saved with the shortcut. The calendar
                    // package instead loads its current icon for the container and badges it for
                    // that user, or gets no icon when its package info is missing.
                    if (!calendarPackageName.equals(model.packageName)) {
                        icon = new BitmapDrawable(mContext.getResources(), model.icon);
                    } else {
                        UserHandle userHandle = UserHandleWrapper.semOf(containerId);
                        if (mAppInfo != null) {
                            icon = CommonUtils.getBadgedIcon(mContext, mAppInfo.loadIcon(packMan), userHandle);
                        } else {
                            icon = null;
                        }
                    }
                    KnoxAppInfo appInfo = new KnoxAppInfo(icon, model.appName, model.packageName,
                            model.personaId, model._id, model.uri, -1);

                    // The position is the index the entry takes in the returned list.
                    appInfo.position = mAppDetails.size();
                    appInfo.activityName = model.shortcutName;

                    // An entry that lacks a name or an icon is not returned; its stored shortcut
                    // is deleted instead, so it is never flagged or removed here.
                    if (appInfo.mName != null && appInfo.mIcon != null) {
                        mAppDetails.add(appInfo);
                        KnoxLog.i(TAG, appInfo.mPersonaId + " listAppInfoFromDB(false): "
                                + appInfo.mDbId + " " + appInfo.mName + " " + appInfo.position);
                    } else {
                        mPackageManagementUseCase.deleteShortcut(appInfo.mPersonaId, appInfo.mDbId);
                    }
                    break;
                }
            }
        } catch (RemoteException | SecurityException | IllegalArgumentException se) {
            Log.e(TAG, "Exception : " + se.getMessage());
        }
        return mAppDetails;
    }


    /**
     * Disables the package for the container user with COMPONENT_ENABLED_STATE_DISABLED_USER and
     * then removes its shortcut; if the disable call throws, the shortcut is kept.
     */
    private void disableApp(Context context, KnoxAppInfo appinfo, boolean isCeDeInit) {
        int userId = appinfo.getPersonaId();
        String pkgName = appinfo.getPkgName();

        try {
            IPackageManager pm = IPackageManager.Stub.asInterface(mPackageBinder);
            pm.setApplicationEnabledSetting(pkgName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0, userId,
                    "com.samsung.knox.securefolder.foldercontainer");
            KnoxLog.d(TAG, "App " + pkgName + " disabled from user " + userId);

            mPackageManagementUseCase.removePackageShortcut(pkgName, userId, isCeDeInit);
        } catch (RemoteException | SecurityException | IllegalArgumentException se) {
            Log.e(TAG, "Exception : " + se.getMessage());
        }
    }


    /**
     * Asks PmWrapper to delete the package for the container user and removes its shortcut as soon
     * as that call returns, without reading any result.
     */
    private void uninstallApp(Context context, KnoxAppInfo appinfo, boolean isCeDeInit) {
        int userId = appinfo.getPersonaId();
        String pkgName = appinfo.getPkgName();
        PmWrapper.deletePackageAsUser(context.getPackageManager(), pkgName, null, 0, userId);
        KnoxLog.d(TAG, "App " + pkgName + " uninstalled from user " + userId);

        mPackageManagementUseCase.removePackageShortcut(pkgName, userId, isCeDeInit);
    }

    /**
     * Analyses all the app list to check add-able and remove-able flags for it.
     *
     * @param listToAnalyse Analyses this app list to check flags.
     */
    private void checkAppFlag(List<KnoxAppInfo> listToAnalyse, int personaId) {
        // The removeableFlag rules are checked in order. The Secure Folder package itself gets 1.
        // An app with neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP gets 1 when its uninstall is
        // blocked for the admin receiver, when it has active admins or when it is an MDM package,
        // and 3 otherwise. A system or updated system app gets 1 when it is in the default
        // preloaded list or system-signed, and 2 otherwise. Example: an updated system app outside
        // the preloaded list and not system-signed gets 2.
        List<KnoxAppInfo> removableAppList = new ArrayList<KnoxAppInfo>();
        List<KnoxAppInfo> addibleAppList = new ArrayList<KnoxAppInfo>();
        boolean toAdd;
        boolean toRemove;
        KnoxAppInfo knoxAppInfo;

        IPackageManager pm = IPackageManager.Stub.asInterface(mPackageBinder);
        boolean uninstallationNotAllowed;

        // A thrown exception ends the loop, so the entries after the failing one keep the flag
        // they had.
        try {
            HashSet<String> mdmPackages = CommonUtils.toHashSet(Constants.mdmPackages);
            HashSet<String> preLoadedpkg = CommonUtils.toHashSet(KnoxSettingsConfig.defaultPreloadedAppsForSecureFolder);
            int size = listToAnalyse.size();

            for (int i = 0; i < size; i++) {
                toAdd = false;
                toRemove = false;
                knoxAppInfo = listToAnalyse.get(i);
                // A package missing for the container user is skipped and keeps its earlier
                // removeableFlag.
                ApplicationInfo appInfo = pm.getApplicationInfo(knoxAppInfo.mPkgName,
                        PackageManager.GET_META_DATA, personaId);
                if (appInfo == null) {
                    Log.e(TAG, "Package not found: " + knoxAppInfo.mPkgName);
                    continue;
                }

                // Every found app gets addibleFlag 4, except the hearing adjust package, which
                // gets 0.
                if ("com.sec.hearingadjust".equalsIgnoreCase(knoxAppInfo.mPkgName)) {
                    knoxAppInfo.addibleFlag = 0;
                } else {
                    knoxAppInfo.addibleFlag = 4;
                    addibleAppList.add(knoxAppInfo);
                }

                if (knoxAppInfo.mPkgName.compareTo("com.samsung.knox.securefolder") == 0) {
                    knoxAppInfo.removeableFlag = 1;
                    toRemove = true;
                } else {
                    // Both bits clear means the app is not part of the system image and was not
                    // installed as an update to one.
                    if ((((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo
                            .FLAG_SYSTEM) && ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != ApplicationInfo
                            .FLAG_UPDATED_SYSTEM_APP))) {
                        boolean isMdmPkg = mdmPackages.contains(knoxAppInfo.mPkgName);

                        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) mContext
                                .getSystemService(Context.DEVICE_POLICY_SERVICE);
                        // When the device policy manager is absent, its block check is skipped,
                        // and only the active admin and MDM checks decide.
                        if ((devicePolicyManager != null &&
                                devicePolicyManager.isUninstallBlocked(new ComponentName(mContext,
                                        KnoxDeviceAdminReceiver.class),
                                        knoxAppInfo.mPkgName))
                                || EnterpriseDeviceManager.getInstance(mContext).packageHasActiveAdmins(knoxAppInfo.mPkgName)
                                || isMdmPkg) {
                            knoxAppInfo.removeableFlag = 1;
                            toRemove = true;
                        } else {
                            knoxAppInfo.removeableFlag = 3;
                        }
                    } else {
                        boolean preLoaded = false;
                        uninstallationNotAllowed = preLoadedpkg.contains(knoxAppInfo.mPkgName);

                        if (uninstallationNotAllowed) {
                            knoxAppInfo.removeableFlag = 1;
                            preLoaded = true;
                            toRemove = true;
                        }

                        // Only system apps outside the preloaded list reach the signature check.
                        if (!preLoaded) {
                            if (PackageManagerHelper.getInstance(mContext).isSystemSigned(knoxAppInfo.mPkgName)) {
                                knoxAppInfo.removeableFlag = 1;
                            } else {
                                knoxAppInfo.removeableFlag = 2;
                            }
                        }
                    }
                }

                Log.d(TAG, "Removable flag " + knoxAppInfo.removeableFlag + " set for pkg " + knoxAppInfo.getPkgName());

                if (!toRemove) {
                    removableAppList.add(knoxAppInfo);
                }

            }

        } catch (RemoteException | SecurityException | IllegalArgumentException se) {
            Log.e(TAG, "Exception : " + se.getMessage());
        }
    }

    /**
     * Schedules one alarm that wakes the device after 86400000 ms (24 hours) of elapsed time and
     * broadcasts START_POLICY_UPDATE to the com.samsung.knox.securefolder package, stopped
     * packages included. The intent, request code and flags are the same on every call, so the
     * PendingIntent matches the earlier one and AlarmManager.set replaces any pending alarm
     * instead of adding another.
     */
    public void setPolicyUpdateCheckAlarm() {
        Log.d(TAG, "setPolicyUpdateCheckAlarm(): Setting Update check alarm after 24 hrs ");
        Intent intent = new Intent("com.samsung.knox.securefolder.policyagent.intent.action.START_POLICY_UPDATE");
        intent.setPackage("com.samsung.knox.securefolder");
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                + 86400000L, pendingIntent);
        // Records the wall-clock time of scheduling under ALARM_TIMESTAMP_MILLIS.
        SharedPreferences.Editor prefsEditor = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        prefsEditor.putLong("ALARM_TIMESTAMP_MILLIS", System.currentTimeMillis());
        prefsEditor.apply();
    }

    /**
     * Installs each listed package that is missing for the container when the saved
     * "device_version" differs from the current one or was never saved ("none"), or when
     * isAppUpdateCase is set. Example: a saved "none" counts as a change, so the first run
     * installs the missing packages and saves the current version. A later call with the same
     * version and no app update does nothing.
     */
    public void installDefaultPackagesAfterFOTA(int containerId, List<String> defaultPkgsForAppUpdate, boolean isAppUpdateCase) {
        String version = PrefsUtils.loadPreference(mContext, PREF_NAME, "device_version", "none");
        String fwVersion = CommonUtils.deviceVersion();
        boolean fotaVersionChanged = "none".equals(version) || !fwVersion.equals(version);
        if (fotaVersionChanged || isAppUpdateCase) {
            for (String pkgName : defaultPkgsForAppUpdate) {
                boolean result = PackageManagerHelper.isPackageInstalledAsUser(mContext, pkgName, containerId);
                if (!result) {
                    Log.d(TAG, "installDefaultPackagesAfterFOTA package=" + pkgName);
                    CommonUtils.installPackage(mContext, pkgName, containerId);
                }
            }
            // Saved after the loop, so the version is recorded even when nothing needed
            // installing.
            PrefsUtils.savePreference(mContext, PREF_NAME, "device_version", fwVersion);
            Log.d(TAG, "fotaVersionChanged. " + fwVersion);
        }

    }

    public void enableBluetooth(int containerId) {
        try {

            // Reads the container's configuration policy and enables Bluetooth only when it is
            // off; any exception is caught and logged at debug level.
            KnoxContainerManager knoxMng = EnterpriseKnoxManager.getInstance().getKnoxContainerManager(mContext, containerId);
            ContainerConfigurationPolicy policy = knoxMng.getContainerConfigurationPolicy();
            boolean result = policy.isBluetoothEnabled();
            Log.d(TAG, "isBluetoothEnabled  result is " +  result);

            if(!result) {
                policy.enableBluetooth(true, null);
                Log.d(TAG, "Bluetooth for SecureFolder Enabled!");
            }

        } catch(Exception nameEx) {
            Log.d(TAG, "NameNotFoundException : " +  nameEx);
        }
    }
}
