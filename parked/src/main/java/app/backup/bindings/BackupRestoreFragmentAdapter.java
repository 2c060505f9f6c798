/*
 * Dispatches a single incoming value to one of fifteen static BackupRestoreFragment handlers,
 * chosen by the kind fixed at construction, and returns that handler's result. The fragment always
 * goes first and the cast value second. The handlers cover launch requests, visibility and enabled
 * flags, titles, summaries, account state and backup information.
 */
package app.backup.bindings;

import android.content.Intent;

import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupInformation;
import com.samsung.knox.securefolder.backupandrestore.cloud.view.BackupRestoreFragment;
import com.samsung.knox.securefolder.backupandrestore.data.AccountStateData;

import ue.b_2;

public final class BackupRestoreFragmentAdapter implements b_2 {
    /**
     * Valid explicit values are 0 to 13. Anything else falls to the backup-summary handler, which
     * expects a String.
     */
    public final int kind;
    public final BackupRestoreFragment fragment;

    public BackupRestoreFragmentAdapter(BackupRestoreFragment backupRestoreFragment, int i) {
        this.kind = i;
        this.fragment = backupRestoreFragment;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        BackupRestoreFragment backupRestoreFragment = this.fragment;
        switch (i) {
            // Kinds 0 and 11 both take an Intent, one for a plain start request and one for a
            // start-for-result request, so a caller must pick the number that matches the launch
            // it wants.
            case 0:
                return BackupRestoreFragment.onStartActivityRequested(backupRestoreFragment, (Intent) obj);
            case 1:
                // Boolean cases here pass the boxed value through without unboxing, so a null
                // reaches the handler rather than failing in this class.
                return BackupRestoreFragment.onBackupVisibleChanged(backupRestoreFragment, (Boolean) obj);
            case 2:
                return BackupRestoreFragment.onBackupEnabledChanged(backupRestoreFragment, (Boolean) obj);
            case 3:
                return BackupRestoreFragment.onRestoreSummaryChanged(backupRestoreFragment, (String) obj);
            case 4:
                return BackupRestoreFragment.onRestoreEnabledChanged(backupRestoreFragment, (Boolean) obj);
            case 5:
                return BackupRestoreFragment.onRestoreVisibleChanged(backupRestoreFragment, (Boolean) obj);
            case 6:
                return BackupRestoreFragment.onDeleteTitleChanged(backupRestoreFragment, (String) obj);
            case 7:
                return BackupRestoreFragment.onDeleteEnabledChanged(backupRestoreFragment, (Boolean) obj);
            case 8:
                return BackupRestoreFragment.onTipsCardVisibleChanged(backupRestoreFragment, (Boolean) obj);
            case 9:
                return BackupRestoreFragment.onAccountStateChanged(backupRestoreFragment, (AccountStateData) obj);
            case 10:
                return BackupRestoreFragment.onBackupInformationChanged(backupRestoreFragment, (BackupInformation) obj);
            case 11:
                return BackupRestoreFragment.onStartActivityForResultRequested(backupRestoreFragment, (Intent) obj);
            case 12:
                return BackupRestoreFragment.onBackupAndRestoreTitleChanged(backupRestoreFragment, (String) obj);
            case 13:
                return BackupRestoreFragment.onBackupTitleChanged(backupRestoreFragment, (String) obj);
            default:
                return BackupRestoreFragment.onBackupSummaryChanged(backupRestoreFragment, (String) obj);
        }
    }
}
