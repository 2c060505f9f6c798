package com.samsung.knox.securefolder.backupandrestore.work.restorework

import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest

/**
 * Restore work factory
 *
 * Create a restore worker object based on data category type.
 */
interface RestoreWorkFactory {
    /**
     * Creates a restore object based on the data category type.
     *
     * @param type Data category type
     * @param path Backup file path
     * @param smartSwitchRequest Smart switch request parameters
     * @return A restore work
     */
    fun create(type: String, path: String, smartSwitchRequest: SmartSwitchRequest): RestoreWork
}
