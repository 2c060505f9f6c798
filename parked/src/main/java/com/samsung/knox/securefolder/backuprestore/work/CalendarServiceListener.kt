package com.samsung.knox.securefolder.backuprestore.work

/**
 * Listener to receive actions from CalendarServiceReplyHandler.
 *
 */
internal interface CalendarServiceListener {
    /**
     * Backup or restore finished
     *
     */
    fun finished()

    /**
     * Restore succeed
     *
     */
    fun restoreSuccess() {
        // Empty implementation
    }

    /**
     * Restore failed
     *
     */
    fun restoreFailure() {
        // Empty implementation
    }

    /**
     * Backup succeed
     *
     * @param files the backed up files
     */
    fun backupSuccess(files: List<String>) {
        // Empty implementation
    }
}
