/*
 * Adapts a one-argument callback to the scheduler's two static result handlers, passing the stored
 * scheduler along with each result.
 */
package app.backup.work;

import com.samsung.knox.securefolder.backupandrestore.cloud.autobackupwork.AutoBackupWorkSchedulerImpl;
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException;
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupSuccessType;

import function.Consumer2;

public final class AutoBackupCallback implements Consumer2 {

    public final int kind;

    public final AutoBackupWorkSchedulerImpl scheduler;

    public AutoBackupCallback(AutoBackupWorkSchedulerImpl scheduler, int kind) {
        this.kind = kind;
        this.scheduler = scheduler;
    }

    @Override
    public final Object invoke(Object result) {
        // Kind 0 casts the result to BackupSuccessType; every other kind, negatives included,
        // casts it to BackupException, so a result of the wrong type throws ClassCastException
        // before any handler runs.
        switch (this.kind) {
            case 0: {
                return AutoBackupWorkSchedulerImpl.onBackupSuccess(this.scheduler, (BackupSuccessType) result);
            }
            default: {
                return AutoBackupWorkSchedulerImpl.onBackupError(this.scheduler, (BackupException) result);
            }
        }
    }
}
