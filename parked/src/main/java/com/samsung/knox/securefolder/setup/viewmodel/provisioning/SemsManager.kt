/*
 * Contract for requesting a cached GUID, with the outcome delivered through Callback.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning

interface SemsManager {
    fun requestCachedGuid()

    interface Callback {
        fun onResponseGuid(guid: String)
        fun onFailedGuidRequest()
    }
}
