/*
 * Receives either the fetched account GUID or notice that the request failed.
 */
package com.samsung.knox.securefolder.common.samsungaccount

interface SamsungAccountTaskCallback {
    fun onResponseGuid(guid: String)
    fun onFailedGuidRequest()
}
