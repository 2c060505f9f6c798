/*
 * Dispatches one untyped argument to one of sixteen static handlers on LockTypePinFragment,
 * selected by a case number fixed when the instance is built, and returns the handler's result.
 * Each branch casts arg to its handler's parameter type. The builder must therefore pair each case
 * number with a matching value, or invoke() throws ClassCastException.
 */
package app.setup.dispatch;

import com.samsung.knox.securefolder.provisioning.setup.model.FinishResult;
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePinFragment;

import ge.o_2;
import ue.b_2;

public final class LockTypePinFragmentConsumer implements b_2 {

    public final int caseIndex;
    public final LockTypePinFragment target;

    public LockTypePinFragmentConsumer(LockTypePinFragment target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (caseIndex) {
            case 0:
                return LockTypePinFragment.onConfirmTextChanged(target, (String) arg);
            case 1:
                return LockTypePinFragment.onConfirmCheckedChanged(target, (Boolean) arg);
            case 2:
                return LockTypePinFragment.onFinishResult(target, (FinishResult) arg);
            case 3:
                return LockTypePinFragment.onShowSimplePinDialog(target, (o_2) arg);
            case 4:
                return LockTypePinFragment.onWarningTextChanged(target, (String) arg);
            case 5:
                return LockTypePinFragment.onHeaderTextChanged(target, (String) arg);
            case 6:
                // The menu id is unboxed here, as it is in case 14, so a null arg throws
                // NullPointerException in this branch instead of reaching the handler; the plain
                // object casts in the other branches let null through.
                int menuId = ((Integer) arg).intValue();
                return LockTypePinFragment.onPortraitMenuClick(target, menuId);
            case 7:
                return LockTypePinFragment.onNextEnableChanged(target, (Boolean) arg);
            case 8:
                return LockTypePinFragment.onRightButtonTextChanged(target, (String) arg);
            case 9:
                return LockTypePinFragment.onClearPinText(target, (o_2) arg);
            case 10:
                return LockTypePinFragment.onAddMenuPortrait(target, (o_2) arg);
            case 11:
                return LockTypePinFragment.onRecoverPinText(target, (String) arg);
            case 12:
                return LockTypePinFragment.selectAllPinTextBridge(target, (Boolean) arg);
            case 13:
                return LockTypePinFragment.onAddMenuLandscape(target, (o_2) arg);
            case 14:
                int landscapeMenuId = ((Integer) arg).intValue();
                return LockTypePinFragment.onLandscapeMenuClick(target, landscapeMenuId);
            // 15 is the index meant for this handler, but any number above 14 or below 0 also
            // lands here; for example, 20 is handled as a visibility change with arg cast to
            // Integer.
            default:
                return LockTypePinFragment.onConfirmVisibilityChanged(target, (Integer) arg);
        }
    }
}
