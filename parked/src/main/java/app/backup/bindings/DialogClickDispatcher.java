/*
 * Shares one dialog click listener class across four unrelated screens. It stores two untyped
 * objects and a kind, then casts both to the pair the chosen handler takes. The delete-device,
 * restore-error, folder-name and add-apps handlers each receive the two stored objects, followed
 * by the dialog and the clicked button index.
 */
package app.backup.bindings;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.backupandrestore.cloud.view.DeleteBackupDeviceActivity;
import com.samsung.knox.securefolder.backupandrestore.cloud.widget.DeleteBackupDeviceDialogAction;
import com.samsung.knox.securefolder.backupandrestore.model.RestoreException;
import com.samsung.knox.securefolder.backupandrestore.widget.RestoreErrorDialog;
import com.samsung.knox.securefolder.launcher.databinding.AddAppsAlertDialogBinding;
import com.samsung.knox.securefolder.launcher.home.view.EditFolderNameDialogFactory;
import com.samsung.knox.securefolder.launcher.home.view.addapps.AddAppsAlertDialogFragment;

import ue.b_2;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    /**
     * Passed as the first argument to the handler; the type it must have depends on kind.
     */
    public final Object first;
    public final Object second;
    public final int kind;

    public DialogClickDispatcher(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        // The local names are swapped: obj holds second and obj2 holds first. Each call passes
        // obj2 before obj, so the constructor's order is kept.
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i2) {
            case 0:
                DeleteBackupDeviceActivity.handleDialogPositive((DeleteBackupDeviceDialogAction) obj2, (DeleteBackupDeviceActivity) obj, dialogInterface, i);
                return;
            case 1:
                RestoreErrorDialog.onErrorDialogOkClicked((RestoreException) obj2, (RestoreErrorDialog) obj, dialogInterface, i);
                return;
            case 2:
                EditFolderNameDialogFactory.invokeClickListener((b_2) obj2, (EditFolderNameDialogFactory) obj, dialogInterface, i);
                return;
            // Any kind besides 0 to 2 reaches the add-apps handler, so an unexpected number fails
            // at the casts unless both objects happen to have those types.
            default:
                AddAppsAlertDialogFragment.onPositiveButtonClicked((AddAppsAlertDialogFragment) obj2, (AddAppsAlertDialogBinding) obj, dialogInterface, i);
                return;
        }
    }
}
