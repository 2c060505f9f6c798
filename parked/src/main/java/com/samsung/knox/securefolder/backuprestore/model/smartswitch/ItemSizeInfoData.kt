/*
 * Pairs a byte size with its display text, either a formatted size or an item count.
 */
package com.samsung.knox.securefolder.backuprestore.model.smartswitch

data class ItemSizeInfoData(
    val size: Long,
    val sizeDescription: String
)
