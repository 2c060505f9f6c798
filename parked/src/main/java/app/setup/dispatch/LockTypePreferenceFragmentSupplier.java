/*
 * Defers one of nine no-argument lookups on LockTypePreferenceFragment and returns the result of
 * the chosen static find method from invoke(). caseIndex is fixed at construction, so each
 * instance repeats the same lookup every time it is invoked.
 */
package app.setup.dispatch;

import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePreferenceFragment;

import ue.a_2;

public final class LockTypePreferenceFragmentSupplier implements a_2 {

    public final int caseIndex;
    public final LockTypePreferenceFragment target;

    public LockTypePreferenceFragmentSupplier(LockTypePreferenceFragment target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // 0 to 7 each select one find method; 8 and any unmatched number, for example 12, select
        // findPrefFingerprint.
        switch (caseIndex) {
            case 0:
                return LockTypePreferenceFragment.findSwitchPrefResetSamsungAccount(target);
            case 1:
                return LockTypePreferenceFragment.findPrefCategoryBiometrics(target);
            case 2:
                return LockTypePreferenceFragment.findPrefDescription(target);
            case 3:
                return LockTypePreferenceFragment.findBottomBar(target);
            case 4:
                return LockTypePreferenceFragment.findBottomBarButton(target);
            case 5:
                return LockTypePreferenceFragment.findPrefPassword(target);
            case 6:
                return LockTypePreferenceFragment.findPrefPin(target);
            case 7:
                return LockTypePreferenceFragment.findPrefPattern(target);
            default:
                return LockTypePreferenceFragment.findPrefFingerprint(target);
        }
    }
}
