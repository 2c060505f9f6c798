/*
 * Turns the single-argument invoke of ue.b_2 into a call on one of twenty-two static
 * BackupFragment handlers, chosen by the kind fixed at construction. The fragment goes to the
 * handler as its first argument, and the incoming value, cast to the type that handler takes, goes
 * as its second. The handler's return value passes straight back to the caller. Both fields are
 * final, so an instance keeps one fragment and one handler for its lifetime.
 */
package app.backup.bindings;

import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException;
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupInformation;
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupRestoreState;
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupSuccessType;
import com.samsung.knox.securefolder.backupandrestore.cloud.view.BackupFragment;
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData;

import ue.b_2;

public final class BackupFragmentAdapter implements b_2 {
    /**
     * Selects the handler: 0 to 20 map to the explicit cases, and any other number, including
     * negatives or 21 and above, reaches the backup-error handler.
     */
    public final int kind;
    public final BackupFragment fragment;

    public BackupFragmentAdapter(BackupFragment backupFragment, int i) {
        this.kind = i;
        this.fragment = backupFragment;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        BackupFragment backupFragment = this.fragment;
        // Callers reach handlers only through these numbers, so renumbering a case changes which
        // handler every existing construction site calls.
        switch (i) {
            case 0:
                return BackupFragment.onBackupSuccessChanged(backupFragment, (BackupSuccessType) obj);
            case 1:
                return BackupFragment.onCancelSucceeded(backupFragment, (ge.o_2) obj);
            case 2:
                // Kinds 2, 3 and 5 to 13 all take a CharSequence, so they differ only by which
                // summary or title handler receives the text.
                return BackupFragment.onAutoBackupSummaryChanged(backupFragment, (CharSequence) obj);
            case 3:
                return BackupFragment.onSecureFolderSummaryChanged(backupFragment, (CharSequence) obj);
            case 4:
                return BackupFragment.onCheckAllChanged(backupFragment, (ge.o_2) obj);
            case 5:
                return BackupFragment.onContactsSummaryChanged(backupFragment, (CharSequence) obj);
            case 6:
                return BackupFragment.onCalendarsSummaryChanged(backupFragment, (CharSequence) obj);
            case 7:
                return BackupFragment.onPhotosSummaryChanged(backupFragment, (CharSequence) obj);
            case 8:
                return BackupFragment.onVideosSummaryChanged(backupFragment, (CharSequence) obj);
            case 9:
                return BackupFragment.onMusicSummaryChanged(backupFragment, (CharSequence) obj);
            case 10:
                return BackupFragment.onSamsungNotesTitleChanged(backupFragment, (CharSequence) obj);
            case 11:
                return BackupFragment.onSamsungNotesSummaryChanged(backupFragment, (CharSequence) obj);
            case 12:
                return BackupFragment.onDocumentsSummaryChanged(backupFragment, (CharSequence) obj);
            case 13:
                return BackupFragment.onAppsSummaryChanged(backupFragment, (CharSequence) obj);
            case 14:
                // The value is unboxed here, so a null passed for kind 14 throws
                // NullPointerException before the handler runs. The other cases pass null through
                // their casts unchanged.
                return BackupFragment.onShowDialogChanged(backupFragment, ((Boolean) obj).booleanValue());
            case 15:
                return BackupFragment.onCollectingItemChanged(backupFragment, (String) obj);
            case 16:
                return BackupFragment.onBackingUpProgressChanged(backupFragment, (BackupRestoreProgressData) obj);
            case 17:
                return BackupFragment.onBackupInformationChanged(backupFragment, (BackupInformation) obj);
            case 18:
                return BackupFragment.onBackupStateChanged(backupFragment, (BackupRestoreState) obj);
            case 19:
                return BackupFragment.onCollectingItemNameChanged(backupFragment, (String) obj);
            case 20:
                return BackupFragment.onProgressDataChanged(backupFragment, (BackupRestoreProgressData) obj);
            default:
                return BackupFragment.onBackupErrorChanged(backupFragment, (BackupException) obj);
        }
    }
}
