/*
 * Routes a reset dialog's button press to one of two static handlers on
 * LockTypePreferenceFragment, passing on the dialog and button value as received.
 */
package app.setup.dispatch;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePreferenceFragment;

public final class LockTypePreferenceFragmentDialogClickListener implements DialogInterface.OnClickListener {

    public final int caseIndex;
    public final LockTypePreferenceFragment target;

    public LockTypePreferenceFragmentDialogClickListener(LockTypePreferenceFragment target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // 0 selects the activate handler; any other caseIndex selects the cancel handler, so
        // passing 2 gives cancel behaviour.
        switch (caseIndex) {
            case 0:
                LockTypePreferenceFragment.onActivateResetDialogClick(target, dialogInterface, i);
                return;
            default:
                LockTypePreferenceFragment.onCancelResetDialogClick(target, dialogInterface, i);
                return;
        }
    }
}
