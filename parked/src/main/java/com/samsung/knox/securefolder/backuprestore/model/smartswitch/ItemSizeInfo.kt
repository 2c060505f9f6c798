/*
 * Common contract that lets each backup category report its size and description.
 */
package com.samsung.knox.securefolder.backuprestore.model.smartswitch

interface ItemSizeInfo {
    fun getInfo(): ItemSizeInfoData
}
