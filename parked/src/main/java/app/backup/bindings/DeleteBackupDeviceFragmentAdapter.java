/*
 * Forwards a value to one of two static DeleteBackupDeviceFragment methods, chosen by kind. Kind 0
 * submits a list of devices to delete, and any other value sets the recycler visibility from an
 * Integer.
 */
package app.backup.bindings;

import com.samsung.knox.securefolder.backupandrestore.cloud.view.DeleteBackupDeviceFragment;

import java.util.List;

import ue.b_2;

public final class DeleteBackupDeviceFragmentAdapter implements b_2 {
    public final DeleteBackupDeviceFragment fragment;
    public final int kind;

    public DeleteBackupDeviceFragmentAdapter(DeleteBackupDeviceFragment deleteBackupDeviceFragment, int i) {
        this.kind = i;
        this.fragment = deleteBackupDeviceFragment;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        DeleteBackupDeviceFragment deleteBackupDeviceFragment = this.fragment;
        switch (i) {
            case 0:
                return DeleteBackupDeviceFragment.submitDeleteBackupDevices(deleteBackupDeviceFragment, (List) obj);
            default:
                // The Integer stays boxed, so a null is not rejected here and reaches the handler.
                return DeleteBackupDeviceFragment.setRecyclerVisibility(deleteBackupDeviceFragment, (Integer) obj);
        }
    }
}
