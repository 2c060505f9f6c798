/*
 * Zero-argument supplier. The kind fixed at construction picks which static AppSettingsBackupWork
 * helper runs on the held work: 0 calls mainUserIdFromManagerWrapper, any other value calls
 * userIdFromHandleWrapper.
 */
package app.backup;

import com.samsung.knox.securefolder.backupandrestore.work.backupwork.AppSettingsBackupWork;

import ue.a_2;

public final class AppSettingsBackupSupplier implements a_2 {
    public final AppSettingsBackupWork work;
    public final int kind;

    public AppSettingsBackupSupplier(AppSettingsBackupWork w, int kind) {
        this.kind = kind;
        work = w;
    }


    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return AppSettingsBackupWork.mainUserIdFromManagerWrapper(work);
            // Every kind except 0 lands here; unknown kinds are not rejected.
            default:
                return AppSettingsBackupWork.userIdFromHandleWrapper(work);
        }
    }
}
