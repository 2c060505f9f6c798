/*
 * Feeds observed values into the password confirm activity. The kind fixed at construction picks
 * one of five static handlers, the value is cast to the type that handler takes, and the handler's
 * result is returned.
 */
package ui.callbacks;

import android.os.Bundle;

import activity.ActivityResultHolder;

import com.samsung.knox.securefolder.backupandrestore.smartswitch.view.SmartSwitchPasswordConfirmActivity;

import core.Unit;

import functions.Consumer2;

/**
 * Dispatches to one of the activity's callbacks, selected by kind.
 */
public final class SmartSwitchConfirmArgAdapter implements Consumer2 {
    public final int kind;
    public final SmartSwitchPasswordConfirmActivity activity;

    public SmartSwitchConfirmArgAdapter(SmartSwitchPasswordConfirmActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object a) {
        switch (kind) {
            case 0:
                // Kept boxed, so a null visibility reaches the handler, whereas kind 1 unboxes and
                // throws NullPointerException on null.
                Boolean visible = (Boolean) a;
                return SmartSwitchPasswordConfirmActivity.onPasswordHideChanged(activity, visible);
            case 1:
                boolean enable = (Boolean) a;
                return SmartSwitchPasswordConfirmActivity.onPositiveEnableChanged(activity, enable);
            case 2:
                Unit unit = (Unit) a;
                return SmartSwitchPasswordConfirmActivity.onPasswordConfirmFailed(activity, unit);
            case 3:
                Bundle data = (Bundle) a;
                return SmartSwitchPasswordConfirmActivity.onPasswordConfirmSucceeded(activity, data);
            // Kind 4 and any value outside 0 to 3 treat the argument as an ActivityResultHolder.
            default:
                ActivityResultHolder holder = (ActivityResultHolder) a;
                return SmartSwitchPasswordConfirmActivity.onBackPressedCallback(activity, holder);
        }
    }
}
