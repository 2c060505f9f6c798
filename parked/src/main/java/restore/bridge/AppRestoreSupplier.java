/*
 * Returns one value from an AppRestoreWorkImpl per call: index 0 gets the current user id, and any
 * other index gets the APK installer scope.
 */
package restore.bridge;

import com.samsung.knox.securefolder.backupandrestore.work.restorework.AppRestoreWorkImpl;

import ue.a_2;

public final class AppRestoreSupplier implements a_2 {
    public final int index;
    public final AppRestoreWorkImpl restoreWork;

    public AppRestoreSupplier(AppRestoreWorkImpl appRestoreWorkImpl, int index) {
        this.index = index;
        this.restoreWork = appRestoreWorkImpl;
    }

    @Override // ue.a_2
    public final Object invoke() {
        Object apkInstallerScope;
        Object currentUserId;
        int index = this.index;
        AppRestoreWorkImpl appRestoreWorkImpl = this.restoreWork;
        // Only index 0 reads the user id. All other values, negative ones included, return the
        // installer scope, and each call assigns just one of the two locals.
        switch (index) {
            case 0:
                currentUserId = AppRestoreWorkImpl.getCurrentUserId(appRestoreWorkImpl);
                return currentUserId;
            default:
                apkInstallerScope = AppRestoreWorkImpl.getApkInstallerScope(appRestoreWorkImpl);
                return apkInstallerScope;
        }
    }
}
