/*
 * Wraps the password confirm activity so that building its title or its binding can be deferred
 * into a no-argument function. The choice is made once by kind, and each call returns the helper's
 * result.
 */
package ui.callbacks;

import com.samsung.knox.securefolder.backupandrestore.smartswitch.view.SmartSwitchPasswordConfirmActivity;

import functions.Function0;

/**
 * Dispatches to one of the activity's callbacks, selected by kind.
 */
public final class SmartSwitchConfirmThunk implements Function0 {
    public final int kind;
    public final SmartSwitchPasswordConfirmActivity activity;

    public SmartSwitchConfirmThunk(SmartSwitchPasswordConfirmActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return SmartSwitchPasswordConfirmActivity.createTitle(activity);
            // Any kind other than 0, not only 1, builds the binding.
            default:
                return SmartSwitchPasswordConfirmActivity.createPasswordConfirmBinding(activity);
        }
    }
}
