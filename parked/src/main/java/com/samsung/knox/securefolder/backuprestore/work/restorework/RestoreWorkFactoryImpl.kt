/*
 * Turns a restore category name into the RestoreWork object that restores it, and logs each
 * request to the backup/restore history. The restore directory path is passed on only to the
 * settings, APK, calendar and contacts workers. For contacts, a fixed file name is appended to
 * that path, and a settings metadata path is worked out once per factory.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backuprestore.work.RestoreWork
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RestoreWorkFactoryImpl : RestoreWorkFactory, KoinComponent {
    private val tag = RestoreWorkFactoryImpl::class.java.simpleName
    private val history: History by inject(named("backupRestoreHistory"))

    /**
     * The four media categories share one implementation. Any other unlisted name throws
     * IllegalArgumentException. The path is joined to the file name with no separator, so "/r/"
     * gives "/r/contactbackup.vcf", and the path must already end with a slash.
     */
    override fun create(type: String, path: String, smartSwitchRequest: SmartSwitchRequest): RestoreWork {
        history.d(tag, "create($type)")
        return when(type) {
            "AUDIO",
            "VIDEO",
            "IMAGE",
            "DOCUMENTS" -> MediaRestoreWorkImpl()
            "SBROWSER" -> SBrowserRestoreWorkImpl()
            "SAMSUNGNOTE" -> NoteRestoreWorkImpl()
            "KNOX_SETTINGS" -> SettingsRestoreWork(path)
            "APK" -> AppRestoreWorkImpl(path, true)
            "CALENDAR" -> CalendarRestoreWorkImpl(path)
            "CONTACTS" -> ContactRestoreWorkImpl("${path}contactbackup.vcf", contactsRestoreSettingsFilePath)
            else -> throw IllegalArgumentException("Unknown Type!! ($type)")
        }
    }

    /**
     * This is only computed on the first CONTACTS request, and that value is reused by later ones.
     */
    private val contactsRestoreSettingsFilePath: String by lazy {
        BackupRestorePath().contactSettingsRestoreCachePath + "meta_data.txt"
    }
}
