/*
 * Implements the cloud wrapper by forwarding each call to the cloud SDK, using the application
 * Context injected through Koin. Activation builds a new SamsungCloudActivate on every call
 * instead of keeping one. Device-id lookup and clearing are static SDK calls. Only clear() writes
 * to the backup/restore history.
 */
package com.samsung.knox.securefolder.common.wrapper.cloud

import android.content.Context

import com.samsung.android.sdk.scloud.SamsungCloud
import com.samsung.android.sdk.scloud.client.ApiClient
import com.samsung.android.sdk.scloud.decorator.activate.SamsungCloudActivate
import com.samsung.android.sdk.scloud.decorator.device.SamsungCloudDevice
import com.samsung.android.sdk.scloud.exception.SamsungCloudException
import com.samsung.knox.securefolder.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SamsungCloudWrapperImpl : KoinComponent, SamsungCloudWrapper {

    private val tag by lazy { javaClass.simpleName }
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))

    @Throws(SamsungCloudException::class)
    override fun activate(appId: String, appName: String, countryCode: String, apiClient: ApiClient) {
        val activate = SamsungCloudActivate(context, appId, appName, countryCode, apiClient)
        activate.activate()
    }

    @Throws(SamsungCloudException::class)
    override fun getDeviceId(): String =
            SamsungCloudDevice.getDvcId(context)


    override fun clear() {
        SamsungCloud.clear(context)
        // The log line comes after SamsungCloud.clear returns, so an exception from clear leaves
        // no history entry.
        history.i(tag, "clear()")
    }
}
