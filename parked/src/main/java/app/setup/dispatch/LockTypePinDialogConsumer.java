/*
 * Routes one untyped argument to one of thirteen static handlers on LockTypePinDialogFragment,
 * chosen by the case number fixed at construction, and returns whatever that handler returns. Each
 * case casts arg to the type its handler expects. The code that builds an instance must pair the
 * case number with a value of that type, or invoke() throws ClassCastException. The target
 * fragment is held for as long as the instance lives.
 */
package app.setup.dispatch;

import com.samsung.knox.securefolder.provisioning.setup.model.FinishResult;
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePinDialogFragment;

import ge.o_2;
import ue.b_2;

public final class LockTypePinDialogConsumer implements b_2 {

    public final int caseIndex;
    public final LockTypePinDialogFragment target;

    public LockTypePinDialogConsumer(LockTypePinDialogFragment target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        // No branch unboxes, so a null arg passes every cast and reaches the handler as null; 12
        // and above, and every negative number, go to onWarningTextChanged.
        switch (caseIndex) {
            case 0:
                return LockTypePinDialogFragment.onConfirmTextChanged(target, (String) arg);
            case 1:
                return LockTypePinDialogFragment.onConfirmVisibilityChanged(target, (Integer) arg);
            case 2:
                return LockTypePinDialogFragment.onConfirmCheckedChanged(target, (Boolean) arg);
            case 3:
                return LockTypePinDialogFragment.onSelectAllPinRequested(target, (Boolean) arg);
            case 4:
                return LockTypePinDialogFragment.onPinInputCleared(target, (o_2) arg);
            case 5:
                return LockTypePinDialogFragment.handlePinTextRestore(target, (String) arg);
            case 6:
                return LockTypePinDialogFragment.onRightButtonTextChanged(target, (String) arg);
            case 7:
                return LockTypePinDialogFragment.onPositiveButtonEnabledChanged(target, (Boolean) arg);
            case 8:
                return LockTypePinDialogFragment.onFinishResultReceived(target, (FinishResult) arg);
            case 9:
                return LockTypePinDialogFragment.onSimplePinDialogRequested(target, (o_2) arg);
            case 10:
                return LockTypePinDialogFragment.onInitSetOnClickListenerRequested(target, (o_2) arg);
            case 11:
                return LockTypePinDialogFragment.onHeaderTextChanged(target, (String) arg);
            default:
                return LockTypePinDialogFragment.onWarningTextChanged(target, (String) arg);
        }
    }
}
