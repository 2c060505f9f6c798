/*
 * Forwards a single value to one of four static BackupActivity callbacks, picked by the kind given
 * to the constructor, and returns whatever that callback returns. Both fields are final, so an
 * instance keeps one activity and one callback for its whole life.
 */
package app.backup.bindings;

import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException;
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupSuccessType;
import com.samsung.knox.securefolder.backupandrestore.cloud.view.BackupActivity;
import com.samsung.knox.securefolder.common.util.Event;

import ue.b_2;

public final class BackupActivityAdapter implements b_2 {
    public final int kind;
    public final BackupActivity activity;

    public BackupActivityAdapter(BackupActivity backupActivity, int i) {
        this.kind = i;
        this.activity = backupActivity;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        BackupActivity backupActivity = this.activity;
        // Kinds 0 to 2 select success, error and cancel, and every other value lands on the
        // bottom-button handler. A value of the wrong type for the chosen case fails with
        // ClassCastException at the cast.
        switch (i) {
            case 0:
                return BackupActivity.onBackupSuccessEvent(backupActivity, (BackupSuccessType) obj);
            case 1:
                return BackupActivity.onBackupErrorEvent(backupActivity, (BackupException) obj);
            case 2:
                return BackupActivity.onCancelSuccessEvent(backupActivity, (ge.o_2) obj);
            default:
                return BackupActivity.onBottomButtonUpdateEvent(backupActivity, (Event) obj);
        }
    }
}
