package com.samsung.knox.securefolder.backupandrestore.work.restorework

/**
 * Restore work interface.
 *
 * Interface that defines all restore operations and defines data required by restore operations.
 */
interface RestoreWork {
    /**
     * Returns a list of restore failure items.
     *
     * @return Restore failure item list
     */
    fun getFailedItems(): List<String>

    /**
     * Starts resotore.
     */
    suspend fun startRestore()
}
