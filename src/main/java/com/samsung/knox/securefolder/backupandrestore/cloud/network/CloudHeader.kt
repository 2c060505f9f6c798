/*
 * Declares how request headers are built from AuthData, a cid and an optional Range size.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.AuthData

interface CloudHeader {
    fun createHeaders(authData: AuthData, cid: String, size: String?): Map<String, String>
}
