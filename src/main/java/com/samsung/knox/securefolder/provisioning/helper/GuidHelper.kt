/*
 * Contract for comparing a GUID with the stored one and checking whether one is stored.
 */
package com.samsung.knox.securefolder.provisioning.helper

interface GuidHelper {
    fun isSameGuid(guid: String?): Boolean
    fun isStored(): Boolean
}
