/*
 * Chooses where a decrypted calendar restore file is moved. A path containing the calendar data
 * file name returns an empty string, so DecryptHelper leaves that file in place. Any other path is
 * re-rooted from the decrypted-data path onto the calendar cache directory.
 */
package com.samsung.knox.securefolder.backupandrestore.encrypt

import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.constant.SmartSwitchRestorePath

internal class CalendarDecryptHelper : DecryptHelper() {

    private val backupRestorePath: BackupRestorePath = BackupRestorePath()

    override fun getDestinationPath(decryptFilePath: String): String {
        val sourcePath = SmartSwitchRestorePath().notMediaDecryptDataPath
        val destPath = backupRestorePath.getCalendarCacheDirectoryPath()

        // The calendar data file itself is not moved
        return if (isCalendarDataFile(decryptFilePath)) {
            ""
        } else {
            // replace swaps every occurrence, and a path that does not contain sourcePath comes
            // back unchanged.
            decryptFilePath.replace(sourcePath, destPath)
        }
    }

    private fun isCalendarDataFile(path: String): Boolean =
        path.contains("calendardata_1.az")
}
