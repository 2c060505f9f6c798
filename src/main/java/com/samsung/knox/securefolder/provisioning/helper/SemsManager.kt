/*
 * Declares a suspending request for a cached GUID, called from within a coroutine.
 */
package com.samsung.knox.securefolder.provisioning.helper

interface SemsManager {
    suspend fun requestCachedGuid()
}
