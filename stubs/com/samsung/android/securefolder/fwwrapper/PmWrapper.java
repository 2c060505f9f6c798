// Stand-in for the device vendor framework: the framework wrapper's package manager calls. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import java.util.List;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;

/** Hands on to PackageManager's per-user members. */
public class PmWrapper {

    public static void deletePackageAsUser(PackageManager packageManager, String packageName,
            IPackageDeleteObserver observer, int flags, int userId) {
        packageManager.deletePackageAsUser(packageName, observer, flags, userId);
    }

    public static void clearCrossProfileIntentFilters(PackageManager packageManager, int sourceUserId) {
        packageManager.clearCrossProfileIntentFilters(sourceUserId);
    }

    public static ApplicationInfo getApplicationInfoAsUser(Context context, String packageName, int flags, int userId)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfoAsUser(packageName, flags, userId);
    }

    public static int installExistingPackageAsUser(PackageManager packageManager, String packageName, int userId)
            throws PackageManager.NameNotFoundException {
        return packageManager.installExistingPackageAsUser(packageName, userId);
    }

    public static List<PackageInfo> getInstalledPackagesAsUser(PackageManager packageManager, int flags, int userId) {
        return packageManager.getInstalledPackagesAsUser(flags, userId);
    }

    public static int getPackageUidAsUser(PackageManager packageManager, String packageName, int userId)
            throws PackageManager.NameNotFoundException {
        return packageManager.getPackageUidAsUser(packageName, userId);
    }

}
