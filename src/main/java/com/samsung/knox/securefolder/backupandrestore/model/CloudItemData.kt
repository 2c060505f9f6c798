/*
 * A plain value record for one cloud item: its package name, its file name and an additional-item
 * flag.
 */
package com.samsung.knox.securefolder.backupandrestore.model

data class CloudItemData(
    val packageName: String,
    val fileName: String,
    val hasAdditionalItem: Boolean,
)
