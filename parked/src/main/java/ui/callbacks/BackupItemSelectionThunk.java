/*
 * Lets the activity's two view-binding inflations be passed around as no-argument functions. Each
 * instance is fixed by its kind to one of them and returns whatever that static helper produces.
 */
package ui.callbacks;

import com.samsung.knox.securefolder.backupandrestore.smartswitch.view.BackupItemSelectionActivity;

import functions.Function0;

/**
 * Dispatches to one of the activity's callbacks, selected by kind.
 */
public final class BackupItemSelectionThunk implements Function0 {
    public final int kind;
    public final BackupItemSelectionActivity activity;

    public BackupItemSelectionThunk(BackupItemSelectionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return BackupItemSelectionActivity.inflateItemSelectAllBinding(activity);
            // Kind 1 and any value other than 0 inflate the second binding.
            default:
                return BackupItemSelectionActivity.inflateSmartSwitchBinding(activity);
        }
    }
}
