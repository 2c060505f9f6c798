/*
 * Contract for mapping between lock type indices, lock type names and preference keys.
 */
package com.samsung.knox.securefolder.provisioning.helper

interface LockTypeHelper {
    fun getLockType(index: Int): String
    fun getLockTypeIndex(prefKey: String): Int
}
