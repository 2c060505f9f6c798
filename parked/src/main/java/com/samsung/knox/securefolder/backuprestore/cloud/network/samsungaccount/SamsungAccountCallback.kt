/*
 * Receives binder callbacks from the account service and turns the access-token reply into one
 * call on ReceiveAccessTokenListener. onReceiveAccessToken picks a path from resultData and
 * isSuccess. success packs the user id, token and country code into AuthData, and fail parses a
 * numeric error code. When resultData is null, only an error is logged and the listener is never
 * called. The other callbacks only log their request id and outcome.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

import android.os.Bundle
import com.solvalor.sa.aidl.ISACallback
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SamsungAccountCallback(
    private val receiveAccessTokenListener: ReceiveAccessTokenListener
) : ISACallback.Stub(), KoinComponent {
    private val tag = javaClass.simpleName

    /**
     * Koin resolves this lazily on first use, through the "backupRestoreHistory" qualifier.
     */
    private val history: History by inject(named("backupRestoreHistory"))

    @Suppress("FunctionName")
    override fun onReceiveAccessToken(requestID: Int, isSuccess: Boolean, resultData: Bundle?) {
        // The null check comes first, so a failed reply without a Bundle is logged but reaches
        // neither success nor fail.
        if (resultData == null) {
            history.e(tag, "onReceiveAccessToken() - resultData is null!")
        } else if (isSuccess) {
            success(resultData)
        } else {
            fail(resultData)
        }
    }

    private fun fail(resultData: Bundle) {
        // This stays -999 whenever the parse below throws.
        var errorCode = SamsungAccountConst.UNKNOWN_ERROR_CODE
        // A missing key becomes "", which makes substring(4) throw
        // StringIndexOutOfBoundsException, so -999 is reported.
        val error = resultData.getString(SamsungAccountConst.ERROR_CODE) ?: ""
        try {
            // The numeric part of the error code follows a 4-character prefix
            val splitError = error.substring(4)
            // For example, "ABCD19008" gives "19008" and then 19008. "ABCDxyz" throws
            // NumberFormatException, which leaves -999.
            errorCode = splitError.toInt()
        } catch (nfe: NumberFormatException) {
        } catch (siobe: StringIndexOutOfBoundsException) {
        }
        history.w(tag, "onReceiveAccessToken() - isSuccess is false")
        receiveAccessTokenListener.receiveAccessTokenFail(errorCode)
    }

    private fun success(resultData: Bundle) {
        // Missing keys become empty strings rather than nulls, and AuthData is always tagged
        // ACCESS_TOKEN_RECEIVED here.
        val userId = resultData.getString(SamsungAccountConst.USER_ID) ?: ""
        val accessToken = resultData.getString(SamsungAccountConst.ACCESS_TOKEN) ?: ""
        val countryCode = resultData.getString(SamsungAccountConst.COUNTRY_CODE) ?: ""
        val authData = AuthData(
            userId,
            accessToken,
            countryCode,
            ResultCode.ACCESS_TOKEN_RECEIVED
        )
        history.d(tag, "onReceiveAccessToken() - isSuccess is true")
        receiveAccessTokenListener.receiveAccessTokenSuccess(authData)
    }

    /**
     * This callback and those below it only log their arguments and ignore resultData.
     */
    @Suppress("FunctionName")
    override fun onReceiveChecklistValidation(requestID: Int, isSuccess: Boolean, resultData: Bundle?) {
        history.d(tag, "onReceiveChecklistValidation() - requestID[$requestID], isSuccess[$isSuccess]")
    }

    @Suppress("FunctionName")
    override fun onReceiveDisclaimerAgreement(requestID: Int, isSuccess: Boolean, resultData: Bundle?) {
        history.d(tag, "onReceiveDisclaimerAgreement() - requestID[$requestID], isSuccess[$isSuccess]")
    }

    @Suppress("FunctionName")
    override fun onReceiveAuthCode(requestID: Int, isSuccess: Boolean, resultData: Bundle?) {
        history.d(tag, "onReceiveAuthCode() - requestID[$requestID], isSuccess[$isSuccess]")
    }

    @Suppress("FunctionName")
    override fun onReceiveSCloudAccessToken(requestID: Int, isSuccess: Boolean, resultData: Bundle?) {
        history.d(tag, "onReceiveSCloudAccessToken() - requestID[$requestID], isSuccess[$isSuccess]")
    }

    @Suppress("FunctionName")
    override fun onReceivePasswordConfirmation(requestID: Int, isSuccess: Boolean, resultData: Bundle?) {
        history.d(tag, "onReceivePasswordConfirmation() - requestID[$requestID], isSuccess[$isSuccess]")
    }
}
