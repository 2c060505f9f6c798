/*
 * Room entity for one restorable file, stored in the restorefile table and read back through
 * RestoreFileDao.
 */
package com.samsung.knox.securefolder.backuprestore.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class RestoreFile(
    @PrimaryKey @ColumnInfo val id: Int = 0,
    @ColumnInfo val category: String = "",
    @ColumnInfo val filePath: String = "",
    @ColumnInfo val size: Long = 0,
    @ColumnInfo val decryptionResult: Boolean = false
) {
    /**
     * Renders a multi-line form that begins with a line separator.
     */
    override fun toString(): String {
        val lineSeparator = System.lineSeparator()
        return StringBuilder().apply {
            append(lineSeparator)
            append("RestoreFile {").append(lineSeparator)
            append("\tid[${id}], category[${category}], filePath[${filePath}]").append(lineSeparator)
            append("\tsize[${size}], decryptionResult[${decryptionResult}]").append(lineSeparator)
            append("}")
        }.toString()
    }
}
