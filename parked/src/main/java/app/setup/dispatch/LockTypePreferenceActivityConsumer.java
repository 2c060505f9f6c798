/*
 * Feeds one untyped argument into one of nine static handlers on LockTypePreferenceActivity,
 * picked by the case number set at construction, and returns the handler's result. The argument is
 * cast or unboxed per case, so the number and the value's type must agree: case 0 expects a
 * Boolean, cases 4 and 5 an Integer, and the default an Intent.
 */
package app.setup.dispatch;

import android.content.Intent;

import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePreferenceActivity;

import b.r_2;
import ge.o_2;
import ue.b_2;

public final class LockTypePreferenceActivityConsumer implements b_2 {

    public final int caseIndex;
    public final LockTypePreferenceActivity target;

    public LockTypePreferenceActivityConsumer(LockTypePreferenceActivity target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (caseIndex) {
            case 0: {
                // Unboxing here and in cases 4 and 5 makes a null arg throw NullPointerException
                // before the activity is called.
                boolean isVisible = ((Boolean) arg).booleanValue();
                return LockTypePreferenceActivity.onBottomButtonVisibilityChanged(target, isVisible);
            }
            case 1:
                return LockTypePreferenceActivity.onRemoveDialogFragmentsRequested(target, (o_2) arg);
            case 2:
                return LockTypePreferenceActivity.createBackPressedCallbackHandler(target, (r_2) arg);
            case 3:
                return LockTypePreferenceActivity.onShowLockTypePreference(target, (o_2) arg);
            case 4: {
                int lockType = ((Integer) arg).intValue();
                return LockTypePreferenceActivity.onNavigateToLockType(target, lockType);
            }
            case 5: {
                int dialogType = ((Integer) arg).intValue();
                return LockTypePreferenceActivity.onNavigateToLockTypeDialog(target, dialogType);
            }
            case 6:
                return LockTypePreferenceActivity.onCredentialConfigured(target, (o_2) arg);
            case 7:
                return LockTypePreferenceActivity.onCredentialConfigureError(target, (o_2) arg);
            // Case 8 and any number outside 0 to 7 land here.
            default:
                return LockTypePreferenceActivity.onFingerprintSettingsRequested(target, (Intent) arg);
        }
    }
}
