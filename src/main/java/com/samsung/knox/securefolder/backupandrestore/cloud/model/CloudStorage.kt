/*
 * Holds three storage usage totals as a plain value object that is compared field by field.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

data class CloudStorage(val secureFolderUsage: Long = 0L, val allUsage: Long = 0L, val totalAllocated: Long = 0L) {
    override fun toString() = "CloudStorage{ secureFolderUsage[$secureFolderUsage], allUsage[$allUsage], totalAllocated[$totalAllocated] }"

    /**
     * Two objects are equal only when all three totals match; hashCode combines the same three
     * fields with the factor 31, so the two methods stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CloudStorage) return false

        if (this.secureFolderUsage != other.secureFolderUsage)
            return false

        if (this.allUsage != other.allUsage)
            return false

        if (this.totalAllocated != other.totalAllocated)
            return false

        return true
    }

    override fun hashCode(): Int {
        var result = secureFolderUsage.hashCode()
        result = 31 * result + allUsage.hashCode()
        result = 31 * result + totalAllocated.hashCode()
        return result
    }
}
