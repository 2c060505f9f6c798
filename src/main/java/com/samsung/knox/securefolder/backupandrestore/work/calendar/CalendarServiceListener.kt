/*
 * Calendar backup and restore result callbacks; only finished must be implemented.
 */
package com.samsung.knox.securefolder.backupandrestore.work.calendar

interface CalendarServiceListener {
    fun backupSuccess(files: List<String>) {}

    fun restoreSuccess() {}

    fun restoreFailure() {}

    fun finished()
}
