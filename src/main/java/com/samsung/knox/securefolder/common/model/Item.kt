/*
 * Launcher model for an app or a folder, told apart by itemType. Identity rests on id alone:
 * equals and hashCode ignore every other field, so collections dedupe items by id. isSame and
 * isSameContent give stricter field-by-field checks for detecting changes. parentId uses
 * Int.MIN_VALUE to mean the item sits at home level. getBadgeText turns badgeCount into display
 * text.
 */
package com.samsung.knox.securefolder.common.model

class Item(
    val id: Int = 0,
    val packageName: String = "",
    val activityName: String = "",
    var label: String = "",
    var icon: ByteArray = byteArrayOf(),
    var position: Int = Int.MAX_VALUE,
    var badgeCount: Int = 0,
    var flags: Int = 0,
    var userType: UserType = UserType.MAIN_USER,
    var parentId: Int = Int.MIN_VALUE,
    var itemType : ItemType = ItemType.App,
    var itemSuspended: Boolean = false,
    var appCategory: AppCategory = AppCategory.Undefined,
) {
    /**
     * UI selection state kept outside the constructor, so it starts false; isSame compares it but
     * equals does not.
     */
    var isChecked = false
    var uninstallType : UninstallType = UninstallType.NONE

    /**
     * Two items with the same id are equal even if labels or icons differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Item
        if (id != other.id) return false
        return true
    }

    /**
     * Returns id directly, consistent with equals.
     */
    override fun hashCode(): Int {
        return id
    }

    /**
     * Int.MIN_VALUE is the no-parent default; getParentIdString prints it as HOME.
     */
    fun hasParent(): Boolean = parentId != Int.MIN_VALUE

    private fun getParentIdString(): String = when (parentId) {
        Int.MIN_VALUE -> "HOME"
        else -> parentId.toString()
    }

    fun isFolder(): Boolean = itemType == ItemType.Folder

    // A position of -1 marks a hidden item
    fun isHide(): Boolean = position == -1

    /**
     * Joins id and suspended flag, so id 12 gives "12true" or "12false" and a suspension change
     * yields a new key.
     */
    fun getDrawableKey(): String = "${id}$itemSuspended"

    /**
     * The folder form leaves out packageName, activityName, appCategory and parentId. Both forms
     * start with a line separator so lists print one item per line.
     */
    override fun toString(): String {
        return if (isFolder()) {
            System.lineSeparator() + "Folder(" +
                "id=$id, " +
                "label='$label', " +
                "icon.size=${icon.size}, " +
                "position=$position, " +
                "badgeCount=$badgeCount, " +
                "flags=$flags, " +
                "userType=$userType, " +
                "isChecked=$isChecked, " +
                "uninstallType=$uninstallType" +
                ")"
        } else {
            System.lineSeparator() + "App(" +
                "id=$id, " +
                ", appCategory'${appCategory}', " +
                "packageName='$packageName', " +
                "activityName='$activityName', " +
                "label='$label', " +
                "icon.size=${icon.size}, " +
                "position=$position, " +
                "badgeCount=$badgeCount, " +
                "flags=$flags, " +
                "userType=$userType, " +
                "isChecked=$isChecked, " +
                "uninstallType=$uninstallType, " +
                "parentId=${getParentIdString()}" +
                ")"
        }
    }

    /**
     * One-line form for compact logs; parentId prints raw here, not as HOME.
     */
    fun toSimpleString(): String {
        return if (isFolder()) {
            "Folder{" +
                "id[${id}], " +
                "position[$position], " +
                "label[$label], " +
                "isChecked[${isChecked}], " +
                "badgeCount[$badgeCount]" +
                "}"
        } else {
            "App{" +
                "id[$id], " +
                "position[$position], " +
                "label[$label], " +
                "appCategory[$appCategory], " +
                "packageName[$packageName], " +
                "isChecked[$isChecked], " +
                "badgeCount[$badgeCount], " +
                "parentId[$parentId]" +
                "}"
        }
    }

    /**
     * Compares every field except packageName and activityName. If all match it returns true only
     * for App items, so two distinct Folder instances always report false.
     */
    fun isSame(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Item

        if (id != other.id) return false
        if (label != other.label) return false
        // contentEquals compares the bytes, not the array references.
        if (icon.contentEquals(other.icon).not()) return false
        if (position != other.position) return false
        if (badgeCount != other.badgeCount) return false
        if (flags != other.flags) return false
        if (userType != other.userType) return false
        if (isChecked != other.isChecked) return false
        if (uninstallType != other.uninstallType) return false
        if (parentId != other.parentId) return false
        if (itemType != other.itemType) return false
        if (itemSuspended != other.itemSuspended) return false
        if (appCategory != other.appCategory) return false

        if (itemType == ItemType.App) {
            return true
        }
        return false
    }

    /**
     * Looser than isSame: position, badgeCount, isChecked, uninstallType, parentId, itemType and
     * the package and activity names are ignored.
     */
    fun isSameContent(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Item

        if (id != other.id) return false
        if (label != other.label) return false
        if (icon.contentEquals(other.icon).not()) return false

        if (flags != other.flags) return false
        if (userType != other.userType) return false
        if (itemSuspended != other.itemSuspended) return false
        if (appCategory != other.appCategory) return false

        return true
    }
}

/**
 * 0 gives an empty string, 1..999 print as is (for example 42 gives "42"), and 1000 and above give
 * "999+".
 */
fun Item.getBadgeText(): String = if (badgeCount == 0) "" else if (badgeCount in 1..999) badgeCount.toString() else "999+"
