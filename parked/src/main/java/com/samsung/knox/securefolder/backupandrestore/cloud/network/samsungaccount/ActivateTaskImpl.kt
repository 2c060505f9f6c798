/*
 * Activates cloud access for this app. It passes the user id, access token and country code from
 * AuthData to SamsungCloudWrapper.activate and turns the outcome into a ResultCode. Success gives
 * RESULT_SUCCESS. Every caught failure is logged to history with its stack trace. Two specific
 * cloud error codes map to BAD_ACCESS_TOKEN, and anything else maps to FAILED_ACTIVATION, so no
 * Exception reaches the caller.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.backupandrestore.cloud.wrapper.SamsungCloudWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import r5.a_2 as CloudAuthInfo
import y5.a_2 as SamsungCloudException

private const val SFT_APP_ID = "APP_ID_PLACEHOLDER"

class ActivateTaskImpl : KoinComponent, ActivateTask {
    private val tag = "ActivateTaskImpl"
    private val history: History by inject(named("backupRestoreHistory"))
    private val samsungCloudWrapper: SamsungCloudWrapper by inject()

    private fun activateFromSamsungCloudApi(authData: AuthData): ResultCode {
        // b holds the user id, a holds the access token
        val request = CloudAuthInfo().apply {
            b = authData.userId.id
            a = authData.accessToken.token
        }
        return try {
            samsungCloudWrapper.activate(
                SFT_APP_ID, "SecureFolder", authData.countryCode, request
            )
            history.i(tag, "activateFromSamsungCloudApi() - success!")
            ResultCode.RESULT_SUCCESS
        } catch (e: SamsungCloudException) {
            val exceptionMessage = e.message
            val intResultCode = e.g
            history.e(
                tag,
                "activateFromSamsungCloudApi() - SamsungCloudException[$intResultCode / $exceptionMessage], $authData"
            )
            history.t(e)
            // Only these two codes yield BAD_ACCESS_TOKEN, which lets a caller tell a token
            // problem apart from any other activation failure.
            return if (intResultCode == 400019018L || intResultCode == 400019008L) {
                ResultCode.BAD_ACCESS_TOKEN
            } else {
                ResultCode.FAILED_ACTIVATION
            }
        } catch (e: Exception) {
            history.e(tag, "activateFromSamsungCloudApi() - Exception[${e.message}]")
            history.t(e)
            ResultCode.FAILED_ACTIVATION
        }
    }

    override fun activate(authData: AuthData): ResultCode {
        history.d(tag, "activate() - $authData")
        return activateFromSamsungCloudApi(authData)
    }

}
