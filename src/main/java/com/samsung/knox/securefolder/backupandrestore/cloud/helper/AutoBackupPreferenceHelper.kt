/*
 * Declares reading the item types enabled for auto backup, toggling one preference key and storing
 * a backup time.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.helper

import com.samsung.knox.securefolder.backupandrestore.model.ItemType

interface AutoBackupPreferenceHelper {
    fun getAutoBackupItemTypes() : Set<ItemType>
    fun setBackupPreferenceStatus(key: String, enabled: Boolean)
    fun setLastBackupTime(backupTime: Long)
}
