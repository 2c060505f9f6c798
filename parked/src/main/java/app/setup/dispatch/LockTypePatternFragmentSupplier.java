/*
 * Wraps a LockTypePatternFragment and a fixed case number in an object whose no-argument invoke()
 * calls one of eight static methods of that fragment and returns the result. Both values are
 * stored once, so each call of invoke() repeats the same dispatch.
 */
package app.setup.dispatch;

import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePatternFragment;

import ue.a_2;

public final class LockTypePatternFragmentSupplier implements a_2 {

    public final int caseIndex;
    public final LockTypePatternFragment target;

    public LockTypePatternFragmentSupplier(LockTypePatternFragment target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Values 0 to 6 pick their own method; 7 and any other number, negative ones included,
        // fall to resolveWarningText, so caseIndex 9 gives the same call as 7.
        switch (caseIndex) {
            case 0:
                return LockTypePatternFragment.onUpdateCurrentLockType(target);
            case 1:
                return LockTypePatternFragment.createBinding(target);
            case 2:
                return LockTypePatternFragment.createPortraitMenuHandler(target);
            case 3:
                return LockTypePatternFragment.createLandscapeMenuHandler(target);
            case 4:
                return LockTypePatternFragment.resolveLockPatternView(target);
            case 5:
                return LockTypePatternFragment.resolveTopLayoutView(target);
            case 6:
                return LockTypePatternFragment.resolveHeaderTitle(target);
            default:
                return LockTypePatternFragment.resolveWarningText(target);
        }
    }
}
