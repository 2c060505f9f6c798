/*
 * Wraps a user id lookup on FilesBackupAsUninstallImpl as a call with no arguments, and the choice
 * of lookup is fixed by the selector.
 */
package app.settings.adapters;

import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupAsUninstallImpl;

import ue.a_2;

// Supplies the user id chosen by selector, boxed as an Integer.
public final class FilesBackupIntSupplier implements a_2 {
    public final int selector;
    public final FilesBackupAsUninstallImpl receiver;

    public FilesBackupIntSupplier(FilesBackupAsUninstallImpl receiver, int n) {
        this.selector = n;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        // Only selector 0 reads the main user id; every other value, including negatives, calls
        // readMyUserId.
        return this.selector != 0 ? FilesBackupAsUninstallImpl.readMyUserId(this.receiver) : FilesBackupAsUninstallImpl.readMainUserId(this.receiver);
    }
}
