/*
 * Zero-argument supplier that resolves a user id from the held SettingsBackupWork. Kind 0 asks
 * resolveMainUserId; any other kind asks resolveUserId.
 */
package app.backup;

import com.samsung.knox.securefolder.backupandrestore.work.backupwork.SettingsBackupWork;

import ue.a_2;

public final class SettingsBackupSupplier implements a_2 {
    public final SettingsBackupWork work;
    public final int kind;

    public SettingsBackupSupplier(SettingsBackupWork w, int kind) {
        this.kind = kind;
        work = w;
    }


    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return SettingsBackupWork.resolveMainUserId(work);
            // Non-zero kinds, valid or not, all use resolveUserId.
            default:
                return SettingsBackupWork.resolveUserId(work);
        }
    }
}
