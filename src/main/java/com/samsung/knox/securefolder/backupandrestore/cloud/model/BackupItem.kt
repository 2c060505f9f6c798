/*
 * Collects the cloud items of one group and tracks the newest backup time among them as items are
 * added.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

class BackupItem {
    var lastBackupTime: Long = 0L
        private set
    val items: MutableList<CloudItem> = mutableListOf()

    fun addItem(item: CloudItem) {
        // Keeps the running maximum. With times 5 then 3 it stays 5; starting at 0, an empty group
        // reports 0.
        lastBackupTime = if (lastBackupTime < item.backupTime) item.backupTime else lastBackupTime
        items.add(item)
    }

    override fun toString(): String {
        val newLine = System.lineSeparator()
        val result = StringBuilder("\tBackupItem { ").append(newLine)
        items.forEach { item ->
            result.append("\t\t\ttype[${item.type}], fileName[${item.fileName}]")
                    .append(newLine)
        }
        return result.append("\t\t\tlastBackupTime[$lastBackupTime]").append(newLine)
                .append("\t\t}").toString()
    }
}
