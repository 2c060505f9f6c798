/*
 * Models one app or folder entry along with mutable display state. Identity is the id alone, so
 * equals and hashCode match entries that share an id even when their label, icon or position
 * differ. isSame and isSameContent exist for finer comparisons. Sentinels: position Int.MAX_VALUE
 * is the default, -1 means hidden, and parentId Int.MIN_VALUE means no parent, printed as HOME.
 */
package com.samsung.knox.common.model

class Item(
    val id: Int = 0,
    val packageName: String = "",
    val activityName: String = "",
    var label: String = "",
    var icon: ByteArray = ByteArray(0),
    var position: Int = Int.MAX_VALUE,
    var badgeCount: Int = 0,
    val flags: Int = 0,
    var userType: UserType = UserType.USER_OWNER,
    var parentId: Int = Int.MIN_VALUE,
    val itemType: ItemType = ItemType.App,
    var itemSuspended: Boolean = false,
    val appCategory: AppCategory = AppCategory.Undefined
) {

    /**
     * These fields sit outside the constructor and are not part of equals, but isSame still
     * compares both isChecked and uninstallType.
     */
    var isChecked: Boolean = false
    var uninstallType: UninstallType = UninstallType.NONE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so an instance of a subclass never equals an Item.
        if (javaClass != other?.javaClass) return false

        other as Item

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Returns the id directly, matching equals, which compares only the id.
        return id
    }

    /**
     * Concatenates the id and the suspended flag, so id 12 while suspended gives "12true" and
     * toggling suspension produces a new key.
     */
    val drawableKey: String
        get() = "" + id + itemSuspended

    fun isFolder(): Boolean {
        return itemType == ItemType.Folder
    }

    fun isHide(): Boolean {
        // Only -1 counts as hidden; the default Int.MAX_VALUE does not.
        return position == -1
    }

    fun hasParent(): Boolean {
        return parentId != Int.MIN_VALUE
    }

    /**
     * Compares every field except packageName and activityName, then rejects any item that is not
     * an App. Two distinct folder objects are therefore never the same; only the identical
     * reference passes.
     */
    fun isSame(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Item

        if (id != other.id) return false
        if (label != other.label) return false
        // contentEquals compares byte values; != on arrays would compare references only.
        if (!icon.contentEquals(other.icon)) return false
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
        if (itemType != ItemType.App) {
            return false
        }

        return true
    }

    /**
     * Narrower than isSame: it ignores position, badge count, parent, checked state, uninstall
     * type and item type, so folders can match.
     */
    fun isSameContent(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Item

        if (id != other.id) return false
        if (label != other.label) return false
        if (!icon.contentEquals(other.icon)) return false
        if (flags != other.flags) return false
        if (userType != other.userType) return false
        if (itemSuspended != other.itemSuspended) return false
        if (appCategory != other.appCategory) return false
        return true
    }

    fun toSimpleString(): String {
        // The folder form leaves out the category, package and parent.
        return if (isFolder()) {
            "Folder{id[$id], position[$position], label[$label], isChecked[$isChecked], badgeCount[$badgeCount]}"
        } else {
            "App{id[$id], position[$position], label[$label], " +
                    "appCategory[$appCategory], packageName[$packageName], isChecked[$isChecked], " +
                    "badgeCount[$badgeCount], parentId[$parentId]}"
        }
    }

    private fun getParentIdString(): String {
        return if (parentId == Int.MIN_VALUE) "HOME" else parentId.toString()
    }

    override fun toString(): String {
        return if (isFolder()) {
            // Each string starts with a line separator, so printing a list of items puts one per
            // line.
            System.lineSeparator() + "Folder(id=$id, label='$label', icon.size=${icon.size}" +
                    ", position=$position" +
                    ", badgeCount=$badgeCount" +
                    ", flags=$flags" +
                    ", userType=$userType" +
                    ", isChecked=$isChecked" +
                    ", uninstallType=$uninstallType" +
                    ")"
        } else {
            System.lineSeparator() + "App(" +
                    "id=$id, " +
                    ", appCategory'$appCategory" +
                    "', packageName='$packageName" +
                    "', activityName='$activityName" +
                    "', label='$label" +
                    "', icon.size=${icon.size}" +
                    ", position=$position" +
                    ", badgeCount=$badgeCount" +
                    ", flags=$flags" +
                    ", userType=$userType" +
                    ", isChecked=$isChecked" +
                    ", uninstallType=$uninstallType" +
                    ", parentId=${getParentIdString()}" +
                    ")"
        }
    }
}
