/*
 * Declares the cloud operations the app uses: activation with an API client, device-id lookup, and
 * clearing. The first two may throw SamsungCloudException.
 */
package com.samsung.knox.securefolder.common.wrapper.cloud

import com.samsung.android.sdk.scloud.client.ApiClient
import com.samsung.android.sdk.scloud.exception.SamsungCloudException

interface SamsungCloudWrapper {
    @Throws(SamsungCloudException::class)
    fun activate(
        appId: String,
        appName: String,
        countryCode: String,
        apiClient: ApiClient
    )

    @Throws(SamsungCloudException::class)
    fun getDeviceId(): String;

    fun clear()
}
