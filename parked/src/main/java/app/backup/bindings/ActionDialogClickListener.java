/*
 * Routes a dialog button click to one of two static handlers, chosen by the kind fixed at
 * construction. The untyped target is cast to the type that handler expects, so whoever builds the
 * listener must pair each kind with a matching object, or the click fails with ClassCastException.
 */
package app.backup.bindings;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.backupandrestore.cloud.view.DeleteBackupDeviceActivity;
import com.samsung.knox.securefolder.backupandrestore.cloud.widget.DeleteBackupDeviceDialogAction;
import com.samsung.knox.securefolder.provisioning.setup.view.WelcomeActivity;

public final class ActionDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionDialogClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        Object obj = this.target;
        // Kind 0 goes to the delete-device negative handler; every other value, such as 1 or -5,
        // reaches the welcome failure handler.
        switch (i2) {
            case 0:
                DeleteBackupDeviceActivity.handleDialogNegative((DeleteBackupDeviceDialogAction) obj, dialogInterface, i);
                return;
            default:
                WelcomeActivity.onFailedDialogPositiveClick((WelcomeActivity) obj, dialogInterface, i);
                return;
        }
    }
}
