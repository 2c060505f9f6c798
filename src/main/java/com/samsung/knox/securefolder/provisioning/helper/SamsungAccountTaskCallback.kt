/*
 * Receives the outcome of a GUID request: either the GUID, which may be null, or a failure.
 */
package com.samsung.knox.securefolder.provisioning.helper

interface SamsungAccountTaskCallback {
    fun onResponseGuid(guid: String?)
    fun onFailedGuidRequest()
}
