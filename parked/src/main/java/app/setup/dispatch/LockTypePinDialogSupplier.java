/*
 * Defers one of four no-argument static calls on LockTypePinDialogFragment until invoke() is
 * called, and returns that call's result. caseIndex 0 to 2 each select their own method. 3 and any
 * other value select onPreviousButtonClicked, so an out-of-range index acts as the previous-button
 * case.
 */
package app.setup.dispatch;

import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePinDialogFragment;

import ue.a_2;

public final class LockTypePinDialogSupplier implements a_2 {

    public final int caseIndex;
    public final LockTypePinDialogFragment target;

    public LockTypePinDialogSupplier(LockTypePinDialogFragment target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                return LockTypePinDialogFragment.createBinding(target);
            case 1:
                return LockTypePinDialogFragment.onAddMenuProviderClick(target);
            case 2:
                return LockTypePinDialogFragment.onNextButtonClicked(target);
            default:
                return LockTypePinDialogFragment.onPreviousButtonClicked(target);
        }
    }
}
