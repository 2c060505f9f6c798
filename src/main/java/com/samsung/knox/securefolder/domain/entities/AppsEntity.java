/*
 * Domain entity holding an injected Repository. The Repository is the port through which app
 * listing, package install, removability, system-app checks and unhiding reach the platform.
 * Platform objects cross this port typed as Object and are marked with annotations named after
 * platform types, so this package needs no Android imports.
 */
package com.samsung.knox.securefolder.domain.entities;

import com.samsung.knox.securefolder.common.annotations.ApplicationInfo;
import com.samsung.knox.securefolder.common.annotations.LauncherActivityInfo;
import com.samsung.knox.securefolder.common.annotations.ResolveInfo;

import java.util.List;

import javax.inject.Inject;

public class AppsEntity {
    /**
     * Package-private, so other classes in this package use the repository through this field.
     */
    Repository repository;

    @Inject
    public AppsEntity(Repository repository) {
        this.repository = repository;
    }

    public interface Repository {
        @LauncherActivityInfo
        List<Object> getActivityListForUser(int userId);

        @ResolveInfo
        List<Object> getLauncherActivitiesForComponent(String packageName, String appName);

        List<Object> getActivitiesForLauncherIntentAsUser(int userId);

        List<Object> getLauncherActivitiesForpackage(String packageName);

        List<String> getInstalledPackageNames();

        List<Object> getPackagesToInstall(List<String> collect);

        /**
         * Void as a return type admits only null, so the value carries no data and only signals
         * completion.
         */
        Void installPackages(List<String> collect);

        int getRemovableFlag(@ApplicationInfo Object applicationInfo);

        boolean isSystemApp(String packageName);

        Void unHideApps(List<Object> packagesToUnHide);
    }
}
