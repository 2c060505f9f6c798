/*
 * Collects cloud items and keeps track of the newest backup time seen across them.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.model

class BackupItem {
    var lastBackupTime = 0L
        private set

    val items = mutableListOf<CloudItem>()

    fun addItem(item: CloudItem) {
        // Running maximum starting from 0: adding times 300 and then 200 leaves 300, and negative
        // times never lower it below 0.
        lastBackupTime = lastBackupTime.coerceAtLeast(item.backupTime)
        items.add(item)
    }

    override fun toString(): String =
        StringBuilder().apply {
            appendLine("\tBackupItem { ")
            for (item in items) {
                appendLine("\t\t\ttype[${item.type}], fileName[${item.fileName}]")
            }
            appendLine("\t\t\tlastBackupTime[$lastBackupTime]")
            append("\t\t}")
        }.toString()
}
