/*
 * Lets one class stand for several BackupRestorePath lookups by pairing a BackupRestorePath
 * instance with an integer code. Each invoke() reads the code, passes the stored instance to the
 * matching static accessor on BackupRestorePath and returns that result unchanged.
 */
package backup.restore;

import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath;

import ue.a_2;

public final class BackupRestorePathInvoker implements a_2 {
    // Selects which BackupRestorePath accessor invoke() calls
    public final int kind;
    public final BackupRestorePath target;

    /**
     * Both fields are final and set only here, so an instance always dispatches to the same
     * accessor on the same object.
     */
    public BackupRestorePathInvoker(BackupRestorePath backupRestorePath, int i) {
        this.kind = i;
        this.target = backupRestorePath;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        BackupRestorePath backupRestorePath = this.target;
        switch (i) {
            case 0:
                return BackupRestorePath.contactPackageName(backupRestorePath);
            case 1:
                return BackupRestorePath.cacheDirectoryPath(backupRestorePath);
            case 2:
                return BackupRestorePath.contactPackageCachePath(backupRestorePath);
            case 3:
                return BackupRestorePath.calendarFilesDirectoryCreatedByCalendarApp(backupRestorePath);
            case 4:
                return BackupRestorePath.calendarCacheDirectoryPath(backupRestorePath);
            case 5:
                return BackupRestorePath.notePackageCachePath(backupRestorePath);
            case 6:
                return BackupRestorePath.noteRestoreSavePath(backupRestorePath);
            // Any code outside 0 to 6, negatives included, lands here and yields
            // noteBackupFilePath instead of failing.
            default:
                return BackupRestorePath.noteBackupFilePath(backupRestorePath);
        }
    }
}
