/*
 * Dispatches one incoming value to one of eighteen static RestoreFragment handlers, chosen by the
 * kind fixed at construction, and returns the handler's result. The handlers cover the progress
 * dialog, backup device lists and selection, backup items, restore state, download progress,
 * errors, success and the visibility of screen sections. The fragment is always the first
 * argument.
 */
package app.backup.bindings;

import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice;
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItems;
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupRestoreState;
import com.samsung.knox.securefolder.backupandrestore.cloud.view.RestoreFragment;
import com.samsung.knox.securefolder.backupandrestore.model.RestoreException;
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData;

import java.util.List;

import ue.b_2;

public final class RestoreFragmentAdapter implements b_2 {
    /**
     * Kinds 0 to 16 pick an explicit case; any other number reaches the selected-position handler.
     */
    public final int kind;
    public final RestoreFragment fragment;

    public RestoreFragmentAdapter(RestoreFragment restoreFragment, int i) {
        this.kind = i;
        this.fragment = restoreFragment;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        RestoreFragment restoreFragment = this.fragment;
        switch (i) {
            case 0:
                return RestoreFragment.onProgressDialogShowChanged(restoreFragment, (Boolean) obj);
            case 1:
                return RestoreFragment.onRemoveAllContent(restoreFragment, (ge.o_2) obj);
            // Kinds 2 and 15 both take a List, and kinds 4 and 7 both take a BackupRestoreState.
            // The value's type alone does not identify the handler, so the number must match the
            // caller's intent.
            case 2:
                return RestoreFragment.onBackupDevicesChanged(restoreFragment, (List) obj);
            case 3:
                return RestoreFragment.onBackupItemsChanged(restoreFragment, (BackupItems) obj);
            case 4:
                return RestoreFragment.onBackupRestoreStateChanged(restoreFragment, (BackupRestoreState) obj);
            // Kinds 5 and 10 take the same progress data, and kinds 6 and 11 take the same
            // item-name String. In each pair, one goes to a general handler and the other to a
            // progress-dialog handler.
            case 5:
                return RestoreFragment.onDownloadProgressChanged(restoreFragment, (BackupRestoreProgressData) obj);
            case 6:
                return RestoreFragment.onRestoringItemNameChanged(restoreFragment, (String) obj);
            case 7:
                return RestoreFragment.onProgressDialogStateChanged(restoreFragment, (BackupRestoreState) obj);
            case 8:
                return RestoreFragment.onRestoreErrorChanged(restoreFragment, (RestoreException) obj);
            case 9:
                // Only this case unboxes, so a null value throws NullPointerException here instead
                // of reaching the handler.
                return RestoreFragment.onRestoreSuccessChanged(restoreFragment, ((Boolean) obj).booleanValue());
            case 10:
                return RestoreFragment.onProgressDialogDownloadChanged(restoreFragment, (BackupRestoreProgressData) obj);
            case 11:
                return RestoreFragment.onProgressDialogItemNameChanged(restoreFragment, (String) obj);
            case 12:
                return RestoreFragment.onDescriptionSummaryChanged(restoreFragment, (String) obj);
            case 13:
                return RestoreFragment.onSelectDeviceVisibleChanged(restoreFragment, (Boolean) obj);
            case 14:
                return RestoreFragment.onContentVisibleChanged(restoreFragment, (Boolean) obj);
            case 15:
                return RestoreFragment.onDevicesChanged(restoreFragment, (List) obj);
            case 16:
                return RestoreFragment.onSelectedDeviceChanged(restoreFragment, (BackupDevice) obj);
            default:
                return RestoreFragment.onSelectedDevicePosChanged(restoreFragment, (Integer) obj);
        }
    }
}
