/*
 * Produces view-related objects for a DeleteBackupDeviceActivity on request. Each invoke call runs
 * the static factory or lookup chosen by kind and returns its result as Object.
 */
package app.backup.bindings;

import com.samsung.knox.securefolder.backupandrestore.cloud.view.DeleteBackupDeviceActivity;

import ue.a_2;

public final class DeleteBackupDeviceActivitySupplier implements a_2 {
    public final DeleteBackupDeviceActivity activity;
    public final int kind;

    public DeleteBackupDeviceActivitySupplier(DeleteBackupDeviceActivity deleteBackupDeviceActivity, int i) {
        this.kind = i;
        this.activity = deleteBackupDeviceActivity;
    }

    @Override // ue.a_2
    public final Object invoke() {
        int i = this.kind;
        DeleteBackupDeviceActivity deleteBackupDeviceActivity = this.activity;
        // Kind 0 creates the activity binding, 1 finds the content scroll view, and any other
        // value creates the select-all item binding. Nothing is cached here, so each call runs the
        // method again.
        switch (i) {
            case 0:
                return DeleteBackupDeviceActivity.createActivityBinding(deleteBackupDeviceActivity);
            case 1:
                return DeleteBackupDeviceActivity.findContentScrollView(deleteBackupDeviceActivity);
            default:
                return DeleteBackupDeviceActivity.createItemSelectAllBinding(deleteBackupDeviceActivity);
        }
    }
}
