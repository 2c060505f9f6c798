/*
 * Carries one app entry for restore, built either directly or from a common Item's fields. isHide
 * derives visibility from position, and toString gives a compact log line.
 */
package com.samsung.knox.securefolder.backupandrestore.data

import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.ItemType
import com.samsung.knox.securefolder.common.model.UserType

/**
 * Position defaults to -1, so an app built without a position counts as hidden. Label, icon and
 * badgeCount default to empty or zero.
 */
class RestoreApp(
    val packageName: String,
    var activityName: String,
    val position: Int = -1,
    val userType: UserType,
    val parentId: Int,
    val id: Int,
    val itemType: ItemType,
    var label: String = "",
    var icon: ByteArray = byteArrayOf(),
    var badgeCount: Int = 0
) {
    /**
     * Takes every field from the Item, including its position, so an Item at -1 is also hidden
     * here.
     */
    constructor(app: Item) : this(
        packageName = app.packageName,
        activityName = app.activityName,
        position = app.position,
        userType = app.userType,
        parentId = app.parentId,
        id = app.id,
        itemType = app.itemType,
        label = app.label,
        icon = app.icon,
        badgeCount = app.badgeCount
    )

    // A position of -1 marks a hidden app.
    val isHide get() = position == -1

    /**
     * Shows only whether the icon has bytes, not the bytes themselves. It leaves out userType and
     * badgeCount.
     */
    override fun toString(): String {
        return "RestoreApp {" +
                "packageName[$packageName], " +
                "activityName[$activityName], " +
                "position[$position], " +
                "label[$label], " +
                "hasIcon[${icon.isNotEmpty()}], " +
                "isHide[$isHide], " +
                "parentId[$parentId], " +
                "id[$id], " +
                "itemType[$itemType]" +
                "}"
    }
}
