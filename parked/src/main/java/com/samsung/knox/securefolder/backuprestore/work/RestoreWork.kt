package com.samsung.knox.securefolder.backuprestore.work

/**
 * Restore work lifecycle
 *
 */
internal interface RestoreWork {
    /**
     * Restore the user's data.
     *
     */
    suspend fun startRestore()

    /**
     * Get the items that fail to be restored.
     *
     * @return the list of items that fail to be restored.
     */
    fun getFailedItems(): List<String>
}
