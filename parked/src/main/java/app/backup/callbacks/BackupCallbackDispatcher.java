/*
 * Routes one callback value from a backup run to a static handler on FmmBackupServiceDelegator and
 * passes the stored receiver along with it. The selector fixed at construction decides which
 * handler every later invoke call reaches.
 */
package app.backup.callbacks;

import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException;
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupInformation;
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupSuccessType;
import com.samsung.knox.securefolder.backuprestore.remotebackup.FmmBackupServiceDelegator;
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData;

import ue.b_2;

// Forwards a backup callback value to the delegator handler chosen by selector.
public final class BackupCallbackDispatcher implements b_2 {
    public final int selector;
    public final FmmBackupServiceDelegator receiver;

    public BackupCallbackDispatcher(FmmBackupServiceDelegator receiver, int n) {
        this.selector = n;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object object) {
        // Selector 0 treats the argument as progress data, 1 as a success type and 2 as a failure
        // exception. Any other value, such as 3 or -1, goes to onBackupInformation. An argument of
        // the wrong type for the chosen branch fails its cast with ClassCastException.
        return this.selector != 0 ? (this.selector != 1 ? (this.selector != 2 ? FmmBackupServiceDelegator.onBackupInformation(this.receiver, (BackupInformation) object) : FmmBackupServiceDelegator.onBackupFailure(this.receiver, (BackupException) object)) : FmmBackupServiceDelegator.onBackupSuccess(this.receiver, (BackupSuccessType) object)) : FmmBackupServiceDelegator.onBackupProgress(this.receiver, (BackupRestoreProgressData) object);
    }
}
