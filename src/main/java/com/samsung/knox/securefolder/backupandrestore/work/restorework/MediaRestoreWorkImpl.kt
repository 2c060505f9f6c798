package com.samsung.knox.securefolder.backupandrestore.work.restorework

/**
 * Phone media file restore implementation class.
 */
class MediaRestoreWorkImpl : RestoreWork {
    override fun getFailedItems(): List<String> {
        return emptyList()
    }

    /**
     * Returns immediately; no media is restored by this class.
     */
    override suspend fun startRestore() {
    }
}
