/*
 * Turns a dialog button press into a call on a static handler of LockTypePinDialogFragment,
 * passing along the stored fragment with the dialog and button value unchanged.
 */
package app.setup.dispatch;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePinDialogFragment;

public final class LockTypePinDialogClickListener implements DialogInterface.OnClickListener {

    public final int caseIndex;
    public final LockTypePinDialogFragment target;

    public LockTypePinDialogClickListener(LockTypePinDialogFragment target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only 0 takes the use-anyway handler; 1 and every other value take the change-PIN
        // handler.
        switch (caseIndex) {
            case 0:
                LockTypePinDialogFragment.onUseAnywayClicked(target, dialogInterface, i);
                return;
            default:
                LockTypePinDialogFragment.onChangePinClicked(target, dialogInterface, i);
                return;
        }
    }
}
