package com.samsung.knox.securefolder.backuprestore.cloud.model

/**
 * Each size defaults to 0, so an empty CloudStorage() reports no usage and no allocation.
 */
data class CloudStorage (
    /*Space used in Secure Folder*/
    val secureFolderUsage: Long = 0,
    /*Space used in total*/
    val allUsage: Long = 0,
    /*Total space allocated for use*/
    val totalAllocated: Long = 0
) {
    override fun toString(): String {
        return "CloudStorage{ secureFolderUsage[$secureFolderUsage], allUsage[$allUsage], totalAllocated[$totalAllocated] }"
    }
}
