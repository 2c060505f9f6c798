/*
 * Backs up calendar data by running the calendar BackupWork into the app cache directory, then
 * turning the paths and sizes in backupResult into CloudItems. The builders read backupResult, so
 * backup calls them only after startBackup returns.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.backup

import android.content.Context
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWork
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.File

class CalendarBackupImpl : PIMSBackupBase(), CloudItemBackup {
    private val context by inject<Context>()

    /**
     * Resolved lazily from Koin under the calendar qualifier, with this instance passed as a
     * parameter.
     */
    private val calendarBackupWork: BackupWork by inject(named("calendar")) {
        parametersOf(this)
    }

    private val destPath by lazy {
        context.cacheDir.absolutePath + File.separator
    }

    /**
     * Builds one CALENDAR item per data file path, with no size given; for example, two paths give
     * two items.
     */
    private fun createCalendarItem(): List<CloudItem> = List(backupResult.dataFilePaths.size) { index ->
        CloudItem(backupResult.dataFilePaths[index], type = ItemType.CALENDAR)
    }

    private fun createCalendarSettingsItem(): CloudItem =
        CloudItem(
            backupResult.settingsFilePath,
            type = ItemType.CAL_SETTINGS,
            size = backupResult.settingsFileSize
        )

    override suspend fun backup(): List<CloudItem> {
        calendarBackupWork.startBackup(destPath)
        val calendarDataItem = createCalendarItem()
        val calendarSettingsItem = createCalendarSettingsItem()
        return calendarDataItem + calendarSettingsItem
    }
}
