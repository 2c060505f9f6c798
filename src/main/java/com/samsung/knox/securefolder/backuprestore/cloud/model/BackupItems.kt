/*
 * Groups a list of cloud items into one BackupItem per ItemType, building the map in init as each
 * item is routed through getBackupItem. Settings and layout types are folded into the data type
 * they belong to. The typed properties read that map, and getLastBackupTime reports either one
 * type's time or the newest across all types, with 0 when nothing matches.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.model

class BackupItems (cloudItems: List<CloudItem> = emptyList()) {
    val backupItemMap = mutableMapOf<ItemType, BackupItem>()

    init {
        for (cloudItem in cloudItems) {
            getBackupItem(cloudItem).addItem(cloudItem)
        }
    }

    /**
     * lazy caches the lookup on first access, so a BackupItem added to backupItemMap after that
     * first read is not seen through these properties.
     */
    val contactItems: BackupItem? by lazy { backupItemMap[ItemType.CONTACTS] }

    val calendarItems: BackupItem? by lazy { backupItemMap[ItemType.CALENDAR] }

    val memoItems: BackupItem? by lazy { backupItemMap[ItemType.MEMO] }

    val settingItems: BackupItem? by lazy { backupItemMap[ItemType.KNOX_SETTINGS] }

    val samsungNoteItems: BackupItem? by lazy { backupItemMap[ItemType.SAMSUNGNOTE] }

    val snoteItems: BackupItem? by lazy { backupItemMap[ItemType.SNOTE] }

    val imageItems: BackupItem? by lazy { backupItemMap[ItemType.IMAGE] }

    val videoItems: BackupItem? by lazy { backupItemMap[ItemType.VIDEO] }

    val documentItems: BackupItem? by lazy { backupItemMap[ItemType.DOCUMENTS] }

    val audioItems: BackupItem? by lazy { backupItemMap[ItemType.AUDIO] }

    val applicationItems: BackupItem? by lazy { backupItemMap[ItemType.APK] }

    // Settings and layout items are grouped with the data type they belong to
    private fun getBackupItem(cloudItem: CloudItem): BackupItem {
        val type = when (cloudItem.type) {
            ItemType.CAL_SETTINGS -> ItemType.CALENDAR
            ItemType.CONTACT_SETTINGS -> ItemType.CONTACTS
            ItemType.APK_LAYOUT -> ItemType.APK
            else -> cloudItem.type
        }
        // getOrPut creates the entry the first time a type appears, so a CAL_SETTINGS item and a
        // CALENDAR item share one BackupItem.
        return backupItemMap.getOrPut(type) {
            BackupItem()
        }
    }

    fun getLastBackupTime(itemType: ItemType): Long {
        // A type with no entry reports 0.
        return backupItemMap[itemType]?.lastBackupTime ?: 0
    }

    fun getLastBackupTime(): Long {
        if (backupItemMap.isEmpty()) {
            return 0
        }
        // Seeds with the first entry and keeps the largest, so times 100 and 250 give 250; the
        // empty check above keeps next() from throwing.
        val iterator = backupItemMap.iterator()
        var lastBackupTime = iterator.next().value.lastBackupTime
        while (iterator.hasNext()) {
            val temp = iterator.next().value.lastBackupTime
            if (lastBackupTime < temp) {
                lastBackupTime = temp
            }
        }
        return lastBackupTime
    }

    override fun toString(): String {
        val newLineChar = System.lineSeparator()
        val builder = StringBuilder().apply {
            append("BackupItems { ").append(newLineChar)
            backupItemMap.forEach {
                append("\t").append(it.value).append(newLineChar)
            }
            append("\t").append("\t").append("lastBackupTime[")
                .append(getLastBackupTime()).append("]").append(newLineChar)
            append("\t").append("}").append(newLineChar)
        }
        return builder.toString()
    }
}
