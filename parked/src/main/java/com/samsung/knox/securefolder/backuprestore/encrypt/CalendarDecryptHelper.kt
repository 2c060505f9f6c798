/*
 * Chooses where each decrypted calendar backup file goes: the calendar data archive gets an empty
 * path, and any other file is moved from internal filesDir to the same relative place under
 * external storage.
 */
package com.samsung.knox.securefolder.backuprestore.encrypt

import android.content.Context

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwEnvironmentWrapper

import org.koin.core.component.inject

/**
 * Calendar Decrypt Helper class
 */
class CalendarDecryptHelper : DecryptHelper() {

    private val context by inject<Context>()
    private val sfwEnvironmentWrapper by inject<SfwEnvironmentWrapper>()

    override fun getDestinationPath(decryptFilePath: String): String {
        val sfContextPath = context.filesDir.absolutePath
        val sfExternalPath = sfwEnvironmentWrapper.getExternalStorageDirectory().absolutePath
        // Substring match, so any path containing the archive name counts.
        if (isCalendarDataFile(decryptFilePath)) {
            return ""
        } else {
            // With filesDir /d/files and external /sdcard, /d/files/a.ics becomes /sdcard/a.ics.
            return decryptFilePath.replace(sfContextPath, sfExternalPath)
        }
    }

    private fun isCalendarDataFile(path: String): Boolean {
        return path.contains("calendardata_1.az")
    }

}
