package com.samsung.knox.securefolder.backupandrestore.work.restorework

import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Restore work implementation class.
 *
 * Creates a restore work implementation object based on the data category type.
 */
class RestoreWorkFactoryImpl : KoinComponent, RestoreWorkFactory {
    private val tag = javaClass.simpleName
    private val history: History by inject(
        qualifier = named("backupRestoreHistory")
    )

    // Contact settings restore file inside the contact settings restore cache path
    private val contactsRestoreSettingsFilePath: String by lazy {
        // plus() inserts no separator, so the cache path must end with one, e.g. "/x/cache/" gives
        // "/x/cache/meta_data.txt".
        BackupRestorePath().contactSettingsRestoreCachePath.plus(
            "meta_data.txt"
        )
    }

    /**
     * Creates a restore work object based on the data category type.
     *
     * @param type Data category type
     * @param path Backup file path
     * @param smartSwitchRequest Smart switch request parameters
     * @return A restore work
     */
    override fun create(type: String, path: String, smartSwitchRequest: SmartSwitchRequest): RestoreWork {
        history.d(tag, "create($type)")

        // Types are matched exactly and case-sensitively. The four media types share a worker that
        // does nothing. For CONTACTS the file name is appended directly, so path must end with a
        // separator. Any other type throws IllegalArgumentException.
        return when (type) {
            "CONTACTS" ->
                ContactRestoreWorkImpl(
                    "${path}contactbackup.vcf",
                    contactsRestoreSettingsFilePath
                )
            "APK" ->
                AppRestoreWorkImpl(path, true)
            "AUDIO" ->
                MediaRestoreWorkImpl()
            "IMAGE" ->
                MediaRestoreWorkImpl()
            "VIDEO" ->
                MediaRestoreWorkImpl()
            "DOCUMENTS" ->
                MediaRestoreWorkImpl()
            "CALENDAR" ->
                CalendarRestoreWorkImpl(path)
            "SBROWSER" ->
                SBrowserRestoreWorkImpl()
            "SAMSUNGNOTE" ->
                NoteRestoreWorkImpl()
            "KNOX_SETTINGS" ->
                AppSettingsRestoreWork(path)
            else ->
                throw IllegalArgumentException("Unknown Type!! ($type)")
        }
    }
}
