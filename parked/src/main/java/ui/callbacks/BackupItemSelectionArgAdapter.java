/*
 * Turns one-argument callbacks into calls on a BackupItemSelectionActivity. The kind chosen at
 * construction fixes which static handler receives the activity and the incoming value, and the
 * handler's result is returned as is.
 */
package ui.callbacks;

import android.os.Bundle;

import com.samsung.knox.securefolder.backupandrestore.smartswitch.view.BackupItemSelectionActivity;

import functions.Consumer2;

/**
 * Dispatches to one of the activity's callbacks, selected by kind.
 */
public final class BackupItemSelectionArgAdapter implements Consumer2 {
    public final int kind;
    public final BackupItemSelectionActivity activity;

    public BackupItemSelectionArgAdapter(BackupItemSelectionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object a) {
        switch (kind) {
            case 0:
                // Unboxing into a primitive means a null argument throws NullPointerException
                // here, and a non-Boolean argument throws ClassCastException.
                boolean checked = (Boolean) a;
                return BackupItemSelectionActivity.updateSelectAllChecked(activity, checked);
            case 1:
                long delayMillis = (Long) a;
                return BackupItemSelectionActivity.handleActionDone(activity, delayMillis);
            case 2:
                Bundle data = (Bundle) a;
                return BackupItemSelectionActivity.updateSmartSwitchRequest(activity, data);
            // Kind 3 and any unlisted kind land here. The value stays an Integer, so null is
            // passed through rather than unboxed.
            default:
                Integer count = (Integer) a;
                return BackupItemSelectionActivity.updateCheckCount(activity, count);
        }
    }
}
