/*
 * Defers one of four no-argument lookups on TermAndConditionActivity and returns the result from
 * invoke(). caseIndex 0 calls findTitle, 1 calls findActivityBinding and 2 calls findScrollView.
 * 3, or any other value, calls findTermsAndConditionBinding. Number and target are final, so
 * repeated calls repeat the same lookup.
 */
package app.setup.dispatch;

import com.samsung.knox.securefolder.provisioning.setup.view.TermAndConditionActivity;

import ue.a_2;

public final class TermAndConditionSupplier implements a_2 {

    public final int caseIndex;
    public final TermAndConditionActivity target;

    public TermAndConditionSupplier(TermAndConditionActivity target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                return TermAndConditionActivity.findTitle(target);
            case 1:
                return TermAndConditionActivity.findActivityBinding(target);
            case 2:
                return TermAndConditionActivity.findScrollView(target);
            default:
                return TermAndConditionActivity.findTermsAndConditionBinding(target);
        }
    }
}
