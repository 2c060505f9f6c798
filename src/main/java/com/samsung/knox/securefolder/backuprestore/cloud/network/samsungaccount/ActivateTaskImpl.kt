/*
 * Activates the user with the Samsung Cloud SDK and maps the outcome to a ResultCode. activate
 * logs the AuthData to the backup/restore history and delegates to activateFromSamsungCloudApi.
 * That method builds an ApiClient from the user id and token and calls
 * SamsungCloudWrapper.activate. Success returns RESULT_SUCCESS, while caught exceptions are logged
 * with their stack trace and turned into a result code rather than rethrown.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

import com.samsung.android.sdk.scloud.client.ApiClient
import com.samsung.android.sdk.scloud.exception.SamsungCloudException
import com.samsung.knox.securefolder.common.wrapper.cloud.SamsungCloudWrapper
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.ActivateTask
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.AuthData
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.ResultCode
import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ActivateTaskImpl : KoinComponent, ActivateTask
{
    private val tag = javaClass.simpleName

    private val history: History by inject(named("backupRestoreHistory"))
    private val samsungCloudWrapper: SamsungCloudWrapper by inject()

    override fun activate(authData: AuthData): ResultCode
    {
        history.d(tag, "activate() - $authData")

        return activateFromSamsungCloudApi(authData)
    }

    private fun activateFromSamsungCloudApi(authData: AuthData): ResultCode
    {
        // A fresh ApiClient is built on every call, so each activation uses exactly the id and
        // token held in this AuthData.
        val apiClient = ApiClient()
        apiClient.uid = authData.userId.id
        apiClient.accessToken = authData.accessToken.token

        try
        {
            samsungCloudWrapper.activate("YOUR_APP_ID", "SecureFolder", authData.countryCode, apiClient)

            history.i(tag, "activateFromSamsungCloudApi() - success!")

            return ResultCode.RESULT_SUCCESS
        }
        catch (samsungCloudException : SamsungCloudException)
        {
            history.e(tag, "activateFromSamsungCloudApi() - SamsungCloudException[${samsungCloudException.type} / ${samsungCloudException.message}]")

            history.t(samsungCloudException)

            // These server error types mean the access token was rejected
            return when(samsungCloudException.type)
            {
                // Callers can thereby tell BAD_ACCESS_TOKEN apart from FAILED_ACTIVATION, which
                // covers every other SamsungCloudException type.
                400019008L, 400019018L -> ResultCode.BAD_ACCESS_TOKEN
                else -> ResultCode.FAILED_ACTIVATION
            }
        }
        catch (exception : Exception)
        {
            history.e(tag, "activateFromSamsungCloudApi() - Exception[${exception.message}]")

            history.t(exception)

            return ResultCode.FAILED_ACTIVATION
        }
    }
}
