/*
 * A single suspend entry point that starts a GUID request.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

interface SemsManager {

    suspend fun requestCachedGuid()

}
