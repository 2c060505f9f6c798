/*
 * Adapts the two cancel-dialog actions of the password confirm activity to a dialog click
 * listener. The dialog and the pressed button's which value are forwarded unchanged to the handler
 * chosen by kind.
 */
package ui.callbacks;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.backupandrestore.smartswitch.view.SmartSwitchPasswordConfirmActivity;

/**
 * Dispatches a dialog click to one of the activity's handlers, selected by kind.
 */
public final class SmartSwitchConfirmClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SmartSwitchPasswordConfirmActivity activity;

    public SmartSwitchConfirmClickListener(SmartSwitchPasswordConfirmActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                SmartSwitchPasswordConfirmActivity.onCancelDialogDelete(activity, dialog, which);
                return;
            // Kind 1 and every value other than 0 run the cancel handler. Nothing is returned,
            // because the listener's method is void.
            default:
                SmartSwitchPasswordConfirmActivity.onCancelDialogCancel(activity, dialog, which);
                return;
        }
    }
}
