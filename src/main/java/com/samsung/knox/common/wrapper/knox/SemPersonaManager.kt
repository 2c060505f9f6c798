/*
 * Declares lookups on Knox containers by id: type checks, name and existence.
 */
package com.samsung.knox.common.wrapper.knox

interface SemPersonaManager {
    fun isKnoxId(userId: Int): Boolean
    fun isSecureFolderId(id: Int): Boolean
    fun getContainerName(containerId: Int): String
    fun exists(containerId: Int): Boolean
}
