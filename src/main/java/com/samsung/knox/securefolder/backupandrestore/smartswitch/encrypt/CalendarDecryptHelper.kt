/*
 * Chooses where a decrypted calendar restore file goes: the calendar data archive is left where it
 * was decrypted, and every other file is moved by swapping the not-media decrypt path prefix for
 * the calendar cache directory.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt

import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.constant.SmartSwitchRestorePath

class CalendarDecryptHelper : DecryptHelper() {

    private val backupRestorePath = BackupRestorePath()

    override fun getDestinationPath(decryptFilePath: String): String {
        val mediaPath = SmartSwitchRestorePath().notMediaDecryptDataPath
        val calendarPath = backupRestorePath.calendarCacheDirectoryPath

        return if (isCalendarDataFile(decryptFilePath)) {
            // Replace to empty path is for doing nothing.
            // Don't need to process this file.
            ""
        } else {
            // replace swaps every occurrence of the prefix, and a path that lacks it comes back
            // unchanged.
            decryptFilePath.replace(mediaPath, calendarPath)
        }
    }

    /**
     * This matches a substring anywhere in the path, not only the file name.
     */
    private fun isCalendarDataFile(path: String) = path.contains(CALENDAR_DATA_FILE_NAME)

    companion object {
        private const val CALENDAR_DATA_FILE_NAME = "calendardata_1.az"
    }
}
