/*
 * Obtains and activates Samsung account authorization data for backup and restore, running the
 * work on the IO dispatcher. prepare requests a token only when the cached authData is not valid,
 * then runs activation. A bad access token triggers one request for a new token and a second
 * activation. Each prepare call tags its requests with a ten-digit random command id. The authData
 * field is state shared across calls and is replaced whenever a token is requested.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import java.util.Random
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

internal class SamsungAccountAuthenticatorImpl : SamsungAccountAuthenticator, KoinComponent {
    private val tag: String = "SamsungAccountAuthenticatorImpl"
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    /**
     * Kept between prepare calls, so data that is still valid skips the token request next time;
     * updateAuthData and requestNewTokenAndActivate replace it.
     */
    var authData: AuthData = AuthData()
    private val requestTokenTask: RequestTokenTask by inject()
    private val activateTask: ActivateTask by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    override suspend fun prepare(): AuthData {
        return withContext(dispatcherProvider.io) {
            prepare(generateCommandId())
        }
    }

    private suspend fun prepare(commandId: String): AuthData {
        history.d(tag, "prepare() - start, commandId[$commandId], $authData")

        if (!isValidData()) {
            updateAuthData(commandId)
        }

        // Checked again because the token request can fail, for example on a binding failure; the
        // unactivated data is then returned with the result code the request set.
        if (!isValidData()) {
            history.e(tag, "prepare() - isValidData is false!, $authData")
            return authData
        }

        authData.resultCode = activate(commandId)

        history.d(tag, "prepare() - end, $authData")
        return authData
    }

    private suspend fun activate(commandId: String): ResultCode {
        var resultCode = performActivate(authData)
        when (resultCode) {
            ResultCode.BAD_ACCESS_TOKEN -> {
                resultCode = requestNewTokenAndActivate(commandId)
            }
            // These activation failures are passed through unchanged.
            ResultCode.PROCESS_TIMEOUT,
            ResultCode.FAILED_ACTIVATION -> {
                // Do nothing
            }
            else -> {
                // Any other activation result becomes success while the data is still valid;
                // otherwise the activation code is kept.
                if (isValidData()) {
                    resultCode = ResultCode.RESULT_SUCCESS
                }
            }
        }
        return resultCode
    }

    private fun bindingFail(authData: AuthData): AuthData {
        history.e(tag, "prepare() - bindToSamsungAccountService is error!. $authData")
        return authData
    }

    private fun isValidData() = authData.isValidData()

    private fun performActivate(authData: AuthData) = activateTask.activate(authData)

    private suspend fun requestNewToken(commandId: String) =
        requestTokenTask.requestToken(Command(commandId, CommandType.REQUEST_NEW_TOKEN, true, authData.accessToken))

    /**
     * Retries only once: if activation with the new token also fails, its code is returned as is.
     */
    private suspend fun requestNewTokenAndActivate(commandId: String): ResultCode {
        authData = requestNewToken(commandId)
        return performActivate(authData)
    }

    private suspend fun requestToken(commandId: String): AuthData {
        val data = requestTokenTask.requestToken(Command(commandId, CommandType.REQUEST_TOKEN))
        return when (data.resultCode) {
            ResultCode.BINDING_FAILED -> bindingFail(data)
            // A country code failure falls back to requesting a new token, sending the access
            // token currently cached in authData.
            ResultCode.COUNTRY_CODE_FAILED -> requestNewToken(commandId)
            else -> data
        }
    }

    private suspend fun updateAuthData(commandId: String) {
        authData = requestToken(commandId)
    }

    /**
     * Each digit is drawn independently from 0–9, so an id such as "0030912875" can start with
     * zeros, and ids are not checked for uniqueness.
     */
    override fun generateCommandId(): String {
        val commandId = StringBuilder()
        val random = Random()
        for (i in 0 until 10) {
            commandId.append(random.nextInt(10))
        }
        return commandId.toString()
    }

    /**
     * Injected dependencies are resolved from the global Koin context.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
