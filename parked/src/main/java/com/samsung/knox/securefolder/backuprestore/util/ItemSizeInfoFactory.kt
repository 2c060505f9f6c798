/*
 * Looks up size data for an item key; the result may be null.
 */
package com.samsung.knox.securefolder.backuprestore.util

import com.samsung.knox.securefolder.backuprestore.model.smartswitch.ItemSizeInfoData

interface ItemSizeInfoFactory {

    fun getInfo(key: String): ItemSizeInfoData?
}
