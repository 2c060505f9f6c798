/*
 * Receives the outcome of a GUID request: either a GUID string or a failure.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

interface SamsungAccountTaskCallback {

    fun onFailedGuidRequest()

    fun onResponseGuid(guid: String)
}
