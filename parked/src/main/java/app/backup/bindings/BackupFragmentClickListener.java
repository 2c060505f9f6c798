/*
 * Adapts a dialog button click to BackupFragment's positive or negative handler, chosen by the
 * kind fixed at construction. The fragment, the dialog and the clicked button index are passed
 * along unchanged.
 */
package app.backup.bindings;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.backupandrestore.cloud.view.BackupFragment;

public final class BackupFragmentClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BackupFragment fragment;

    public BackupFragmentClickListener(BackupFragment backupFragment, int i) {
        this.kind = i;
        this.fragment = backupFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        BackupFragment backupFragment = this.fragment;
        // Kind 0 is positive; any other value, not just 1, takes the negative path.
        switch (i2) {
            case 0:
                BackupFragment.onPositiveClick(backupFragment, dialogInterface, i);
                return;
            default:
                BackupFragment.onNegativeClick(backupFragment, dialogInterface, i);
                return;
        }
    }
}
