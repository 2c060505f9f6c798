/*
 * Implements three interfaces so that one object serves the onPreferenceClick, f and b callbacks,
 * each forwarding to a static method on LockTypePreferenceFragment. Only onPreferenceClick reads
 * caseIndex. f and b call the same handler whatever number the instance was built with.
 */
package app.setup.dispatch;

import androidx.preference.Preference;

import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePreferenceFragment;

import d.a_2;
import d.b_2;
import p2.o_2;
import p2.p_2;

public final class LockTypePreferenceFragmentListener implements o_2, p_2, b_2 {

    public final int caseIndex;
    public final LockTypePreferenceFragment target;

    public LockTypePreferenceFragmentListener(LockTypePreferenceFragment target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // caseIndex 1 picks the fingerprint handler; 0 and every other value pick the other
        // handler, and its boolean result is returned as it is.
        switch (caseIndex) {
            case 1:
                return LockTypePreferenceFragment.onFingerprintPreferenceClick(target, preference);
            default:
                return LockTypePreferenceFragment.onResetSamsungAccountClick(target, preference);
        }
    }

    @Override
    public boolean f(Preference preference, Object newValue) {
        return LockTypePreferenceFragment.onResetSamsungAccountChanged(target, preference, newValue);
    }

    @Override
    public void b(Object data) {
        // The cast is unchecked, so data of another type throws ClassCastException here.
        a_2 event = (a_2) data;
        LockTypePreferenceFragment.onActivityResult(target, event);
    }
}
