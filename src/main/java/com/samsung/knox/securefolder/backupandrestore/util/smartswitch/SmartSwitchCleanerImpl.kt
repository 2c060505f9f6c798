/*
 * Wipes stored Smart Switch backup and restore state. clean() logs the call to the backup and
 * restore history, deletes the backup and restore folders, then clears the preference store.
 * Collaborators are resolved lazily from Koin on first use.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class SmartSwitchCleanerImpl : SmartSwitchCleaner, KoinComponent {

    private val backupRestoreFileUtil: BackupRestoreFileUtil by lazy {
        getKoin().get<BackupRestoreFileUtil>()
    }
    private val preference: Preference by lazy {
        // The SmartSwitchData qualifier picks which Preference binding clear() empties.
        getKoin().get<Preference>(named("SmartSwitchData"))
    }
    private val tag = SmartSwitchCleanerImpl::class.java.simpleName
    private val history: History by lazy {
        getKoin().get<History>(named("backupRestoreHistory"))
    }

    override fun clean() {
        history.d(tag, "${::clean.name}()")

        backupRestoreFileUtil.deleteBackupRestoreFolders()
        preference.clear()
    }

}
