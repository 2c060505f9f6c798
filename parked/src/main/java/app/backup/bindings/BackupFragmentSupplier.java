/*
 * Supplies a dialog for a BackupFragment on demand. invoke takes no argument, calls the static
 * creator selected by kind and returns its result as Object.
 */
package app.backup.bindings;

import com.samsung.knox.securefolder.backupandrestore.cloud.view.BackupFragment;

import ue.a_2;

public final class BackupFragmentSupplier implements a_2 {
    public final int kind;
    public final BackupFragment fragment;

    public BackupFragmentSupplier(BackupFragment backupFragment, int i) {
        this.kind = i;
        this.fragment = backupFragment;
    }

    @Override // ue.a_2
    public final Object invoke() {
        int i = this.kind;
        BackupFragment backupFragment = this.fragment;
        // Kind 0 builds the progress dialog; any other kind builds the cancel dialog.
        switch (i) {
            case 0:
                return BackupFragment.createBackupProgressDialog(backupFragment);
            default:
                return BackupFragment.createCancelDialog(backupFragment);
        }
    }
}
