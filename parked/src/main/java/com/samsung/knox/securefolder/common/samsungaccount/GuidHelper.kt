/*
 * Contract for comparing an account GUID with a stored one.
 */
package com.samsung.knox.securefolder.common.samsungaccount

interface GuidHelper {
    fun isSameGuid(guid: String): Boolean
    fun isStored(): Boolean
}
