/*
 * Keeps a user's saved app shortcuts in step with what the package manager reports. Most methods
 * forward to the Repository port, which reads package-manager shortcuts, stores saved ones and
 * maintains their display order; the apps repository supplies launcher activities and system-app
 * status. addPackages, packageChanged and updatePackage compare the two sources and create, modify
 * or remove saved shortcuts. New shortcuts get order max+1 and badge count -1, and
 * reOrderAfterRemove runs after removals. The verify checks consult fixed package sets held in
 * KnoxSettingsConfig.
 */
package com.samsung.knox.securefolder.domain.interactors.foldercontainer;

import android.util.Log;

import com.samsung.knox.securefolder.common.KnoxSettingsConfig;
import com.samsung.knox.securefolder.common.annotations.LauncherActivityInfo;
import com.samsung.knox.securefolder.common.annotations.ResolveInfo;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.domain.entities.AppsEntity;
import com.samsung.knox.securefolder.domain.interactors.BaseUseCase;
import com.samsung.knox.securefolder.domain.pojo.foldercontainer.ShortcutPojo;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PackageManagementUseCase extends BaseUseCase {
    private static final String TAG = PackageManagementUseCase.class.getSimpleName();

    /**
     * Reads package-manager shortcuts and reads and writes the saved shortcut store; every
     * shortcut read or write in this class goes through it.
     */
    Repository mRepo;

    /**
     * Source of launcher activity lists and system-app checks.
     */
    AppsEntity.Repository mAppsRepository;


    @Inject
    PackageManagementUseCase(Repository repo, AppsEntity.Repository appsRepository) {
        Log.d("TRACE4", "PackageManagementUseCase: PackageManagementUseCase: "+ hashCode());
        mRepo = repo;
        mAppsRepository = appsRepository;
    }

    public void addPackages(List<String> packageNames, boolean checkForOnResumePackages, int userId) {
        // packageNames must be non-null, since size() is called before the loop; an empty list
        // creates nothing.
        Log.d(TAG, ": " + packageNames.size());
        for (String packageName : packageNames) {
            boolean ifValid = mRepo.isPackageVerified(packageName, checkForOnResumePackages);
            if (ifValid) {
                List<ShortcutPojo> lstPackagedata = mRepo.fetchAlLShortcutsFromPakcageManager(packageName, userId);
                for (ShortcutPojo scModel : lstPackagedata) {
                    // getMaxOrder is read again for each shortcut, so each one is placed one past
                    // the maximum at the moment it is created.
                    scModel.setOrder(mRepo.getMaxOrder(userId) + 1);
                    // New shortcuts start with badge count -1, the same value that packageChanged
                    // and updatePackage use.
                    scModel.setBadgeCount(-1);
                    Log.d(TAG,"scModel= " + scModel.getShortcutName());
                    mRepo.createShortcut(scModel);
                }
            }
        }
    }

    void removePackages() {
    }

    void modifyPackages() {
    }

    /**
     * Reads the saved store, not the package manager.
     */
    public List<ShortcutPojo> getAllShortcutsForPackage(String packageName, int userId) {
        return mRepo.getAllSavedShortcutsForPackage(packageName, userId) ;
    }

    /**
     * Returns true only when at least one saved shortcut was removed or one was created. The
     * package-manager list is the target state, and the saved list is diffed against it by package
     * name plus shortcut name.
     */
    public boolean packageChanged(String packageName, int userId) {
        boolean isChanged = false;
        List<ShortcutPojo> lstInPackageManager = mRepo.fetchAlLShortcutsFromPakcageManager(packageName, userId);
        List<ShortcutPojo> lstPackagedata = getAllShortcutsForPackage(packageName, userId);

        // With no package-manager shortcuts, every saved shortcut of the package is removed
        // through a pojo that carries only the user id and package name. If neither source has
        // any, nothing changes and false is returned.
        if (lstInPackageManager.isEmpty()) {
            if (lstPackagedata.isEmpty()) {
                Log.d(TAG, "do nothing for " + packageName);
            } else {
                ShortcutPojo scModel = new ShortcutPojo();
                scModel.setPersonaId(userId);
                scModel.setPackageName(packageName);
                int deleteCount = removeShortcut(scModel);
                if (deleteCount > 0) {
                    reOrderAfterRemove(userId);
                    isChanged = true;
                }
                Log.d(TAG, "removeComponent all. " + scModel);
            }
        } else {
            // A package that has shortcuts but fails verification is left untouched, and the
            // method returns false.
            if (mRepo.isPackageVerified(packageName, false)) {
                // Afterwards this holds the saved shortcuts that have no package-manager match.
                // Each match removes one entry, and the break stops iteration right after the list
                // is modified, which avoids a ConcurrentModificationException.
                List<ShortcutPojo> lstCompForRemove = new ArrayList<>(lstPackagedata);
                for (ShortcutPojo pm : lstInPackageManager) {
                    for (ShortcutPojo mm : lstCompForRemove) {
                        if (pm.packageName.equals(mm.packageName)
                                && pm.shortcutName.equals(mm.shortcutName)) {
                            lstCompForRemove.remove(mm);
                            break;
                        }
                    }
                }

                // Afterwards this holds the package-manager shortcuts with no saved match.
                // Example: saved {A, B} and package manager {B, C} leave A to remove and C to add.
                List<ShortcutPojo> lstCompForAdd = new ArrayList<>(lstInPackageManager);
                for (ShortcutPojo mm : lstPackagedata) {
                    for (ShortcutPojo pm : lstInPackageManager) {
                        if (pm.packageName.equals(mm.packageName)
                                && pm.shortcutName.equals(mm.shortcutName)) {
                            lstCompForAdd.remove(pm);
                            break;
                        }
                    }
                }

                int removeCount = 0;
                for (ShortcutPojo scModel : lstCompForRemove) {
                    removeCount += mRepo.removeComponent(scModel);
                    Log.d(TAG, "removeComponent. " + scModel);
                }
                // Reordering happens once after all removals and before the adds, so each add
                // reads getMaxOrder after the reorder.
                if (removeCount > 0) {
                    isChanged = true;
                    reOrderAfterRemove(userId);
                }
                for (ShortcutPojo scModel : lstCompForAdd) {
                    scModel.setOrder(mRepo.getMaxOrder(userId) + 1);
                    scModel.setBadgeCount(-1);
                    mRepo.createShortcut(scModel);
                    isChanged = true;
                    Log.d(TAG, "addComponent. " + scModel);
                }
            }
        }
        return isChanged;
    }

    /**
     * Matching shortcuts are rewritten from package-manager data while keeping the saved badge
     * count. Saved shortcuts with no match are removed, and unmatched package-manager shortcuts
     * are created unless hidden-package rules skip them. An IllegalArgumentException or
     * SecurityException is logged and ends the update where it was thrown.
     */
    public void updatePackage(String packageName, int userId) {
        List<ShortcutPojo> lstInPackageManager = mRepo.fetchAlLShortcutsFromPakcageManager(packageName, userId);
        List<ShortcutPojo> lstPackagedata = mRepo.getAllSavedShortcutsForPackage(packageName, userId);

        try {
            boolean isExistShortcut = false;
            // Set once any saved shortcut of this package with a package-manager package match has
            // order > 0, and never reset during the call. It later decides whether new shortcuts
            // for a hidden package still get a visible order.
            boolean isBackupedPkg = false;
            for (ShortcutPojo scDelete : lstPackagedata) {
                isExistShortcut = false;
                for (ShortcutPojo scModel : lstInPackageManager) {
                    if (scModel.packageName.equals(scDelete.packageName)) {
                        if (scModel.shortcutName.equals(scDelete.shortcutName)) {
                            isExistShortcut = true;
                            // The saved badge count is copied onto the fresh package-manager
                            // record before modifyShortcut. isFind marks the record as already
                            // stored, so the second loop does not create it again.
                            scModel.badgeCount = scDelete.badgeCount;
                            mRepo.modifyShortcut(scModel);
                            scModel.isFind = true;
                        }
                        if (scDelete.order > 0) {
                            isBackupedPkg = true;
                        }
                    }
                }

                if (!isExistShortcut) {
                    int deleteCount = mRepo.removeShortcut(scDelete);
                    if (deleteCount > 0) {
                        // Reorders after each single deletion, not once at the end.
                        reOrderAfterRemove(userId);
                    }
                }
            }

            for (ShortcutPojo scModel : lstInPackageManager) {
                if (!scModel.isFind) {
                    // By Java precedence the condition reads hide || (preload set && system app).
                    // A default-hidden package, or a system app in the hidden-preload set, gets no
                    // new shortcut.
                    boolean hide = KnoxSettingsConfig.defaultHiddenPkgSet.contains(packageName);
                    // Default hidden packages and hidden system preloads are not added
                    if (hide || KnoxSettingsConfig.defaultHiddenPreloadAppsSet.contains(packageName)
                            && mAppsRepository.isSystemApp(packageName)) {
                        continue;
                    }
                    // Packages in hideAppsSet are still created, but with hide set.
                    if (KnoxSettingsConfig.hideAppsSet.contains(packageName)) {
                        KnoxLog.i(TAG, "hidden  hpPkg : " + packageName);
                        hide = true;
                    }

                    // Example: a hideAppsSet package whose saved shortcut had order 3 sets
                    // isBackupedPkg, so it still gets max+1; without such a saved shortcut it gets
                    // -1.
                    if (isBackupedPkg || hide == false) {
                        scModel.setOrder(mRepo.getMaxOrder(userId) + 1);
                    } else {
                        scModel.setOrder(-1);
                    }

                    scModel.setBadgeCount(-1);
                    mRepo.createShortcut(scModel);
                }
            }
        } catch (IllegalArgumentException iae) {
            Log.e(TAG, "Exception : " + iae.getMessage());
        } catch (SecurityException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    public ArrayList<ShortcutPojo> fetchAllShortcutsForPersona(int userId) {
        // Returns a new ArrayList, so callers can change it without touching the repository's
        // list.
        return new ArrayList<ShortcutPojo>(mRepo.fetchAllShortcutsForPersona(userId));
    }

    /**
     * True when the current user, taken from UserHandleWrapper, has a saved shortcut whose package
     * name equals packageName. Any exception is logged and yields false.
     */
    public boolean isFind(String packageName) {
        try {
            int userId = UserHandleWrapper.semGetMyUserId();
            ArrayList<ShortcutPojo> packagedata = new ArrayList<ShortcutPojo>(mRepo.getAllSavedShortcutsForPackage(packageName, userId));
            for (ShortcutPojo model : packagedata) {
                if (packageName.equals(model.packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return false;
    }


    public void unhidePackage(String packageName, long shortcutId, int personaId) {
        ShortcutPojo scModel = new ShortcutPojo();
        scModel.setPersonaId(personaId);
        // The long id is narrowed to int, so ids outside the int range lose their high bits.
        scModel.set_id((int) shortcutId);
        scModel.setPackageName(packageName);
        // Moves the shortcut one past the current maximum order for the persona.
        mRepo.updateShortCutOrder(scModel, mRepo.getMaxOrder(personaId) + 1);
    }

    /**
     * Returns true when at least one saved shortcut of the package was removed. Reordering runs
     * only when requested, so a caller removing several packages can reorder once at the end.
     */
    public boolean removePackageShortcut(String packageName, int userId, boolean reOrderAfterRemove) {
        ShortcutPojo scModel = new ShortcutPojo();
        scModel.setPersonaId(userId);
        scModel.setPackageName(packageName);
        boolean update = false;
        Log.d(TAG, "Removing " + packageName + " from DB in user:" + userId);
        int removeCount = removeShortcut(scModel);
        if (removeCount > 0) {
            update = true;
            if (reOrderAfterRemove) {
                reOrderAfterRemove(userId);
            }
        }
        return update;
    }

    public int deleteShortcut(int userId, long id) {
        // From here through clearAllIcons, each method forwards straight to the repository with no
        // checks of its own.
        return mRepo.deleteShortcut(userId, id);
    }

    public int removeShortcut(ShortcutPojo scModel) {
        return mRepo.removeShortcut(scModel);
    }

    public int removeComponent(ShortcutPojo scModel) {
        return mRepo.removeComponent(scModel);
    }

    public long createShortcut(ShortcutPojo scModel) {
        return mRepo.createShortcut(scModel);
    }

    public long restoreShortcut(ShortcutPojo scModel) {
        return mRepo.restoreShortcut(scModel);
    }

    public void modifyShortcut(ShortcutPojo scModel) {
        mRepo.modifyShortcut(scModel);
    }

    public void updateAppName(ShortcutPojo scModel) {
        mRepo.updateAppName(scModel);
    }

    public int getShortcutCount(int userId) {
        return mRepo.getShortcutCount(userId);
    }

    public int getShortcutCountWithoutHidden(int userId) {
        return mRepo.getShortcutCountWithoutHidden(userId);
    }

    public int getMaxOrder(int userId) {
        return mRepo.getMaxOrder(userId);
    }

    public long checkDuplicatedShortcut(ShortcutPojo scModel) {
        return mRepo.checkDuplicatedShortcut(scModel);
    }

    public void reOrderAfterRemove(int userId) {
        mRepo.reOrderAfterRemove(userId);
    }

    public void updateShortCutOrder(ShortcutPojo scModel, int orderData) {
        mRepo.updateShortCutOrder(scModel, orderData);
    }

    public void reOrderAfterDrop(long old_s_order, long new_s_order, int userId) {
        mRepo.reOrderAfterDrop(old_s_order, new_s_order, userId);
    }

    public int updateApptrayIcon(ShortcutPojo scModel) {
        return mRepo.updateApptrayIcon(scModel);
    }

    public void clearAllIcons() {
        mRepo.clearAllIcons();
    }

    /**
     * True only when the package has launcher activities and no rule rejects it. With
     * checkForOnResumePackages, packages in defaultVerifiedPkgSet are rejected. Otherwise, a
     * default-hidden package with no saved shortcut returns whether it is in hideAppsSet and skips
     * the preload check. A system app in the hidden-preload set is rejected. Caught exceptions
     * leave false.
     */
    private boolean isVerified(String packageName, boolean checkForOnResumePackages) {
        boolean ret = false;
        try {
            List<Object> infos = mAppsRepository.getLauncherActivitiesForpackage(packageName);
            if (infos != null && infos.size() > 0) {
                if (checkForOnResumePackages) {
                    if (KnoxSettingsConfig.defaultVerifiedPkgSet.contains(packageName)) {
                        return false;
                    }
                } else if (KnoxSettingsConfig.defaultHiddenPkgSet.contains(packageName)
                        && isFind(packageName) == false) {
                    return KnoxSettingsConfig.hideAppsSet.contains(packageName);
                }

                /* Check for preloaded applications */
                if (KnoxSettingsConfig.defaultHiddenPreloadAppsSet.contains(packageName)
                        && mAppsRepository.isSystemApp(packageName)) {
                    return false;
                }
                ret = true;
            }
        } catch (SecurityException se) {
            Log.e(TAG, "Exception : " + se.getMessage());
        } catch (IllegalArgumentException iae) {
            Log.e(TAG, "Exception : " + iae.getMessage());
        }
        Log.d(TAG, "isVerified= " + ret);
        return ret;
    }

    public void modifyAppNameInfo(int userId) {
        // Loads every launcher-intent activity for the user and passes the raw list to the
        // repository.
        List<Object> resolveInfoList = mAppsRepository.getActivitiesForLauncherIntentAsUser(userId);
        mRepo.modifyAppNameInfo(userId, resolveInfoList);
    }

    public void modifyAppTrayInfo(int userId) {
        List<Object> activiesList = mAppsRepository.getActivityListForUser(userId);
        mRepo.modifyAppTrayInfo(userId, activiesList);
    }

    public void hidePackage(String packageName, long shortcutId, int personaId) {
        mRepo.hidePackage(packageName, shortcutId, personaId);
    }

    public void cleadBadge(String packageName, int personaId) {
        mRepo.clearbadge(packageName, personaId);
    }

    /**
     * Given package name and class name will check if it is a verified app for secure folder
     *
     * @param packageName     name of the required package
     * @param className       class name of the required package
     * @param forSecureFolder whether to check against the verified package list instead of the hidden one
     * @return boolean status
     */
    public boolean isVerifiedByComp(String packageName, String className, boolean forSecureFolder) {
        boolean ret = false;
        try {
            List<Object> infos = mAppsRepository.getLauncherActivitiesForComponent(packageName, className);
            // A null or empty component list gives false without checking any package set.
            if (infos != null && infos.size() > 0) {
                // When forSecureFolder is true, any package in defaultVerifiedPkgForSecureFolder
                // is rejected. Otherwise, a package in defaultHiddenPkgForSecureFolder is rejected
                // only when the current user has no saved shortcut for it.
                if (forSecureFolder) {
                    String[] full_hidePkgList = KnoxSettingsConfig.defaultVerifiedPkgForSecureFolder;
                    for (String h_pkg : full_hidePkgList) {
                        if (packageName.equals(h_pkg)) {
                            return false;
                        }
                    }
                } else {
                    String[] hidePkgList = KnoxSettingsConfig.defaultHiddenPkgForSecureFolder;
                    for (String h_pkg : hidePkgList) {
                        if (packageName.equals(h_pkg)) {
                            if (!isFind(packageName)) {
                                return false;
                            }
                        }
                    }
                }

                for (String pkg : KnoxSettingsConfig.defaultHiddenPreloadApps) {
                    // compareTo == 0 is an exact string match, so a package in
                    // defaultHiddenPreloadApps is rejected when it is also a system app.
                    if (packageName.compareTo(pkg) == 0 && mAppsRepository.isSystemApp(pkg)) {
                        return false;
                    }
                }
                ret = true;
            }
        } catch (SecurityException se) {
            Log.e(TAG, "Exception : " + se.getMessage());
        } catch (IllegalArgumentException iae) {
            Log.e(TAG, "Exception : " + iae.getMessage());
        }
        Log.d(TAG, "isVerifiedByComponent= " + ret);
        return ret;
    }

    /**
     * Port for the package manager and the saved shortcut store. The int results of removeShortcut
     * and removeComponent are treated here as counts, and a value above 0 means something changed.
     */
    public interface Repository {
        long checkDuplicatedShortcut(ShortcutPojo scModel);

        void clearAllIcons();

        void clearbadge(String packageName, int personaId);

        long createShortcut(ShortcutPojo scModel);

        int deleteShortcut(int userId, long containerid);

        /**
         * Callers change the returned records (order, badge, isFind) and then pass them to
         * createShortcut or modifyShortcut.
         */
        List<ShortcutPojo> fetchAlLShortcutsFromPakcageManager(String packageName, int userId);

        List<ShortcutPojo> fetchAllShortcutsForPersona(int userId);

        List<ShortcutPojo> getAllSavedShortcutsForPackage(String packageName, int userId);

        int getMaxOrder(int userId);

        int getShortcutCount(int userId);

        int getShortcutCountWithoutHidden(int userId);

        void hidePackage(String packageName, long shortcutId, int personaId);

        /**
         * packageChanged always passes false for the flag; addPackages passes its caller's value
         * through.
         */
        boolean isPackageVerified(String packageName, boolean checkForOnResumePackages);

        void modifyAppNameInfo(int userId, @ResolveInfo List<Object> resolveInfo);

        void modifyAppTrayInfo(int personaId, @LauncherActivityInfo List<Object> resolveInfo);

        void modifyShortcut(ShortcutPojo scModel);

        void reOrderAfterDrop(long old_s_order, long new_s_order, int userId);

        void reOrderAfterRemove(int userId);

        int removeComponent(ShortcutPojo scModel);

        int removeShortcut(ShortcutPojo scModel);

        long restoreShortcut(ShortcutPojo model);

        void updateAppName(ShortcutPojo scModel);

        int updateApptrayIcon(ShortcutPojo scModel);

        void updateShortCutOrder(ShortcutPojo scModel, int order);
    }

    public interface CallBack {
    }
}
