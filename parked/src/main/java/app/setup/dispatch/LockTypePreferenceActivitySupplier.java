/*
 * Defers one of three no-argument static calls on LockTypePreferenceActivity until invoke(), and
 * returns the result. caseIndex 0 calls inflateActivityBinding and 1 calls getRecyclerViewOrThrow.
 * 2, or any other value, calls createOnBackPressedCallback.
 */
package app.setup.dispatch;

import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePreferenceActivity;

import ue.a_2;

public final class LockTypePreferenceActivitySupplier implements a_2 {

    public final int caseIndex;
    public final LockTypePreferenceActivity target;

    public LockTypePreferenceActivitySupplier(LockTypePreferenceActivity target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                return LockTypePreferenceActivity.inflateActivityBinding(target);
            case 1:
                return LockTypePreferenceActivity.getRecyclerViewOrThrow(target);
            default:
                return LockTypePreferenceActivity.createOnBackPressedCallback(target);
        }
    }
}
