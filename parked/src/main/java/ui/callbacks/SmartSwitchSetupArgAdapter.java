/*
 * Feeds observed values into the password setup activity. The kind set at construction picks one
 * of six static handlers, the argument is cast to that handler's type, and the handler's result is
 * returned unchanged.
 */
package ui.callbacks;

import android.os.Bundle;

import com.samsung.knox.securefolder.backupandrestore.smartswitch.view.SmartSwitchPasswordSetupActivity;

import core.Unit;

import functions.Consumer2;

/**
 * Dispatches to one of the activity's callbacks, selected by kind.
 */
public final class SmartSwitchSetupArgAdapter implements Consumer2 {
    public final int kind;
    public final SmartSwitchPasswordSetupActivity activity;

    public SmartSwitchSetupArgAdapter(SmartSwitchPasswordSetupActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object a) {
        switch (kind) {
            case 0:
                String title = (String) a;
                return SmartSwitchPasswordSetupActivity.observeUpdateHeaderText(activity, title);
            case 1:
                // Cases 1 and 2 unbox into primitives, so null throws NullPointerException there,
                // while case 3 keeps a Boolean and lets null through.
                boolean enable = (Boolean) a;
                return SmartSwitchPasswordSetupActivity.observeContinueVisibility(activity, enable);
            case 2:
                boolean visible = (Boolean) a;
                return SmartSwitchPasswordSetupActivity.observeOkVisibility(activity, visible);
            case 3:
                Boolean hide = (Boolean) a;
                return SmartSwitchPasswordSetupActivity.observePasswordHide(activity, hide);
            case 4:
                Unit unit = (Unit) a;
                return SmartSwitchPasswordSetupActivity.observeSetupFail(activity, unit);
            // Kind 5 and any value outside 0 to 4 treat the argument as a Bundle. A null argument
            // casts cleanly and reaches the handler.
            default:
                Bundle data = (Bundle) a;
                return SmartSwitchPasswordSetupActivity.observeSetupSuccess(activity, data);
        }
    }
}
