/*
 * Picks the backup-and-restore title. It uses the combined backup-and-restore string when cloud
 * backup is supported and the restore-only string otherwise. Both properties ask
 * BackupFeatureHelper again on every read, so for the same support state resourceId and title
 * refer to the same string.
 */
package com.samsung.knox.securefolder.settings.helper.string

import android.content.Context
import com.samsung.knox.securefolder.settings.R
import org.koin.core.component.KoinComponent

class BackupAndRestoreStringHelperImpl : BackupAndRestoreStringHelper, KoinComponent {
    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Context>()
    }
    private val backupFeatureHelper: BackupFeatureHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<BackupFeatureHelper>()
    }

    /**
     * Returns the resource id, not the text.
     */
    private fun getBackupAndRestoreTitle() = getBackupAndRestoreTitleResourceId()

    override val resourceId: Int
        get() = getBackupAndRestoreTitle()
    override val title: String
        get() = context.getString(getBackupAndRestoreTitleResourceId())

    private fun getBackupAndRestoreTitleResourceId(): Int = if (isSupportCloudBackup()) {
        R.string.backup_and_restore
    } else {
        R.string.restore_from_backup
    }

    private fun isSupportCloudBackup(): Boolean {
        return backupFeatureHelper.isSupportCloudBackup
    }
}
