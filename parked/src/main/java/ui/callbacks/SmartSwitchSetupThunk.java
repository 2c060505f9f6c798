/*
 * Defers two setup-activity helpers, inflating the binding or computing the title, into
 * no-argument functions. The kind given at construction decides which one every invoke call runs.
 */
package ui.callbacks;

import com.samsung.knox.securefolder.backupandrestore.smartswitch.view.SmartSwitchPasswordSetupActivity;

import functions.Function0;

/**
 * Dispatches to one of the activity's callbacks, selected by kind.
 */
public final class SmartSwitchSetupThunk implements Function0 {
    public final int kind;
    public final SmartSwitchPasswordSetupActivity activity;

    public SmartSwitchSetupThunk(SmartSwitchPasswordSetupActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return SmartSwitchPasswordSetupActivity.inflatePasswordSetupBinding(activity);
            // Kind 1 and any value other than 0 compute the title.
            default:
                return SmartSwitchPasswordSetupActivity.computeTitle(activity);
        }
    }
}
