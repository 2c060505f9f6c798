/*
 * Dispatches one untyped argument to one of twenty-six static handlers on
 * LockTypePreferenceFragment, picked by the case number given at construction, and returns that
 * handler's result. Each case casts arg to its handler's parameter type: Intent, Boolean, String,
 * CharSequence, Integer, Event or another imported type. The code that builds an instance must
 * match number and value type, or invoke() throws ClassCastException. Because caseIndex and target
 * are final, one instance always feeds the same handler on the same fragment.
 */
package app.setup.dispatch;

import android.content.Intent;

import com.samsung.knox.securefolder.common.util.Event;
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePreferenceFragment;

import ge.h_2;
import ge.o_2;
import ue.b_2;

public final class LockTypePreferenceFragmentConsumer implements b_2 {

    /**
     * Read on every invoke() call to choose the handler; it never changes after construction.
     */
    public final int caseIndex;
    public final LockTypePreferenceFragment target;

    public LockTypePreferenceFragmentConsumer(LockTypePreferenceFragment target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        // Null passes all the reference casts and reaches the handler unchanged; only case 15,
        // which unboxes, turns a null arg into NullPointerException.
        switch (caseIndex) {
            case 0:
                return LockTypePreferenceFragment.onStartActivityResult(target, (Intent) arg);
            case 1:
                return LockTypePreferenceFragment.onResetSamsungAccountCheckedChanged(target, (Boolean) arg);
            case 2:
                return LockTypePreferenceFragment.onSwitchPrefTitleChanged(target, (String) arg);
            case 3:
                return LockTypePreferenceFragment.onSwitchPrefSummaryChanged(target, (String) arg);
            case 4:
                return LockTypePreferenceFragment.onPrefDescriptionTitleChanged(target, (String) arg);
            case 5:
                return LockTypePreferenceFragment.onBiometricsCategoryVisibilityChanged(target, (Boolean) arg);
            case 6:
                return LockTypePreferenceFragment.onCurrentLockTypeKeyChanged(target, (String) arg);
            case 7:
                // Cast to CharSequence rather than String, so any CharSequence value is accepted,
                // styled text included.
                return LockTypePreferenceFragment.onSummaryTextChanged(target, (CharSequence) arg);
            case 8:
                return LockTypePreferenceFragment.onFingerprintCheckIconEnabledChanged(target, (Boolean) arg);
            case 9:
                return LockTypePreferenceFragment.onRegisteredFingerprintChanged(target, (Boolean) arg);
            case 10:
                return LockTypePreferenceFragment.onFingerprintPreferenceRemoved(target, (Event) arg);
            case 11:
                return LockTypePreferenceFragment.onFingerprintSummaryChanged(target, (String) arg);
            case 12:
                return LockTypePreferenceFragment.onFingerprintClickEnabledChanged(target, (Event) arg);
            case 13:
                return LockTypePreferenceFragment.onFingerprintStateUpdateRequested(target, (Event) arg);
            case 14:
                return LockTypePreferenceFragment.onDisableVisibilityButtonBarEvent(target, (Event) arg);
            case 15:
                // intValue() is taken before the call, so the handler receives a primitive lock
                // type.
                int lockType = ((Integer) arg).intValue();
                return LockTypePreferenceFragment.onLockTypeFragmentLaunchRequested(target, lockType);
            case 16:
                return LockTypePreferenceFragment.onBiometricsLockRequested(target, (String) arg);
            case 17:
                return LockTypePreferenceFragment.onShowResetDialogRequested(target, (Event) arg);
            case 18:
                return LockTypePreferenceFragment.onBottomBarEnableRequested(target, (Event) arg);
            case 19:
                return LockTypePreferenceFragment.onBottomBarDisableRequested(target, (Event) arg);
            case 20:
                return LockTypePreferenceFragment.onLockTypeSummaryUpdated(target, (h_2) arg);
            case 21:
                return LockTypePreferenceFragment.onHorizontalPaddingChanged(target, (Integer) arg);
            case 22:
                return LockTypePreferenceFragment.onActivityBundleCleared(target, (o_2) arg);
            case 23:
                return LockTypePreferenceFragment.onBottomBarVisibilityChanged(target, (Integer) arg);
            case 24:
                return LockTypePreferenceFragment.onBottomBarEnabledChanged(target, (Boolean) arg);
            // 25 is the index meant for this handler, but any number above 24 or below 0, such as
            // 30, also ends up here with arg cast to Integer.
            default:
                return LockTypePreferenceFragment.onSwitchPrefEnabledChanged(target, (Integer) arg);
        }
    }
}
