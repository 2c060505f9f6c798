/*
 * Holds one restored file's row: its id, category, path, size and whether decryption succeeded,
 * with defaults so an empty instance can be built.
 */
package com.samsung.knox.securefolder.backupandrestore.model

data class RestoreFile(
    val id: Int = 0,
    val category: String = "",
    val filePath: String = "",
    val size: Long = 0,
    val decryptionResult: Boolean = false,
) {
    /**
     * Multi-line form for logs, using the platform line separator.
     */
    override fun toString(): String {
        val newLine = System.lineSeparator()
        return StringBuilder()
            .append(newLine).append("RestoreFile {").append(newLine)
            .append("\tid[$id], category[$category], filePath[$filePath]").append(newLine)
            .append("\tsize[$size], decryptionResult[$decryptionResult]").append(newLine)
            .append("}")
            .toString()
    }
}
