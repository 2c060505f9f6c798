/*
 * Declares a check of a given GUID against a stored value and whether one is stored.
 */
package com.samsung.knox.securefolder.keyguard

interface GuidHelper {
    fun isSameGuid(guid: String): Boolean
    fun isStored(): Boolean
}
