/*
 * Chooses the title string resource for the backup entry: R.string.backup_and_restore when cloud
 * backup is supported, otherwise R.string.restore_from_backup. getResourceId returns that id and
 * getTitle resolves it through the injected Context, both via the same private chain that asks
 * BackupFeatureHelper each time.
 */
package com.samsung.knox.settings.securefolder.helper.string

import android.content.Context
import com.samsung.knox.settings.securefolder.R
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext

class BackupAndRestoreStringHelperImpl : BackupAndRestoreStringHelper, KoinComponent {
    /**
     * Both lazy fields are fetched from the global Koin container on first use, so Koin must
     * already be started before either public method first runs.
     */
    private val context: Context by lazy { get<Context>() }
    private val backupFeatureHelper by lazy { get<BackupFeatureHelper>() }

    /**
     * Both functions resolve the same id, so every call re-checks cloud backup
     * support.
     */
    override fun getResourceId(): Int = getBackupAndRestoreTitle()

    override fun getTitle(): String = context.getString(getBackupAndRestoreTitleResourceId())

    override fun getKoin(): Koin = GlobalContext.get()

    private fun getBackupAndRestoreTitle(): Int {
        return getBackupAndRestoreTitleResourceId()
    }

    private fun getBackupAndRestoreTitleResourceId(): Int {
        return if (isSupportCloudBackup()) {
            R.string.backup_and_restore
        } else {
            R.string.restore_from_backup
        }
    }

    private fun isSupportCloudBackup() = backupFeatureHelper.isSupportCloudBackup()
}
