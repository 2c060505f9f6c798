/*
 * Defers one BackupFilePath lookup until invoke is called. The selector set at construction picks
 * which static resolver runs on the stored receiver, and its result is returned as is.
 */
package app.settings.adapters;

import com.samsung.knox.securefolder.settings.helper.backup.BackupFilePath;

import ue.a_2;

// Supplies the backup path value chosen by selector.
public final class BackupFilePathSupplier implements a_2 {
    public final int selector;
    public final BackupFilePath receiver;

    public BackupFilePathSupplier(BackupFilePath receiver, int n) {
        this.selector = n;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        // Selector 0 gives the external directory, 1 the source path, 2 the app directory path, 3
        // the source directory and 4 the generic other directory; any other value gives the
        // contact backup file.
        return this.selector != 0 ? (this.selector != 1 ? (this.selector != 2 ? (this.selector != 3 ? (this.selector != 4 ? BackupFilePath.resolveContactBackupFile(this.receiver) : BackupFilePath.resolveBackupGenericOtherDirectory(this.receiver)) : BackupFilePath.resolveBackupSourceDirectory(this.receiver)) : BackupFilePath.resolveBackupAppDirectoryPath(this.receiver)) : BackupFilePath.resolveBackupSourcePath(this.receiver)) : BackupFilePath.resolveExternalDirectory(this.receiver);
    }
}
