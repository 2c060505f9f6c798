/*
 * Holds the source and target paths of one item, optional metadata and a mutable isAdded marker.
 * The metadata covers capture URL and app, user tags, download URI, owner package and a favorite
 * value. Equality and hashing cover all nine properties, and toString prints them on indented
 * lines.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.model

import org.koin.core.component.KoinComponent

class MPInfo(
    val srcPath: String = "",
    val targetPath: String = "",
    val capturedUrl: String? = null,
    val capturedApp: String? = null,
    val userTags: List<String>? = null,
    val downloadUri: String? = null,
    val ownerPackageName: String? = null,
    val favorite: Int = 0,
    var isAdded: Boolean = false
) : KoinComponent {

    /**
     * Compares every property, isAdded included, so two items with the same paths stop being equal
     * once only one of them is marked added. userTags is compared by list content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MPInfo) return false

        if (srcPath != other.srcPath) return false
        if (targetPath != other.targetPath) return false
        if (capturedUrl != other.capturedUrl) return false
        if (capturedApp != other.capturedApp) return false
        if (userTags != other.userTags) return false
        if (downloadUri != other.downloadUri) return false
        if (ownerPackageName != other.ownerPackageName) return false
        if (favorite != other.favorite) return false
        return isAdded == other.isAdded
    }

    /**
     * Folds the same properties as equals, in the same order, with a factor of 31, and null maps
     * to 0. Because isAdded is a var, changing it while the object is a HashSet element or HashMap
     * key leaves it filed under its old hash.
     */
    override fun hashCode(): Int {
        var result = srcPath.hashCode()
        result = 31 * result + targetPath.hashCode()
        result = 31 * result + (capturedUrl?.hashCode() ?: 0)
        result = 31 * result + (capturedApp?.hashCode() ?: 0)
        result = 31 * result + (userTags?.hashCode() ?: 0)
        result = 31 * result + (downloadUri?.hashCode() ?: 0)
        result = 31 * result + (ownerPackageName?.hashCode() ?: 0)
        result = 31 * result + favorite
        result = 31 * result + isAdded.hashCode()
        return result
    }

    override fun toString(): String = buildString {
        // Uses the platform line separator and puts each group of fields on its own tab-indented
        // line between the braces.
        val separator: String = System.lineSeparator()
        append("MPInfo{")
        append(separator)
        append("\tsrcPath[$srcPath], targetPath[$targetPath], ")
        append(separator)
        append("\tcapturedApp[$capturedApp], capturedUrl[$capturedUrl], ")
        append(separator)
        append("\tuserTags[$userTags], ")
        append(separator)
        append("\townerPackageName[$ownerPackageName], downloadUri[$downloadUri]")
        append(separator)
        append("\tfavorite[$favorite]")
        append(separator)
        append("\tisAdded[$isAdded]")
        append(separator)
        append("}")
    }
}
