package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

/**
 * data that represent the smart switch common item size
 */
data class ItemSizeInfoData(
    val size:Long,
    val sizeDescription:String
)
