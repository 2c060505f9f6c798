/*
 * Builds the header map for backup requests from fixed client ids, the caller's cid, the user id
 * and access token in AuthData, and the injected cloud device id. It adds a Range header only when
 * a size is given.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.backupandrestore.cloud.constant.CloudConfig
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.AuthData

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CloudHeaderImpl: KoinComponent, CloudHeader {
    /**
     * Koin resolves this lazily on first use, so a DeviceId binding must exist before
     * createHeaders runs.
     */
    private val deviceId: DeviceId by inject()
    override fun createHeaders(authData: AuthData, cid: String, size: String?): Map<String, String> {
        val headers = hashMapOf("User-Agent" to CloudConfig.USER_AGENT, "x-sc-app-id" to "APP_ID_PLACEHOLDER", "x-sc-cid" to cid)
        headers.put("x-sc-uid", authData.userId.id)
        headers.put("x-sc-access-token", authData.accessToken.token)
        headers.put("x-sc-dvc-id", deviceId.getCloudDeviceId())
        // Request only the first bytes up to the given size
        if (size != null) {
            headers.put("Range", "bytes=0-${size}")
        }
         return headers
    }

}
