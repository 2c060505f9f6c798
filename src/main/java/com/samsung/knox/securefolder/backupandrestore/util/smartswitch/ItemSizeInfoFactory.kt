/*
 * Looks up size information for a backup item type by string key.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

interface ItemSizeInfoFactory {
    fun getInfo(key: String): ItemSizeInfoData
}
