/*
 * Routes one value to a static DeleteBackupDeviceActivity handler picked by kind. The handlers
 * cover menu state, the device list, the selection count, select-all, progress, dialog events,
 * loaded devices and deletion success. The activity is passed as the first argument, and the
 * handler's return value goes back to the caller unchanged.
 */
package app.backup.bindings;

import com.samsung.knox.securefolder.backupandrestore.cloud.view.DeleteBackupDeviceActivity;
import com.samsung.knox.securefolder.common.util.Event;

import java.util.List;

import ue.b_2;

public final class DeleteBackupDeviceActivityAdapter implements b_2 {
    public final DeleteBackupDeviceActivity activity;
    public final int kind;

    public DeleteBackupDeviceActivityAdapter(DeleteBackupDeviceActivity deleteBackupDeviceActivity, int i) {
        this.kind = i;
        this.activity = deleteBackupDeviceActivity;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        DeleteBackupDeviceActivity deleteBackupDeviceActivity = this.activity;
        // Kinds 1 and 6 both take a raw List, so the cast cannot check element types. A list of
        // the wrong elements passes here and fails only where the handler reads it.
        switch (i) {
            case 0:
                return DeleteBackupDeviceActivity.onMenuEnabledChanged(deleteBackupDeviceActivity, (Boolean) obj);
            case 1:
                return DeleteBackupDeviceActivity.onDeviceListChanged(deleteBackupDeviceActivity, (List) obj);
            case 2:
                return DeleteBackupDeviceActivity.onSelectCountChanged(deleteBackupDeviceActivity, (String) obj);
            case 3:
                return DeleteBackupDeviceActivity.onAllCheckedChanged(deleteBackupDeviceActivity, (Boolean) obj);
            case 4:
                return DeleteBackupDeviceActivity.onProgressStateChanged(deleteBackupDeviceActivity, (Integer) obj);
            case 5:
                return DeleteBackupDeviceActivity.handleDialogEvent(deleteBackupDeviceActivity, (Event) obj);
            case 6:
                return DeleteBackupDeviceActivity.onDevicesLoaded(deleteBackupDeviceActivity, (List) obj);
            // Any kind outside 0 to 6 lands here, so a mistyped number becomes a delete-success
            // update with a cast to Boolean.
            default:
                return DeleteBackupDeviceActivity.onDeleteSuccessChanged(deleteBackupDeviceActivity, (Boolean) obj);
        }
    }
}
