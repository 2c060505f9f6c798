/*
 * Passes a value to one of three static RestoreActivity handlers, selected by kind. They set
 * progress visibility, update the progress text or enable the restore button.
 */
package app.backup.bindings;

import com.samsung.knox.securefolder.backupandrestore.cloud.view.RestoreActivity;

import ue.b_2;

public final class RestoreActivityAdapter implements b_2 {
    public final RestoreActivity activity;
    public final int kind;

    public RestoreActivityAdapter(RestoreActivity restoreActivity, int i) {
        this.kind = i;
        this.activity = restoreActivity;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        RestoreActivity restoreActivity = this.activity;
        // Any kind other than 0 or 1 reaches the button-enable handler, with a Boolean cast.
        switch (i) {
            case 0:
                return RestoreActivity.setProgressVisibleObserver(restoreActivity, (Boolean) obj);
            case 1:
                return RestoreActivity.updateProgressStateObserver(restoreActivity, (String) obj);
            default:
                return RestoreActivity.setRestoreButtonEnableObserver(restoreActivity, (Boolean) obj);
        }
    }
}
