package com.samsung.knox.securefolder.settings.helper.string

import android.content.Context
import com.samsung.knox.securefolder.settings.R
import xi.a_2

class BackupAndRestoreStringHelperImpl : BackupAndRestoreStringHelper, a_2 {
    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a(Context::class, null, null) as Context
    }
    private val backupFeatureHelper: BackupFeatureHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a(BackupFeatureHelper::class, null, null) as BackupFeatureHelper
    }

    private fun getBackupAndRestoreTitle() = getBackupAndRestoreTitleResourceId()

    override val resourceId: Int
        get() = getBackupAndRestoreTitle()
    override val title: String
        get() = context.getString(getBackupAndRestoreTitleResourceId())

    /**
     * Recomputed on every read, so resourceId and title follow the current cloud backup support
     * and can change between calls.
     */
    private fun getBackupAndRestoreTitleResourceId(): Int = if (isSupportCloudBackup()) {
        R.string.backup_and_restore
    } else {
        R.string.restore_from_backup
    }

    private fun isSupportCloudBackup(): Boolean {
        return backupFeatureHelper.isSupportCloudBackup
    }
}
