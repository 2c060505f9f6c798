/*
 * Resets Smart Switch backup and restore state. clean() logs the call to the backupRestoreHistory
 * log, deletes the backup-restore folders, then clears the SmartSwitchData preferences. Koin
 * resolves all three collaborators lazily, on first use.
 */
package com.samsung.knox.securefolder.backuprestore.util

import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.preference.Preference

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class SmartSwitchCleanerImpl : SmartSwitchCleaner, KoinComponent {

    private val tag = this::class.java.simpleName

    private val history by inject<History>(named("backupRestoreHistory"))

    private val backupRestoreFileUtil by inject<BackupRestoreFileUtil>()

    private val preference by inject<Preference>(named("SmartSwitchData"))

    override fun clean() {
        history.d(tag, "clean()")
        // The folders are deleted before the preferences are cleared, so if deletion throws, the
        // stored preferences stay in place.
        backupRestoreFileUtil.deleteBackupRestoreFolders()
        preference.clear()
    }

}
