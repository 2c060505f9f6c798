/*
 * Shared contract for an item type reporting backup size and description.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

interface ItemSizeInfo  {
    val info: ItemSizeInfoData
}
