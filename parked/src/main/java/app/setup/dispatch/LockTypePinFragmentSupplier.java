/*
 * Defers one of four no-argument static calls on LockTypePinFragment and returns its result from
 * invoke(). Cases 0 to 2 pick inflateBinding and the two menu handler factories. 3 and every
 * unmatched value pick onUpdateLockTypeFragment.
 */
package app.setup.dispatch;

import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePinFragment;

import ue.a_2;

public final class LockTypePinFragmentSupplier implements a_2 {

    public final int caseIndex;
    public final LockTypePinFragment target;

    public LockTypePinFragmentSupplier(LockTypePinFragment target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                return LockTypePinFragment.inflateBinding(target);
            case 1:
                return LockTypePinFragment.portraitMenuHandlerFactory(target);
            case 2:
                return LockTypePinFragment.landscapeMenuHandlerFactory(target);
            default:
                return LockTypePinFragment.onUpdateLockTypeFragment(target);
        }
    }
}
