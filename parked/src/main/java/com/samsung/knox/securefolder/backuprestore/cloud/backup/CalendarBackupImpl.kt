/*
 * Builds the calendar part of a cloud backup. backup() runs the calendar backup work into the app
 * cache directory, then reads the backupResult inherited from PIMSBackupBase. It turns each data
 * file path into a calendar item and adds one settings item at the end.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.backup

import android.content.Context
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backuprestore.work.BackupWork
import java.io.File
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class CalendarBackupImpl: PIMSBackupBase(), CloudItemBackup {

    private val context: Context by inject()
    /**
     * The work is looked up under the "calendar" qualifier and given this instance as its
     * parameter.
     */
    private val calendarBackupWork: BackupWork by inject(named("calendar"), parameters = {
        parametersOf(this)
    })
    /**
     * The trailing separator lets the work append file names straight onto this path.
     */
    private val destPath by lazy { context.cacheDir.absolutePath + File.separator }

    override suspend fun backup(): List<CloudItem> {
        calendarBackupWork.startBackup(destPath)
        // The items must be built only after startBackup returns, because both come from
        // backupResult. The settings item is always the last entry, so even with no data paths the
        // list holds one item.
        return createCalendarItem() + createCalendarSettingsItem()
    }

    /**
     * No fileSize is set here, unlike the settings item.
     */
    private fun createCalendarItem(): List<CloudItem> =
        backupResult.dataFilePaths.map {
            CloudItem(fileName = it, type = ItemType.CALENDAR)
        }

    private fun createCalendarSettingsItem(): CloudItem =
        CloudItem(
            fileName = backupResult.settingsFilePath,
            fileSize = backupResult.settingsFileSize,
            type = ItemType.CAL_SETTINGS
        )
}
