/*
 * Sorts a list of cloud items into one BackupItem per item type when the object is built, folding
 * settings and layout types into their parent type. The init block routes each item through
 * getBackupItem and addItem. Callers then read the last backup time for one type, or the overall
 * maximum, from the filled map.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

import com.samsung.knox.securefolder.backupandrestore.model.ItemType

class BackupItems(cloudItems: List<CloudItem> = emptyList()) {

    /**
     * Keyed by parent type; getBackupItem never adds CONTACT_SETTINGS, CAL_SETTINGS or APK_LAYOUT
     * as keys.
     */
    val backupItemMap: MutableMap<ItemType, BackupItem> = mutableMapOf()

    init {
        cloudItems.forEach { cloudItem ->
            getBackupItem(cloudItem).addItem(cloudItem)
        }
    }

    // Settings items are grouped under the item type they belong to
    private fun getBackupItem(cloudItem: CloudItem): BackupItem = when (cloudItem.type) {
        ItemType.CONTACT_SETTINGS -> backupItemMap.getOrPut(ItemType.CONTACTS) { BackupItem() }
        ItemType.CAL_SETTINGS -> backupItemMap.getOrPut(ItemType.CALENDAR) { BackupItem() }
        // Layout entries share the APK group, so their backup times count toward the APK time.
        ItemType.APK_LAYOUT -> backupItemMap.getOrPut(ItemType.APK) { BackupItem() }
        else -> backupItemMap.getOrPut(cloudItem.type) { BackupItem() }
    }

    fun getLastBackupTime(itemType: ItemType): Long {
        // A type with no group reports 0, as do the folded settings types, whose entries sit under
        // their parent key.
        return backupItemMap[itemType]?.lastBackupTime ?: 0L
    }

    /**
     * Each lazy lookup is resolved on first read and then fixed, holding the group present at that
     * moment, or null if there is none.
     */
    private val contactItems: BackupItem? by lazy { backupItemMap[ItemType.CONTACTS] }

    private val calendarItems: BackupItem? by lazy { backupItemMap[ItemType.CALENDAR] }

    private val memoItems: BackupItem? by lazy { backupItemMap[ItemType.MEMO] }

    private val settingItems: BackupItem? by lazy { backupItemMap[ItemType.KNOX_SETTINGS] }

    private val samsungNoteItems: BackupItem? by lazy { backupItemMap[ItemType.SAMSUNGNOTE] }

    private val snoteItems: BackupItem? by lazy { backupItemMap[ItemType.SNOTE] }

    private val imageItems: BackupItem? by lazy { backupItemMap[ItemType.IMAGE] }

    private val videoItems: BackupItem? by lazy { backupItemMap[ItemType.VIDEO] }

    private val documentItems: BackupItem? by lazy { backupItemMap[ItemType.DOCUMENTS] }

    private val audioItems: BackupItem? by lazy { backupItemMap[ItemType.AUDIO] }

    private val applicationItems: BackupItem? by lazy { backupItemMap[ItemType.APK] }

    val lastBackupTime: Long
        get() = if (backupItemMap.isEmpty()) 0L else backupItemMap.entries.maxOf { it.value.lastBackupTime }

    override fun toString(): String {
        val newLine = System.lineSeparator()
        val result = StringBuilder("BackupItems { ").append(newLine)
        backupItemMap.entries.forEach { item ->
            result.append("\t").append(item.value).append(newLine)
        }
        return result.append("\t\tlastBackupTime[$lastBackupTime]").append(newLine)
                .append("\t}").append(newLine).toString()
    }
}
