/*
 * Receives access-token results through a binder callback and passes them to a listener.
 * onReceiveAccessToken ignores a null bundle. Otherwise success builds AuthData from the user id,
 * token and country code, or fail parses a numeric error code. The other callbacks only log their
 * request id and flag. The History logger is injected lazily by Koin under the
 * backupRestoreHistory qualifier.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount

import aidl.ISACallbackStub
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SamsungAccountCallback(private val receiveAccessTokenListener: ReceiveAccessTokenListener) :
    ISACallbackStub(), KoinComponent {

    private val tag: String = SamsungAccountCallback::class.java.simpleName
    private val historyDelegate = inject<History>(qualifier = named("backupRestoreHistory"))
    private val history by historyDelegate

    init {
        // Registers this object as the local implementation for that descriptor, so a same-process
        // lookup of the descriptor returns this object instead of a proxy.
        this.attachInterface(this, "com.solvalor.sa.aidl.ISACallback")
    }

    private fun fail(resultData: Bundle) {
        val errorCode = resultData.getString("error_code").orEmpty()
        val resultCode: Int = try {
            // Drops the first four characters and parses the rest, so "ABC_0402" gives 402. A
            // string under four characters, exactly four characters, or with a non-numeric rest
            // throws, and each such case becomes -999.
            errorCode.substring(4).toInt()
        } catch (e: NumberFormatException) {
            -999
        } catch (e: StringIndexOutOfBoundsException) {
            -999
        }
        history.w(tag, "onReceiveAccessToken() - isSuccess is false")
        receiveAccessTokenListener.receiveAccessTokenFail(resultCode)
    }

    private fun success(resultData: Bundle) {
        // Missing keys become empty strings, so AuthData never receives null fields.
        val userId = resultData.getString("user_id").orEmpty()
        val accessToken = resultData.getString("access_token").orEmpty()
        val countryCode = resultData.getString("cc").orEmpty()
        // The status is fixed to ACCESS_TOKEN_RECEIVED whatever the bundle holds.
        val authData =
            AuthData(userId, accessToken, countryCode, ResultCode.ACCESS_TOKEN_RECEIVED)
        history.d(tag, "onReceiveAccessToken() - isSuccess is true")
        receiveAccessTokenListener.receiveAccessTokenSuccess(authData)
    }

    override fun onReceiveAccessToken(requestID: Int, isSuccess: Boolean, resultData: Bundle?) {
        // Neither listener method is called in this case.
        if (resultData == null) {
            history.e(tag, "onReceiveAccessToken() - resultData is null!")
            return
        }

        if (isSuccess) {
            success(resultData)
        } else {
            fail(resultData)
        }
    }

    /**
     * The bundles of this and the following callbacks are never read.
     */
    override fun onReceiveAuthCode(requestID: Int, isSuccess: Boolean, resultData: Bundle?) {
        history.d(tag, "onReceiveAuthCode() - requestID[$requestID], isSuccess[$isSuccess]")
    }

    override fun onReceiveSCloudAccessToken(requestID: Int, isSuccess: Boolean, resultData: Bundle?) {
        history.d(
            tag,
            "onReceiveSCloudAccessToken() - requestID[$requestID], isSuccess[$isSuccess]"
        )
    }

    override fun onReceiveDisclaimerAgreement(requestID: Int, isSuccess: Boolean, resultData: Bundle?) {
        history.d(
            tag,
            "onReceiveDisclaimerAgreement() - requestID[$requestID], isSuccess[$isSuccess]"
        )
    }

    override fun onReceivePasswordConfirmation(requestID: Int, isSuccess: Boolean, resultData: Bundle?) {
        history.d(
            tag,
            "onReceivePasswordConfirmation() - requestID[$requestID], isSuccess[$isSuccess]"
        )
    }

    override fun onReceiveChecklistValidation(requestID: Int, isSuccess: Boolean, resultData: Bundle?) {
        history.d(
            tag,
            "onReceiveChecklistValidation() - requestID[$requestID], isSuccess[$isSuccess]"
        )
    }
}
