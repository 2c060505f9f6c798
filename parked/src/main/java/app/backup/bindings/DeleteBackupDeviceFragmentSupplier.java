/*
 * Supplies objects for a DeleteBackupDeviceFragment through a no-argument invoke. Each call runs
 * the static creator chosen by kind and returns its result.
 */
package app.backup.bindings;

import com.samsung.knox.securefolder.backupandrestore.cloud.view.DeleteBackupDeviceFragment;

import ue.a_2;

public final class DeleteBackupDeviceFragmentSupplier implements a_2 {
    public final int kind;
    public final DeleteBackupDeviceFragment fragment;

    public DeleteBackupDeviceFragmentSupplier(DeleteBackupDeviceFragment deleteBackupDeviceFragment, int i) {
        this.kind = i;
        this.fragment = deleteBackupDeviceFragment;
    }

    @Override // ue.a_2
    public final Object invoke() {
        int i = this.kind;
        DeleteBackupDeviceFragment deleteBackupDeviceFragment = this.fragment;
        // Kind 0 creates the activity view model, 1 inflates the binding, and any other value
        // creates the device adapter. Nothing is stored here, so repeated calls repeat the
        // creation.
        switch (i) {
            case 0:
                return DeleteBackupDeviceFragment.createActivityViewModel(deleteBackupDeviceFragment);
            case 1:
                return DeleteBackupDeviceFragment.inflateBinding(deleteBackupDeviceFragment);
            default:
                return DeleteBackupDeviceFragment.createDeleteBackupDeviceAdapter(deleteBackupDeviceFragment);
        }
    }
}
