/*
 * Forwards a dialog button press to a static handler on the stored LockTypePinFragment, leaving
 * the dialog and button value untouched.
 */
package app.setup.dispatch;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePinFragment;

public final class LockTypePinFragmentClickListener implements DialogInterface.OnClickListener {

    public final int caseIndex;
    public final LockTypePinFragment target;

    public LockTypePinFragmentClickListener(LockTypePinFragment target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only 0 reaches onUseAnywayClicked; every other caseIndex, such as 5, reaches
        // onChangePinClicked.
        switch (caseIndex) {
            case 0:
                LockTypePinFragment.onUseAnywayClicked(target, dialogInterface, i);
                return;
            default:
                LockTypePinFragment.onChangePinClicked(target, dialogInterface, i);
                return;
        }
    }
}
